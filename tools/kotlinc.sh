#!/usr/bin/env bash
# Build step, run by Maven in compile (pom.xml), before javac: compiles the Kotlin sources (with the Java ones and the
# R classes as sources to read) into target/classes, with the AARs' classes as a jar ahead of Maven's class path,
# then puts the AARs' classes into target/classes for javac and the tests. $1: Maven's compile class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
cp=$(tr : "\n" <<< "$1" | grep -vx "$T/classes" | grep -v "\.aar$" | paste -sd:)
java -Xmx2g -cp "$(ls "$T"/kotlinc/*.jar | tr '\n' :)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -jvm-target 17 -no-stdlib -no-reflect -nowarn -module-name dv \
  -Xnullability-annotations=@android.annotation:warn \
  -classpath "$T/aar-classes.jar:$cp" -d "$T/classes" \
  "$T/filtered-src" "$T/generated-sources/r" $(ls -d stubs/lib 2>/dev/null)
cp -r "$T"/lib-classes/. "$T/classes/"

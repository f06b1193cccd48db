#!/usr/bin/env bash
# Build step, run by Maven in generate-sources (pom.xml): unpacks the AARs' classes (jetifying the support-library
# ones) for the compilers (tools/kotlinc.sh) and the tests, links the app's and the AARs' resources with Debian's aapt2 keeping
# the committed ids, writes the R classes, checks the committed R files against aapt2's, and writes the
# test_config.properties through which Robolectric finds the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
[ "${RES_SKIP:-}" = 1 ] && exit 0 # private builds that bring their own unpacked classes and R
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/res-flat" "$T/generated-sources/r" "$T/filtered-src"
mkdir -p "$T/aar-x" "$T/res-flat" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

# 1. AAR classes (classes.jar and libs/*.jar) into target/classes, test-only ones into target/test-classes
jetify=()
for scope in main test; do
  for a in "$T"/aars/$scope/*.aar; do
    n=$(basename "$a" .aar)
    [ $scope = test ] && [ -e "$T/aars/main/$n.aar" ] && continue
    d=$T/aar-x/$n
    unzip -qo "$a" -d "$d"
    echo "$scope" > "$d/.scope"
    case $n in refresh-*) jetify+=("$d/classes.jar" "$d/classes-x.jar");; esac
  done
done
if [ ${#jetify[@]} -gt 0 ]; then
  java -cp "$(ls "$T"/jetifier/*.jar | tr '\n' :)" tools/Jetify.java "${jetify[@]}"
  for ((i = 0; i < ${#jetify[@]}; i += 2)); do mv "${jetify[i+1]}" "${jetify[i]}"; done
fi
rm -rf "$T/lib-classes"; mkdir -p "$T/lib-classes"
for d in "$T"/aar-x/*/; do
  out=$T/lib-classes; [ "$(cat "$d/.scope")" = test ] && out=$T/test-classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$out"
  done
done

rm -f "$T/aar-classes.jar"; jar cf "$T/aar-classes.jar" -C "$T/lib-classes" .

# 2. Resources: each main AAR's res/ as an overlay (material last), the app's res/ last of all
overlays=(); pkgs=(com.newcam.aarlibrary m.playijk.ijklibrary)
for d in $(ls -d "$T"/aar-x/*/ | grep -v '/material-' ) $(ls -d "$T"/aar-x/material-*/); do
  [ "$(cat "$d/.scope")" = main ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    n=$(basename "$d")
    aapt2 compile --dir "$d/res" -o "$T/res-flat/$n.zip"
    overlays+=(-R "$T/res-flat/$n.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
overlays+=(-R "$T/res-flat/app.zip")

# committed ids, from the committed R files (style names use '.' where fields use '_')
python3 - "$T/stable-ids.txt" src/main/java/com/telrovik/dv/R.java src/main/java/m/playijk/ijklibrary/R.java <<'PY'
import re, sys
ids = {}
for f in sys.argv[2:]:
    cls = None
    for line in open(f):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m: cls = m.group(1); continue
        m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
        if m and cls != 'styleable':
            name = m.group(1).replace('_', '.') if cls == 'style' else m.group(1)
            ids['com.telrovik.dv:%s/%s' % (cls, name)] = int(m.group(2))
open(sys.argv[1], 'w').write(''.join('%s = 0x%08x\n' % kv for kv in sorted(ids.items())))
PY

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.telrovik.dv | sort -u | paste -sd:)
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids "$T/stable-ids.txt" --java "$T/generated-sources/r" --extra-packages "$extra" \
  --min-sdk-version 24 --target-sdk-version 34 "${overlays[@]}"

# 3. The committed R files are the ones compiled: they must agree with aapt2's
python3 - "$T/generated-sources/r" src/main/java <<'PY'
import re, sys, os
def fields(path):
    out, cls, vals = {}, None, {}
    text = open(path).read()
    for m in re.finditer(r'public static final class (\w+)|public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);|public static (?:final )?int\[\] (\w+)\s*=\s*\{([^}]*)\}', text):
        if m.group(1): cls = m.group(1)
        elif m.group(2): out[cls + '.' + m.group(2)] = int(m.group(3), 0)
        else: out[cls + '.' + m.group(4)] = m.group(5)
    for k, v in list(out.items()):
        if isinstance(v, str):
            out[k] = [out[x.strip().replace('R.', '')] if x.strip().startswith('R.') else int(x.strip(), 0)
                      for x in v.replace('\n', ' ').split(',') if x.strip()]
    return out
bad = 0
for rel in ('com/telrovik/dv/R.java', 'm/playijk/ijklibrary/R.java'):
    got, want = fields(os.path.join(sys.argv[1], rel)), fields(os.path.join(sys.argv[2], rel))
    for k, v in want.items():
        if got.get(k) != v:
            bad += 1; print('R mismatch %s %s: committed %s, aapt2 %s' % (rel, k, v, got.get(k)))
    os.remove(os.path.join(sys.argv[1], rel))
sys.exit(1 if bad else 0)
PY

# 4. Robolectric's view of the linked app
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.telrovik.dv
PROPS

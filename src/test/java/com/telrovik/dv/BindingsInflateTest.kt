/*
 * Inflates every generated view binding in two packages and checks that each of its public view
 * fields is bound. bindings() finds the classes by listing the package's directory on the test
 * classpath. The test then calls each class's static inflate through reflection. Layouts rooted in
 * <merge> have only the two-argument inflate, so they get a FrameLayout parent.
 */
package com.telrovik.dv

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every committed binding class in the build inflates its layout from the linked resources and binds each view. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    private fun bindings(pkg: String): List<Class<*>> {
        // This only works when the package is a plain directory on disk, not entries in a jar.
        // Class names come from file names ending in Binding.class.
        val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
        return dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName(pkg + "." + it.removeSuffix(".class")) }
    }

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        // The app theme wraps the context so that theme attributes in the layouts resolve while
        // inflating.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CamNew))
        val all = bindings("com.telrovik.dv.databinding") + bindings("m.playijk.ijklibrary.databinding")
        for (cls in all) {
            val binding = try {
                cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            } catch (e: NoSuchMethodException) { // <merge> layouts inflate into a parent
                cls.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(inflater.context))
            } as ViewBinding
            // A binding's public fields are its views. A null field fails the test with
            // Class.field in the message.
            for (f in cls.fields) assertNotNull("${cls.simpleName}.${f.name}", f.get(binding))
        }
    }
}

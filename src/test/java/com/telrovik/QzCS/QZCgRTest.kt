/*
 * Checks QZCgR.onConvert on a nested JSON object, an empty object and four non-object bodies.
 */
package com.telrovik.QzCS

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** QZCgR: any JSON object is a success with its top-level keys as text; anything else is code -1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QZCgRTest {
    @Test
    fun jsonObjectIsSuccessAndEverythingElseIsAnError() {
        val ok = QZCgR().onConvert("""{"level":3,"RecodStatus":"1","info":{"a":1}}""")
        assertTrue(ok.success)
        // Top-level values become text: the number 3 becomes "3", and the nested object becomes
        // its compact JSON rather than being flattened.
        assertEquals(mapOf("level" to "3", "RecodStatus" to "1", "info" to """{"a":1}"""), ok.map)
        assertTrue(QZCgR().onConvert("{}").success)

        // A JSON array is refused like null, empty and plain text: each gives code -1 and an empty
        // map.
        for (body in listOf(null, "", "error", "[1]")) {
            val r = QZCgR().onConvert(body)
            assertFalse(body, r.success)
            assertEquals(-1, r.code)
            assertTrue(r.map.isEmpty())
        }
    }
}

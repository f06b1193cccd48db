/*
 * Checks how YZCgR.onConvert turns a camera reply body into a result with success, code and a map
 * of strings. The first test covers result 0 and the second covers everything else. A body is read
 * as success only when it is a JSON object whose result is 0, and only an info object, not an
 * array, fills the map.
 */
package com.telrovik.YzCS

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** YZCgR: result 0 is success with the info object's values as text; any other result or body is a failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class YZCgRTest {
    @Test
    fun resultZeroCarriesTheInfoObject() {
        // The info object mixes numbers, a string and a nested object, so the test shows how each
        // is stored as text: 29000 becomes "29000", and the nested object becomes its own JSON
        // text {"a":1}.
        val ok = YZCgR().onConvert("""{"result":0,"info":{"status":0,"free":29000,"rtsp":"rtsp://h/av1","o":{"a":1}}}""")
        assertTrue(ok.success)
        assertEquals(mapOf("status" to "0", "free" to "29000", "rtsp" to "rtsp://h/av1", "o" to """{"a":1}"""), ok.map)
        // attr on a key that is not in the map returns "", not null.
        assertEquals("", ok.attr("missing"))
        assertTrue(YZCgR().onConvert("""{"result":0}""").map.isEmpty())
        // The result is 0 here, but info holds an array, so nothing is copied into the map.
        assertTrue("an info array is not read", YZCgR().onConvert("""{"result":0,"info":[{"name":"mic"}]}""").map.isEmpty())
    }

    @Test
    fun otherResultsAndBadBodiesAreFailures() {
        // The info object is well formed here, yet a nonzero result leaves the map empty; code
        // carries the camera's own value, -1 here and 3 below.
        val refused = YZCgR().onConvert("""{"result":-1,"info":{"status":0}}""")
        assertFalse(refused.success)
        assertEquals(-1, refused.code)
        assertTrue(refused.map.isEmpty())
        val other = YZCgR().onConvert("""{"result":3}""")
        assertFalse(other.success)
        assertEquals(3, other.code)

        // Null, empty, plain text, a JSON array and an object without result all give code -1.
        // That is the same code as the camera's own -1 refusal above, so code alone does not tell
        // the two cases apart.
        for (body in listOf(null, "", "error", "[1]", """{"info":{"a":1}}""")) {
            val r = YZCgR().onConvert(body)
            assertFalse(body, r.success)
            assertEquals(-1, r.code)
            assertTrue(r.map.isEmpty())
        }
    }
}

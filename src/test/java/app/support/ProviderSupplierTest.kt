/*
 * Checks ProviderSupplier, whose invoke() returns a value chosen by an integer kind: key code
 * maps, handlers, module lists, a pattern and shared singletons. Tests inspect each result's type,
 * contents or identity, and BytesRange is checked separately for equality, hashing, text form and
 * its separator pattern.
 */
package app.support

import android.os.Handler
import android.os.Looper
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.regex.Pattern
import kotlin.coroutines.ContinuationInterceptor

@RunWith(RobolectricTestRunner::class)
class ProviderSupplierTest {
    /**
     * A new supplier is built on every call, so identity checks across calls show whether the
     * value itself is shared or created anew.
     */
    private fun get(kind: Int) = ProviderSupplier(kind).invoke()

    @Test
    fun keyCodeMaps() {
        // Kind 7 maps key codes to key names, 54 entries in all; codes 66 and 23 both map to
        // Enter.
        val full = get(7) as Map<*, *>
        assertEquals(54, full.size)
        assertEquals(listOf("KeyA", "Digit9", "Enter", "Enter", "ShiftRight"), listOf(29, 16, 66, 23, 60).map { full[it] })
        // Kind 8 is coarser: both shift codes map to Shift, and code 29, which is KeyA in the full
        // map, has no entry.
        val coarse = get(8) as Map<*, *>
        assertEquals(listOf(" ", "Shift", "Shift", null), listOf(62, 59, 60, 29).map { coarse[it] })
    }

    @Test
    fun handlers() {
        assertSame(Looper.getMainLooper(), (get(15) as Handler).looper)
        // Kind 15 reuses the main looper, while kind 21 starts a new named looper thread on every
        // call, so both loopers are quit to end their threads.
        val first = (get(21) as Handler).looper
        val second = (get(21) as Handler).looper
        assertEquals("FrescoAnimationWorker", first.thread.name)
        assertNotSame(first, second)
        first.quitSafely()
        second.quitSafely()
    }

    @Test
    fun expoListsComeFromTheGeneratedList() {
        assertTrue(get(2) is expo.modules.kotlin.ModulesProvider)
        // Kind 23 lists its instances in a fixed order, the dev menu module first.
        assertEquals(listOf("DevMenuModule", "AndroidXNotificationsChannelsProvider"), (get(23) as List<*>).map { it!!.javaClass.simpleName })
    }

    @Test
    fun kinds10And12Throw() {
        // These two kinds throw IllegalStateException instead of returning a value.
        assertThrows(IllegalStateException::class.java) { get(10) }
        assertThrows(IllegalStateException::class.java) { get(12) }
    }

    @Test
    fun otherKinds() {
        // Kind 0's pattern splits this input at the hyphen, the slash and the space alike.
        assertEquals(listOf("1", "2", "3", "4"), (get(0) as Pattern).split("1-2/3 4").toList())
        assertEquals(emptyMap<Any, Any>(), get(1))
        // Kinds 1 and 9 return the same empty map instance.
        assertSame(get(1), get(9))
        assertEquals(12, (get(3) as M.c_2).size)
        assertEquals(setOf("DebuggingOverlay"), (get(4) as Map<*, *>).keys)
        assertEquals(true, get(5))
        assertTrue(get(6) is AndroidXNotificationsChannelsProvider)
        assertTrue((get(11) as String).startsWith("[RNScreens]"))
        assertEquals(true, get(19))
        assertSame(E7.q_2.a, get(20))
        assertTrue(get(22) is t2.b_2)
        assertSame(Dispatchers.IO, (get(24) as CoroutineScope).coroutineContext[ContinuationInterceptor])
        assertTrue(get(25) is z1.d_2)
        // The two-argument constructor sets kind to 1.
        assertEquals(1, ProviderSupplier(I1.d_2(), I1.c_2()).kind)
    }

    @Test
    fun bytesRange() {
        val range = BytesRange(2, 5)
        assertEquals(range, BytesRange(2, 5))
        assertNotEquals(range, BytesRange(2, 6))
        assertNotEquals(range, "2-5")
        assertEquals(67, range.hashCode())
        // toString joins start and end with a hyphen, and the separator pattern splits on a slash.
        assertEquals("2-5", range.toString())
        assertEquals(listOf("7", "9"), BytesRange.separatorPattern.split("7/9").toList())
    }
}

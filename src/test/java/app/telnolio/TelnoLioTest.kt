/*
 * Exercises TelnoLio's static helpers and its base toString under Robolectric, with each test
 * checking one group of helpers through results and exception messages. The groups are header
 * parsing, enum and field reflection, type-token conversion, measure-spec checks, warning logging,
 * the shared default list, and subclass toString. The nested enums and Target class exist only as
 * reflection inputs.
 */
package app.telnolio

import android.content.Context
import android.content.Intent
import android.view.View.MeasureSpec
import app.types.ParameterizedTypeKind
import app.types.SimpleTypeKind
import app.types.StarTypeKind
import app.util.ThrowableReflection
import com.facebook.react.bridge.ReactContext
import com.facebook.react.util.RCTLog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import kotlin.reflect.typeOf

@RunWith(RobolectricTestRunner::class)
class TelnoLioTest {
    /**
     * Four enum shapes with no property, one String, two Strings and one Int; reflectionHelpers
     * expects, in that order, the constant name, the String, an IllegalStateException and an
     * IllegalArgumentException from enumToString.
     */
    enum class Plain { A }
    enum class Labeled(val label: String) { B("bee") }
    enum class Two(val a: String, val b: String) { C("c", "d") }
    enum class Numbered(val n: Int) { D(1) }

    /**
     * Two private fields of different types let findField be checked by name match and by type
     * fallback.
     */
    class Target(private val token: String, private val count: Int)

    /**
     * Returns only the message of the IllegalArgumentException that headersOf must throw, so each
     * case below compares exact wording.
     */
    private fun bad(vararg headers: String) =
        assertThrows(IllegalArgumentException::class.java) { TelnoLio.headersOf(*headers) }.message

    @Test
    fun headersAreTrimmedAndValidated() {
        // Surrounding spaces are stripped from both names and values before they are stored in
        // namesAndValues.
        assertArrayEquals(arrayOf("Accept", "text/html"), TelnoLio.headersOf(" Accept ", " text/html ").namesAndValues)
        assertEquals("Expected alternating header names and values", bad("Accept"))
        assertEquals("name is empty", bad(" ", "v"))
        // The space in "Bad Name" sits at zero-based index 3, so the message gives its code as
        // 0x20 and position 3.
        assertEquals("Unexpected char 0x20 at 3 in header name: Bad Name", bad("Bad Name", "v"))
        assertEquals("Unexpected char 0x01 at 2 in X-Trace value: ab\u0001", bad("X-Trace", "ab\u0001"))
        // For Cookie the expected message stops after "value" and leaves out the value text,
        // whereas the X-Trace case above includes it.
        assertEquals("Unexpected char 0x01 at 3 in Cookie value", bad("Cookie", "sec\u0001ret"))
    }

    @Test
    fun reflectionHelpers() {
        assertEquals("A", TelnoLio.enumToString(Plain.A))
        assertEquals("bee", TelnoLio.enumToString(Labeled.B))
        assertThrows(IllegalStateException::class.java) { TelnoLio.enumToString(Two.C) }
        assertThrows(IllegalArgumentException::class.java) { TelnoLio.enumToString(Numbered.D) }

        // A field named "token" is returned even though its type is String and Int was asked, so a
        // name match wins over the type.
        assertEquals("token", TelnoLio.findField(Target::class.java, Int::class.java, "token")!!.name)
        // With no field named "missing", the Int-typed field count is picked instead.
        assertEquals("count", TelnoLio.findField(Target::class.java, Int::class.java, "missing")!!.name)
        assertNull(TelnoLio.findField(Target::class.java, Double::class.java, "missing"))

        // The outer Map type is nullable, so its flag is true, while String's is false, and the
        // List's star argument becomes StarTypeKind.
        val kind = TelnoLio.toTypeToken(typeOf<Map<String, List<*>>?>()).kind
        val list = ParameterizedTypeKind(List::class.java, false, null, listOf(StarTypeKind))
        assertEquals(ParameterizedTypeKind(Map::class.java, true, null, listOf(SimpleTypeKind(String::class.java, false, null), list)), kind)

        val main = Exception("main")
        val other = Exception("other")
        // addSuppressedMethod is a reflected Method invoked with main as receiver, and the effect
        // is read back through Throwable.suppressed.
        ThrowableReflection.addSuppressedMethod.invoke(main, other)
        assertArrayEquals(arrayOf<Throwable>(other), main.suppressed)
    }

    /**
     * Anonymous subclass whose constructor int decides whether toString uses describe(), as the
     * toString checks at the end of viewAndLogHelpers show.
     */
    private fun lio(kind: Int) = object : TelnoLio(kind) {
        override fun describe() = "picker"
        override fun createIntent(context: Context, cancelSignal: Any?): Intent? = null
        override fun handleResult(resultCode: Int, data: Intent?): Any? = null
    }

    @Test
    fun viewAndLogHelpers() {
        val exact = MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY)
        // An EXACTLY width passes even with an AT_MOST height, but an UNSPECIFIED first spec
        // throws IllegalStateException.
        TelnoLio.assertExplicitSize(exact, MeasureSpec.makeMeasureSpec(5, MeasureSpec.AT_MOST))
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        assertThrows(IllegalStateException::class.java) { TelnoLio.assertExplicitSize(unspecified, exact) }

        val jsLog = ArrayList<String>()
        val context = ReactContext(RuntimeEnvironment.getApplication())
        // Before any instance is attached the warning reaches only Logcat, so jsLog ends with just
        // "second", formatted as level:message.
        TelnoLio.logWarning(context, "first")
        context.initializeWithInstance(mapOf<Class<*>, Any>(RCTLog::class.java to RCTLog { level, msg -> jsLog.add("$level:$msg") }))
        TelnoLio.logWarning(context, "second")
        assertEquals(listOf("warn:second"), jsLog)
        // Both warnings go to Logcat under the ReactNative tag, whether or not the JS side got
        // them.
        assertEquals(listOf("first", "second"), ShadowLog.getLogsForTag("ReactNative").map { it.msg })

        assertEquals(2, TelnoLio.getDefaultList().size)
        // Repeated calls must return the same list instance, not a fresh copy.
        assertSame(TelnoLio.getDefaultList(), TelnoLio.getDefaultList())

        assertEquals("picker", lio(3).toString())
        // Kind 0 falls back to the default Object toString, which contains '@', instead of
        // describe().
        assertTrue(lio(0).toString().contains('@'))
    }
}

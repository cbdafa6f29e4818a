/*
 * Exercises DispatchTask, which is built from a target, an integer opcode and an argument, and
 * whose invoke() picks a behaviour by opcode and returns that branch's result. Each test builds
 * one task, calls invoke() and checks the returned value or the effects on the target and
 * argument. Opcode 1 merges two lazily built maps, and opcodes 2 and 3 turn annotated fields and
 * constructor parameters into bindings through a ConversionStrategy. Opcodes 0, 4 and 5 forward to
 * a service reference, a registry and a drawable, 6 and 7 feed events and mount items in order, 11
 * handles a back press, and 12 passes a supplier's value to a sink. The shared strategy records
 * every type it converts, so tests can see which members reached it and in what order.
 */
package app.dispatch

import activity.BackPressEvent
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import bridge.BinderFactory
import callbacks.Consumer
import com.facebook.react.fabric.mounting.mountitems.MountItem
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import conversion.ConversionStrategy
import drawing.Drawer
import events.Event
import handlers.CallbackHolder
import maps.LazyMap
import members.Member
import modal.ModalView
import mounting.Dispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import records.Holder
import records.KeyAnnotation
import records.OptionalAnnotation
import records.ParamBinding
import records.PropertyBinding
import registry.Registry
import service.ServiceRef
import sinks.Sink
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    /**
     * Fixture for opcode 2: the result holds exactly two bindings, so skipped, which has no
     * KeyAnnotation, yields none.
     */
    class Rec {
        @field:KeyAnnotation(key = "id") var userId = ""
        /**
         * With no explicit key, the binding key comes out as the field name, as the expected key
         * list shows.
         */
        @field:KeyAnnotation @field:OptionalAnnotation var name = ""
        var skipped = 0
    }

    /**
     * Fixture for opcode 3: only a and c are bound, so b is dropped. Unlike the field case, c's
     * bare annotation does not take the parameter name as its key.
     */
    class Ctor(@KeyAnnotation(key = "a") val a: String, val b: Int, @KeyAnnotation @OptionalAnnotation val c: Long)

    private val resolved = ArrayList<Class<*>>()
    /**
     * Records each requested descriptor type in call order and returns a marker such as
     * conv:String, so tests can check both which types were converted and the order.
     */
    private val strategy = ConversionStrategy { resolved.add(it.descriptor.type); "conv:" + it.descriptor.type.simpleName }

    @Test
    fun mergeRebuildsBothMapsAndSecondWins() {
        var runs = 0
        // The first builder is fixed, while the second increments runs on every build. The second
        // map is rebuilt on each invoke rather than cached: the first call sees runs 1 and the
        // second sees runs 2. Its b entry overrides the first map's b, giving a to 1 and b to 2.
        val task = DispatchTask(LazyMap { mapOf("a" to 1, "b" to 1) }, 1, LazyMap { runs++; mapOf("b" to runs) })
        task.invoke()
        assertEquals(mapOf("a" to 1, "b" to 2), task.invoke())
    }

    @Test
    fun propertyBindingsUseTheKeyAnnotationsOwnKey() {
        // Opcode 2 takes the binder wrapped in a Holder and returns one PropertyBinding per
        // annotated field, in declaration order, each carrying the strategy's conversion.
        @Suppress("UNCHECKED_CAST")
        val result = DispatchTask(Holder(BinderFactory.forType(Rec::class.java)), 2, strategy).invoke() as List<PropertyBinding<*>>
        assertEquals(listOf("id", "name"), result.map { it.key })
        assertEquals(listOf(false, true), result.map { it.optional })
        assertEquals(listOf("conv:String", "conv:String"), result.map { it.conversion })
        val rec = Rec()
        // The setter writes through to the instance, so binding key id reaches the field userId.
        result[0].setter.invoke(rec, "u1")
        assertEquals("u1", rec.userId)
        // A binder for the interface Runnable makes the task throw IllegalArgumentException
        // instead of returning a list.
        val noInfo = Holder(BinderFactory.forType(Runnable::class.java))
        assertThrows(IllegalArgumentException::class.java) { DispatchTask(noInfo, 2, strategy).invoke() }
    }

    @Test
    fun constructorParametersWithKeyAnnotationAreBound() {
        // Opcode 3 takes the binder without a Holder and returns a map from constructor-parameter
        // Member to ParamBinding.
        @Suppress("UNCHECKED_CAST")
        val result = DispatchTask(BinderFactory.forType(Ctor::class.java), 3, strategy).invoke() as Map<Member, ParamBinding<*>>
        // Keying by type works here because a and c have distinct types.
        val byType = result.entries.associate { it.key.type() to it.value }
        // A non-null Kotlin Long parameter has the JVM type long, so the primitive class is the
        // expected key.
        val long = Long::class.javaPrimitiveType
        assertEquals(setOf(String::class.java, long), byType.keys)
        assertEquals(listOf("a", ""), listOf(byType[String::class.java]!!.key.key, byType[long]!!.key.key))
        assertEquals(listOf(false, true), listOf(byType[String::class.java]!!.optional, byType[long]!!.optional))
        assertEquals("conv:long", byType[long]!!.conversion)
        // The strategy was asked only for the two bound parameters, String before long, so b never
        // reached conversion.
        assertEquals(listOf(String::class.java, long), resolved)
    }

    @Test
    fun forwardingOpcodes() {
        // Opcode 0 builds a ServiceRef whose key is the target and whose instance is the
        // WeakReference itself, not its referent.
        val key = ServiceKey("billing")
        val ref = WeakReference<Any>(this)
        val service = DispatchTask(key, 0, ref).invoke() as ServiceRef<*>
        assertEquals(listOf(key, ref), listOf(service.key, service.instance))

        val registry = Registry()
        registry.entries[String::class.java] = "s"
        registry.entries[Long::class.java] = 1L
        // Opcode 4 removes only the argument class from the registry's entries: of String and
        // Long, Long remains.
        DispatchTask(registry, 4, String::class.java).invoke()
        assertEquals(setOf(Long::class.java), registry.entries.keys)

        val drawn = ArrayList<Canvas>()
        val drawable = object : ColorDrawable() {
            override fun draw(canvas: Canvas) {
                drawn.add(canvas)
            }
        }
        val canvas = Canvas()
        // Opcode 5 draws the Drawer's drawable onto the argument canvas once, as the one-element
        // list shows.
        DispatchTask(Drawer(drawable), 5, canvas).invoke()
        assertEquals(listOf(canvas), drawn)
    }

    @Test
    fun eventsReachTheConsumerInOrder() {
        val events = listOf(Event<Any>(1, 1, "a"), Event<Any>(1, 2, "b"))
        val seen = ArrayList<Event<*>>()
        // Opcode 6 passes every event to the consumer in list order; a swapped order would fail
        // the list equality.
        DispatchTask(events, 6, Consumer<Event<*>> { seen.add(it) }).invoke()
        assertEquals(events, seen)
    }

    @Test
    fun mountItemsRunInOrderAndStopAtAFailure() {
        val ran = ArrayList<Int>()
        // Opcode 7 runs the items in order and lets the second item's exception escape, so the
        // third never runs.
        val items = listOf(MountItem { ran.add(1) }, MountItem { throw IllegalStateException("boom") }, MountItem { ran.add(3) })
        assertThrows(IllegalStateException::class.java) { DispatchTask(items, 7, Dispatcher()).invoke() }
        assertEquals(listOf(1), ran)
    }

    @Test
    fun backPressSendsRequestCloseOrFailsWithoutListener() {
        val context = RuntimeEnvironment.getApplication()
        val view = ModalView(context).apply { id = 42 }
        val dispatcher = EventDispatcher()
        // The listener ties the view to the dispatcher and a context with surface id 7; the view
        // id 42 becomes the event's view tag.
        view.requestCloseListener = CallbackHolder(dispatcher, ThemedReactContext(context, 7), view)
        // Opcode 11 with a back press dispatches exactly one topRequestClose event built from
        // those two ids.
        DispatchTask(view, 11, BackPressEvent()).invoke()
        val event = dispatcher.dispatched.single()
        assertEquals(listOf<Any>(7, 42, "topRequestClose"), listOf(event.surfaceId, event.viewTag, event.eventName))
        view.requestCloseListener = null
        // With no listener, the same back press throws IllegalStateException instead of being
        // ignored.
        assertThrows(IllegalStateException::class.java) { DispatchTask(view, 11, BackPressEvent()).invoke() }
    }

    @Test
    fun otherOpcodesFeedTheSupplierResultToTheSink() {
        val got = ArrayList<Any?>()
        var calls = 0
        // Opcode 12, one of the remaining opcodes, calls the supplier exactly once and hands its
        // result to the sink.
        DispatchTask(Sink<Any?> { got.add(it) }, 12, { calls++; "v" }).invoke()
        assertEquals(listOf<Any?>("v"), got)
        assertEquals(1, calls)
    }
}

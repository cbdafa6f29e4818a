/*
 * Runs one of a dozen small deferred actions, chosen by the integer opcode on every call, after
 * casting its two stored values to the types that action needs. The actions build a service
 * reference, merge two lazily supplied maps, derive bindings for properties and constructor
 * parameters marked with a key annotation, remove a registry entry, draw onto a canvas, replay
 * events or mount items in order, notify billing listeners, filter pending items by first-seen id,
 * route a modal back press, and push a supplier's value into a sink. Any opcode outside 0–11 falls
 * into the sink branch. Nothing is cached, so each call repeats its work.
 */
package app.dispatch

import activity.BackPressEvent
import android.graphics.Canvas
import binding.Binder
import bridge.BinderFactory
import bridge.ReactBridge
import callbacks.Consumer
import com.facebook.react.fabric.mounting.mountitems.MountItem
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.views.modal.ReactModalHostManager
import conversion.ConversionStrategy
import dev.hyo.openiap.listener.OpenIapDeveloperProvidedBillingListener
import dev.hyo.openiap.listener.OpenIapUserChoiceBillingListener
import drawing.Drawer
import events.Event
import flags.Flags
import handlers.CallbackHolder
import app.iap.BillingLog
import app.iap.BillingManager
import app.iap.PendingItem
import app.iap.DeveloperBillingParams
import app.iap.UserChoiceDetails
import logging.Log
import maps.LazyMap
import members.Member
import meta.AnnotationEntry
import modal.ModalView
import mounting.Dispatcher
import records.Holder
import records.KeyAnnotation
import records.OptionalAnnotation
import records.ParamBinding
import records.PropertyBinding
import registry.Registry
import service.ServiceRef
import sinks.Sink
import app.support.ProviderSupplier
import java.lang.ref.WeakReference

/**
 * Deferred action whose behaviour is selected by [opcode]; [payload] and [extra] are the two values it works on.
 */
class DispatchTask(val payload: Any?, val opcode: Int, val extra: Any?) : () -> Any? {
    /**
     * Each branch casts payload and extra before doing anything else, so a value of the wrong type
     * fails with a ClassCastException before any side effect.
     */
    override fun invoke(): Any? {
        when (opcode) {
            0 -> {
                val serviceKey = payload as ServiceKey
                val instance = extra as WeakReference<*>
                return ServiceRef<Any?>(serviceKey, instance)
            }
            1 -> {
                val first = payload as LazyMap
                val second = extra as LazyMap
                // Both suppliers run on every call, and with Map plus the second map wins on a
                // shared key, e.g. {a=1} + {a=2} gives {a=2}.
                return (first.supplier.invoke() as Map<Object, Object>) + (second.supplier.invoke() as Map<Object, Object>)
            }
            2 -> {
                val holder = payload as Holder
                val strategy = extra as ConversionStrategy
                val data = (holder.binder as Binder<*>).descriptor.typeInfo()
                // A holder whose descriptor has no type info is rejected with an exception rather
                // than given an empty binding list.
                if (data == null) {
                    throw IllegalArgumentException("Introspectable data is required for IntrospectableRecordConversionStrategy")
                } else {
                    val props = data.properties
                    val result = ArrayList<PropertyBinding<Object>>()
                    // Only properties carrying a KeyAnnotation yield a binding, so the list keeps
                    // the declaration order of the annotated ones and may be empty.
                    for (prop in props) {
                        val annotations = prop.annotations
                        var keyAnnotation = null as AnnotationEntry?
                        for (a in annotations) {
                            if (a.type == KeyAnnotation::class.java) {
                                keyAnnotation = a
                                break
                            }
                        }
                        val binding = if (keyAnnotation != null) {
                            // When the annotation has no "key" value, the property name is used.
                            val rawKey = keyAnnotation.values.getOrDefault("key", prop.name) as String
                            // An empty key falls back to the property's own name
                            val key = if (rawKey.length == 0) prop.name else rawKey
                            // The flag is true if any annotation on the property is an
                            // OptionalAnnotation, wherever it sits in the list.
                            val optional = null.let {
                                for (b in prop.annotations) {
                                    if (b.type == OptionalAnnotation::class.java) {
                                        return@let true
                                    }
                                }
                                return@let false
                            }
                            val descriptor = ReactBridge.toDescriptor(prop.type)
                            val supplierFor = ProviderSupplier(10)
                            val keyBinder = Binder<Object>(descriptor, supplierFor)
                            // The bound setter lets the finished binding write converted values
                            // back into this property.
                            val m = prop::set
                            // The conversion is resolved separately for each property through the
                            // caller's strategy.
                            val conversion = strategy.resolve(keyBinder)
                            PropertyBinding<Object>(key, keyBinder, m, conversion, optional)
                        } else {
                            null
                        }
                        if (binding != null) {
                            result.add(binding)
                        }
                    }
                    return result
                }
            }
            3 -> {
                val e = payload as Binder<*>
                val strategy = extra as ConversionStrategy
                val ctorAnnotationsByIdx = e.descriptor.rawType()
                val ctorParameters = ctorAnnotationsByIdx.asList().toList()
                val lowered = ArrayList<Pair<Member, ParamBinding<Object>>>()
                // Parameters are examined in constructor order, and those without a KeyAnnotation
                // are left out of the result.
                for (p in ctorParameters) {
                    var keyAnnotation = null as KeyAnnotation?
                    for (annotation in p.annotations()) {
                        // Annotations here are matched by instance type with `is`, whereas the
                        // property branch compares each entry's recorded type.
                        if (annotation is KeyAnnotation) {
                            keyAnnotation = annotation
                            break
                        }
                    }
                    val binding = if (keyAnnotation != null) {
                        val paramClassBinder = BinderFactory.forType(p.type())
                        val conversion = strategy.resolve(paramClassBinder)
                        val optional = null.let {
                            for (k in p.annotations()) {
                                if (k is OptionalAnnotation) {
                                    return@let true
                                }
                            }
                            return@let false
                        }
                        // The whole annotation is stored in the binding, not an extracted key
                        // string as in the property branch.
                        val paramKey = ParamBinding<Object>(conversion, keyAnnotation, optional)
                        Pair<Member, ParamBinding<Object>>(p, paramKey)
                    } else {
                        null
                    }
                    if (binding != null) {
                        lowered.add(binding)
                    }
                }
                // If two pairs share a member, toMap keeps the later one, and insertion order
                // otherwise follows parameter order.
                return lowered.toMap()
            }
            4 -> {
                val registry = payload as Registry
                val cls = extra as Class<Object>
                registry.entries.remove(cls)
                return Unit
            }
            5 -> {
                val drawer = payload as Drawer
                val canvas = extra as Canvas
                Drawer.draw(drawer, canvas)
                return Unit
            }
            6 -> {
                val collection = payload as List<*>
                val callback = extra as Consumer<Event<*>>
                // Events reach the callback strictly in list order, and an exception from the
                // callback ends the loop with the remaining events undelivered.
                val iterator = collection.listIterator(0)
                while (iterator.hasNext()) {
                    val item = iterator.next() as Event<*>
                    callback.invoke(item)
                }
                return Unit
            }
            7 -> {
                val collection = payload as List<*>
                val dispatcher = extra as Dispatcher
                val iterator = collection.listIterator(0)
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val mountItem = next as MountItem
                    // The flag is read for each item and only controls logging, never which items
                    // run.
                    if (Flags.isEnabled()) {
                        Log.debug(mountItem, "dispatchMountItems: Executing preMountItem")
                    }
                    // Items execute in list order, and a failure stops the rest of the batch.
                    dispatcher.execute(mountItem)
                }
                return Unit
            }
            8 -> {
                val bm = payload as BillingManager
                val params = extra as DeveloperBillingParams
                val iterator = bm.developerProvidedBillingListeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next() as OpenIapDeveloperProvidedBillingListener
                    // Each listener's Exception is caught and logged, so one failing listener does
                    // not keep the others from being notified; Errors are not caught.
                    try {
                        listener.onDeveloperProvidedBilling(params)
                    } catch (e: Exception) {
                        BillingLog.error("DeveloperProvidedBilling listener error: ${e.message}", "OpenIapModule")
                    }
                }
                return Unit
            }
            9 -> {
                val list = payload as ArrayList<Pair<PendingItem, String>>
                val bm = extra as BillingManager
                val out = ArrayList<PendingItem>()
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val pair = iterator.next()
                    val item = pair.first
                    val id = pair.second
                    var candidate: PendingItem? = item
                    // An item is kept only when adding its id to seenProductIds changes that
                    // collection, so a repeated id, whether within this list or already recorded
                    // by an earlier call, drops the item. For example, if add reports no change
                    // for a repeat, ids [a, b, a] keep the first two items.
                    if (!bm.seenProductIds.add(id)) {
                        candidate = null
                    }
                    if (candidate != null) {
                        out.add(candidate)
                    }
                }
                return out
            }
            10 -> {
                val bm = payload as BillingManager
                val details = extra as UserChoiceDetails
                // Listener failures are isolated and logged exactly as in opcode 8.
                val iterator = bm.userChoiceBillingListeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next() as OpenIapUserChoiceBillingListener
                    try {
                        listener.onUserChoiceBilling(details)
                    } catch (e: Exception) {
                        BillingLog.error("UserChoiceBilling listener error: ${e.message}", "OpenIapModule")
                    }
                }
                return Unit
            }
            11 -> {
                val mv = payload as ModalView
                val event = extra as BackPressEvent
                val onRequestClose = mv.requestCloseListener
                // Without a request-close listener, a back press is treated as an error instead of
                // being ignored.
                if (onRequestClose != null) {
                    // The dispatcher, context and view captured in the listener are used, not the
                    // modal passed as payload.
                    val holder = onRequestClose as CallbackHolder
                    val dispatcher = holder.dispatcher as EventDispatcher
                    val reactContext = holder.context as ThemedReactContext
                    val modalView = holder.view as ModalView
                    ReactModalHostManager.b(dispatcher, reactContext, modalView, event)
                    return Unit
                }
                throw IllegalStateException("onRequestClose callback must be set if back key is expected to close the modal".toString())
            }
            else -> {
                val sink = payload as Sink<Any?>
                val supplierCallback = extra as () -> Any?
                val result = supplierCallback()
                sink.consumer.invoke(result)
                return Unit
            }
        }
    }
}

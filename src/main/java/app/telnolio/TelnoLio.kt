/*
 * Defines an abstract class with an int kind and hooks that subclasses implement to build an
 * Intent, turn its result back into a value, and optionally supply an ImmediateResult. The
 * companion holds unrelated static helpers: a measure-spec check for views, HTTP header validation
 * and building, reflective enum and field lookup, KType to TypeDescriptor conversion, parsing of
 * store purchase maps, and warning logging. headersOf depends on the two header validators,
 * parseStoreData depends on getRequiredString, and toTypeToken calls itself for each type
 * argument.
 */
package app.telnolio

import android.content.Context
import android.content.Intent
import android.view.View
import app.billing.ConnectionCleanup
import app.billing.DispatchSuspendLambda
import app.defaults.Defaults
import app.http.HeaderBlock
import app.httputil.HttpUtils
import app.iap.GoogleStoreData
import app.iap.HorizonStoreData
import app.iap.StoreData
import app.logging.Logger
import app.result.ImmediateResult
import app.support.ProviderSupplier
import app.types.ParameterizedTypeKind
import app.types.SimpleTypeKind
import app.types.StarTypeKind
import app.types.TypeDescriptor
import com.facebook.react.bridge.ReactContext
import com.facebook.react.util.RCTLog
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.reflect.KClass
import kotlin.reflect.KType

abstract class TelnoLio(val kind: Int) {

    /**
     * Only kind 3 uses describe(); every other kind falls back to the default Object string of
     * class name and hash.
     */
    override fun toString(): String = when (kind) { 3 -> describe() else -> super.toString() }

    abstract fun describe(): String
    abstract fun createIntent(context: Context, cancelSignal: Any?): Intent?
    abstract fun handleResult(resultCode: Int, data: Intent?): Any?
    open fun createHandler(context: Context, cancelSignal: Any?): ImmediateResult? = null

    companion object {

        /**
         * Throws when either dimension's mode is UNSPECIFIED; both EXACTLY and AT_MOST pass.
         */
        @JvmStatic
        fun assertExplicitSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            if (widthMode == View.MeasureSpec.UNSPECIFIED || heightMode == View.MeasureSpec.UNSPECIFIED) {
                throw IllegalStateException(
                    "A catalyst view must have an explicit width and height given to it. This should " +
                        "normally happen as part of the standard catalyst UI framework.")
            }
        }

        /**
         * A header name must be non-empty and hold only visible ASCII '!'..'~', so spaces, tabs,
         * control and non-ASCII characters fail; for example "Content Type" fails at index 7 with
         * 0x20.
         */
        @JvmStatic
        fun validateHeaderName(name: String) {
            val length = name.length
            require(length > 0) { "name is empty" }
            for (index in 0 until length) {
                val char = name[index]
                if (char !in '!'..'~') {
                    // %#04x prints the code as hex with a 0x prefix, padded to four characters,
                    // such as 0x20.
                    throw IllegalArgumentException(HttpUtils.format("Unexpected char %#04x at %d in header name: %s", char.code, index, name))
                }
            }
        }

        /**
         * A value may hold tab plus ' '..'~'; an empty value passes because the loop never runs.
         */
        @JvmStatic
        fun validateHeaderValue(value: String, name: String) {
            for (index in value.indices) {
                val char = value[index]
                if (char != '\t' && char !in ' '..'~') {
                    throw IllegalArgumentException(
                        HttpUtils.format("Unexpected char %#04x at %d in %s value", char.code, index, name)
                            + if (HttpUtils.isSensitiveHeader(name)) "" else ": $value"
                    )
                }
            }
        }

        /**
         * With no instance fields the enum's name is returned, and with exactly one field that
         * field's value must be a String; more than one field raises IllegalStateException.
         */
        @JvmStatic
        fun enumToString(e: Enum<*>): String {
            val enumClass = e.javaClass
            val fields = enumClass.declaredFields.filter {
                !Modifier.isStatic(it.modifiers) && !it.isSynthetic
            }
            if (fields.isEmpty()) {
                return e.name
            }
            check(fields.size == 1) { "Can't convert $enumClass to string" }
            val field = fields.single()
            // Needed so a private backing field can be read reflectively.
            field.isAccessible = true
            return field.get(e) as? String
                ?: throw IllegalArgumentException("The enum parameter has to be a string.")
        }

        // Runs [lock] and always invokes [block] afterwards, also when [lock] fails.
        @JvmStatic
        suspend fun withLockSuspend(lock: DispatchSuspendLambda, block: ConnectionCleanup): Boolean {
            try {
                // A non-Boolean result throws ClassCastException, and block still runs in the
                // finally.
                return lock.invoke() as Boolean
            } finally {
                block.invoke()
            }
        }

        /**
         * Looks up the exact name first, and on NoSuchFieldException returns the first declared
         * field whose type equals fieldType exactly. Subtypes and inherited fields are not
         * matched, and null means both lookups failed.
         */
        @JvmStatic
        fun findField(original: Class<*>, fieldType: Class<*>, name: String): Field? {
            try {
                return original.getDeclaredField(name).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                for (field in original.declaredFields) if (field.type == fieldType) {
                    field.isAccessible = true
                    return field
                }
            }
            return null
        }

        /**
         * The cast is unchecked, so element types are not verified here.
         */
        @JvmStatic
        fun getDefaultList(): List<Any?> = Defaults.list.value as List<Any?>

        /**
         * Takes alternating names and values; for example headersOf(" Accept ", "text/html")
         * stores ["Accept", "text/html"]. An odd count is rejected.
         */
        @JvmStatic
        fun headersOf(vararg headers: String): HeaderBlock {
            require(headers.size % 2 == 0) {"Expected alternating header names and values"}
            // Works on a copy so trimming leaves the caller's array unchanged.
            val namesAndValues = headers.copyOf() as Array<String>
            for (i in namesAndValues.indices) {
                require(namesAndValues[i] != null) { "Headers cannot be null" }
                namesAndValues[i] = namesAndValues[i].trim()
            }
            // Validation runs after trimming, so surrounding whitespace never causes a failure.
            for (index in namesAndValues.indices step 2) {
                val name = namesAndValues[index]
                val i = namesAndValues[index + 1]
                validateHeaderName(name)
                validateHeaderValue(i, name)
            }
            return HeaderBlock(namesAndValues)
        }

        /**
         * A star projection has a null variance and becomes a StarTypeKind entry, while other
         * arguments are converted recursively; List<String>? gives a nullable
         * ParameterizedTypeKind over a non-null SimpleTypeKind for String. Classifiers that are
         * not KClass, such as type parameters, throw.
         */
        @JvmStatic
        fun toTypeToken(w: KType): TypeDescriptor {
            val cls = (w.classifier as? KClass<*>) ?: throw IllegalStateException("Unsupported type: $w")
            val isNullable = w.isMarkedNullable
            val arguments = w.arguments
            val list = ArrayList<TypeDescriptor>(arguments.size)
            for (argument in arguments) {
                val type = if (argument.variance == null) {
                    TypeDescriptor(StarTypeKind, ProviderSupplier(12))
                } else {
                    val itemType = argument.type
                        ?: throw IllegalStateException("Type argument is missing for $w")
                    toTypeToken(itemType)
                }
                list.add(type)
            }
            val typeKind = if (list.isEmpty()) {
                SimpleTypeKind(cls.java, isNullable, null)
            } else {
                ParameterizedTypeKind(cls.java, isNullable, null, list.map { it.kind })
            }
            // The supplier returns the KType that was passed in.
            return TypeDescriptor(typeKind, { w })
        }

            /**
             * Each store section is optional: an absent or non-map entry gives null for that
             * store, but a present section missing a required string throws. A non-Boolean isSub
             * becomes null.
             */
            @JvmStatic
            fun parseStoreData(map: Map<String, Any>): StoreData {
                val map1 = map["google"] as? Map<String, Any?>
                val googleStoreData = map1?.let {
                    val sku = getRequiredString("google", "sku", it)
                    val accessToken = getRequiredString("google", "accessToken", it)
                    val packageName = getRequiredString("google", "packageName", it)
                    val purchaseToken = getRequiredString("google", "purchaseToken", it)
                    val isSub = it["isSub"] as? Boolean

                    GoogleStoreData(accessToken, isSub, packageName, purchaseToken, sku)
                }

                val map2 = map["horizon"] as? Map<String, Any?>
                val horizonStoreData = map2?.let {
                    val sku = getRequiredString("horizon", "sku", it)
                    val userId = getRequiredString("horizon", "userId", it)
                    val accessToken = getRequiredString("horizon", "accessToken", it)
                    HorizonStoreData(accessToken, sku, userId)
                }

                return  StoreData(googleStoreData, horizonStoreData)
            }

            /**
             * An empty string counts as missing; the message reads like "Missing or empty required
             * parameter: google.sku".
             */
            @JvmStatic
            fun getRequiredString(
                store: String, key: String, data: Map<String, Any?>,
            ): String = (data[key] as? String)?.takeIf { it.isNotEmpty() }
                ?: throw IllegalArgumentException("Missing or empty required parameter: $store.$key")

        /**
         * The message reaches the JS console only when a context with an active React instance is
         * given, and Logger.warn records it in every case.
         */
        @JvmStatic
        fun logWarning(context: ReactContext?, message: String) {
            if (context != null && context.hasActiveReactInstance()) {
                context.getJSModule(RCTLog::class.java).logIfNoNativeHook("warn", message)
            }
            Logger.warn("ReactNative", message)
        }

    }
}

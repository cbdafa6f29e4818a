/*
 * Writes Android log lines under one fixed tag: debug lines for calls, messages and results, and
 * error lines that keep the throwable's stack trace.
 */
package app.billing

import android.util.Log

object AppLog {
    private const val TAG = "ExpoIap"

    @JvmStatic
    fun log(name: String, params: Any?) = Log.d(TAG, "$name($params)")

    fun debug(message: String, result: Any? = null) = Log.d(TAG, if (result == null) message else "$message: $result")

    fun result(name: String, value: Any?) = Log.d(TAG, "$name -> $value")

    fun error(name: String, error: Throwable) = Log.e(TAG, "$name failed: ${error.message}", error)
}

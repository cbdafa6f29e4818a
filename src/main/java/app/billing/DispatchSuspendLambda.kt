package app.billing

import androidx.datastore.migrations.SharedPreferencesMigration
import app.session.BillingSession
import java.io.IOException

/** A suspending task run under a lock, such as the ones below. */
class DispatchSuspendLambda(private val task: suspend () -> Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? = task()
}

/** Ends the billing connection of [module]. */
internal fun endConnectionTask(module: BillingConnectionState): suspend () -> Boolean = {
    module.billingManager.endConnection()
}

/**
 * Removes the migrated keys (or every key when no key set is given) from the source
 * SharedPreferences and drops the preferences once nothing is left in them.
 */
internal fun cleanUpTask(migration: SharedPreferencesMigration): suspend () -> Unit = {
    val editor = migration.sharedPrefs.value.edit()
    val keys = migration.keySet
    if (keys == null) {
        // With no key set, every entry is removed.
        editor.clear()
    } else {
        keys.forEach { editor.remove(it) }
    }
    if (!editor.commit()) {
        // commit is synchronous, and throwing here leaves the key set uncleared.
        throw IOException("Unable to delete migrated keys from SharedPreferences.")
    }
    if (migration.sharedPrefs.value.all.isEmpty()) {
        // Dropped only when empty after the commit and both context and name are non-null.
        val context = migration.context
        if (context != null) {
            val name = migration.sharedPreferencesName
            if (name != null) {
                SharedPreferencesMigration.deleteSharedPreferences(context, name)
            }
        }
    }
    keys?.clear()
}

internal fun delegateTask(task: () -> Any?): suspend () -> Any? = {
    task()
}

/**
 * Ends the connection of [session], detaching its listeners if they were attached and marking
 * it as disconnected. Failures are reported to the session and rethrown.
 */
internal fun endSessionTask(session: BillingSession): suspend () -> Boolean = {
    val billingManager = session.billingManager
    try {
        // If this throws, the listeners stay attached and connected is left unchanged.
        val result = billingManager.endConnection()
        // The flag is reset after removal, so a second call skips detaching.
        if (session.listenersAttached) {
            billingManager.removePurchaseUpdateListener(session.updateListener)
            billingManager.removePurchaseErrorListener(session.errorListener)
            billingManager.connectionStateListeners.remove(session.eventListener)
            session.listenersAttached = false
        }
        session.connected.value = false
        session.pendingRequest = null
        result
    } catch (e: Exception) {
        session.reportError(e.message)
        throw e
    }
}

package app.defaults

import app.support.ProviderSupplier

object Defaults {
    /** The Expo package list, read once on first use (ProviderSupplier kind 23). */
    val list: Lazy<Any?> = lazy(ProviderSupplier(23))
}

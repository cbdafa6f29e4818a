/*
 * Gives ProviderSupplier a second name; both denote the same type.
 */
package app.support

typealias ObserveStateRequest = ProviderSupplier

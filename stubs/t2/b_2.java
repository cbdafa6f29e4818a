// Stand-in for a renamed library class created fresh by ProviderSupplier kind 22.
package t2;

public final class b_2 {
}

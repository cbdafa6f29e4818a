// Stand-in for a renamed library class created fresh by ProviderSupplier's default kind.
package z1;

public final class d_2 {
}

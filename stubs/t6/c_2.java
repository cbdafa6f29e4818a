// Stand-in for Expo's generated modules package list (renamed). Autolinking generates the real list
// at app build time; none is generated here, so the class offers neither a public constructor nor a
// static getPackageList, and readers fall back to no modules.
package t6;

public final class c_2 {
    private c_2() {
    }
}

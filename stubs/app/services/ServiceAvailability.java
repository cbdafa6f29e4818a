// Stand-in for Play services availability: checks that the Play services package is installed in a recent enough version.
package app.services;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ServiceAvailability {
    public static final ServiceAvailability instance = new ServiceAvailability();

    /** 0 when available, 1 when the package is missing, 2 when it is older than minVersion. */
    public int check(Context context, int minVersion) {
        try {
            long version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}

// Stand-in for the datastore's SharedPreferences migration: source context, file name, preferences and keys to migrate.
package W;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Set;
import kotlin.Lazy;

public final class d_2 {
    public final Context c;
    public final String d;
    public final Lazy<SharedPreferences> e;
    public final Set<String> f;

    public d_2(Context context, String name, Lazy<SharedPreferences> preferences, Set<String> keys) {
        this.c = context;
        this.d = name;
        this.e = preferences;
        this.f = keys;
    }
}

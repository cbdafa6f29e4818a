// Stand-in for the datastore's SharedPreferencesMigration: source context, file name, preferences and keys to migrate,
// and the deletion of the named preferences file.
package androidx.datastore.migrations;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.IOException;
import java.util.Set;
import kotlin.Lazy;

public final class SharedPreferencesMigration {
    public final Context context;
    public final String sharedPreferencesName;
    public final Lazy<SharedPreferences> sharedPrefs;
    public final Set<String> keySet;

    public SharedPreferencesMigration(Context context, String name, Lazy<SharedPreferences> preferences, Set<String> keys) {
        this.context = context;
        this.sharedPreferencesName = name;
        this.sharedPrefs = preferences;
        this.keySet = keys;
    }

    public static void deleteSharedPreferences(Context context, String name) throws IOException {
        if (!context.deleteSharedPreferences(name)) {
            throw new IOException("Unable to delete SharedPreferences: " + name);
        }
    }
}

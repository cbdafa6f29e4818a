// Stand-in for the datastore's SharedPreferences file helper: deletes the named preferences file.
package W;

import android.content.Context;
import java.io.IOException;

public final class b_2 {
    public static void a(Context context, String name) throws IOException {
        if (!context.deleteSharedPreferences(name)) {
            throw new IOException("Unable to delete SharedPreferences: " + name);
        }
    }
}

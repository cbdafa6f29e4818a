// Stand-in for androidx's font callback (ResourcesCompat.FontCallback): receives a loaded typeface.
package fonts;

import android.graphics.Typeface;

public interface FontLoadCallback {
    void deliverTypeface(Typeface typeface);
}

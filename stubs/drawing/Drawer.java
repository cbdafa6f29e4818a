// Stand-in for the view drawing helper: draws its drawable on a canvas.
package drawing;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Drawer {
    public final Drawable drawable;

    public Drawer(Drawable drawable) {
        this.drawable = drawable;
    }

    public static void draw(Drawer drawer, Canvas canvas) {
        drawer.drawable.draw(canvas);
    }
}

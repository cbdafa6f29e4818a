/*
 * Tests the static helpers in CompatUtils: registering a broadcast receiver with flags or with a
 * required permission, copying and moving files, clipping a canvas, setting font variations and
 * marking a view important for autofill. Each test calls a helper and reads the effect back
 * through Robolectric shadows, the file system or the target object.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextPaint;
import app.telnolio.BroadcastHandler;
import com.google.android.material.textfield.TextInputLayout;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();
    private final CopyOption[] none = {};

    @Test
    public void registersBothReceivers() {
        BroadcastHandler receiver = new BroadcastHandler(i -> seen.add(i.getAction()));
        // Flags 4 and 2 must reach the registrations unchanged, which the wrappers below confirm.
        CompatUtils.registerReceiverCompat(app, receiver, new IntentFilter("PING"), 4);
        CompatUtils.registerPermissionReceiver(app, receiver, new IntentFilter("PONG"), 2);
        List<Wrapper> all = shadowOf(app).getRegisteredReceivers();
        // The two new registrations are the last two entries, in call order.
        Wrapper plain = all.get(all.size() - 2);
        Wrapper guarded = all.get(all.size() - 1);
        assertSame(receiver, plain.broadcastReceiver);
        assertEquals(4, plain.flags);
        // The permission helper attaches a fixed permission that the caller does not pass in.
        assertEquals("com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", guarded.broadcastPermission);
        assertEquals(2, guarded.flags);
        app.sendBroadcast(new Intent("PING"));
        // Delivery is posted to the main looper, so it has to be idled before seen is read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("PING"), seen);
    }

    @Test
    public void filesAndDrawingHelpers() throws Exception {
        Path dir = Files.createTempDirectory("compat");
        Path source = Files.writeString(dir.resolve("a"), "data");
        Path copy = dir.resolve("b");
        CompatUtils.copyFile(source, copy, none);
        // With no REPLACE_EXISTING option, copying onto the existing b fails with
        // FileAlreadyExistsException.
        assertTrue(assertThrows(Exception.class, () -> CompatUtils.copyFile(source, copy, none)) instanceof FileAlreadyExistsException);
        // Moving removes the source: b is gone, and c holds its data.
        CompatUtils.moveFile(copy, dir.resolve("c"), none);
        assertFalse(Files.exists(copy));
        assertEquals("data", Files.readString(dir.resolve("c")));

        RectF rect = new RectF(1, 2, 3, 4);
        // The override records the rect it receives, showing the helper calls clipOutRect with a
        // rect equal to the one given.
        CompatUtils.clipOutRect(new Canvas() {
            @Override
            public boolean clipOutRect(RectF r) {
                return seen.add(r);
            }
        }, rect);
        assertEquals(List.of(rect), seen);
        TextPaint paint = new TextPaint();
        // The variation string reaches the paint unchanged.
        CompatUtils.setFontVariation(paint, "'wght' 700");
        assertEquals("'wght' 700", paint.getFontVariationSettings());
        TextInputLayout layout = new TextInputLayout(app);
        CompatUtils.setImportantForAutofillYes(layout);
        assertEquals(android.view.View.IMPORTANT_FOR_AUTOFILL_YES, layout.getImportantForAutofill());
    }
}

package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;
import app.telnolio.BroadcastHandler;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();

    private ShadowApplication.Wrapper lastRegistration() {
        List<ShadowApplication.Wrapper> all = shadowOf(app).getRegisteredReceivers();
        return all.get(all.size() - 1);
    }

    @Test
    public void registersBothReceivers() {
        BroadcastHandler plain = new BroadcastHandler(i -> seen.add(i.getAction()));
        CompatUtils.registerReceiverCompat(app, plain, new IntentFilter("app.PING"), 4);
        assertSame(plain, lastRegistration().broadcastReceiver);
        assertEquals(4, lastRegistration().flags);
        app.sendBroadcast(new Intent("app.PING"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("app.PING"), seen);
        CompatUtils.registerPermissionReceiver(app, plain, new IntentFilter("app.BILLING"), 2);
        assertEquals("com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", lastRegistration().broadcastPermission);
        assertEquals(2, lastRegistration().flags);
    }

    @Test
    public void copiesAndMovesFiles() throws Exception {
        Path dir = Files.createTempDirectory("compat");
        Path source = Files.writeString(dir.resolve("a"), "data");
        Path copy = dir.resolve("b");
        CompatUtils.copyFile(source, copy, new CopyOption[0]);
        assertEquals("data", Files.readString(copy));
        try {
            CompatUtils.copyFile(source, copy, new CopyOption[0]);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof FileAlreadyExistsException);
        }
        CompatUtils.moveFile(copy, dir.resolve("c"), new CopyOption[0]);
        assertFalse(Files.exists(copy));
        assertEquals("data", Files.readString(dir.resolve("c")));
    }

    @Test
    public void drawingAndViewHelpers() {
        RectF rect = new RectF(1, 2, 3, 4);
        CompatUtils.clipOutRect(new Canvas() {
            @Override
            public boolean clipOutRect(RectF r) {
                return seen.add(r);
            }
        }, rect);
        assertEquals(List.of(rect), seen);
        TextPaint paint = new TextPaint();
        CompatUtils.setFontVariation(paint, "'wght' 700");
        assertEquals("'wght' 700", paint.getFontVariationSettings());
        com.google.android.material.textfield.TextInputLayout layout = new com.google.android.material.textfield.TextInputLayout(app);
        CompatUtils.setImportantForAutofillYes(layout);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, layout.getImportantForAutofill());
    }
}

/*
 * Static helpers that each forward to one platform call: registering broadcast receivers with
 * flags, copying and moving files through java.nio.file.Files, clipping a Canvas, setting font
 * variations and marking a TextInputLayout for autofill. copyFile hides the checked IOException
 * through sneakyThrow, while moveFile declares it.
 */
package app.tasks;

import app.telnolio.BroadcastHandler;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

public abstract class CompatUtils {

     public static void registerReceiverCompat(Context context, BroadcastHandler receiver, IntentFilter filter, int flags) {
         context.registerReceiver(receiver, filter, flags);
     }

     // rethrows the checked IOException without declaring it
     public static void copyFile(java.nio.file.Path path,
         java.nio.file.Path target,
         java.nio.file.CopyOption[]
         copyOption) {
         try {
             java.nio.file.Files.copy(path, target, copyOption);
         } catch (java.io.IOException e){
             // sneakyThrow never returns normally; the throw keyword only tells the compiler that
             // this path ends here.
             throw CompatUtils.<RuntimeException>sneakyThrow(e);
         }
      }

      public static void registerPermissionReceiver(Context context, BroadcastHandler receiver, IntentFilter filter, int flags) {
         // Only broadcasts from senders holding the named permission are delivered, and the null
         // scheduler makes the receiver run on the main thread.
         context.registerReceiver(
             receiver,
             filter,
             "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
             null, flags );
      }

      public static void clipOutRect(android.graphics.Canvas canvas, android.graphics.RectF rect) {
         canvas.clipOutRect(rect);
      }

      public static void setFontVariation(android.text.TextPaint textPaint, String variation) {
         textPaint.setFontVariationSettings(variation);
      }

      public static void setImportantForAutofillYes(com.google.android.material.textfield.TextInputLayout textInputLayout) {
         textInputLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
      }

      public static void moveFile(java.nio.file.Path source, java.nio.file.Path target, java.nio.file.CopyOption[] copyOption)
              throws java.io.IOException {
          java.nio.file.Files.move(source, target, copyOption);
      }

      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
          throw (T) thrown;
      }

}

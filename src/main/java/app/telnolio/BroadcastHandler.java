package app.telnolio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.function.Consumer;

/**
 * A receiver that hands each broadcast intent to its callback.
 */
public class BroadcastHandler extends BroadcastReceiver {
    private final Consumer<Intent> callback;

    public BroadcastHandler(Consumer<Intent> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.accept(intent);
    }
}

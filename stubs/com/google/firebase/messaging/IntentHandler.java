// Stand-in for Firebase Messaging's intent handler: keeps the intents it is given.
package com.google.firebase.messaging;

import android.content.Intent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IntentHandler {
    public final List<Intent> handled = new CopyOnWriteArrayList<>();

    public void handleIntent(Intent intent) {
        handled.add(intent);
    }
}

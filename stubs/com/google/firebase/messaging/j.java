// Stand-in for Firebase Messaging's intent handler (renamed): keeps the intents it is given.
package com.google.firebase.messaging;

import android.content.Intent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j {
    public final List<Intent> handled = new CopyOnWriteArrayList<>();

    public void a(Intent intent) {
        handled.add(intent);
    }
}

// Stand-in for Firebase Messaging's FirebaseMessaging token fetch: asks the messaging service for the token.
package com.google.firebase.messaging;

import java.util.concurrent.Callable;

public class FirebaseMessaging {
    private final Callable<String> service;

    public FirebaseMessaging(Callable<String> service) {
        this.service = service;
    }

    public String blockingGetToken() throws Exception {
        return service.call();
    }
}

// Stand-in for Firebase Messaging's token fetch (renamed): asks the messaging service for the token.
package com.google.firebase.messaging;

import java.util.concurrent.Callable;

public class o_2 {
    private final Callable<String> service;

    public o_2(Callable<String> service) {
        this.service = service;
    }

    public String d() throws Exception {
        return service.call();
    }
}

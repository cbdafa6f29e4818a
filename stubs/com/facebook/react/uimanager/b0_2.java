// Stand-in for a renamed React Native UI manager lambda (a Kotlin Function0) that runs its body.
package com.facebook.react.uimanager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class b0_2 implements Function0<Unit> {
    private final Runnable body;

    public b0_2(Runnable body) {
        this.body = body;
    }

    @Override
    public Unit invoke() {
        body.run();
        return Unit.INSTANCE;
    }
}

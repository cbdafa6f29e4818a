// Stand-in for React Native's EventDispatcher: records the events dispatched to JS.
package com.facebook.react.uimanager.events;

import events.Event;
import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    public final List<Event<?>> dispatched = new ArrayList<>();

    public void dispatchEvent(Event<?> event) {
        dispatched.add(event);
    }
}

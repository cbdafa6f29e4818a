// Stand-in for React Native's ReactModalHostManager: its request-close callback body.
package com.facebook.react.views.modal;

import activity.BackPressEvent;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;
import events.Event;
import modal.ModalView;

public final class ReactModalHostManager {
    /** Sends the modal's request-close event for the back press to JS. */
    public static void b(EventDispatcher dispatcher, ThemedReactContext context, ModalView view, BackPressEvent event) {
        dispatcher.dispatchEvent(new Event<>(context.getSurfaceId(), view.getId(), "topRequestClose"));
    }
}

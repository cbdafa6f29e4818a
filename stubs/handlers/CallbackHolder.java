// Stand-in for the modal's request-close callback: the dispatcher, context and view it captured.
package handlers;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;
import modal.ModalView;

public class CallbackHolder {
    public final EventDispatcher dispatcher;
    public final ThemedReactContext context;
    public final ModalView view;

    public CallbackHolder(EventDispatcher dispatcher, ThemedReactContext context, ModalView view) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.view = view;
    }
}

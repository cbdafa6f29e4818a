// Stand-in for the modal's request-close callback: the dispatcher, context and view it captured.
package handlers;

import com.facebook.react.uimanager.K_2;
import com.facebook.react.uimanager.events.EventDispatcher;
import modal.ModalView;

public class CallbackHolder {
    public final EventDispatcher dispatcher;
    public final K_2 context;
    public final ModalView view;

    public CallbackHolder(EventDispatcher dispatcher, K_2 context, ModalView view) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.view = view;
    }
}

// Stand-in for React Native's modal host view; holds its request-close listener.
package modal;

import android.content.Context;
import android.view.View;

public class ModalView extends View {
    public Object requestCloseListener;

    public ModalView(Context context) {
        super(context);
    }
}

// Stand-in for react-native-screens' screen fragment: holds the screen view it shows.
package screens;

import android.view.View;

public class ScreenFragment implements ScreenFragmentWrapper {
    private final View screen;

    public ScreenFragment(View screen) {
        this.screen = screen;
    }

    public View getScreen() {
        return screen;
    }
}

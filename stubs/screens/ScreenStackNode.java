// Stand-in for react-native-screens' screen stack; counts the updates it performs.
package screens;

public class ScreenStackNode {
    public int updates;

    public void performUpdate() {
        updates++;
    }
}

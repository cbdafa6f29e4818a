// Stand-in for a react-native-screens screen that reports its attachment to the host.
package screens;

public class ScreenNode {
    public boolean attachedNotified;
    public int attachedCount;

    public void notifyAttached(ScreenNode node) {
        attachedCount++;
    }
}

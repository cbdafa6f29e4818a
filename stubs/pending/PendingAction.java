// Stand-in for a library's pending action interface.
package pending;

public interface PendingAction {
    void perform();
}

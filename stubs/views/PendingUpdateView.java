// Stand-in for a library view interface that applies an update queued earlier.
package views;

public interface PendingUpdateView {
    void applyPendingUpdate();
}

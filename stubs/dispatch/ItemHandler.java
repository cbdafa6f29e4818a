// Stand-in for a renamed library callback that handles one item.
package dispatch;

public interface ItemHandler {
    void handleItem(items.Item item);
}

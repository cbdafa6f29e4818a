// Stand-in for a renamed library item handed to an ItemHandler.
package items;

public class Item {
}

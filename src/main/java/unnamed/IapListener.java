/*
 * Callback that IapButtonHelper calls with its item id when its container is clicked.
 */
package unnamed;

public interface IapListener {
    void accept(String itemId);
}

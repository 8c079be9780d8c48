/*
 * Callback that receives the MenuItem2 a click landed on.
 */
package menu;

public interface MenuCallback {
    void onItemClick(MenuItem2 item);
}

/*
 * Receives an item's interpolated progress on each stepped frame.
 */
package app.lighteffect;

public interface ValueListener {
    void onUpdate(float progress);
}

/*
 * Called once when the frame step stops an item.
 */
package app.lighteffect;

public interface AnimationEndListener {
    void onEnd();
}

/*
 * Listener type that SpringAnimation keeps in endListeners; AnimationEndHandler implements it.
 */
package app.anim;

public interface AnimationEndListener {
    void onAnimationEnd(SpringAnimation animation, boolean canceled);
}

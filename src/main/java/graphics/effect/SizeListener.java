/*
 * Receives the host view's new width and height from RenderView.layout.
 */
package graphics.effect;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}

package app.fastscroll;

import android.util.IntProperty;
import android.view.View;

/**
 * Animatable int property for one edge of a View: 0 top, 1 right, 2 bottom, any other value left.
 */
public final class ViewEdgeProperty extends IntProperty {
  public final int edge;

  public ViewEdgeProperty(String name, int edge) {
    super( name);
    this.edge = edge;
  }

  @Override
  public final Object get(Object view) {
    int top;
    switch (this.edge) {
      case 0:
        top = ((View)view).getTop();
        return top;
      case 1:
        top = ((View)view).getRight();
        return top;
      case 2:
        top = ((View)view).getBottom();
        return top;
      default:
        top = ((View)view).getLeft();
        return top;
    }
  }

  /**
   * Uses the same edge codes as get, so reading and writing one instance always touch the same
   * edge.
   */
  @Override
  public final void setValue(Object view, int value) {
    switch (this.edge) {
      default:
        ((View)view).setLeft(value);
        return;
      case 2:
        ((View)view).setBottom(value);
        return;
      case 1:
        ((View)view).setRight(value);
        return;
      case 0:
        ((View)view).setTop(value);
        return;
    }
  }
}

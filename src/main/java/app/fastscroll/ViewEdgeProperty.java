/*
 * Exposes one edge of a View as an integer property so property animations can drive it: edge 0 is
 * top, 1 is right, 2 is bottom, and any other value is left. get and setValue use the same
 * mapping, so a value that is read can be written back to the same edge.
 */
package app.fastscroll;

import android.util.IntProperty;
import android.view.View;

public final class ViewEdgeProperty extends IntProperty {
  public final int edge;

  public ViewEdgeProperty(String name, int edge) {
    super( name);
    this.edge = edge;
  }

  @Override
  public final Object get(Object view) {
    int coordinate;
    switch (this.edge) {
      case 0:
        // The int is autoboxed to Integer because get returns Object.
        coordinate = ((View)view).getTop();
        return coordinate;
      case 1:
        coordinate = ((View)view).getRight();
        return coordinate;
      case 2:
        coordinate = ((View)view).getBottom();
        return coordinate;
      default:
        coordinate = ((View)view).getLeft();
        return coordinate;
    }
  }

  @Override
  public final void setValue(Object view, int value) {
    switch (this.edge) {
      // Setting one edge leaves the opposite edge fixed, so the view's width or height changes.
      // For example, left 100 and right 300 followed by setLeft(150) leaves a width of 150.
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

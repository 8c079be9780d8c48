/*
 * Contract for building a GridLayoutInfo from a capacity and a GridCell; giving it a context is
 * optional.
 */
package tips.factory;

import android.content.Context;

import app.grid.GridLayoutInfo;

import app.grid2.GridCell;

public interface ContextualItemFactory {
   GridLayoutInfo createItem(int capacity, GridCell animated);
   default void setContext(Context context) {}
}

/*
 * Margin layout params for a list item. They can be built from a width and height, from XML
 * attributes, or by copying other params, and add nothing to the base class.
 */
package ui.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ListItemLayoutParams extends ViewGroup.MarginLayoutParams {
   public ListItemLayoutParams(int width, int height) {
      super(width, height);
   }

   public ListItemLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ListItemLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }
}

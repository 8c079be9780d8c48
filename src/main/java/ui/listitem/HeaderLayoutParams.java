/*
 * Margin layout params for a header. They can be built from a width and height, from XML
 * attributes, or by copying other params, and add nothing to the base class.
 */
package ui.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class HeaderLayoutParams extends ViewGroup.MarginLayoutParams {
   public HeaderLayoutParams(int width, int height) {
      super(width, height);
   }

   public HeaderLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public HeaderLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }
}

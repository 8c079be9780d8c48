/*
 * Holds the tip's text, scroll and close-button views; horizontalPadding is subtracted in
 * limitTextWidth.
 */
package tips.popup;

import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TipsContentHolder {
   public TextView textView;
   public ScrollView scrollView;
   public ImageButton closeButton;
   public int horizontalPadding;

   public final TextView getTextView() {
      return textView;
   }
}

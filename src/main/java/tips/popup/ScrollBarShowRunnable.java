/*
 * Runnable that turns on a VFastScrollView's scroll bar when it runs, so the call can be posted
 * for later; both modes do the same.
 */
package tips.popup;

import com.torviria.widget.scrollbar.VFastScrollView;

public final class ScrollBarShowRunnable implements Runnable {
   public final int mode;
   public final VFastScrollView scrollView;

   public ScrollBarShowRunnable(VFastScrollView vFastScrollView, int mode) {
      this.mode = mode;
      scrollView = vFastScrollView;
   }

   public final void run() {
      switch(mode) {
      case 0:
         scrollView.setScrollBarShow(true);
         break;
      default:
         scrollView.setScrollBarShow(true);
      }
   }
}

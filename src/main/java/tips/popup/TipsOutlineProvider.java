/*
 * Builds the clipping outline of a tip's window root as a rounded body rectangle joined with an
 * arrow path. In mode 0 the target is the TipsPopupWindow: its gravity chooses the edge the arrow
 * sits on, and its arrowOffset moves the tip along that edge. The body is inset by the arrow
 * height on that side, so the arrow stands outside it. Other modes leave the outline as it is.
 */
package tips.popup;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class TipsOutlineProvider extends ViewOutlineProvider {
   public final Object target;
   public final int radius;
   public final int mode;

   public TipsOutlineProvider(int radius, Object target, int mode) {
      this.mode = mode;
      this.target = target;
      this.radius = radius;
   }

   public final void getOutline(View tipsLayout, Outline outline) {
      switch(this.mode) {
         case 0: {
            TipsPopupWindow popup = (TipsPopupWindow)this.target;
            int radius = this.radius;
            // Places the arrow tip per Android Gravity value. TOP, BOTTOM, LEFT and RIGHT centre
            // it on their edge. Corner values sit arrowMargin from the left or right end:
            // TOP|RIGHT (53) on a 300 px wide layout with arrowMargin 84 puts the tip at x 216, y
            // 0. Any other gravity leaves the tip at 0,0.
            PointF arrowPoint = new PointF(0.0F, 0.0F);
            int width = tipsLayout.getWidth();
            int height = tipsLayout.getHeight();
            switch(popup.gravity) {
               case 3:
                  arrowPoint.x = 0.0F;
                  arrowPoint.y = height / 2.0F;
                  break;
               case 48:
                  arrowPoint.x = width / 2.0F;
                  arrowPoint.y = 0.0F;
                  break;
               case 51:
                  arrowPoint.x = TipsPopupWindow.arrowMargin;
                  arrowPoint.y = 0.0F;
                  break;
               case 53:
                  arrowPoint.x = width - TipsPopupWindow.arrowMargin;
                  arrowPoint.y = 0.0F;
                  break;
               case 80:
                  arrowPoint.x = width / 2.0F;
                  arrowPoint.y = height;
                  break;
               case 83:
                  arrowPoint.x = TipsPopupWindow.arrowMargin;
                  arrowPoint.y = height;
                  break;
               case 85:
                  arrowPoint.x = width - TipsPopupWindow.arrowMargin;
                  arrowPoint.y = height;
                  break;
               case 5:
                  arrowPoint.x = width;
                  arrowPoint.y = height / 2.0F;
            }

            // The offset moves the tip along its edge: down for side arrows and right for top and
            // bottom arrows. For example, 216 plus an offset of 10 gives x 226.
            switch(popup.gravity) {
               case 3:
               case 5:
                  arrowPoint.y += (float)popup.arrowOffset;
                  break;
               case 48:
               case 51:
               case 53:
               case 80:
               case 83:
               case 85:
                  arrowPoint.x += (float)popup.arrowOffset;
            }

            // content holds the body rectangle and shadowPath holds the arrow; both are measured
            // against the view's full size.
            Path content = new Path();
            Path shadowPath = new Path();
            // The body loses arrowHeight on the arrow's side, leaving room for the arrow to reach
            // the view's edge. For a gravity outside the eight listed, neither path gets any shape
            // and the outline path stays empty.
            switch(popup.gravity) {
               case 3:
               case 5:
                  RectF contentRect;
                  if (popup.gravity == 3) {
                     contentRect = new RectF((float)popup.getArrowHeight(), 0.0F, (float)tipsLayout.getWidth(), (float)tipsLayout.getHeight());
                  } else {
                     contentRect = new RectF(0.0F, 0.0F, (float)tipsLayout.getWidth() - (float)popup.getArrowHeight(), (float)tipsLayout.getHeight());
                  }

                  content.addRoundRect(contentRect, (float)radius, (float)radius, Path.Direction.CW);
                  TipsPopupWindow.addArrowPath(popup, shadowPath, arrowPoint, tipsLayout);
                  break;
               case 48:
               case 51:
               case 53:
                  content.addRoundRect(new RectF(0.0F, (float)popup.getArrowHeight(), (float)tipsLayout.getWidth(), (float)tipsLayout.getHeight()), (float)radius, (float)radius, Path.Direction.CW);
                  TipsPopupWindow.addArrowPath(popup, shadowPath, arrowPoint, tipsLayout);
                  break;
               case 80:
               case 83:
               case 85:
                  content.addRoundRect(new RectF(0.0F, 0.0F, (float)tipsLayout.getWidth(), (float)tipsLayout.getHeight() - (float)popup.getArrowHeight()), (float)radius, (float)radius, Path.Direction.CW);
                  TipsPopupWindow.addArrowPath(popup, shadowPath, arrowPoint, tipsLayout);
            }

            // Closing the arrow joins its two base corners. The union then produces a single path
            // that covers both the body and the arrow.
            shadowPath.close();
            content.op(shadowPath, Path.Op.UNION);
            outline.setPath(content);
            break;
         }
         default:
            // The sheet's own outline is VBottomSheetBehavior.SheetClipOutlineProvider.
            break;
      }

   }
}

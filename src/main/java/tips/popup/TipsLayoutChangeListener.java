/*
 * Reacts to layout passes of a tip's views on behalf of a TipsPopupWindow. Mode 0 sets the shadow
 * of the laid-out view: it tries View's light-source methods by reflection and falls back to an
 * elevation from a dimension resource with a fixed spot-shadow colour. Any other mode aligns the
 * close button to the text's line count.
 */
package tips.popup;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.sps.DisplayUtils;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.tipspopupwindow.R;

import app.util.ViewFinder;

import java.lang.reflect.Method;

public final class TipsLayoutChangeListener implements View.OnLayoutChangeListener {
   public final int mode;
   public final TipsPopupWindow tipsPopup;

   public TipsLayoutChangeListener(TipsPopupWindow tipsPopup, int mode) {
      this.mode = mode;
      this.tipsPopup = tipsPopup;
   }

   public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      TipsPopupWindow popup = this.tipsPopup;
      switch(this.mode) {
      case 0:
         try {
            Class<?> clsView = Class.forName("android.view.View");
            // getMethod throws when these methods are absent, which sends control to the fallback
            // before any elevation is set here.
            Method setLightSourceGeometry = clsView.getMethod("setLightSourceGeometry", Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
            Method setLightSourceAlpha = clsView.getMethod("setLightSourceAlpha", Float.TYPE, Float.TYPE);
            // Flip devices get the lower elevation, 150 rather than 208.
            v.setElevation(popup.isFlipDevice ? 150.0F : 208.0F);
            setLightSourceGeometry.setAccessible(true);
            setLightSourceGeometry.invoke(v, 0.0F, 0.0F, 10000.0F, 2650.0F);
            setLightSourceAlpha.setAccessible(true);
            setLightSourceAlpha.invoke(v, 0.0F, 0.13F);
            v.invalidate();
         } catch (Exception e) {
            // An exception thrown by invoke lands here after the elevation above was already set,
            // and the resource value replaces it.
            v.setElevation(ViewFinder.getDimension(popup.themedContext, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
            v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
            WidgetLog.logError(e, "VTipsPopupWindow", "setLightSourceGeometry: ");
         }
         break;
      default:
         LinearLayout.LayoutParams btnLayoutParams;
         // When the text wraps, the close button stays at the top beside the first line; a single
         // line centres it vertically.
         if (popup.content.textView.getLineCount() > 1) {
            btnLayoutParams = (LinearLayout.LayoutParams)popup.content.closeButton.getLayoutParams();
            btnLayoutParams.gravity = Gravity.TOP;
         } else {
            btnLayoutParams = (LinearLayout.LayoutParams)popup.content.closeButton.getLayoutParams();
            btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
         }

         DisplayUtils.initRomVersion(popup.themedContext);
      }

   }
}

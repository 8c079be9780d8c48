/*
 * Static helpers for progress bar styling: a color lookup by type name, two platform version
 * checks and an alpha scaler.
 */
package app.progress2;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.PathInterpolator;

import app.sps.DisplayUtils;
import app.util.ViewFinder;
import app.util2.ReflectUtils;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.components.R;

public abstract class SystemUtils {
   /**
    * Computed once when the class loads; both version checks depend on it.
    */
   public static final boolean romFlag = ReflectUtils.isOverSeas();
   public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.2F, 0.15F, 0.3F, 1.0F);

   public static int getProgressbarColor(Context context, String type) {
      int vRsId;
      // A null type throws NullPointerException in this String switch. An unknown name is logged
      // and resource id 0 is passed to getColorSafe.
      switch(type) {
      case "progressbar_color":
       vRsId = R.color.torviria_progressbar_horizontal_progress_rom13_5;
            break;
      case "progressbar_second_color":
         vRsId = R.color.torviria_progressbar_horizontal_second_color_rom13_5;
         break;
      case "progressbar_background_color":
         vRsId = R.color.torviria_progressbar_horizontal_background_rom13_5;
         break;
      default:
         WidgetLog.d("b", " getProgressbarColor typ param error");
          vRsId = 0;
         break;
      }

      return ViewFinder.getColorSafe(context, vRsId);
   }

   public static boolean isOldRom(Context context) {
      // True only when romFlag is false and the version is below 13; isNewRom needs romFlag true
      // and a version above 6.
      return !romFlag && DisplayUtils.getRomVersion(context) < 13.0F;
   }

   public static boolean isNewRom(Context context) {
      return romFlag && DisplayUtils.getRomVersion(context) > 6.0F;
   }

   public static int withAlpha(float alpha, int color) {
      int alphaColor = Color.alpha(color);
      // Scales the color's existing alpha and keeps its RGB. Alpha 0.5 on 0x80FF0000 gives 128 *
      // 0.5 = 64, so the result is 0x40FF0000.
      int opacity = (int)(alphaColor * alpha);
      return opacity << 24 | 0xffffff & color;
   }
}

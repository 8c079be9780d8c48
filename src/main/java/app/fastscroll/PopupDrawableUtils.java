/*
 * Helpers for the fast-scroll popup: dp conversion, a class-name instance check that tolerates
 * missing classes, and the popup's rounded background. The background's width and side inset
 * depend on ROM checks, foldable and tablet checks, and the side the popup sits on. It also holds
 * one shared PopupViewStyler.
 */
package app.fastscroll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Display;
import android.view.View;

import app.util.ViewFinder;

import app.sps.DisplayUtils;

import com.torviria.core.utils.WidgetLog;

public abstract class PopupDrawableUtils {
    public static final PopupViewStyler styler = new PopupViewStyler();

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 4dp at density 2.75 is 11.0 +
        // 0.5, giving 11, and at 2.625 it is 10.5 + 0.5, also giving 11.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean isInstanceOfClassName(View view, String fullClassName) {
        try {
            // Loads the class by name on each call; a class absent from the app gives false rather
            // than an exception, and a null view is never an instance.
            Class<?> clazz = Class.forName(fullClassName);
            return clazz.isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static LayerDrawable createPopupBackground(Context context, int position, int color) {
        boolean isHugeRom = DisplayUtils.checkRomVersion(context, 5.0f);
        // Width of the rounded shape: 2dp when the ROM check passes or on a foldable, otherwise
        // 4dp.
        int shapeReduce = (isHugeRom || DisplayUtils.isFoldable(context)) ? dpToPx(context, 2) : dpToPx(context, 4);
        boolean isSpringRom = DisplayUtils.isFoldable(context);
        int foldableFix = 0;
        if (isSpringRom) {
            if (DisplayUtils.isTablet(context)) {
                foldableFix = dpToPx(context, 4);
            } else {
                Display display = null;
                try {
                    display = context.getDisplay();
                } catch (Exception e) {
                    WidgetLog.debugGlobal("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
                }
                // On a foldable that is not a tablet, the inset is 3dp only when a display is
                // available, the device type is flip and the display id is 1; a failed getDisplay
                // leaves display null and gives 2dp.
                if (display == null || !ViewFinder.isDeviceType("flip") || display.getDisplayId() != 1) {
                    foldableFix = dpToPx(context, 2);
                } else {
                    foldableFix = dpToPx(context, 3);
                }
            }
        }
        int foldableFix2 = dpToPx(context, 10);
        // A rectangle (shape 0) with 10dp corners and the given fill; a height of -1 sets no
        // intrinsic height.
        Drawable d = new GradientDrawable();
        ((GradientDrawable) d).setSize(shapeReduce, -1);
        ((GradientDrawable) d).setShape(0);
        ((GradientDrawable) d).setCornerRadius(foldableFix2);
        ((GradientDrawable) d).setColor(color);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{d});
        if (isHugeRom) {
            // Position 1 insets the start side; any other value insets the end side.
            if (position == 1) {
                drawable.setLayerInsetStart(0, dpToPx(context, 4));
            } else {
                drawable.setLayerInsetEnd(0, dpToPx(context, 4));
            }
        }
        // Runs after the ROM inset on the same layer, so on a foldable that also passes the ROM
        // check, the foldable value replaces the 4dp inset.
        if (DisplayUtils.isFoldable(context)) {
            if (position == 1) {
                drawable.setLayerInsetStart(0, foldableFix);
            } else {
                drawable.setLayerInsetEnd(0, foldableFix);
            }
        }
        return drawable;
    }
}

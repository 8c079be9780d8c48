package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.dialog.R;

/**
 * Resource-id helpers of the resource map: checks ids and applies paddings given as dimen
 * resource ids.
 */
public final class ParserUtil {

    private ParserUtil() {
    }

    /** A resource id is valid when it names a package (its top byte is not zero). */
    public static boolean isValidResId(int resId) {
        // For example, 0x7F010001 has top byte 0x7F and is valid, while 0x00010001 is not. The
        // unsigned shift gives the top byte even when the id is negative.
        return resId != 0 && (resId >>> 24) != 0;
    }

    /** Sets the padding of {@code view} from four dimen resource ids; an invalid id gives 0 px. */
    public static void setViewPadding(View view, int startRes, int topRes, int endRes, int bottomRes) {
        if (view == null) {
            return;
        }
        // Relative padding: start and end swap sides in right-to-left layouts.
        view.setPaddingRelative(dimen(view, startRes), dimen(view, topRes), dimen(view, endRes), dimen(view, bottomRes));
    }

    private static int dimen(View view, int resId) {
        return isValidResId(resId) ? view.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** The view's resource-map attributes, created on first use and kept in a view tag. */
    public static BaseViewAttr getOrCreateViewAttr(View view) {
        Object tag = view.getTag(R.id.torviria_resmap_view_attr);
        if (tag instanceof BaseViewAttr) {
            return (BaseViewAttr) tag;
        }
        // A tagged view keeps its first attributes object. A TextView gets TextViewAttr so that
        // its text colour can be tracked.
        BaseViewAttr attr = view instanceof TextView ? new TextViewAttr((TextView) view) : new BaseViewAttr(view);
        view.setTag(R.id.torviria_resmap_view_attr, attr);
        return attr;
    }
}

/*
 * Manages one ImageView icon in a LinearLayout parent. Fields hold the id, drawable, paddings,
 * visibility and enabled state until the view exists, and bindView replays them. The view is shown
 * only when a drawable is set and both visibility flags agree. Each actual change of visibility is
 * reported through callback.updateSubViews(2, shown). setIconLayout only works before the view is
 * created, because createView reads iconId.
 */
package search.helper;

import com.torviria.widget.search.R;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.core.utils.NullSafeViews;
import android.content.Context;
import app.sps.DisplayUtils;
import app.util.ViewFinder;
import app.search.SymbolIconHelper;

public final class SearchIconHelper2 extends SearchViewHelper {
    public boolean visible;
    public int iconResId;
    public int iconId;
    public int marginStart = 0;
    public int marginEnd = 0;
    public int paddingStart = 0;
    public int paddingEnd = 0;
    public boolean iconEnabled = true;
    public Drawable iconDrawable;

    public SearchIconHelper2(Context context, ViewGroup parent, boolean isDark, boolean isFold, boolean isTablet, View.OnClickListener dispatcher, ViewCallback view) {
        super(context, parent, isDark, isFold, isTablet, dispatcher, view);
    }

    @Override
    public final void bindView() {
        if (view == null) {
            return;
        }
        // A stored drawable takes precedence over a resource id.
        if (iconDrawable != null) {
            setIconDrawable(iconDrawable);
        } else if (iconResId > 0) {
            setIconResId(iconResId);
        }
        // Negative paddings skip this step and leave the view's current padding.
        if (paddingStart >= 0 && paddingEnd >= 0) {
            setIconPadding(paddingStart, paddingEnd);
        }
        visible = visible;
        updateVisibility(visible);
        setIconEnabled(iconEnabled);
    }

    @Override
    public final View createView() {
        View iconView = new ImageView(context);
        iconView.setId(iconId);
        iconView.setOnClickListener(clickListener);
        NullSafeViews.setFocusable(iconView, true);
        return iconView;
    }

    /**
     * Visible only when a drawable is set, the stored visible flag is true and the argument is
     * true. The callback runs only when the visibility really changes, so repeated calls do not
     * notify it again.
     */
    public final void updateVisibility(boolean visible) {
        boolean hasIcon = iconDrawable != null && this.visible && visible;
        int newVisibility = hasIcon ? View.VISIBLE : View.GONE;
        if (isCreated() && ((ImageView) view).getVisibility() != newVisibility) {
            ((ImageView) view).setVisibility(newVisibility);
            if (callback != null) {
                Boolean shown = newVisibility == View.VISIBLE;
                callback.updateSubViews(2, shown);
            }
        }
    }

    public final boolean hasIcon() {
        return isCreated() && iconDrawable != null;
    }

    /**
     * Ignored once the view exists. The start and end values are stored as margins and also become
     * the initial padding.
     */
    public final void setIconLayout(int id, int start, int end) {
        if (view != null) {
            if (com.torviria.core.utils.WidgetLog.debugOn)
                com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewContentIcon", "当前按钮已完成初始化，请调用setXXX()设置");
            return;
        }
        iconId = id;
        marginStart = start;
        marginEnd = end;
        setIconPadding(marginStart, marginEnd);
    }

    /**
     * Example with marginStart 8 and marginEnd 12: in RTL the first image gets padding (8, 0) and
     * other icons get (0, 12); outside RTL both get (8, 12).
     */
    public final void updateIconPadding(boolean isRtl) {
        if (iconId == R.id.vigour_search_first_image) {
            int startPad = isRtl ? 0 : marginEnd;
            setIconPadding(marginStart, startPad);
        } else {
            int endPad = isRtl ? 0 : marginStart;
            setIconPadding(endPad, marginEnd);
        }
    }

    public final void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        if (isCreated()) {
            ((ImageView) view).setEnabled(iconEnabled);
        }
    }

    public final void setIconDrawable(Drawable drawable) {
        if (drawable == null) {
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewContentIcon", "setSearchContentIcon drawableId == null return");
            return;
        }
        iconDrawable = drawable;
        if (isCreated()) {
            ((ImageView) view).setImageDrawable(drawable);
            applyHighTextColor("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", drawable);
        }
    }

    /**
     * Before creation only the id is stored, and bindView loads the drawable from it later.
     */
    public final void setIconResId(int resId) {
        if (resId <= 0) {
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewContentIcon", "setSearchContentIconResId drawableId == -1 return");
            return;
        }
        iconResId = resId;
        if (isCreated()) {
            Drawable drawable = ViewFinder.getDrawableSafe(context, resId);
            setIconDrawable(drawable);
        }
    }

    /**
     * In RTL the params get a fixed width of the margins plus the icon size, and a height of the
     * icon size. For example, margins 8 and 12 with a 24 px icon give a width of 44. Otherwise the
     * params wrap the content.
     */
    public final void attachIconView(boolean visible) {
        if (!isAttached()) {
            if (!isCreated()) {
                getOrCreateView();
            }
            if (((ImageView) view).getParent() == null && parent != null) {
                int iconSize = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_search_view_search_icon_size_rom16_0);
                LinearLayout.LayoutParams lp;
                if (DisplayUtils.isRtl(context)) {
                    lp = new LinearLayout.LayoutParams(marginStart + iconSize + marginEnd, iconSize);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                lp.gravity = Gravity.CENTER_VERTICAL;
                ((ImageView) view).setLayoutParams(lp);
                NullSafeViews.setSizeAtLevel(view, marginStart + iconSize + marginEnd, iconSize, SymbolIconHelper.sizeLevel);
                parent.addView(view, lp);
            }
        }
        this.visible = visible;
        updateVisibility(visible);
    }

    /**
     * The padding is relative, so start and end follow the view's layout direction.
     */
    public final void setIconPadding(int start, int end) {
        paddingStart = start;
        paddingEnd = end;
        if (isCreated()) {
            ((ImageView) view).setPaddingRelative(paddingStart, 0, paddingEnd, 0);
        }
    }
}

/*
 * Holds a two-state preference's switch button, root view, on and off summaries and checked flag,
 * and adjusts its row's accessibility according to how it was activated. refreshAccessState
 * recomputes tempItemClick from isItemClick and whether touch exploration is on. It then passes
 * that flag to setAccessState for listContent.
 */
package androidx.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import app.ui.theme.CompatUtils;
import res.ResUtils;

/**
 * A {@link Preference} with two states, shown through a switch button.
 */
@Keep
public class TwoStateCompat extends Preference {
    public int state = -1;

    /**
     * 是否手动点击的preference
     * 辅助功能，拟人播报点击的item
     */
    public boolean tempItemClick;

    public VLoadingMoveBoolButton switchButton;

    public View rootView;

    public String summaryOff;

    public String summaryOn;

    public StringBuilder stateBuilder;

    public boolean checked;

    @SuppressLint("RestrictedApi")
    @Keep
    public TwoStateCompat(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    @Keep
    public TwoStateCompat(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is accepted, but the parent receives 0 in its place.
     */
    @SuppressLint("RestrictedApi")
    @Keep
    public TwoStateCompat(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, 0);
    }

    /**
     * tempItemClick is true when the row was clicked by hand or touch exploration is on. Both
     * branches need listContent, so with it null only the flag changes. With the ROM style on and
     * cardType still -1, the row also gets an unrounded click background resolved through
     * ColorRomUtils.
     */
    public final void refreshAccessState() {
        tempItemClick = isItemClick || CompatUtils.isTouchExplorationOn(appContext);
        if (LogUtils.DEBUG) {
            LogUtils.d("vandroidxpreference_6.0.1.2_VTwoStatePreference", title + ",refreshAccessState mTempItemClick=" + tempItemClick
                    + ",mIsItemClick=" + isItemClick + ",readAccessibilityServicesStatus="
                    + CompatUtils.isTouchExplorationOn(appContext));
        }
        if (!tempItemClick && listContent != null) {
            setAccessState(listContent, false);
        }
        if (tempItemClick && listContent != null) {
            setAccessState(listContent, true);
            if (useRomStyle && cardType == -1) {
                listContent.setBackground(ResUtils.getDrawable(appContext,
                        ColorRomUtils.getRomResId(appContext,
                                com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5,
                                true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
    }
}

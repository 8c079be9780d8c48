/*
 * Abstract FrameLayout that holds a single toolbar child and swaps it by mode: mode 1 uses a
 * reused checkbox, mode 2 a progress checkbox built anew, and any other mode a child made once by
 * the subclass. updateChildView is where the child is chosen, placed at the old first child's
 * index and given the shared click listener, enabled state and accessibility flags. The
 * constructor calls it once and setViewGroupUIMode calls it on each change of mode. Custom
 * checkbox colors and the wrapped click listener are kept in fields so children created later
 * receive them.
 */
package androidx.appcompat.widget.view;

import com.torviria.widget.toolbar.R;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;

import app.toolbar.MenuClickListener;

import app.util2.ReflectUtils;

import app.render.RenderHelper;

import app.symbol.IconHolder;
import app.symbol.LayoutSpec;
import app.symbol.ToolbarHelper;

public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    public final Context context;
    public final VToolbar toolbar;
    public int uiMode;
    public VToolbarCheckBox vCheckBox;
    public int viewGroupUIMode = 0;
    public int customCheckBackgroundColor = 0;
    public int customCheckFrameColor = 0;
    public VToolbarCheckBox vProgressCheckBox;
    public MenuClickListener clickListener;
    public View childView;
    public LayoutSpec vCheckTypeChangedListener;

    public VToolbarFrameLayoutMergVCheckBox(int defStyleAttr, Context context, VToolbar toolbar) {
        super(context, null, defStyleAttr, 0);
        this.context = context;
        this.toolbar = toolbar;
        // Masks uiMode with UI_MODE_NIGHT_MASK, keeping only the night-mode bits to compare in
        // onConfigurationChanged.
        this.uiMode = getResources().getConfiguration().uiMode & 48;
        ReflectUtils.setNightMode(0, this);
        setFocusable(true);
        // Both dimensions are WRAP_CONTENT.
        VToolbarInternal.LayoutParams layoutParams = new VToolbarInternal.LayoutParams(-2, -2);
        layoutParams.b = 0;
        layoutParams.a = 17;
        setLayoutParams(layoutParams);
        ViewColorUtils.setClickable(this, true);
        // Runs while the subclass constructor has not started yet, so createChildView must not
        // rely on the subclass's own fields; the mode is still 0 here, so the subclass child is
        // created now.
        updateChildView();
        ThemeVersionUtils.setWidgetVersion(this, true, "6.1.0.7");
    }

    private VProgressBar getVProgressBar() {
        return null;
    }

    public abstract View createChildView();

    public final void updateChildView() {
        View view;
        View childAtOne = getChildAt(0);
        int mode = this.viewGroupUIMode;
        VToolbar toolbar = this.toolbar;
        if (mode == 1) {
            if (this.vCheckBox == null) {
                // checkFrameColorRes is static and shared by every VToolbarCheckBox, and it is set
                // before the checkbox is built.
                int previousFrameColorRes = VToolbarCheckBox.checkFrameColorRes;
                int menuIconColorRes = ToolbarHelper.getMenuIconColorRes(toolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
                VToolbarCheckBox.checkFrameColorRes = menuIconColorRes;
                VToolbarCheckBox.checkFrameColorRes = ColorRomUtils.getGlobalThemeColor(toolbar.getContext(), menuIconColorRes, this.toolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
                VToolbarCheckBox vToolbarCheckBox = new VToolbarCheckBox(getContext(), toolbar);
                this.vCheckBox = vToolbarCheckBox;
                vToolbarCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                this.vCheckBox.setCheckTypeChangedListener(new IconHolder(26, this));
            }
            this.vCheckBox.setGravity(17);
            this.vCheckBox.requestLayoutSuper();
            if (this.customCheckFrameColor != 0) {
                this.vCheckBox.setCustomCheckFrameColor(this.customCheckFrameColor);
            }
            if (this.customCheckBackgroundColor != 0) {
                this.vCheckBox.setCustomCheckBackgroundColor(this.customCheckBackgroundColor);
            }
            view = this.vCheckBox;
        } else if (mode == 2) {
            // A new progress checkbox replaces the previous one on each call in this mode.
            VToolbarCheckBox progressCheckBox = new VToolbarCheckBox(getContext(), toolbar);
            this.vProgressCheckBox = progressCheckBox;
            progressCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            view = this.vProgressCheckBox;
        } else {
            if (this.childView == null) {
                this.childView = createChildView();
            }
            view = this.childView;
        }
        View view2 = view;
        FrameLayout.LayoutParams params = createChildLayoutParams();
        // Slot of the old first child, or 0 when there is none, because indexOfChild(null) returns
        // -1.
        int index = Math.max(0, indexOfChild(childAtOne));
        // If the chosen view is the old first child, it is removed here and added back below at
        // the same index with fresh layout params.
        if (childAtOne != null) {
            ViewParent parent = childAtOne.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(childAtOne);
            }
        }
        // addView fails for a view that still has a parent, so the chosen view is first detached
        // from any other parent.
        if (view2.getParent() != this) {
            ViewParent parent2 = view2.getParent();
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(view2);
            }
            addView(view2, index, params);
        }
        // The stored listener, enabled state and flags are applied on every call, so a newly
        // created child matches the frame.
        ViewColorUtils.setOnClickListener(view2, this.clickListener);
        view2.setEnabled(isEnabled());
        ViewColorUtils.setClickable(view2, true);
        ViewColorUtils.setFocusable(view2, false);
        ViewColorUtils.setImportantForAccessibility(2, this);
        ViewColorUtils.setImportantForAccessibility(1, view2);
    }

    public abstract FrameLayout.LayoutParams createChildLayoutParams();

    public ChildView getChildView() {
        return (ChildView) this.childView;
    }

    /**
     * childView is set in the constructor, so this works unless createChildView returned null.
     */
    public CharSequence getChildViewContentDescription() {
        return this.childView.getContentDescription();
    }

    public VToolbarCheckBox getVCheckBox() {
        VToolbarCheckBox vToolbarCheckBox = this.vCheckBox;
        if (vToolbarCheckBox != null) {
            return vToolbarCheckBox;
        }
        return null;
    }

    public int getVCheckBoxSelectType() {
        return getVCheckBox() == null ? -1 : getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return this.viewGroupUIMode;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int nightMode = configuration.uiMode & 48;
        if (this.uiMode != nightMode) {
            this.uiMode = nightMode;
            // System colors are reapplied only when the night-mode bits really changed and the
            // toolbar follows configuration changes.
            if (this.toolbar.isNightModeFollowwConfigurationChange()) {
                ToolbarHelper.applySystemColor(this.context, this.toolbar, this);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        VToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            ToolbarHelper.applySystemColor(this.context, toolbar, this);
        }
    }

    public void setChildViewContentDes(CharSequence contentDescription) {
        ViewColorUtils.setContentDescription(this.childView, contentDescription);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // The description goes to the child view; the frame itself does not receive one.
        ViewColorUtils.setContentDescription(this.childView, contentDescription);
    }

    public void setCustomCheckBackgroundColor(int customCheckBackgroundColor) {
        this.customCheckBackgroundColor = customCheckBackgroundColor;
        VToolbarCheckBox vToolbarCheckBox = this.vCheckBox;
        // The color is stored even while no checkbox exists, so the checkbox that mode 1 creates
        // later takes it in updateChildView.
        if (vToolbarCheckBox == null) {
            return;
        }
        vToolbarCheckBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
    }

    public void setCustomCheckFrameColor(int customCheckFrameColor) {
        this.customCheckFrameColor = customCheckFrameColor;
        VToolbarCheckBox vToolbarCheckBox = this.vCheckBox;
        if (vToolbarCheckBox == null) {
            return;
        }
        vToolbarCheckBox.setCustomCheckFrameColor(customCheckFrameColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ViewColorUtils.setEnabled(this.vCheckBox, enabled);
        ViewColorUtils.setEnabled(this.childView, enabled);
    }

    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // A plain listener is wrapped in a MenuClickListener bound to the toolbar, one that is
        // already wrapped is kept as it is, and null clears it; the stored value is what
        // updateChildView gives to children created later.
        this.clickListener = l instanceof MenuClickListener ? (MenuClickListener) l : l == null ? null : new MenuClickListener(this.toolbar, l);
        super.setOnClickListener(this.clickListener);
        ViewColorUtils.setOnClickListener(this.vCheckBox, this.clickListener);
        ViewColorUtils.setOnClickListener(this.childView, this.clickListener);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
    }

    public void setVCheckTypeChangedListener(LayoutSpec layoutSpec) {
        this.vCheckTypeChangedListener = layoutSpec;
    }

    @Override
    public void setViewDefaultColor() {
    }

    public void setViewGroupUIMode(int viewGroupUIMode) {
        // Setting the current mode does nothing; otherwise the existing checkbox's select type is
        // reset before the child is swapped.
        if (this.viewGroupUIMode == viewGroupUIMode) {
            return;
        }
        this.viewGroupUIMode = viewGroupUIMode;
        RenderHelper renderHelper = new RenderHelper(13);
        if (getVCheckBox() != null) {
            getVCheckBox().setVCheckBoxSelectType(30, renderHelper);
        }
        updateChildView();
    }
}

/*
 * Image button for the toolbar's collapse action that holds its icon and a minimum size chosen by
 * whether the toolbar uses its landscape style. Both the portrait and landscape sizes are read
 * once from ToolbarHelper in the constructor. One of them is reapplied on attach and on every
 * configuration change, so rotating switches between them without another lookup.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.pritadex.PritaDexHelper;

import app.symbol.IconHolder;
import app.symbol.ToolbarHelper;

public class VToolbarCollapsedView extends ImageButton {
    public final VToolbar toolbar;
    public Drawable collapseIcon;
    public int collapseIconResId;
    /**
     * These values come from ToolbarHelper's navigation-view min-size lookups and are passed to
     * ViewColorUtils.setMinSize as its first and second sizes.
     */
    public int portraitPaddingX = 0;
    public int portraitPaddingY = 0;
    public int landPaddingX = 0;
    public int landPaddingY = 0;

    public VToolbarCollapsedView(int defStyleAttr, Context context, VToolbar toolbar) {
        // No AttributeSet is passed, so styling comes only from defStyleAttr.
        super(context, null, defStyleAttr, 0);

        this.toolbar = toolbar;
        int[] minSize = ToolbarHelper.getNavigationViewMinSizeRes(toolbar);
        this.portraitPaddingX = minSize[0];
        this.portraitPaddingY = minSize[1];
        int[] landMinSize = ToolbarHelper.getNavigationViewLandMinSizeRes(toolbar);
        this.landPaddingX = landMinSize[0];
        this.landPaddingY = landMinSize[1];
    }

    public Drawable getCollapseIcon() {
        return this.collapseIcon;
    }

    public int getCollapseIconResId() {
        return this.collapseIconResId;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        boolean canUseLandStyle = this.toolbar.canUseLandStyle();
        ViewColorUtils.setMinSize(this, canUseLandStyle ? this.landPaddingX : this.portraitPaddingX, canUseLandStyle ? this.landPaddingY : this.portraitPaddingY);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean canUseLandStyle = this.toolbar.canUseLandStyle();
        ViewColorUtils.setMinSize(this, canUseLandStyle ? this.landPaddingX : this.portraitPaddingX, canUseLandStyle ? this.landPaddingY : this.portraitPaddingY);
    }

    public void setCollapseIcon(Drawable drawable) {
        this.collapseIcon = drawable;
        setImageDrawable(this.collapseIcon);
    }

    public void setCollapseIconResId(int collapseIconResId) {
        this.collapseIconResId = collapseIconResId;
        IconHolder.getInstance();
        PritaDexHelper.getInstance();
        // The drawable is resolved through the view's context each time, so it follows the current
        // configuration's resources.
        this.collapseIcon = getContext().getDrawable(collapseIconResId);
        setImageDrawable(this.collapseIcon);
    }
}

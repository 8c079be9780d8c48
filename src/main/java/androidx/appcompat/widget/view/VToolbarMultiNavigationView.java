/*
 * Multi-navigation image button that joins the toolbar's collapsing animation in the same way as
 * the logo view. It owns a CollapsingItem sized from the toolbar and scales its image by matrix
 * when the collapse fraction changes. It also has a second sizing mode: when multiViewUiMode is 1,
 * updateNavigationIconSize clears the item's anti-alias flag and gives the view the fixed normal
 * or landscape size read at construction. Any other mode applies the collapsing sizes again. Size
 * is recomputed on attach, on configuration change and on a mode change.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.collapse.CollapsingTextLayout;
import app.pritadex.PritaDexHelper;
import app.symbol.IconHolder;
import app.symbol.ToolbarHelper;
import app.toolbar.MenuClickListener;

@SuppressLint("AppCompatCustomView")
public class VToolbarMultiNavigationView extends ImageButton implements CollapsingItemHost {
    /**
     * [width, height] pairs read from the toolbar in the constructor and used only in mode 1; the
     * empty arrays created here are replaced there.
     */
    public int[] normalIconSize = new int[2], landIconSize = new int[2];
    public final CollapsingItem collapsingItem = new CollapsingItem();
    public final VToolbar toolbar;
    /**
     * Last icon set by either setter; setMultiNavigationIconResId updates both this and the
     * resource id, while setMultiNavigationIcon leaves the id unchanged.
     */
    public Drawable multiNavigationIcon;
    public int multiNavigationIconResId;

    public VToolbarMultiNavigationView(Context context, VToolbar toolbar) {
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        this.toolbar = toolbar;
        normalIconSize = ToolbarHelper.getNavigationViewMinSizeRes(toolbar);
        landIconSize = ToolbarHelper.getNavigationViewLandMinSizeRes(toolbar);
        collapsingItem.view = this;
        ToolbarHelper.applyLogoIconSize(toolbar,collapsingItem);
        if (!toolbar.isSideNavigationIcon()) {
            ToolbarHelper.applyLogoWidthHeight(toolbar,collapsingItem);
        }
        // collapsingScaleEnable is initialized before this body runs, so the item starts with
        // true.
        collapsingItem.antiAliasEnabled = collapsingScaleEnable;
        collapsingItem.textAlignMode = 0;
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

    public Drawable getMultiNavigationIcon() {
        return multiNavigationIcon;
    }

    public int getMultiNavigationIconResId() {
        return multiNavigationIconResId;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bindView(this);
    }

    /**
     * Copied into the item's antiAliasEnabled by its setter, by getCollapseItem and when the mode
     * changes away from 1.
     */
    public boolean collapsingScaleEnable = true;

    public void setCollapsingScaleEnable(boolean enable) {
        collapsingScaleEnable = enable;
        if (null == collapsingItem) {
            return;
        }
        collapsingItem.antiAliasEnabled = collapsingScaleEnable;
    }

    public void setExpandCollapseSize(int[] sizes) {
        if (!toolbar.isSideNavigationIcon()) return;
        if (sizes == null || sizes.length != 2) return;
        float[] startSize = new float[] {sizes[0], sizes[0]};
        collapsingItem.setEndSize(startSize);
        float[] endSize = new float[] {sizes[1], sizes[1]};
        collapsingItem.setStartSize(endSize);
    }
    @Override
    public final CollapsingItem getCollapseItem(int autoSizeMode) {
        // Copies the flag again each time the item is requested.
        collapsingItem.autoSizeMode = autoSizeMode;
        collapsingItem.antiAliasEnabled = collapsingScaleEnable;
        return collapsingItem;
    }
    @Override
    public final boolean isCollapsed() {
        return false;
    }
    @Override
    public final void onCollapseChanged(float percentF, int subtitleState) {
        float[] scales = new float[]{1f, 1f};
        CollapsingItem collapsingItem = this.collapsingItem;

        if (collapsingItem != null && collapsingItem.view != null) {
            if (matrix == null) {
                matrix = new Matrix();
            }
            // The scale is uniform. For example, a ratio of 0.5 with offsets (10, 20) halves the
            // image around the point (10, 20).
            scales[1] = scales[0] = collapsingItem.getScaleRatio();
            float[] transOffsets = collapsingItem.getTextOffsets();
            matrix.setScale(scales[0], scales[1], transOffsets[0], transOffsets[1]);
            setImageMatrix(matrix);
        }
    }
    public Matrix matrix = null;

    @Override
    public final void bindView(View view) {
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingTextLayout) ((CollapsingTextLayout) layout).updateLayout();
        }
    }
    /**
     * Value 1 selects fixed icon sizes; any other value uses the collapsing sizes.
     */
    public int multiViewUiMode = 0;
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateNavigationIconSize();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateNavigationIconSize();
    }

    /**
     * For example, in mode 1 with canUseLandStyle true the view gets landIconSize[0] by
     * landIconSize[1]; otherwise it gets normalIconSize.
     */
    public final void updateNavigationIconSize() {
        if (multiViewUiMode == 1) {
            collapsingItem.antiAliasEnabled = false;
            //计算大小尺寸
            boolean useLand = toolbar.canUseLandStyle();
            ViewColorUtils.setViewSize(this,
                    useLand ? landIconSize[0] : normalIconSize[0],
                    useLand ? landIconSize[1] : normalIconSize[1]
            );
        } else {
            // Leaving mode 1 restores the flag and reapplies the toolbar sizes, as the constructor
            // does.
            collapsingItem.antiAliasEnabled = collapsingScaleEnable;
            ToolbarHelper.applyLogoIconSize(toolbar,collapsingItem);
            if (!toolbar.isSideNavigationIcon()) {
                ToolbarHelper.applyLogoWidthHeight(toolbar,collapsingItem);
            }
        }
    }

    public int getMultiViewUiMode() {
        return multiViewUiMode;
    }

    public void setMultiNavigationUImode(int uiMode) {
        // Setting the current mode again returns early, so no resize runs.
        if (multiViewUiMode == uiMode) return;
        multiViewUiMode = uiMode;
        updateNavigationIconSize();
    }

    public void setMultiNavigationIcon(Drawable multiNavigationIcon) {
        this.multiNavigationIcon = multiNavigationIcon;
        setImageDrawable(multiNavigationIcon);
    }

    public void setMultiNavigationIconResId(int resId) {
        multiNavigationIconResId = resId;
        IconHolder.getInstance();
        PritaDexHelper.getInstance();

        // Context.getDrawable throws Resources.NotFoundException for an id with no resource.
        multiNavigationIcon = getContext().getDrawable(resId);
        setImageDrawable(multiNavigationIcon);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // A MenuClickListener is passed through unchanged, null clears the listener, and any other
        // listener is wrapped together with the toolbar.
        super.setOnClickListener((l instanceof MenuClickListener) ? (MenuClickListener) l : l == null ? null : new MenuClickListener(toolbar,l));
    }
}

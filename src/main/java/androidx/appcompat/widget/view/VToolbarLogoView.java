/*
 * Toolbar logo image that joins the toolbar's collapsing animation through a CollapsingItem it
 * owns and hands out in getCollapseItem. The constructor sizes that item from the toolbar through
 * ToolbarHelper. When the collapse fraction changes, onCollapseChanged turns the item's scale
 * ratio and offsets into an image matrix, so the logo is scaled around a pivot rather than laid
 * out again. The logoCollapsingScaleEnable flag is copied into the item's antiAliasEnabled by the
 * constructor, by its setter and on each getCollapseItem call.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.widget.toolbar.VToolbar;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.collapse.CollapsingTextLayout;
import app.symbol.ToolbarHelper;
import app.toolbar.MenuClickListener;

@SuppressLint("AppCompatCustomView")
public class VToolbarLogoView extends ImageView implements CollapsingItemHost {
    /**
     * Owning toolbar; it is also handed to MenuClickListener when a click listener is wrapped.
     */
    public final VToolbar toolbar;
    /**
     * Collapse state for this view: it is pointed back at the view in the constructor and read by
     * onCollapseChanged.
     */
    public final CollapsingItem collapsingItem = new CollapsingItem();
    /**
     * Created on the first collapse change and reused for later frames.
     */
    public Matrix matrix = null;
    public VToolbarLogoView(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        collapsingItem.view = this;
        // Width and height are applied only when the toolbar has no side navigation icon; with
        // one, sizes come from setExpandCollapseSize, which acts only in that case.
        ToolbarHelper.applyLogoIconSize(toolbar,collapsingItem);
        if (!toolbar.isSideNavigationIcon()) {
            ToolbarHelper.applyLogoWidthHeight(toolbar,collapsingItem);
        }
        // Field initializers run before this body, so the flag still holds its default of true
        // here.
        collapsingItem.antiAliasEnabled = logoCollapsingScaleEnable;
        collapsingItem.textAlignMode = 0;
    }

    public float[] getCurrentIconWidthHeight() {
        if (null == collapsingItem) {
            return new float[2];
        }
        return collapsingItem.getLayoutSizes();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // bindView acts only on a TextView whose layout is a CollapsingTextLayout, so for this
        // ImageView the call changes nothing.
        bindView(this);
    }

    /*****暴露联动动效的属性--Start*****/
    public boolean logoCollapsingScaleEnable = true;
    public void setLogoCollapsingScaleEnable(boolean enable) {
        logoCollapsingScaleEnable = enable;
        if (null == collapsingItem) {
            return;
        }
        collapsingItem.antiAliasEnabled = logoCollapsingScaleEnable;
    }
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // A MenuClickListener is passed through unchanged, null clears the listener, and any other
        // listener is wrapped together with the toolbar.
        super.setOnClickListener((l instanceof MenuClickListener) ? (MenuClickListener) l : l == null ? null : new MenuClickListener(toolbar,l));
    }

    /**
     * Acts only for a side navigation icon and exactly two entries; each entry becomes an equal
     * width/height pair before it goes to the item.
     */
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
        collapsingItem.autoSizeMode = autoSizeMode;
        collapsingItem.antiAliasEnabled = logoCollapsingScaleEnable;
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
            // The scale is uniform. For example, a ratio of 0.8 with offsets (12, 24) shrinks the
            // image to 80% around the point (12, 24).
            scales[1] = scales[0] = collapsingItem.getScaleRatio();
            float[] transOffsets = collapsingItem.getTextOffsets();
            matrix.setScale(scales[0], scales[1], transOffsets[0], transOffsets[1]);
            setImageMatrix(matrix);
        }
    }

    @Override
    public final void bindView(View view) {
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingTextLayout) ((CollapsingTextLayout) layout).updateLayout();
        }
    }
}

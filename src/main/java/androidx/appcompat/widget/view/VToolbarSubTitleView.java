/*
 * Toolbar subtitle text view whose layout is wrapped in a CollapsingTextLayout bound to its
 * CollapsingItem. onMeasure refreshes that layout, and onCollapseChanged moves or fades the
 * subtitle as the collapse fraction changes. Without auto size, the subtitle only shifts upward,
 * by the fraction times the item's extraPadding, and only while the title's text scale ratio is
 * below 1. With auto size, it is shown, hidden or faded instead. The collapsingItem and toolbar
 * fields start null and are not set in this class, so they must be assigned before layouts are
 * created and collapse callbacks arrive.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.collapse.CollapsingTextLayout;
import app.collapse.DebugConfig;

@SuppressLint("AppCompatCustomView")
public class VToolbarSubTitleView extends VFontLimitedTextView implements CollapsingItemHost {
    public CollapsingItem collapsingItem;
    public VToolbar toolbar;
    /**
     * Set through setUseLandStyle. In the auto-size path, land style keeps the subtitle visible at
     * full alpha.
     */
    public boolean useLandStyle;

    public VToolbarSubTitleView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final CollapsingTextLayout createLayoutInfo(@NonNull Layout l, @Nullable BoringLayout.Metrics boring, @Nullable BoringLayout.Metrics wide) {
        // collapsingItem is passed as it stands when the layout is created.
        return new CollapsingTextLayout(l, this, collapsingItem);
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bindView(this);
    }

    @Override
    public final void bindView(View view) {
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingTextLayout) ((CollapsingTextLayout) layout).updateLayout();
        }
    }

    public void setUseLandStyle(boolean landStyle) {
        useLandStyle = landStyle;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // A zero resource id is ignored, so the current appearance stays.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    @Override
    public final CollapsingItem getCollapseItem(int autoSizeMode) {
        collapsingItem.autoSizeMode = autoSizeMode;
        return collapsingItem;
    }

    @Override
    public final boolean isCollapsed() {
        return true;
    }

    @Override
    public final void onCollapseChanged(float percentF, int subtitleState) {
        if (!collapsingItem.hasAutoSize) {
            // Without auto size, the offset follows the title's collapsing item; if there is no
            // title, the offset is reset.
            VToolbarTitleView titleView = (VToolbarTitleView)toolbar.getTitleTextView();
            if (titleView == null) {
                setTranslationY(0);
                return;
            }
            // This local shadows the field: below it, collapsingItem is the title's item and
            // this.collapsingItem is the subtitle's.
            CollapsingItem collapsingItem = titleView.getCollapsingItem();
            // A fraction of exactly -1 or 0, and any positive fraction, each reset the offset to
            // 0.
            if (percentF == -1.0F) {
                setTranslationY(0);
            } else if (percentF == 0.0F) {
                setTranslationY(0);
            } else if (collapsingItem.getLerpTextSizeScaleRatio() >= 1) {
                //如果太大了则不处理
                setTranslationY(0);
            } else if (percentF > 0.0F) {
                setTranslationY(0);
            } else {
                if (percentF < 0.0F) {
                    //收起上移补偿
                    float translationY = (percentF) * this.collapsingItem.extraPadding;
                    setTranslationY(translationY);
                    if (DebugConfig.DEBUG) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("percentF  = " + percentF + ";");
                        sb.append("getSubTitleTextOffsetY  = " + this.collapsingItem.extraPadding + ";");
                        sb.append("translationY  = " + translationY + ";");
                        sb.append("getTranslationY  = " + getTranslationY() + ";");
                        LogUtils.logDebug("VToolbarSubTitleView", "collapsingOthers: sb = " + sb.toString());
                    }
                }
            }
            return;
        }
        // Above -1, or in land style, the subtitle is shown at full alpha; at -1 or below it is
        // gone.
        if (percentF > -1.0F || useLandStyle) {
            setVisibility(View.VISIBLE);
            setAlpha(1);
        } else {
            setVisibility(View.GONE);
        }
        if (!useLandStyle) {
            // For example, percentF -0.25 gives alpha 0.75. The item's view then takes its
            // visibility from isCloseCollapsed, applied after the step above.
            float alpha = percentF + 1;
            if (collapsingItem.hasAutoSize) {
                if (collapsingItem.isCloseCollapsed()) {
                    collapsingItem.view.setVisibility(View.GONE);
                } else {
                    collapsingItem.view.setVisibility(View.VISIBLE);
                }
                collapsingItem.view.setAlpha(alpha);
            }
        }
    }
}

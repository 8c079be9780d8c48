/*
 * Hosts the body of a tips popup: the constructor inflates a fixed layout and keeps its tips_root
 * layout and tips_content group. setFollowSystemRadius works out one corner radius from a custom
 * value, the tip type, the platform version and the system fillet level, pushes it into the tips
 * layout and gives the parent a rounded outline that reads it back; setFollowSystemColor recolors
 * the content text views by position. The plain setters only store values, so radius inputs apply
 * on the next setFollowSystemRadius call, which onConfigurationChanged repeats with the stored
 * flags. The static appendArrowPath adds a round-tipped arrow to a caller's path.
 */
package com.torviria.widget.tipspopupwindow;

import app.util.ViewFinder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.DynamicColorUtils;

import app.sps.DisplayUtils;

import tips.popup.TipsContentHolder;
import tips.popup.TipsPopupWindow;

import kotlin.jvm.functions.Function1;

import app.util2.ReflectUtils;

public class VTipsContainer extends RelativeLayout {
    /**
     * Set once in the constructor; setFollowSystemRadius and appendArrowPath dereference it, so it
     * must be present in the inflated layout.
     */
    public VTipsLayout vTips = null;
    public RelativeLayout vTipsContent = null;
    public boolean followSystemColor = true;
    public boolean followSystemRadius = true;
    /**
     * -1 means no type, which gives a fixed 5 dp radius unless a custom radius is set.
     */
    public int tipType = -1;
    public final Context context;
    public int radius;
    public int textBtnColor = 0;
    public int backgroundColor = 0;
    public int tipTextColor = 0;
    public Drawable closeImageDrawable = null;
    /**
     * Upper bound for the system fillet level; with the default 2, the 24 dp level in
     * getSystemRadius is never reached.
     */
    public int maxFilletLevel = 2;
    /**
     * -1 means unset; any other value overrides every computed radius.
     */
    public int customRadius = -1;
    public TipsContentHolder viewWrap;

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root must come before the lookups below, or both findViewById
        // calls return null.
        LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, this);
        vTips = findViewById(R.id.tips_root);
        vTipsContent = findViewById(R.id.tips_content);
    }

    public VTipsLayout getVTips() {
        return vTips;
    }

    public RelativeLayout getVTipsContent() {
        return vTipsContent;
    }

    public int getRadius() {
        return radius;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        // The argument must be a non-null Integer, since it is unboxed before any check. Views are
        // found by position: vTipsContent's first child must be a ScrollView holding either a
        // LinearLayout with title at index 0 and tip at index 1, or a single TextView; any other
        // shape is left alone.
        Function1 colorCallback = new Function1() {
            @Override
            public Object invoke(Object o) {
                int color = (int) o;
                if (vTipsContent == null) {
                    return null;
                }
                if (!(vTipsContent.getChildAt(0) instanceof ScrollView)) {
                    return null;
                }
                ScrollView scrollView = (ScrollView) vTipsContent.getChildAt(0);
                if (scrollView.getChildAt(0) instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
                    if (linearLayout.getChildAt(0) instanceof TextView) {
                        TextView tvTitle = (TextView) linearLayout.getChildAt(0);
                        tvTitle.setTextColor((int) o);
                    }
                    if (linearLayout.getChildAt(1) instanceof TextView) {
                        TextView tvTip = (TextView) linearLayout.getChildAt(1);
                        tvTip.setTextColor((int) o);
                    }
                } else if (scrollView.getChildAt(0) instanceof TextView) {
                    TextView tvContent = (TextView) scrollView.getChildAt(0);
                    tvContent.setTextColor(color);
                }
                return null;
            }
        };
        // This method never calls the callback itself; the views change only if
        // DynamicColorUtils.applySystemColor invokes it.
        DynamicColorUtils.applySystemColor(context, followSystemColor, colorCallback, 0);
    }

    /**
     * Priority order: customRadius if not -1; 5 dp when tipType is -1; 12 dp on older platforms
     * (non-Vos below version 14, Vos below 7); otherwise getFilletRadius where fillets are
     * supported, else getSystemRadius or 12 dp by isFollow. E.g. customRadius -1, tipType 0,
     * non-Vos version 13 gives 12 dp.
     */
    public void setFollowSystemRadius(final boolean isFollow) {
        followSystemRadius = isFollow;
        // 自定义圆角
        if (customRadius != -1) {
            radius = customRadius;
        } else {
            if (tipType == -1) {
                radius = TipsPopupWindow.dpToPx(context, 5);
            } else {
                if ((!ReflectUtils.isVos() && DisplayUtils.getRomVersion(context) < 14)
                        || (ReflectUtils.isVos() && DisplayUtils.getRomVersion(context) < 7)) {
                    radius = TipsPopupWindow.dpToPx(context, 12);
                } else {
                    if (DisplayUtils.isFilletRadiusSupported(context)) {
                        radius = DynamicColorUtils.getFilletRadius(context, 100, followSystemRadius, maxFilletLevel);
                    } else {
                        radius = isFollow ? getSystemRadius() : TipsPopupWindow.dpToPx(context, 12);
                    }
                }
            }
        }
        // vTips gets the radius even with no parent yet; the outline step is skipped until this
        // view is attached.
        vTips.setRadius(radius);
        View parent = (View) this.getParent();
        if (parent != null) {
            // Outline and clipping go on the parent, not this view; the provider reads the radius
            // live through getRadius.
            parent.setOutlineProvider(new VTipsContainer.OutlineProvider(this));
            // 设置圆角
            parent.setClipToOutline(true);
        }
    }

    /**
     * Only an upper clamp applies: levels 0, 2 and 3 map to 4, 17 and 24 dp, while 1, negative or
     * unknown levels give 12 dp. E.g. system level 3 with maxFilletLevel 2 becomes 2, giving 17
     * dp.
     */
    private int getSystemRadius() {
        DynamicColorUtils.refreshFilletLevel();
        int level = DynamicColorUtils.filletLevel;
        if (level > maxFilletLevel){
            level = maxFilletLevel;
        }
        switch (level) {
            case 1:
                break;
            case 2:
                return TipsPopupWindow.dpToPx(context, 17);
            case 3:
                return TipsPopupWindow.dpToPx(context, 24);
            case 0:
                return TipsPopupWindow.dpToPx(context, 4);
            default:
        }
        return TipsPopupWindow.dpToPx(context, 12);
    }

    /**
     * Rounds the outline of the view it is installed on across its full width and height, using
     * the container's radius at the moment the outline is requested.
     */
    static class OutlineProvider extends ViewOutlineProvider {

        private final VTipsContainer tipsContainer;

        OutlineProvider(VTipsContainer tipsContainer) {
            this.tipsContainer = tipsContainer;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
            outline.setRoundRect(rect, tipsContainer.getRadius());
        }
    }

    private void setVerticalScrollBarThumbDrawable(View view) {
        if (view != null) {
            view.setVerticalScrollbarThumbDrawable(context.getDrawable(DisplayUtils.isRom13Style(context) ? R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0
                    : R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0));
        }
    }

    /**
     * Radius is reapplied before color, both with the flags last passed in, so values tied to the
     * new configuration are recomputed.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFollowSystemRadius(followSystemRadius);
        setFollowSystemColor(followSystemColor);
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    /**
     * Does not call super, so the view's own background is not changed here; the color is only
     * stored.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
    }

    public void setViewWrap(TipsContentHolder viewWrap) {
        this.viewWrap = viewWrap;
    }

    public void setCloseImageDrawable(Drawable closeImageDrawable) {
        this.closeImageDrawable = closeImageDrawable;
    }

    public void setMaxFilletLevel(int maxFilletLevel) {
        this.maxFilletLevel = maxFilletLevel;
    }

    public void setCustomRadius(int customRadius) {
        this.customRadius = customRadius;
    }

    public void setTextBtnColor(int textBtnColor) {
        this.textBtnColor = textBtnColor;
    }

    /**
     * Appends the two sides of a round-tipped arrow to path without closing it. The side is picked
     * by testing arrowGravity against TOP, BOTTOM, LEFT and RIGHT in that order; with no match
     * nothing is added. anchor is read only for RIGHT, to place the base from its width.
     */
    public static void appendArrowPath(VTipsContainer container, Path path, PointF pointF, View anchor) {
        // arcAngle is the half-apex angle, atan of half the width over the height. The tip arc has
        // radius r = lineLength / sin, so its chord half-width equals lineLength, and k shifts it
        // so its ends sit lineLength from the apex. E.g. width 20, height 10: ratio 1, angle 45°,
        // r ≈ 4.24, k ≈ 1.76.
        final double ratio = container.vTips.getArrowWidth() / 2.0f / container.vTips.getArrowHeight();
        double arcAngle = Math.toDegrees(Math.atan(ratio));
        double cos = Math.cos(Math.toRadians(arcAngle));
        double sin = Math.sin(Math.toRadians(arcAngle));
        final float lineLength = 3;
        final float d = 3;
        final double r = lineLength / sin;
        double k = lineLength - (r - cos * r);
        // Top edge: base at y = arrowHeight, arc centred on pointF.x spanning symmetrically about
        // 270°, the upward direction. With the numbers above and pointF.y 0, the arc centre is at
        // y ≈ 6.0 and its ends land at (x ± 3, 3), where the straight sides meet it.
        if ((container.vTips.getArrowGravity() & Gravity.TOP) == Gravity.TOP) {
            path.moveTo(pointF.x - container.vTips.getArrowWidth() / 2.0f, container.vTips.getArrowHeight());
            path.lineTo(pointF.x - lineLength, pointF.y + d);
            path.arcTo((float) (pointF.x - r), (float) k,
                    (float) (pointF.x + r),
                    (float) (k + 2 * r),
                    (float) (270 - arcAngle),
                    (float) (2 * arcAngle),
                    false);
            path.lineTo(pointF.x + lineLength, pointF.y + d);
            path.lineTo(pointF.x + container.vTips.getArrowWidth() / 2.0f, container.vTips.getArrowHeight());
        } else if ((container.vTips.getArrowGravity() & Gravity.BOTTOM) == Gravity.BOTTOM) {
            path.moveTo(pointF.x - container.vTips.getArrowWidth() / 2.0f, pointF.y - container.vTips.getArrowHeight());
            path.lineTo(pointF.x - lineLength, pointF.y - d);
            path.arcTo((float) (pointF.x - r),
                    (float) (pointF.y - k - 2 * r),
                    (float) (pointF.x + r),
                    (float) (pointF.y - k),
                    (float) (90 - arcAngle),
                    (float) (2 * arcAngle),
                    false);
            path.lineTo(pointF.x + lineLength, pointF.y - d);
            path.lineTo(pointF.x + container.vTips.getArrowWidth() / 2.0f, pointF.y - container.vTips.getArrowHeight());
        } else if ((container.vTips.getArrowGravity() & Gravity.LEFT) == Gravity.LEFT) {
            path.moveTo(container.vTips.getArrowHeight(), pointF.y - container.vTips.getArrowWidth() / 2.0f);
            path.lineTo(pointF.x + lineLength, pointF.y - d);
            path.arcTo((float) (pointF.x + k),
                    (float) (pointF.y - r),
                    (float) (pointF.x + k + 2 * r),
                    (float) (pointF.y + r),
                    (float) (180 - arcAngle),
                    (float) (2 * arcAngle),
                    false);
            path.lineTo(pointF.x + lineLength, pointF.y + d);
            path.lineTo(container.vTips.getArrowHeight(), pointF.y + container.vTips.getArrowWidth() / 2.0f);
        } else if ((container.vTips.getArrowGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
            path.moveTo(anchor.getWidth() - container.vTips.getArrowHeight(),
                    pointF.y - container.vTips.getArrowWidth() / 2.0f);
            path.lineTo(pointF.x - lineLength, pointF.y - d);
            path.arcTo((float) (pointF.x - k - 2 * r),
                    (float) (pointF.y - r),
                    (float) (pointF.x - k),
                    (float) (pointF.y + r),
                    (float) (-arcAngle),
                    (float) (2 * arcAngle),
                    false);
            path.lineTo(pointF.x - lineLength, pointF.y + d);
            path.lineTo(anchor.getWidth() - container.vTips.getArrowHeight(),
                    pointF.y + container.vTips.getArrowWidth() / 2.0f);
        }
    }

    public static void refreshDefaultBtnColor(VTipsContainer container) {
        container.getDefaultBtnColor();
    }

    /**
     * Starts from the rom14 color; rom15 style overrides it, otherwise Vos below version 7
     * switches to the vos6 color. E.g. Vos version 7 without rom15 style keeps rom14.
     */
    private int getDefaultBtnColor() {
        int colorId = R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0;

        if (DisplayUtils.isRom15Style(context)) {
            colorId = R.color.torviria_vtipspopupwindow_help_btn_color_rom15_0;
        } else {
            if (ReflectUtils.isVos()) {
                if (DisplayUtils.getRomVersion(context) < 7) {
                    colorId = R.color.torviria_vtipspopupwindow_help_btn_color_vos6_0;
                }
            }
        }
        return ViewFinder.getColor(context, colorId);
    }
}

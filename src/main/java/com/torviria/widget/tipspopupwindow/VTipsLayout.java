/*
 * Wraps one content child in a container that leaves room for a pointer arrow on one side and
 * paints that arrow over the child's edge. The setters for gravity, arrow size, offset and colors
 * store the new value, then request layout or refresh the background. onMeasure adds arrowHeight
 * along the arrow's axis, and onLayout shifts the child past the arrow for left and top gravities.
 * dispatchDraw tints and draws arrowDrawable at the point from getArrowTopPoint, and
 * updateContentBackground pushes the same fill and stroke colors into the RingDrawable set on the
 * child. Only the first child is measured and positioned.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;

import app.sps.DisplayUtils;

import tips.popup.RingDrawable;
import tips.popup.TipsPopupWindow;

import app.util2.ReflectUtils;

/**
 * 对PopupWindow背景、箭头添加一个自定义ViewGroup作为视图容器，给予一个ViewGroup背景
 */
public class VTipsLayout extends ViewGroup {

    /**
     * 箭头宽度
     */
    public int arrowWidth;

    /**
     * 箭头高度
     */
    public int arrowHeight;

    /**
     * 箭头方向
     */
    public int arrowGravity;

    /**
     * 箭头相对于方向的偏移量
     */
    public float arrowOffset = 0;

    /**
     * 背景
     */
    public RingDrawable tipsBackground = null;

    /**
     * 箭头drawable
     */
    public Drawable arrowDrawable;

    /**
     * 内容视图
     */
    public View tipsContent = null;

    /**
     * 箭头距离左右两边的偏移量
     */
    public int arrowEdgeOffset;

    /**
     * Both constructors call init only after super returns, so getContext() and its resources are
     * ready when colors, sizes and the arrow drawable are loaded.
     */
    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fill color shared by the content background and the arrow tint; init loads it from resources
     * and setBackgroundColor replaces it.
     */
    public int backgroundColor;

    /**
     * Outline color for the content background and the arrow's middle paint pass; init never
     * assigns it, so it holds the int default of 0 until setStrokeColor runs.
     */
    public int strokeColor;

    /**
     * Static, so one value is shared by every instance and each init overwrites it with 1.3dp in
     * pixels for its own context. dispatchDraw shifts the arrow's last fill pass by this many
     * pixels.
     */
    public static int borderWidth;

    /**
     * Sets every default in one pass. It picks the fill color by isRom13Style, builds the content
     * drawable with a 1dp stroke, and starts with a TOP arrow and its matching drawable. It also
     * picks the arrow size resources and the edge inset from isOverSeas, the rom version and
     * isLargeDisplay.
     */
    public final void init() {
        int colorId = R.color.torviria_vtipspopupwindow_background_color_rom13_5;
        if (!DisplayUtils.isRom13Style(mContext)) {
            colorId = R.color.torviria_vtipspopupwindow_background_color_vos6_0;
        }
        backgroundColor = getContext().getResources().getColor(colorId);

        // strokeColor is still its initial value here; updateContentBackground copies the current
        // colors in again before the drawable is attached.
        tipsBackground = new RingDrawable(backgroundColor, strokeColor);
        tipsBackground.setStrokeWidth(TipsPopupWindow.dpToPx(getContext(), 1F));
        borderWidth = TipsPopupWindow.dpToPx(getContext(), 1.3F);
        arrowGravity = Gravity.TOP;
        int arrowWidthId = R.dimen.torviria_vtipspopupwindow_arrow_width_vos6_0;
        int arrowHeightId = R.dimen.torviria_vtipspopupwindow_arrow_height_vos6_0;
        // getDimension returns a float, and the casts below truncate it to whole pixels.
        if (ReflectUtils.isOverSeas() && (DisplayUtils.getRomVersion(getContext()) < 6)) {
            int arrowWidthId2 = R.dimen.torviria_vtipspopupwindow_arrow_width_fos14;
            int arrowHeightId2 = R.dimen.torviria_vtipspopupwindow_arrow_height_fos14;
            arrowWidth = (int) getContext().getResources().getDimension(arrowWidthId2);
            arrowHeight = (int) getContext().getResources().getDimension(arrowHeightId2);
        } else {
            arrowWidth = (int) getContext().getResources().getDimension(arrowWidthId);
            arrowHeight = (int) getContext().getResources().getDimension(arrowHeightId);
        }
        // arrowEdgeOffset is the distance from the child's left or right edge to the arrow tip for
        // the corner gravities in getArrowTopPoint: 15dp on this branch, 28dp otherwise.
        if (ReflectUtils.isOverSeas() && !DisplayUtils.isLargeDisplay(mContext)) {
            arrowEdgeOffset = TipsPopupWindow.dpToPx(mContext, 15);
        } else {
            arrowEdgeOffset = TipsPopupWindow.dpToPx(mContext, 28);
        }
        // Matches the TOP default set above; setArrowGravity swaps it for the drawable that points
        // the new way.
        arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
        ThemeVersionUtils.setVersion(this, "6.0.0.15");
    }

    /**
     * Refreshes the cached tipsContent from child 0 first. If no child has been added yet, it
     * returns without touching anything, so colors set earlier only take effect when this runs
     * again with a child present.
     */
    public final void updateContentBackground() {
        tipsContent = getChildAt(0);
        LogUtils.debug("VTipsLayout", "VTipsLayout mTipsContent: " + tipsContent);
        if (tipsContent == null || tipsBackground == null) {
            return;
        }
        // Both the drawable's color fields and its two paints get the new colors, and
        // invalidateSelf then asks for a redraw with them.
        tipsBackground.innerColor = backgroundColor;
        tipsBackground.outerColor = strokeColor;
        tipsBackground.innerPaint.setColor(backgroundColor);
        tipsBackground.outerPaint.setColor(tipsBackground.outerColor);
        tipsBackground.invalidateSelf();
        ReflectUtils.setViewNightMode(0, tipsContent);
        // Replaces whatever background the content view had with the shared drawable; later color
        // changes mutate this same instance.
        tipsContent.setBackground(tipsBackground);
    }

    /**
     * Overrides View's version without calling super, so this layout's own background stays
     * unchanged. The color goes to the content drawable and the arrow tint instead.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        updateContentBackground();
        requestLayout();
    }

    public void setOutSideTouchCallBack(Runnable callBack) {

    }

    /**
     * Only the drawable's corner radius changes, so no layout pass is requested, just a redraw of
     * the drawable.
     */
    public void setRadius(float radius) {
        tipsBackground.cornerRadius = radius;
        tipsBackground.invalidateSelf();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        updateContentBackground();
        requestLayout();
    }

    /**
     * Returns the arrow tip in this layout's coordinates. The first switch places the tip from
     * measured sizes, and the second adds arrowOffset along the edge the arrow sits on. Example:
     * TOP|RIGHT, child width 300, arrowEdgeOffset 28, offset 10 gives x = 300 - 28 + 10 = 282, y =
     * 0. With no child the base stays (0,0) and only the offset is applied; any other gravity
     * returns (0,0).
     */
    public PointF getArrowTopPoint() {
        PointF arrowPoint = new PointF(0, 0);
        View childView = getChildAt(0);
        if (childView != null) {
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            switch (arrowGravity) {
                case Gravity.LEFT:
                    arrowPoint.x = 0;
                    arrowPoint.y = childHeight / 2f;
                    break;
                case Gravity.RIGHT:
                    // RIGHT uses this layout's full measured width, the outer edge past the arrow
                    // strip, while TOP and BOTTOM center on the child's width.
                    arrowPoint.x = getMeasuredWidth();
                    arrowPoint.y = childHeight / 2f;
                    break;
                case Gravity.TOP:
                    arrowPoint.x = childWidth / 2f;
                    arrowPoint.y = 0;
                    break;
                case Gravity.TOP | Gravity.LEFT:
                    arrowPoint.x = arrowEdgeOffset;
                    arrowPoint.y = 0;
                    break;
                case Gravity.TOP | Gravity.RIGHT:
                    arrowPoint.x = childWidth - arrowEdgeOffset;
                    arrowPoint.y = 0;
                    break;
                case Gravity.BOTTOM:
                    arrowPoint.x = childWidth / 2f;
                    // Bottom gravities put the tip on this layout's bottom edge, which includes
                    // the arrowHeight added in onMeasure.
                    arrowPoint.y = getMeasuredHeight();
                    break;
                case Gravity.BOTTOM | Gravity.LEFT:
                    arrowPoint.x = arrowEdgeOffset;
                    arrowPoint.y = getMeasuredHeight();
                    break;
                case Gravity.BOTTOM | Gravity.RIGHT:
                    arrowPoint.x = childWidth - arrowEdgeOffset;
                    arrowPoint.y = getMeasuredHeight();
                    break;
                default:
                    break;
            }
        }

        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                arrowPoint.y += arrowOffset;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowPoint.x += arrowOffset;
                break;
            default:
                break;
        }
        return arrowPoint;
    }

    /**
     * Re-measures the child with its previous measured size as an EXACTLY spec. A dimension that
     * is still 0 uses UNSPECIFIED instead, so a child that was never measured (mw = 0) reports its
     * natural size. The result covers the child alone, without padding or arrow, and is null when
     * there is no child.
     */
    public Size getContentSize() {
        tipsContent = getChildAt(0);
        if (tipsContent != null) {
            int mw = tipsContent.getMeasuredWidth();
            int mh = tipsContent.getMeasuredHeight();
            tipsContent.measure(
                    View.MeasureSpec.makeMeasureSpec(mw, mw > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(mh, mh > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
            int w = tipsContent.getMeasuredWidth();
            int h = tipsContent.getMeasuredHeight();
            return new Size(w, h);
        }
        return null;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    /**
     * Touches go to the default ViewGroup dispatch with no change.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sizes the layout as the child plus padding plus one arrowHeight on the arrow's axis.
     * Example: a 200x80 child, no padding, TOP gravity and arrowHeight 12 asks for 200x92.
     * resolveSizeAndState then fits that to the parent's specs and flags it when the specs are too
     * small. Gravities outside the listed cases add no arrow space.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View contentChild = getChildAt(0);//当前只有第一个子view才是我们需要展示的
        if (contentChild == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // measureChild takes this layout's padding out of the parent specs, and the padding is
        // added back below.
        measureChild(contentChild, widthMeasureSpec, heightMeasureSpec);
        int childWidth = contentChild.getMeasuredWidth();
        int childHeight = contentChild.getMeasuredHeight();
        // Carries the child's too-small flags into this layout's own measured state.
        int childState = View.combineMeasuredStates(0, contentChild.getMeasuredState());

        int contentWidth = childWidth + getPaddingLeft() + getPaddingRight();
        int contentHeight = childHeight + getPaddingTop() + getPaddingBottom();
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                contentWidth += arrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                contentHeight += arrowHeight;
                break;
            default:
                break;
        }
        setMeasuredDimension(resolveSizeAndState(contentWidth, widthMeasureSpec, childState),
                resolveSizeAndState(contentHeight, heightMeasureSpec, childState));
    }

    /**
     * Places the child at the padding origin. LEFT moves it right by arrowHeight, and the TOP
     * variants move it down by arrowHeight, so the arrow strip comes first. RIGHT and BOTTOM
     * variants keep the origin, which leaves the strip added in onMeasure after the child.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final View child = getChildAt(0);
        if (child == null) {
            return;
        }
        LogUtils.debug("VTipsLayout", "onLayout mGravity:" + arrowGravity);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int arrowOffsetLeft = 0;
        int arrowOffsetTop = 0;
        int left = paddingLeft;
        int right = childWidth + left;
        int top = paddingTop;
        int bottom = childHeight + top;

        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowOffsetLeft = arrowHeight;
                left += arrowOffsetLeft;
                right = left + child.getMeasuredWidth();
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
                arrowOffsetTop = arrowHeight;
                top += arrowOffsetTop;
                bottom = top + child.getMeasuredHeight();
                break;
            case Gravity.TOP | Gravity.RIGHT:
                arrowOffsetTop = arrowHeight;
                top += arrowOffsetTop;
                bottom = top + child.getMeasuredHeight();
                break;
            default:
                break;
        }
        child.layout(left, top, right, bottom);
    }

    /**
     * Calls super first so the arrow is painted on top of the child and overlaps its background
     * edge. Each case draws the same drawable three times, and only the color filter and bounds
     * change between passes.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ReflectUtils.setCanvasNightMode(canvas);
        LogUtils.debug("VTipsLayout", "drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth
                + " mArrowHeight:" + arrowHeight + " mArrowTopOffset:" + arrowOffset);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        int canvasHeight = canvas.getHeight();

        PointF arrowTopPoint = getArrowTopPoint();
        // 先画背景色，再画描边色，最后错开borderWidth再画一次背景色，只留下描边轮廓
        switch (arrowGravity) {
            case Gravity.LEFT:
                // draw arrow
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // LEFT arrow spans x from 0 to arrowHeight, and in y it spans arrowWidth centered
                // on the tip's y.
                arrowDrawable.setBounds(0,
                        (int) (arrowTopPoint.y - arrowWidth / 2F),
                        arrowHeight,
                        (int) (arrowTopPoint.y + arrowWidth / 2F));
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(0,
                        (int) (arrowTopPoint.y - arrowWidth / 2F),
                        arrowHeight,
                        (int) (arrowTopPoint.y + arrowWidth / 2F));
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // Shifting the last fill pass right by borderWidth leaves the stroke showing only
                // along the arrow's outer left edge.
                arrowDrawable.setBounds(borderWidth,
                        (int) (arrowTopPoint.y - arrowWidth / 2F),
                        arrowHeight + borderWidth,
                        (int) (arrowTopPoint.y + arrowWidth / 2F));
                arrowDrawable.draw(canvas);
                break;
            // RIGHT arrow ends at the tip x, which is this layout's right edge, and extends
            // arrowHeight back toward the child.
            case Gravity.RIGHT:
                // draw arrow
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowHeight),
                        (int) (arrowTopPoint.y - arrowWidth / 2F),
                        (int) arrowTopPoint.x,
                        (int) (arrowTopPoint.y + arrowWidth / 2F)
                );
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowHeight),
                        (int) (arrowTopPoint.y - arrowWidth / 2F),
                        (int) (arrowTopPoint.x),
                        (int) (arrowTopPoint.y + arrowWidth / 2F)
                );
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // The last fill pass moves left by borderWidth, toward the child, so the stroke
                // remains on the outer right edge.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowHeight - borderWidth),
                        (int) (arrowTopPoint.y - arrowWidth / 2F),
                        (int) (arrowTopPoint.x - borderWidth),
                        (int) (arrowTopPoint.y + arrowWidth / 2F)
                );
                arrowDrawable.draw(canvas);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                // draw arrow
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // Example: tip x 150, arrowWidth 24, arrowHeight 12 gives bounds (138, 0, 162, 12)
                // for the first two passes.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2F),
                        0,
                        (int) (arrowTopPoint.x + arrowWidth / 2F),
                        arrowHeight);
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2F),
                        0,
                        (int) (arrowTopPoint.x + arrowWidth / 2F),
                        arrowHeight);
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // With borderWidth 4, this pass uses (138, 4, 162, 16). Its lower 4 pixels fall on
                // the child's top edge, where the child was shifted down by arrowHeight, and the
                // top 4 pixels of stroke stay visible.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2F),
                        borderWidth,
                        (int) (arrowTopPoint.x + arrowWidth / 2F),
                        arrowHeight + borderWidth);
                arrowDrawable.draw(canvas);
                break;

            // Bottom arrows sit just above the tip y, which is this layout's bottom edge, and the
            // last fill pass moves up by borderWidth.
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                // draw arrow
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2F),
                        (int) (arrowTopPoint.y - arrowHeight),
                        (int) (arrowTopPoint.x + arrowWidth / 2F),
                        (int) arrowTopPoint.y);
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2F),
                        (int) (arrowTopPoint.y - arrowHeight),
                        (int) (arrowTopPoint.x + arrowWidth / 2F),
                        (int) arrowTopPoint.y);
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2F),
                        (int) (arrowTopPoint.y - arrowHeight - borderWidth),
                        (int) (arrowTopPoint.x + arrowWidth / 2F),
                        (int) (arrowTopPoint.y - borderWidth));
                arrowDrawable.draw(canvas);
                break;
            default:
                break;
        }

        LogUtils.info("myDraw", "drawArrow is run! ");
    }

    /**
     * Loads the drawable image that points in the new direction. An unlisted gravity keeps the
     * previous drawable, but measure, point and draw all treat it as having no arrow.
     * requestLayout is needed because the gravity decides which axis gets the extra arrowHeight.
     */
    public void setArrowGravity(int mArrowGravity) {
        this.arrowGravity = mArrowGravity;
        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
            default:
                break;
        }
        requestLayout();
    }

    /**
     * arrowWidth is not used in measuring, only in the arrow's draw bounds.
     */
    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        requestLayout();
    }

    /**
     * arrowHeight changes both the measured size and how far the child is shifted in onLayout.
     */
    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        requestLayout();
    }

    /**
     * The offset is added in getArrowTopPoint: to y for LEFT and RIGHT, to x for the top and
     * bottom gravities. Positive values move the tip right or down.
     */
    public void setArrowOffset(float arrowOffset) {
        this.arrowOffset = arrowOffset;
        requestLayout();
    }
}

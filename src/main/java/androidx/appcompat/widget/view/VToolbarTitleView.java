/*
 * Draws an optional drawable centered in the view over the title text, and feeds a shared
 * CollapsingItem with the title's expanded and collapsed text-size tables. collapsingItem is read
 * here but never assigned, so it must be set before use; initTextSizes must then run before
 * onMeasure's collapsing branch, because that branch reads autoSizeSmall[0]. setIcon stores the
 * drawable and its size. onMeasure sizes the view to the icon and centers iconCanvasRect,
 * onCollapseChanged builds iconMatrix, and draw paints the icon through both before the text.
 * onMeasure also caches an end-ellipsized copy of the text at the collapsed size in the item's
 * ghostText.
 */
package androidx.appcompat.widget.view;

import app.util.ViewFinder;

import app.symbol.ToolbarHelper;
import app.ui.theme.CompatUtils;
import listener.OnRightIconClickListener;

import app.ui.text.LayoutUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.torviria.core.utils.LogUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.collapse.CollapsingTextLayout;
import app.collapse.DebugConfig;

import app.util2.ReflectUtils;

/**
 * Toolbar title text view that can draw a centered icon and collapse its title text size.
 */
public class VToolbarTitleView extends VToolbarTextViewMergeLumin implements CollapsingItemHost
{
    /**
     * Shared with the collapsing framework and dereferenced without null checks in
     * getIsCollapsingEnable, getCollapseItem, initTextSizes and draw; its view field is set by
     * initTextSizes.
     */
    public CollapsingItem collapsingItem;
    /**
     * Drawn in draw inside iconCanvasRect; setIcon makes this view its callback so
     * invalidateDrawable and verifyDrawable receive its updates.
     */
    public Drawable icon;
    /**
     * Created lazily by onCollapseChanged; while null, draw paints the icon unscaled.
     */
    public Matrix iconMatrix;
    /**
     * Icon position inside the view, recomputed after each measure by getIcon_canvasRect; all
     * zeros when there is no icon.
     */
    public Rect iconCanvasRect = new Rect();
    /**
     * Mirrors the last value accepted by setMaxLines and starts at 0, so a first setMaxLines(0)
     * never reaches TextView.
     */
    public int maxLines;
    /**
     * Taken from the bounds applied in setIcon, and left unchanged when the icon is later cleared.
     */
    public int iconWidth;
    public int iconHeight;
    /**
     * The ghost-text pass in onMeasure runs when the line limit is at least this value or
     * negative.
     */
    private static final int MAX_LINES_FOR_MEASURE = 2;
    /**
     * Reused for measuring; its text size and typeface also serve as part of the cache key checked
     * in onMeasure.
     */
    public TextPaint measurePaint = new TextPaint();
    /**
     * Measured width used for the last ghost-text computation; a different width forces a new
     * ellipsize.
     */
    public int lastMeasuredWidth;
    public int maxHeight;
    public int maxWidth;
    /**
     * Constructor used when inflating the view from XML.
     *
     * @param context The Context the view is running in.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public VToolbarTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    public void setMaxWidth(int maxPixels) {
        // Only stores the value without calling super, so TextView's own width limit is untouched;
        // getMaxWidth reports this stored value.
        maxWidth = maxPixels;
        if(DebugConfig.DEBUG){
            // Element 1 of a fresh exception's stack trace identifies the caller of this setter.
            LogUtils.debug("VToolbarTitleView", "setMaxWidth: "+" maxPixels = "+maxPixels+" ; "+new Exception().getStackTrace()[1]);
        }
    }
    @Override
    public void setMaxHeight(int maxPixels) {
        // Stored the same way as setMaxWidth: super is not called, so TextView's height limit is
        // unchanged.
        maxHeight = maxPixels;
        if(DebugConfig.DEBUG){
            LogUtils.debug("VToolbarTitleView", "setMaxHeight: "+" maxPixels = "+maxPixels+" ; "+new Exception().getStackTrace()[1]);
        }
    }
    /**
     * Returns the maximum width stored via {@link #setMaxWidth(int)}.
     *
     * @return The maximum width constraint.
     */
    @Override
    public int getMaxWidth()
    {
        return maxWidth;
    }
    /**
     * Returns the maximum height stored via {@link #setMaxHeight(int)}.
     *
     * @return The maximum height constraint.
     */
    @Override
    public int getMaxHeight()
    {
        return maxHeight;
    }


    /**
     * Returns the maximum number of lines stored via {@link #setMaxLines(int)}.
     *
     * @return The current number of maximum lines.
     */
    @Override
    public int getMaxLines()
    {
        // Returns the mirrored field, which onMeasure uses to decide whether to build ghost text.
        return maxLines;
    }

    /**
     * Returns whether collapsing is enabled.
     *
     * @return boolean flag.
     */
    public boolean getIsCollapsingEnable() {
        return collapsingItem.collapsingEnabled;
    }

    /**
     * Returns true only when the subtitle view is attached and visible and the logo test or the
     * multi-nav fallback also passes; a null toolbar gives false.
     */
    public static boolean canShowTitle(VToolbar toolbar){
        if(toolbar == null){
            return false;
        }
        // The VToolbar of this build lays its logo, navigation and title views out itself: it is
        // its own inner toolbar.
        final VToolbar vToolbarInternal = toolbar;

        boolean showIsOn = ToolbarHelper.isViewAttachedAndVisible(vToolbarInternal, toolbar.getLogoView());
        if(!showIsOn){//logo不显示
            // Without a visible logo, the multi-nav button counts only when it is a direct child
            // of the toolbar.
            showIsOn = toolbar.getMultiNavButtonView() != null && toolbar.getMultiNavButtonView().getParent() == vToolbarInternal;
            if(showIsOn){//multiNavView就显示出来了
                final int multiViewUiMode = toolbar.getMultiNavViewUiMode();
                // Even a direct-child multi-nav button counts only while its UI mode is 0.
                showIsOn = multiViewUiMode == 0;
            }
        }
        // The subtitle requirement is applied with &= so it holds in both branches above.
        showIsOn &= ToolbarHelper.isViewAttachedAndVisible(vToolbarInternal, toolbar.getSubtitleTextView());
        return showIsOn;
    }

    @Override
    public final CollapsingItem getCollapseItem(int collapsedTextGravity) {
        collapsingItem.collapsingEnabled = true;
        VToolbar toolbar = this.toolbar;
        toolbar.setTitleMaxLines(toolbar.isSpliteUI() ? 2 : 1);
        collapsingItem.textAlignMode = collapsedTextGravity;
        return collapsingItem;
    }

    @Override
    public final void onCollapseChanged(float ratio, int imeShow) {
        // Does nothing until the item has a bound view, which initTextSizes provides.
        if (collapsingItem == null || collapsingItem.view == null) {
            return;
        }
        if (icon != null) {
            if (iconMatrix == null) {
                iconMatrix = new Matrix();
            }
            // The ratio argument is not read; the scale comes from the item's interpolated width
            // scale and is applied uniformly on both axes.
            float f = collapsingItem.getLerpWidthScale();
            float[] iconScales = {1f, 1f};
            iconScales[0] = f;
            iconScales[1] = f;
            float[] iconMatrixOffset = {0f, 0f};
            // The pivot is the icon's start edge (x = iconWidth in RTL, 0 otherwise) at half its
            // height; for a 48x24 icon at scale 0.5 in LTR, the pivot (0,12) keeps the left edge
            // and vertical center fixed while the icon shrinks to 24x12.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                iconMatrixOffset[0] = iconWidth;
            } else {
                iconMatrixOffset[0] = 0f;
            }
            iconMatrixOffset[1] = 1f * iconHeight / 2f;
            iconMatrix.setScale(iconScales[0], iconScales[1], iconMatrixOffset[0], iconMatrixOffset[1]);
            // Redraws so draw concatenates the new matrix.
            invalidate();
        }
    }

    @Override
    public final void bindView(View child) {
        if (child instanceof TextView) {
            final Layout temporaryLayout = ((TextView) child).getLayout();
            if (temporaryLayout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) temporaryLayout).updateLayout();
            }
        }
    }

    @Override
    public final boolean isCollapsed() {
        // Always reports collapsed, whatever the item's state.
        return true;
    }

    /**
     * Centers the icon in the measured size; for a 200x56 view and a 48x24 icon, left is 76 and
     * top is 16, giving (76,16,124,40). Integer division drops odd pixels, and an icon larger than
     * the view gets negative offsets.
     */
    private void getIcon_canvasRect(){
        if (icon == null) {
            iconCanvasRect.set(0, 0, 0, 0);
        } else {
            final int viewWidth = getMeasuredWidth();
            final int viewHeight = getMeasuredHeight();
            final int iconLeft = (viewWidth - iconWidth)/2;
            final int iconTop = (viewHeight - iconHeight)/2;
            iconCanvasRect.set(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
        }
    }

    @Override
    public final CollapsingTextLayout createLayoutInfo(Layout boring, BoringLayout.Metrics hintBoring, BoringLayout.Metrics hintedBoring) {
        return new CollapsingTextLayout(boring, this, collapsingItem);
    }

    /**
     * Binds the item to this view, then builds the expanded table (minimum size, a middle size
     * only in split UI, then maximum) and a one-entry collapsed table. The dimension set depends
     * on ReflectUtils.isVos7 and on the responsive deviceType being 2.
     */
    public final void initTextSizes() {
        collapsingItem.view = this;
        ArrayList<Float> expandedSize = new ArrayList<>();
        ArrayList<Float> collapsedSize = new ArrayList<>();
        final VToolbar toolbar = this.toolbar;
        Context context = toolbar.getContext();
        final boolean isSplittable = toolbar.isSpliteUI();
        final boolean vos7 = ReflectUtils.isVos7();
        if(vos7) {//os7的ui
            if(toolbar.getResponsiveState().deviceType == 2){
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_min_vos7_0), 1.0f, expandedSize);
                if (isSplittable){
                    kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0), 1.0f, expandedSize);
                }
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_max_vos7_0), 1.0f, expandedSize);
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_title_text_size_vos7_0), 1.0f, collapsedSize);
            }else{
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_vos7_0), 1.0f, expandedSize);
                if (isSplittable){
                    kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0), 1.0f, expandedSize);
                }
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_vos7_0), 1.0f, expandedSize);
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_vos7_0), 1.0f, collapsedSize);
            }
        }else{
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_rom16_10), 1.0f, expandedSize);
            if (isSplittable) {
                kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10), 1.0f, expandedSize);
            }
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_rom16_10), 1.0f, expandedSize);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_rom16_0), 1.0f, collapsedSize);
        }
        // The expanded table is replaced by the collapsed one, so both arrays end up with the same
        // single size.
        if (toolbar.isExpandedUseCollapsedTextSizeTitleView()) {
            expandedSize.clear();
            expandedSize.addAll(collapsedSize);
        }
        float[] expandedSizeArray = ToolbarHelper.toFloatArray(expandedSize);
        float[] collapsedSizeArray = ToolbarHelper.toFloatArray(collapsedSize);
        collapsingItem.autoSizeLarge = expandedSizeArray;
        collapsingItem.autoSizeSmall = collapsedSizeArray;
        float[] maxFontValues = {300f, 285f};
        // The item lerps its font values from startValue (collapsed) to endValue (expanded).
        collapsingItem.endValue = maxFontValues[0];
        collapsingItem.startValue = maxFontValues[1];

        collapsingItem.flagValue = 0;
    }

    public float getCollapsedTitleTextSize() {
        // While collapsing is enabled and the item reports isCloseExpanded, the size comes from
        // the collapsed table via CompatUtils, with the paint's current size passed alongside;
        // otherwise it is TextView's current size.
        if (collapsingItem.collapsingEnabled && collapsingItem.isCloseExpanded()) {
            return CompatUtils.getFloatOrDefault(getPaint().getTextSize(), 0, collapsingItem.autoSizeSmall);
        }
        return getTextSize();
    }

    @Override
    public final void draw(Canvas canvas){
        // 绘制图标
        int dx = getScrollX();
        if (icon != null && iconWidth != 0 && iconHeight != 0 && getMeasuredWidth() != 0) {
            // The save and restore keep the translation and the collapse matrix from leaking into
            // the text drawing below.
            final int saveCount = canvas.save();
            final Rect r = iconCanvasRect;
            dx += r.left;
            canvas.translate(dx, r.top);
            Matrix matrix = iconMatrix;
            // The scale matrix applies only while collapsing is enabled, so a leftover matrix has
            // no effect after collapsing is off.
            if (matrix != null && collapsingItem.collapsingEnabled) {
                canvas.concat(matrix);
            }
            Drawable drawable = icon;
            drawable.draw(canvas);
            canvas.translate(-dx, -r.top);
            canvas.restoreToCount(saveCount);
        }

        Layout layout = getLayout();
        // super.draw also paints the background, so nothing from TextView is drawn when the layout
        // is missing or empty.
        if (layout != null && layout.getLineCount() != 0) {
            final int lineCount = layout.getLineCount();
            int lastLineStart = layout.getEllipsisStart(lineCount - 1);
            int lastLineEllipsisCount = layout.getEllipsisCount(lineCount - 1);
            // The text is skipped only when the last line is ellipsized from its first character;
            // for example, start 0 with count 5 skips it, while start 3 with count 2 draws it.
            if ((lastLineEllipsisCount > 0 && lastLineStart != 0) || lastLineEllipsisCount == 0) {
                super.draw(canvas);
            }
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        // Claiming the icon lets View accept its invalidations and scheduled animation frames.
        final boolean ret = super.verifyDrawable(who);
        if (!ret && icon != null) {
            if (who == icon) {
                return true;
            }
        }
        return ret;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (icon != null && icon.isStateful()) {
            // Pushes the view's state into the icon and repaints it only when the icon's
            // appearance changed.
            boolean changed = icon.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(icon);
            }
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void setTextAppearance(Context context, int resid) {
        // A resource id of 0 is ignored, so no appearance lookup happens for it.
        if(resid == 0){
            return;
        }else{
            super.setTextAppearance(context, resid);
        }
    }
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // TextView measures first; when an icon is set, the size below replaces the text-based
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (DebugConfig.DEBUG) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            LogUtils.debug("VToolbarTitleView", "onMeasure: " + " widthMeasureSpec = " + widthSize + " ; ");
        }

        if (icon != null) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

            // 决定尺寸
            int d_w = 0, d_h = 0;
            // The icon size is used only when the width spec offers at least iconWidth; otherwise
            // width and height both resolve from 0. For a 100px width spec, a 48x24 icon and an
            // exact height of 56, the result is 48x56.
            if (widthSize < iconWidth) {
            } else {
                d_w = iconWidth;
                d_h = iconHeight;
            }
            setMeasuredDimension(
                    View.resolveSizeAndState(d_w, MeasureSpec.makeMeasureSpec(d_w, MeasureSpec.AT_MOST), 0),
                    View.resolveSizeAndState(d_h, heightMeasureSpec, 0));

            // Must follow setMeasuredDimension because the centering reads the new measured size.
            getIcon_canvasRect();
        }

        bindView(this);
        // text auto ellipsize
        if (collapsingItem != null) {
            // Ghost text is built only while collapsing is enabled and the line limit is at least
            // 2 or negative.
            if (collapsingItem.collapsingEnabled && (getMaxLines() >= MAX_LINES_FOR_MEASURE || getMaxLines() < 0)) {
                // When autoSizeMode is 2, measurement ends here and the cached ghost text is left
                // as it is.
                if (collapsingItem.autoSizeMode == 2) {
                    return;
                }

                // Uses the first collapsed size, so initTextSizes must have filled autoSizeSmall
                // before this point.
                final float textSize = collapsingItem.autoSizeSmall[0];
                final TextPaint paint = measurePaint;
                // Recomputes only when the size, the text, the measured width or the typeface
                // changed; the "" + concatenation turns null into "null", so texts are compared by
                // their string forms.
                if (paint.getTextSize() != textSize
                        || !LayoutUtils.areStringsEqualOrBothNull("" + getText(), "" + collapsingItem.contentText)
                        || lastMeasuredWidth != getMeasuredWidth()
                        || paint.getTypeface() != getPaint().getTypeface()) {
                    lastMeasuredWidth = getMeasuredWidth();
                    paint.set(getPaint());
                    paint.setTextSize(textSize);
                    paint.setTypeface(getPaint().getTypeface());
                    collapsingItem.contentText = getText();
                    // Truncates to a single line that fits the measured width at the collapsed
                    // size; text that already fits comes back unchanged.
                    CharSequence tempText = TextUtils.ellipsize(getText(), paint, getMeasuredWidth(),
                            TextUtils.TruncateAt.END);
                    int linCount = getLineCount();
                    // ghostText is replaced only when its string form differs from the new result.
                    if (!LayoutUtils.areStringsEqualOrBothNull("" + collapsingItem.ghostText, "" + tempText)) {
                        collapsingItem.ghostText = tempText;
                    }
                }
            }
        }
    }
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }
    @Override
    public void setMaxLines(int maxline){
        // Unchanged values return early, so repeated calls do not make TextView relayout.
        if(maxLines == maxline){
            return;
        }else{
            maxLines = maxline;
            super.setMaxLines(maxline);
        }
    }
    /**
     * 设置图标
     *
     * @param icon
     */
    public void setIcon(Drawable icon) {

        // New bounds sit at the origin with the helper's reported size; the icon is replaced when
        // identity, size or bounds differ from the current icon's.
        int[] sizes = ToolbarHelper.getDrawableSize(icon);
        sizes = ToolbarHelper.getDrawableSize(icon);
        Rect bounds = new Rect();
        bounds.set(0, 0, sizes[0], sizes[1]);

        int[] oldSize = ToolbarHelper.getDrawableSize(this.icon);
        Rect oldBounds = ToolbarHelper.getDrawableBounds(this.icon);
        if (icon != this.icon || sizes[0] != oldSize[0] || sizes[1] != oldSize[1]
                || !bounds.equals(oldBounds)) {
            if (icon != null) {
                icon.setBounds(bounds);
                iconWidth = bounds.width();
                iconHeight = bounds.height();

                // The old icon's callback is cleared so it can no longer invalidate this view.
                if (this.icon != null) {
                    this.icon.setCallback(null);
                    this.icon = null;
                }
                this.icon = icon;
                icon.setCallback(this);
                icon.setLayoutDirection(getLayoutDirection());
                final boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
                // Visibility follows attachment, window visibility and isShown; the true argument
                // restarts animation.
                icon.setVisible(visible, true);

                final Drawable drawable = this.icon;
                if (drawable != null) {
                    // mutate lets state changes below avoid affecting other drawables that share
                    // this one's constant state.
                    this.icon = drawable.mutate();
                    if (this.icon.isStateful()) {
                        this.icon.setState(getDrawableState());
                    }
                }

                // Relayout is needed because onMeasure sizes the view from the icon.
                this.requestLayout();
                invalidate();
            } else {
                // Clearing the icon only detaches it and redraws; iconWidth and iconHeight keep
                // their old values, and draw and onMeasure check icon for null first.
                if (this.icon != null) {
                    this.icon.setCallback(null);
                    this.icon = null;
                }
                invalidate();
            }
        }
    }



    public void setOnRightIconClickListener(OnRightIconClickListener listener) {

    }



    /**
     * Get the current icon drawable.
     *
     * @return the current icon drawable.
     */
    public Drawable getIcon() {
        return icon;
    }



    public CollapsingItem getCollapsingItem(){
        return collapsingItem;
    }



    @Override
    public final void jumpDrawablesToCurrentState() {
        // Skips the icon's state-transition animation along with the view's own drawables.
        super.jumpDrawablesToCurrentState();
        Drawable drawable = icon;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = icon;
        if (drawable != null) {
            // Forwards the touch hotspot so a ripple-type icon follows the finger.
            drawable.setHotspot(x, y);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only ACTION_DOWN is checked; a down on the end-side compound drawable (index 2 in LTR,
        // index 0 in RTL) is consumed without reaching TextView. For a 300px width and a 40px
        // drawable in LTR, x at or above 260 is consumed.
        if (action == MotionEvent.ACTION_DOWN) {
            Drawable[] dwarr = getCompoundDrawables();
            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            boolean hasIcon = (isRtl ? dwarr[0] : dwarr[2]) != null;
            float com = 0;
            if (hasIcon) {
                com = (isRtl ? dwarr[0] : dwarr[2]).getBounds().width();
                float h = getWidth();
                if (isRtl && ev.getX() <= com) {
                    return true;
                } else if (!isRtl && ev.getX() >= (h - com))
                    return true;
            }
        }
        // All other events, and downs outside that strip, go to TextView.
        return super.onTouchEvent(ev);
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (icon != null) {
            // Keeps the icon's layout direction in step with the view.
            icon.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // For the icon, the drawable is mutated again and its state refreshed; the whole view is
        // invalidated because the icon is drawn translated, so its bounds do not map to its
        // on-screen area.
        if (drawable == icon) {
            final Drawable drawable2 = this.icon;
            if (drawable2 != null) {
                this.icon = drawable2.mutate();
                if (this.icon.isStateful()) {
                    this.icon.setState(getDrawableState());
                }
            }
            invalidate();
        }
    }

    @Override
    public final boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable icon) {
        final Drawable drawable = this.icon;
        // The default focus highlight is suppressed when the icon is stateful and specifies a
        // focused state.
        boolean noDrawables = !(drawable != null && drawable.isStateful()
                && drawable.hasFocusStateSpecified());
        return super.isDefaultFocusHighlightNeeded(background, icon) && noDrawables;
    }
}

/*
 * Stands in for a VFontLimitedTextView's text layout and redraws the text as its CollapsingItem's
 * progress changes. updateLayout must run before draw: it rebuilds the drawn layout and computes
 * the scale pivot, the canvas translation and the text scale, which draw only reads. draw then
 * widens the clip, applies the translations and scale, and draws the drawn layout. For multi-line
 * text it cross-fades with the item's ghost text; for single-line text it shifts by the TextView's
 * private marquee state, reached through reflection. Reflected fields and methods are cached in
 * fields after the first non-null lookup.
 */
package app.collapse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.LogUtils;

import app.route.DensityUtils;
import app.util2.ReflectUtils;
import app.ui.text.LayoutUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps an existing layout: metrics come from getDrawnLayout(), and draw scales, shifts and fades the text by
 * the item's collapse progress.
 */
public final class CollapsingTextLayout extends StaticLayout {
    /**
     * Filled by getDrawnLayout and cleared only by updateLayout.
     */
    public Layout cachedLayout;
    public Object marqueeCache;
    public Method canMarqueeMethod;
    public Method isRunningMethod;
    public Method shouldDrawGhostMethod;
    public Method getGhostOffsetMethod;
    public Object textLayoutHelper;
    /**
     * Default values until the first updateLayout: no scale, a (0, 0) pivot and no translation.
     */
    public float lerpTextSizeScaleValue = 1.0f;
    public float[] scalePivot = new float[2];
    public int[] canvasTranslateXY = new int[2];
    public final Layout originalLayout;
    public final CollapsingItem collapseItem;
    public final VFontLimitedTextView textView;
    public final TextPaint textPaint;

    public CollapsingTextLayout(Layout layout, VFontLimitedTextView view, CollapsingItem collapseItem) {
        // The lines built here by the superclass are not what the overridden metrics report; those
        // read getDrawnLayout().
        super(layout.getText(), layout.getPaint(), layout.getWidth(), layout.getAlignment(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), false);

        originalLayout = layout;
        // Font padding is turned off on the original by reflection, matching the false includePad
        // given to super and to the layout rebuilt in getDrawnLayout().
        ReflectUtils.setFieldValue(layout, "mIncludePad", false);
        this.collapseItem = collapseItem;
        textView = view;
        // This is the paint object the original layout holds, so the flags and the alpha set in
        // draw also apply to it.
        textPaint = layout.getPaint();
        textPaint.setFlags(textPaint.getFlags() | (Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG));
    }

    /**
     * False unless the TextView ellipsizes with MARQUEE. A null mMarquee, a missing canMarquee
     * method or a failed call also give false. A method that is not found is looked up again on
     * every call.
     */
    public final boolean canMarquee() {
        VFontLimitedTextView textView = this.textView;

        if (textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }

        Method canMarquee = getMarquee() == null ? null : (canMarqueeMethod == null ? (canMarqueeMethod = ReflectUtils.findMethod(textView, "canMarquee", new Class[0])) : canMarqueeMethod);

        if (canMarquee == null) return false;

        return LayoutUtils.getBooleanOrDefault(ReflectUtils.invokeOrDefault(textView, canMarquee, new Object[0], null), false);
    }

    // The TextView's marquee, or TRUE when the text isn't marquee-ellipsized.
    public final Object getMarquee() {
        final VFontLimitedTextView textView = this.textView;
        if (textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) return true;
        // A null field value is read again on each call until it is non-null.
        if (marqueeCache == null) marqueeCache = ReflectUtils.getFieldValue(textView, "mMarquee");
        return marqueeCache;
    }

    public final void updateLayout() {
        // Must be cleared before getDrawnLayout() so the layout is rebuilt from the current text.
        cachedLayout = null;
        getDrawnLayout();
        CollapsingItem collapseItem = this.collapseItem;

        // These paint flags are only ever turned on here, never off.
        if (collapseItem.antiAliasEnabled) {
            TextPaint paint = getPaint();
            if (!paint.isAntiAlias()) {
                paint.setAntiAlias(true);
            }
            if (!paint.isSubpixelText()) {
                paint.setSubpixelText(true);
            }
            if (!paint.isLinearText()) {
                paint.setLinearText(true);
            }
            if (!paint.isFilterBitmap()) {
                paint.setFilterBitmap(true);
            }
        }
        // The pivot comes from the view's current text layout, so it follows text and size changes
        // only through this call.
        this.scalePivot = collapseItem.getPivotXY();

        VFontLimitedTextView textView = this.textView;
        // Only the left compound padding and the top extended padding feed the translation.
        int paddingLeft = textView.getCompoundPaddingLeft();
        textView.getCompoundPaddingRight();
        textView.getCompoundPaddingTop();
        textView.getCompoundPaddingBottom();
        int extendedPaddingTop = textView.getExtendedPaddingTop();
        textView.getExtendedPaddingBottom();
        textView.getScrollX();
        textView.getScrollY();

        int gravity = textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int canvasOffsetY = 0;
        if (gravity != Gravity.TOP) {
            // Vertical offset of the text inside the box for bottom and center gravity.
            int paddingTop = textView.getExtendedPaddingTop();
            int paddingBottom = textView.getExtendedPaddingBottom();
            final int boxHeight = textView.getMeasuredHeight() - (paddingTop + paddingBottom);
            final int textHeight = getDrawnLayout().getHeight();
            if (textHeight < boxHeight) {
                // Example: a box of 100 and text of 40 give 60 for BOTTOM and 30 for center
                // gravity, because the shift binds after the subtraction.
                canvasOffsetY = gravity == Gravity.BOTTOM ? boxHeight - textHeight :
                        (boxHeight - textHeight >> 1);
            }
        }
        canvasTranslateXY = new int[]{paddingLeft, extendedPaddingTop + canvasOffsetY};
        // The text scale is computed only here, so a progress change needs another updateLayout
        // before draw shows it.
        lerpTextSizeScaleValue = collapseItem.getLerpTextSizeScaleRatio();
    }

    /**
     * Both shorter overloads pass into the six-argument draw with no highlight lists.
     */
    @Override
    public final void draw(Canvas canvas) {
        draw(canvas, null, null, 0);
    }

    @Override
    public final void draw(Canvas canvas, Path highlight, Paint highlightPaint, int cursorOffsetVertical) {
        draw(canvas, null, null, highlight, highlightPaint, cursorOffsetVertical);
    }

    @Override
    public final void draw(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path selectionPath, Paint selectionPaint, int cursorOffsetVertical) {
        CollapsingItem collapseItem = this.collapseItem;
        VFontLimitedTextView textView = this.textView;
        boolean drawGhost = false;
        if (LogUtils.DEBUG) {
            LogUtils.d("VCollapseTextViewLayout", "draw: sb = " + new StringBuffer().append("shouldTitleDrawMultiline  = " + (textView.getLineCount() > 1) + ";" + "canvasTranslateXY  = " + Arrays.toString(this.canvasTranslateXY) + ";" + "lerpTextSizeScaleValue  = " + this.lerpTextSizeScaleValue + ";" + "getCollapsingPercent  = " + collapseItem.getCollapsingPercent() + ";"));
        }
        // Undo the caller's save so the clip can be widened beyond the view bounds.
        int saveCount = canvas.getSaveCount();
        if (saveCount > 1) {
            canvas.restore();
        } else if (saveCount == 1) {
            canvas.restore();
        }
        // The clip changes below are scoped to this save and undone at the end.
        int save = canvas.save();
        Rect clipBounds = canvas.getClipBounds();
        int width = clipBounds.width();
        int height = clipBounds.height();
        float clipScale = this.lerpTextSizeScaleValue;
        if (clipScale < 1.0f) {
            clipScale = 1.0f;
        }
        // The width factor is at least 1.1 unless the marquee can run, and the height factor at
        // least 1.5 unless it can. Both are at least the text scale. Example: a 200x50 clip at
        // scale 1.2 without marquee grows to 240x75.
        float mswScale = Math.max(clipScale, canMarquee() ? 1.0f : 1.1f);
        float vswScale = Math.max(clipScale, !canMarquee() ? 1.5f : 1.0f);
        int scaledWidth = Math.round(width * mswScale);
        int scaledHeight = Math.round(height * vswScale);
        int[] clipshiftpadding = new int[]{0, 0};
        // When the text is not scaled up, the factors are applied a second time and the compound
        // padding is trimmed from each side. Example: 200x50 at scale 1 becomes 220x75, then
        // 242x113.
        if (this.lerpTextSizeScaleValue <= 1.0f) {
            int autoSizeMode = collapseItem.autoSizeMode;
            if (autoSizeMode == 2 || autoSizeMode == -1 || canMarquee()) {
                scaledWidth = Math.round(scaledWidth * mswScale);
                scaledHeight = Math.round(scaledHeight * vswScale);
                clipshiftpadding[0] = textView.getCompoundPaddingLeft();
                clipshiftpadding[1] = textView.getCompoundPaddingRight();
            }
        }
        // The height doubles for a scrolling title less than 20dp from the parent's left edge, and
        // for multi-line text.
        if ((collapseItem.scrollDistance != 0 && textView.getLeft() < DensityUtils.dpToPxSystem(20.0f)) || textView.getLineCount() > 1) {
            scaledHeight *= 2;
        }
        // Half the growth goes on each side. Adding 0.4 rounds a growth of 63 up to 32 and a
        // growth of 41 up to 21.
        int xShift = Math.round((scaledWidth - width) / 2.0f + 0.4f);
        int yShift = Math.round((scaledHeight - height) / 2.0f + 0.4f);
        if (textView.getLayoutDirection() == 0) {
            clipBounds.left = clipBounds.left + clipshiftpadding[0] - xShift;
            clipBounds.right = clipBounds.right - clipshiftpadding[1] + xShift;
        } else {
            clipBounds.left = clipBounds.left + clipshiftpadding[0] - xShift;
            clipBounds.right = clipBounds.right - clipshiftpadding[1] + xShift;
        }
        clipBounds.top = clipBounds.top - yShift;
        clipBounds.bottom = clipBounds.bottom + yShift;
        int[] offsetXY = new int[]{0, 0};
        switch (collapseItem.textAlignMode) {
            case 0:
                offsetXY[0] = 0;
                offsetXY[1] = 0;
                break;
            case 1:
                offsetXY[0] = 0;
                offsetXY[1] = 0;
                break;
            case 2:
                offsetXY[0] = 0;
                offsetXY[1] = 0;
                break;
            case 3:
                offsetXY[0] = 0;
                offsetXY[1] = 0;
                break;
            case 4:
                offsetXY[0] = 0;
                offsetXY[1] = 0;
                break;
            default:
                break;
        }
        clipBounds.offset(offsetXY[0], offsetXY[1]);
        canvas.clipRect(clipBounds);
        float percent = collapseItem.getCollapsingPercent();
        if (textView.getLineCount() > 1) {
            // Moves the first line toward the vertical center of the view while collapsing.
            int lineTop = getLineTop(0);
            // Example: a first line from 0 to 40 in a view of height 100 gives -30; at progress
            // -0.5 the canvas moves 15 down. The gravity offset from updateLayout() is not used
            // in this branch.
            int absOffset = (getLineBottom(0) - lineTop) / 2 + lineTop - textView.getHeight() / 2;
            float animOffset = Math.abs(Math.max(-1.0f, Math.min(percent, 0.0f))) * Math.abs(absOffset);
            canvas.translate(this.canvasTranslateXY[0], animOffset);
        } else {
            // Single-line text uses the padding and gravity offset stored by updateLayout.
            canvas.translate(this.canvasTranslateXY[0], this.canvasTranslateXY[1]);
        }
        Object marquee = this.getMarquee();
        boolean isRunning = false;
        if (marquee != null) {
            Object marqueeObj = this.getMarquee();
            Method method = marqueeObj == null ? null : (this.isRunningMethod == null ? (this.isRunningMethod = ReflectUtils.findMethod(marqueeObj, "isRunning", new Class[0])) : this.isRunningMethod);
            if (method != null) {
                isRunning = LayoutUtils.getBooleanOrDefault(ReflectUtils.invokeOrDefault(marquee, method, new Object[0], null), false);
            }
        }
        // The marquee scroll moves the text against its paragraph direction, which is 1 for LTR
        // and -1 for RTL.
        if (isRunning) {
            float val = LayoutUtils.getFloatOrDefault(ReflectUtils.invokeMethodOrDefault(this.getMarquee(), "getScroll", new Class[0], new Object[0], null), 0.0f);
            canvas.translate(this.getParagraphDirection(0) * (-val), 0.0f);
        }
        // Example: scrollDistance 40 at progress -0.5 gives -20, so the text moves 20 down. At -1
        // or below the shift is undone, and at 0 or above it is zero.
        if (collapseItem.scrollDistance != 0 && textView.getLeft() < DensityUtils.dpToPxSystem(20.0f)) {
            int scrollOffset;
            if (collapseItem.isCloseExpanded()) {
                scrollOffset = 0;
            } else {
                scrollOffset = (int) (collapseItem.getCollapsingPercent() * collapseItem.scrollDistance);
            }
            canvas.translate(0.0f, -scrollOffset);
            if (collapseItem.getCollapsingPercent() <= -1.0f) {
                canvas.translate(0.0f, scrollOffset);
            }
        }
        // The scale uses the pivot and the value from the last updateLayout.
        canvas.scale(this.lerpTextSizeScaleValue, this.lerpTextSizeScaleValue, this.scalePivot[0], this.scalePivot[1]);
        if (textView.getLineCount() > 1) {
            // Cross-fades the multi-line text with the single-line ghost text.
            float alpha = Math.abs(Math.max(-1.0f, Math.min(percent, 0.0f))) * 255.0f;
            TextPaint textPaint = this.textPaint;
            textPaint.setAlpha((int) (255.0f - alpha));
            this.getDrawnLayout().draw(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
            textPaint.setAlpha((int) alpha);
            CharSequence charSequence = collapseItem.ghostText;
            // The ghost is drawn as one line at the first line's left edge and baseline.
            if (!TextUtils.isEmpty(charSequence)) {
                float lineLeft = this.getDrawnLayout().getLineLeft(0);
                float baseline = this.getDrawnLayout().getLineBaseline(0);
                canvas.drawText(charSequence, 0, charSequence.length(), lineLeft, baseline, textPaint);
            }
        } else {
            // When the marquee asks for a ghost, the layout is drawn a second time, shifted by the
            // ghost offset, as a trailing copy.
            this.getDrawnLayout().draw(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
            Object marqueObj = getMarquee();
            if (marqueObj != null) {
                Object marqueObj1 = getMarquee();
                Method method = marqueObj1 == null ? null : (shouldDrawGhostMethod == null ? (shouldDrawGhostMethod = ReflectUtils.findMethod(marqueObj1, "shouldDrawGhost", new Class[0])) : shouldDrawGhostMethod);
                if (method != null && LayoutUtils.getBooleanOrDefault(ReflectUtils.invokeOrDefault(marqueObj, method, new Object[0], null), false)) {
                    Object marqueObj2 = getMarquee();
                    Method ghostOffsetMethod = marqueObj2 == null ? null : (getGhostOffsetMethod == null ? (getGhostOffsetMethod = ReflectUtils.findMethod(marqueObj2, "getGhostOffset", new Class[0])) : getGhostOffsetMethod);
                    if (ghostOffsetMethod != null) {
                        float ghostOffset = LayoutUtils.getFloatOrDefault(ReflectUtils.invokeOrDefault(marqueObj, ghostOffsetMethod, new Object[0], null), 0.0f);
                        canvas.translate(this.getParagraphDirection(0) * ghostOffset, 0.0f);
                        drawGhost = true;
                    }
                }
            }
            if (drawGhost) {
                this.getDrawnLayout().draw(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
            }
        }

        // Returns to the local save, then saves once more so the caller's own restore still has a
        // save to match.
        canvas.restoreToCount(save);
        if (saveCount > 0) {
            canvas.save();
        }
    }

    // Layout that is actually measured and drawn; the original one when it is already static or dynamic.
    public final Layout getDrawnLayout() {
        TextView textView = this.textView;
        CharSequence charSequence = textView.getText();
        TextPaint textPaint = this.textPaint;
        // Letter spacing is reset on every call, including cache hits, on the paint shared with
        // the original layout.
        textPaint.setLetterSpacing(0.0f);
        Layout cachedLayout = this.cachedLayout;
        if (cachedLayout != null) {
            return cachedLayout;
        }

        // Only layouts that are neither dynamic nor static, such as a BoringLayout, are rebuilt.
        // The rebuild uses the TextView's current text, ellipsize mode and max lines.
        Layout layout = this.originalLayout;
        if (layout instanceof DynamicLayout) {
            this.cachedLayout = layout;
        } else if (layout instanceof StaticLayout) {
            this.cachedLayout = layout;
        } else {
            this.cachedLayout = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), textPaint, layout.getWidth()).setIncludePad(false)
                    .setAlignment(layout.getAlignment()).setLineSpacing(layout.getSpacingAdd(), layout.getSpacingMultiplier())
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL).setEllipsize(textView.getEllipsize()).setEllipsizedWidth(layout.getEllipsizedWidth())
                    .setMaxLines(textView.getMaxLines()).build();
        }
        return this.cachedLayout;
    }

    /**
     * These overrides answer from getDrawnLayout(), not from the lines the super constructor built.
     */
    @Override
    public final int getBottomPadding() {
        return getDrawnLayout().getBottomPadding();
    }

    @Override
    public final RectF computeDrawingBoundingBox() {
        return getDrawnLayout().computeDrawingBoundingBox();
    }

    @Override
    public final int getEllipsisCount(int line) {
        return getDrawnLayout().getEllipsisCount(line);
    }

    @Override
    public final int getEllipsisStart(int line) {
        return getDrawnLayout().getEllipsisStart(line);
    }

    @Override
    public final int getEllipsizedWidth() {
        return getDrawnLayout().getEllipsizedWidth();
    }

    @Override
    public final int getEndHyphenEdit(int line) {
        return getDrawnLayout().getEndHyphenEdit(line);
    }

    @Override
    public final int getHeight() {
        return getDrawnLayout().getHeight();
    }


    @Override
    public final int getIndentAdjust(int line, Layout.Alignment alignment) {
        return getDrawnLayout().getIndentAdjust(line, alignment);
    }

    @Override
    public final int getLineBounds(int line, Rect rect) {
        return getDrawnLayout().getLineBounds(line, rect);
    }

    @Override
    public final boolean getLineContainsTab(int line) {
        return getDrawnLayout().getLineContainsTab(line);
    }

    @Override
    public final int getLineCount() {
        return getDrawnLayout().getLineCount();
    }

    @Override
    public final int getLineDescent(int line) {
        return getDrawnLayout().getLineDescent(line);
    }

    @Override
    public final int getLineExtra(int line) {
        return getDrawnLayout().getLineExtra(line);
    }

    @Override
    public final int getLineForVertical(int vertical) {
        return getDrawnLayout().getLineForVertical(vertical);
    }

    @Override
    public final float getLineLeft(int line) {
        return getDrawnLayout().getLineLeft(line);
    }

    @Override
    public final float getLineRight(int line) {
        return getDrawnLayout().getLineRight(line);
    }

    @Override
    public final int getLineStart(int line) {
        return getDrawnLayout().getLineStart(line);
    }

    @Override
    public final int getLineTop(int line) {
        return getDrawnLayout().getLineTop(line);
    }

    @Override
    public final int getLineVisibleEnd(int line) {
        return getDrawnLayout().getLineVisibleEnd(line);
    }

    // Line width without the extra run advance added by the original layout's text helper.
    @Override
    public final float getLineWidth(int line) {
        int mStart = this.getLineStart(line);
        int lineVisibleEnd = this.getLineVisibleEnd(line);
        // A null field value is read again on each call.
        if (this.textLayoutHelper == null) {
            this.textLayoutHelper = ReflectUtils.getFieldValue(this.originalLayout, "mTextLayoutHelper");
        }
        Object textLayoutHelper = this.textLayoutHelper;
        Class[] paramTypes = new Class[2];
        paramTypes[1] = paramTypes[0] = int.class;
        // The helper receives the line start and the visible length, for example (5, 7) for a line
        // from 5 to a visible end of 12. A failed call subtracts 0.
        float runAdvanceAddWidth = LayoutUtils.getFloatOrDefault(ReflectUtils.invokeMethodOrDefault(textLayoutHelper, "getRunAdvanceAddWidth", paramTypes,
                new Object[]{mStart, lineVisibleEnd - mStart}, null), 0.0f);
        return this.getDrawnLayout().getLineWidth(line) - runAdvanceAddWidth;
    }

    @Override
    public final int getParagraphDirection(int line) {
        return getDrawnLayout().getParagraphDirection(line);
    }

    @Override
    public final int getStartHyphenEdit(int line) {
        return getDrawnLayout().getStartHyphenEdit(line);
    }

    @Override
    public final int getTopPadding() {
        return getDrawnLayout().getTopPadding();
    }
}

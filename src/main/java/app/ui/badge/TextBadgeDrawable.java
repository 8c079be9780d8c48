/*
 * Draws a text badge: the shape painted by ShapeDrawableBase with one line of text centred in it.
 * Both are shifted sideways so the badge stays inside viewBounds, and raised by the overhang of
 * the corner radius's diagonal. draw scales around a pivot set by scaleX, scaleY and pivotYRatio,
 * translates, paints the shape, then paints the text. Intrinsic size comes from the text paint and
 * the minimum sizes. With useAdjustedShape set, each bounds change rebuilds the shape's edge
 * treatment from the same horizontal offset draw uses.
 */
package app.ui.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.appcompat.widget.d2_2;

import com.google.android.material.internal.y_2;
import com.google.android.material.internal.z_2;

import app.render.AbsoluteCornerSize;
import app.render.EdgeOffsetTreatment;
import app.render.ShapeDrawableBase;
import app.ui.font.FontAppearance;

import shape.core.ShapeAppearanceModel;

public final class TextBadgeDrawable extends ShapeDrawableBase implements y_2 {

    public final Context context;

    /**
     * Area the badge must stay within horizontally; getHorizontalOffset compares its edges with
     * getBounds().
     */
    public final Rect viewBounds;

    public final Paint.FontMetrics fontMetrics;

    public final z_2 textDrawableHelper;

    public final d2_2 updateTask;

    public CharSequence text;

    public float scaleY;

    public float scaleX;

    public float pivotYRatio;

    /**
     * Text opacity from 0 to 1; draw turns it into 0..255, but only when the helper has a
     * FontAppearance.
     */
    public float textAlpha;

    public int horizontalInset;

    public int horizontalPadding;

    public int minHeight;

    public int minWidth;

    /**
     * Extra sideways shift, subtracted in the right-edge check and added in the left-edge check.
     */
    public int horizontalOffset;

    public int radius;

    public boolean useAdjustedShape;

    @Override
    public final void draw(Canvas canvas) {
        // save and restore bracket the scale and translate, so neither carries over to later
        // drawing on the same canvas.
        canvas.save();
        float horizontalOffset = getHorizontalOffset();
        // Raises the badge by the diagonal overhang of the radius: for radius 10 this is -(14.14 -
        // 10) = -4.14 px.
        float verticalOffset = (float) -(Math.sqrt(2.0) * (double) this.radius - (double) this.radius);
        // The scale pivots at the horizontal centre of the bounds and at pivotYRatio of the
        // height; the default of 0.5 puts it at the centre.
        canvas.scale(this.scaleX, this.scaleY, getBounds().left + 0.5F * (float) getBounds().width(), getBounds().top + this.pivotYRatio * (float) getBounds().height());
        canvas.translate(horizontalOffset, verticalOffset);
        super.draw(canvas);
        if (this.text != null) {
            Rect bounds = this.getBounds();
            float centerY = bounds.centerY();
            z_2 helper = this.textDrawableHelper;
            Paint paint = helper.a;
            Paint.FontMetrics metrics = this.fontMetrics;
            paint.getFontMetrics(metrics);
            // Centres the text vertically; ascent is negative, so centerY 20, ascent -12 and
            // descent 4 give 20 - (-8)/2 = 24.
            int baseline = (int) (centerY - (metrics.descent + metrics.ascent) / 2.0F);
            FontAppearance appearance = helper.g;
            TextPaint textPaint = helper.a;
            if (appearance != null) {
                textPaint.drawableState = this.getState();
                appearance.updateDrawState(this.context, textPaint, helper.b);
                textPaint.setAlpha((int) (this.textAlpha * 255.0F));
            }
            CharSequence text = this.text;
            float centerX = bounds.centerX();
            canvas.drawText(text, 0, text.length(), centerX, (float) baseline, textPaint);
        }
        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        // The larger of the text size and minHeight, truncated to int.
        return (int) Math.max(this.textDrawableHelper.a.getTextSize(), (float) this.minHeight);
    }

    @Override
    public final int getIntrinsicWidth() {
        // The helper's value for the text plus padding on both sides, or minWidth if that is
        // larger: padding 6 and a text value of 20 give 32.
        return (int) Math.max(this.horizontalPadding * 2 + (this.text == null ? 0.0F : this.textDrawableHelper.a(this.text.toString())), (float) this.minWidth);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (this.useAdjustedShape) {
            ShapeAppearanceModel builder = ShapeAppearanceProvider.shared.toBuilder();
            EdgeOffsetTreatment edgeTreatment = this.createShapeModel();
            builder.edgeTreatment = edgeTreatment;
            this.setShapeAppearanceModel(builder.build());
        }
    }

    /**
     * A right-edge overflow wins and gives a negative shift; otherwise a left overflow gives a
     * positive shift; otherwise 0. For example, viewBounds.right 100, bounds.right 110, inset 4
     * and offset 0 give -14.
     */
    public final float getHorizontalOffset() {
        int rightOverflow = this.viewBounds.right - this.getBounds().right - this.horizontalInset - this.horizontalOffset;
        int leftOverflow = this.viewBounds.left - this.getBounds().left - this.horizontalInset + this.horizontalOffset;
        float offset = (float) rightOverflow;
        if (rightOverflow < 0) {
            return offset;
        } else {
            if (leftOverflow > 0) {
                offset = (float) leftOverflow;
            } else {
                offset = 0.0F;
            }
            return offset;
        }
    }

    /**
     * The edge offset is the negated canvas shift, clamped to half of the width left after one
     * radius diagonal: width 40 and radius 10 give a limit of (40 - 14.14)/2 = 12.93.
     */
    public final EdgeOffsetTreatment createShapeModel() {
        float offset = -this.getHorizontalOffset();
        float limit = (float) ((double) this.getBounds().width() - (double) this.radius * Math.sqrt(2.0)) / 2.0F;
        return new EdgeOffsetTreatment(new AbsoluteCornerSize(this.radius), Math.min(Math.max(offset, -limit), limit));
    }

    public TextBadgeDrawable(final Context context, int defStyleRes) {
        super(context, null, 0, defStyleRes);
        this.fontMetrics = new Paint.FontMetrics();
        this.textDrawableHelper = new z_2(this);
        this.updateTask = new d2_2(10, this);
        this.viewBounds = new Rect();
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.pivotYRatio = 0.5F;
        this.textAlpha = 1.0F;
        this.context = context;
        TextPaint textPaint = this.textDrawableHelper.a;
        Resources resources = context.getResources();
        textPaint.density = resources.getDisplayMetrics().density;
        // With centre alignment, the x that draw passes to drawText is the horizontal centre of
        // the bounds.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}

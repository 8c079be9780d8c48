package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.route.DensityUtils;

import com.vivo.walkietalkie.biz_common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Avatar-style circle with initial text, optional red dot, unread badge, or a standalone count
 * bubble when showCount is set.
 */
public class CircleView extends View {
    public int backgroundColor;
    public int borderColor;
    public final Context context;
    public int count;
    public int maxTextSize;
    public int minTextSize;
    public boolean nullDraw;
    public boolean ownerType;
    public boolean redPoint;
    public int redPointCount;
    public boolean rtl;
    public boolean showCount;
    public Paint strokePaint;
    public Paint textPaint;
    public int textColor;
    public String text;
    public int type;

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.type = -1;
        this.redPoint = false;
        this.redPointCount = 0;
        this.ownerType = false;
        this.context = context;
        initPaints();
    }

    public CircleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.type = -1;
        this.redPoint = false;
        this.redPointCount = 0;
        this.ownerType = false;
        this.context = context;
        initPaints();
    }

    /**
     * Converts dp to pixels with the display density, rounding to the nearest int; at density 3.0,
     * toPx(8) is 24.
     */
    public final int toPx(int i) {
        return Math.round(i * getResources().getDisplayMetrics().density);
    }

    public final void initPaints() {
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(5.0f);
        Paint paint2 = new Paint();
        this.textPaint = paint2;
        paint2.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // -7829368 is 0xFF888888 (opaque gray) and -1 is opaque white.
        this.borderColor = -7829368;
        this.backgroundColor = -1;
        this.textColor = -1;
        this.text = "";
        this.maxTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.circle_view_owner_max_size);
        this.minTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.circle_view_owner_min_size);
    }

    /**
     * A null Boolean throws on unboxing; setText always passes false. Empty or blank text leaves
     * the previous text in place but still redraws.
     */
    public final void updateText(String str, Boolean bool) {
        if (str != null) {
            str = str.trim();
        }
        if (!TextUtils.isEmpty(str)) {
            String str2 = null;
            if (bool) {
                this.text = str;
            } else {
                // keep a leading emoji whole, otherwise show the first character
                Matcher matcher = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 66).matcher(str);
                // Only a match at index 0 counts, so an emoji later in the string does not replace
                // the first character.
                if (matcher.find() && matcher.start() == 0) {
                    str2 = matcher.group();
                }
                if (!TextUtils.isEmpty(str2)) {
                    this.text = str2;
                } else {
                    // substring(0, 1) takes one UTF-16 unit, so a leading character outside the
                    // pattern's ranges that needs a surrogate pair is split.
                    this.text = str.substring(0, 1);
                }
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.nullDraw) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Both extents come from the width, so the circle assumes a square view and leaves 8dp for
        // the badge.
        int shortVersionGap = width - toPx(8);
        int shortVersionGap2 = width - toPx(8);
        if (this.showCount) {
            // Counts over 99 draw a 36dp-wide red pill with "99+" near the right edge instead of a
            // circle.
            if (this.count > 99) {
                float f = toPx(36);
                float f1 = getHeight();
                float f2 = toPx(9);
                float f3 = f / 2.0f;
                float f4 = (width - f3) - toPx(2);
                float f5 = f1 / 2.0f;
                float f6 = 0.0f + f5 + toPx(2);
                this.strokePaint.setStyle(Paint.Style.FILL);
                // -65536 is 0xFFFF0000, opaque red.
                this.strokePaint.setColor(-65536);
                canvas.drawRoundRect(new RectF(f4 - f3, f6 - f5, f3 + f4, (f5 + f6) - toPx(2)), f2, f2, this.strokePaint);
                this.textPaint.setTextSize(toPx(11));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                this.textPaint.setColor(-1);
                float f7 = f4 - (this.textPaint.measureText("99+") / 2.0f);
                Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                float f8 = ((fontMetrics.descent - fontMetrics.ascent) / 2.0f) + f6;
                canvas.drawText("99+", f7 + toPx(12), f8 - toPx(4), this.textPaint);
            } else {
                this.strokePaint.setColor(-65536);
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.textPaint.setColor(-1);
                this.textPaint.setTextSize(toPx(11));
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                int iMin = Math.min(width, height) / 2;
                float f5 = width / 2;
                float f6 = height / 2;
                canvas.drawCircle(f5, f6, iMin, this.strokePaint);
                Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                float descent = fontMetrics.descent;
                // Offsets the baseline so the text's glyph box is centred on the circle's centre.
                float f7 = ((descent - fontMetrics.ascent) / 2.0f) - descent;
                canvas.drawText(String.valueOf(this.count), f5, f6 + f7, this.textPaint);
            }
        } else {
            // Radius subtracts half the stroke so the outline stays inside the area; with width
            // 120px and a 5px stroke at density 3, (120-24)/2 - 2.5 gives 45.
            int strokeWidth = (int) ((Math.min(shortVersionGap, shortVersionGap2) / 2) - (this.strokePaint.getStrokeWidth() / 2.0f));
            int topOffset;
            // The circle is pushed down further when a red dot or badge is present, so the marker
            // fits above it.
            if (!this.redPoint && this.redPointCount <= 0) {
                topOffset = toPx(4);
            } else if (this.ownerType) {
                topOffset = toPx(7);
            } else {
                topOffset = toPx(8);
            }
            if (this.ownerType) {
                int i = this.rtl ? toPx(6) : 0;
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(this.backgroundColor);
                int centerX = (shortVersionGap / 2) + i;
                float f7 = toPx(1) + centerX;
                float f8 = (shortVersionGap2 / 2) + topOffset;
                // Owner style draws a filled disc 1dp larger than the radius, then a 2dp white
                // ring inside it.
                canvas.drawCircle(f7, f8, strokeWidth + toPx(1), this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(-1);
                // Stroke width, style and colour are left on strokePaint and carry over to later
                // draws and frames, which is why setBorderWidth's value is overwritten here.
                this.strokePaint.setStrokeWidth(toPx(2));
                canvas.drawCircle(toPx(1) + centerX, f8, strokeWidth - toPx(2), this.strokePaint);
                this.strokePaint.setPathEffect(null);
                this.textPaint.setTextSize(this.maxTextSize);
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                this.textPaint.setColor(-1);
                float width2 = getWidth() - DensityUtils.dpToPx(16.0f);
                int i2;
                // Text size starts at maxTextSize and shrinks in 1dp steps until it fits width
                // minus 16dp; if it does not fit even at minTextSize, it is split over two lines
                // at that size.
                if (this.textPaint.measureText(this.text) >= width2) {
                    this.textPaint.setTextSize(this.minTextSize);
                    if (this.textPaint.measureText(this.text) > width2) {
                        i2 = 1;
                    } else {
                        // The loop can end at a size below minTextSize only by not breaking, which
                        // the check above rules out, because minTextSize fits.
                        for (float fDpToPx = this.maxTextSize - DensityUtils.dpToPx(1.0f); fDpToPx >= this.minTextSize; fDpToPx -= DensityUtils.dpToPx(1.0f)) {
                            this.textPaint.setTextSize(fDpToPx);
                            if (this.textPaint.measureText(this.text) <= width2) {
                                break;
                            }
                        }
                        i2 = 0;
                    }
                } else {
                    i2 = 0;
                }
                Paint.FontMetrics fontMetrics2 = this.textPaint.getFontMetrics();
                float f9 = (fontMetrics2.descent + fontMetrics2.ascent) / 2.0f;
                if (i2 != 0) {
                    // text too wide even at the minimum size: split it over two lines
                    String str = this.text;
                    // The first half gets the extra character on odd lengths: "abcde" splits into
                    // "abc" and "de".
                    String strSubstring = str.substring(0, (str.length() + 1) / 2);
                    String strSubstring2 = this.text.substring(strSubstring.length());
                    float f10 = toPx(1) + centerX;
                    float f11 = f8 - f9;
                    canvas.drawText(strSubstring, f10, (f11 - (this.minTextSize / 2)) + toPx(2), this.textPaint);
                    canvas.drawText(strSubstring2, toPx(1) + centerX, f11 + (this.minTextSize / 2), this.textPaint);
                } else {
                    canvas.drawText(this.text, toPx(1) + centerX, f8 - f9, this.textPaint);
                }
            } else {
                int i = this.rtl ? toPx(8) : 0;
                this.strokePaint.setStyle(Paint.Style.FILL);
                Paint paint = this.strokePaint;
                int i3 = this.backgroundColor;
                // The fill uses the background colour at 10% of its alpha, so an opaque colour
                // gets alpha 26 of 255.
                paint.setColor(Color.argb(Math.round(Color.alpha(i3) * 0.1f), Color.red(i3), Color.green(i3), Color.blue(i3)));
                float f10 = (shortVersionGap / 2) + i;
                int halfHeight = shortVersionGap2 / 2;
                float f11 = halfHeight + topOffset;
                canvas.drawCircle(f10, f11, strokeWidth, this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(this.borderColor);
                this.strokePaint.setStrokeWidth(toPx(2));
                int i4 = this.type;
                // Type 0 draws a solid border, 1 a 10px dashed one; any other type, including the
                // initial -1, draws no border.
                if (i4 == 0) {
                    canvas.drawCircle(f10, f11, strokeWidth, this.strokePaint);
                } else if (i4 == 1) {
                    this.strokePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
                    canvas.drawCircle(f10, f11, strokeWidth, this.strokePaint);
                }
                // The dash effect is cleared so later strokes and the next frame are drawn solid.
                this.strokePaint.setPathEffect(null);
                Rect rect = new Rect();
                this.textPaint.setTextSize(toPx(16));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                this.textPaint.setColor(this.textColor);
                // The bounds filled here are not used afterwards; the text is placed with font
                // metrics.
                this.textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
                Paint.FontMetrics fontMetrics3 = this.textPaint.getFontMetrics();
                float textSize = (fontMetrics3.descent + fontMetrics3.ascent) / 2.0f;
                canvas.drawText(this.text, f10, (halfHeight - textSize) + topOffset, this.textPaint);
            }
            if (this.redPoint) {
                int iDpToPx = DensityUtils.dpToPx(6.0f);
                // Places the dot near the top-right of the circle, shifted in by its 6dp radius.
                float f12 = ((shortVersionGap / 2) + strokeWidth) - iDpToPx;
                float f13 = ((shortVersionGap2 / 2) - strokeWidth) + iDpToPx;
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(this.context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                canvas.drawCircle(DensityUtils.dpToPx(2.5f) + f12, DensityUtils.dpToPx(6.0f) + f13, iDpToPx, this.strokePaint);
                this.strokePaint.setPathEffect(null);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(-1);
                this.strokePaint.setStrokeWidth(DensityUtils.dpToPx(3.0f));
                canvas.drawCircle(f12 + DensityUtils.dpToPx(2.5f), f13 + DensityUtils.dpToPx(6.0f), iDpToPx, this.strokePaint);
            }
            int i5 = this.redPointCount;
            // Badge counts from 1 to 99 draw a red circle with the number; above 99 draw a rounded
            // "99+" pill pinned to the right edge.
            if (i5 > 0 && i5 <= 99) {
                int iPx = toPx(8);
                float f19 = ((shortVersionGap / 2) + strokeWidth) - iPx;
                float f20 = ((shortVersionGap2 / 2) - strokeWidth) + iPx;
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(-65536);
                this.strokePaint.setPathEffect(null);
                canvas.drawCircle(toPx(6) + f19, f20, iPx, this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(-1);
                this.strokePaint.setStrokeWidth(toPx(2));
                canvas.drawCircle(toPx(6) + f19, f20, iPx, this.strokePaint);
                this.textPaint.setTextSize(toPx(8));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                this.textPaint.setColor(-1);
                canvas.drawText(String.valueOf(i5), f19 + toPx(6), ((this.textPaint.getTextSize() / 2.0f) + f20) - toPx(1), this.textPaint);
            } else if (i5 > 99) {
                float f14 = toPx(25);
                float f15 = toPx(16);
                float f16 = toPx(9);
                float f17 = f14 / 2.0f;
                float f18 = (width - f17) - toPx(2);
                float f21 = f15 / 2.0f;
                float f22 = f21 + 0.0f + toPx(2);
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(-65536);
                RectF rectF = new RectF(f18 - f17, f22 - f21, f17 + f18, f21 + f22);
                canvas.drawRoundRect(rectF, f16, f16, this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(-1);
                this.strokePaint.setStrokeWidth(toPx(2));
                canvas.drawRoundRect(rectF, f16, f16, this.strokePaint);
                this.textPaint.setTextSize(toPx(8));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                this.textPaint.setColor(-1);
                float f23 = f18 - (this.textPaint.measureText("99+") / 2.0f);
                Paint.FontMetrics fontMetrics4 = this.textPaint.getFontMetrics();
                float f24 = ((fontMetrics4.descent - fontMetrics4.ascent) / 2.0f) + f22;
                canvas.drawText("99+", f23 + toPx(8), f24 - toPx(2), this.textPaint);
            }
        }
    }

    @Override
    public void setBackgroundColor(int i) {
        this.backgroundColor = i;
        invalidate();
    }

    public void setBorderColor(int i) {
        this.borderColor = i;
        invalidate();
    }

    public void setBorderWidth(int i) {
        this.strokePaint.setStrokeWidth(i);
        invalidate();
    }

    public void setNullDraw(boolean z) {
        this.nullDraw = z;
        invalidate();
    }

    public void setOwnerType(boolean z) {
        this.ownerType = z;
        invalidate();
    }

    /**
     * Unlike the other setters this does not invalidate; the change shows on the next redraw.
     */
    public void setRTLDirection(boolean z) {
        this.rtl = z;
    }

    public void setRedPoint(boolean z) {
        this.redPoint = z;
        invalidate();
    }

    public void setRedPointCount(int i) {
        this.redPointCount = i;
        invalidate();
    }

    public void setText(String str) {
        updateText(str, false);
    }

    public void setTextColor(int i) {
        this.textColor = i;
        invalidate();
    }

    public void setType(int i) {
        this.type = i;
        invalidate();
    }
}

/*
 * Custom view that draws a round badge. onDraw picks one of three layouts from shared fields.
 * nullDraw draws nothing. showCount draws a red count circle, or a "99+" pill above 99. Otherwise
 * it draws a disc with text, styled by ownerType, optionally with a red dot (redPoint) and a count
 * badge (redPointCount). Most setters store a value and call invalidate so the next onDraw uses
 * it. The two Paint objects are reused and changed during every draw, so each branch sets the
 * paint style and color it needs before drawing.
 */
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

public class CircleView extends View {
    public int backgroundColor;
    public int borderColor;
    public final Context context;
    public int count;
    /**
     * Text sizes in pixels for the owner layout, read from dimension resources; onDraw shrinks the
     * text from max toward min until it fits.
     */
    public int maxTextSize;
    public int minTextSize;
    /**
     * When true, onDraw returns before drawing anything.
     */
    public boolean nullDraw;
    /**
     * Selects the owner layout: a solid disc with a white ring and auto-fitted text, instead of a
     * 10% tinted disc with an optional border.
     */
    public boolean ownerType;
    /**
     * Draws a small dot with a white outline near the circle's top right when true; it is separate
     * from the numeric badge driven by redPointCount.
     */
    public boolean redPoint;
    public int redPointCount;
    public boolean rtl;
    /**
     * When true, onDraw draws only count and ignores text, ownerType and the dot and badge.
     */
    public boolean showCount;
    public Paint strokePaint;
    public Paint textPaint;
    public int textColor;
    public String text;
    /**
     * Border style in the non-owner layout: 0 draws a solid ring, 1 a dashed ring, and any other
     * value, including the default -1, draws none.
     */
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

    public CircleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.type = -1;
        this.redPoint = false;
        this.redPointCount = 0;
        this.ownerType = false;
        this.context = context;
        initPaints();
    }

    /**
     * Converts dp to pixels with the display density, rounding to the nearest int; for example, 8
     * dp at density 2.75 gives 22.
     */
    public final int toPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void initPaints() {
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // Initial width in raw pixels, not dp; setBorderWidth replaces it, and the disc layouts in
        // onDraw set it to 2 dp.
        this.strokePaint.setStrokeWidth(5.0f);
        Paint paint2 = new Paint();
        this.textPaint = paint2;
        paint2.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.borderColor = Color.GRAY;
        this.backgroundColor = Color.WHITE;
        this.textColor = Color.WHITE;
        this.text = "";
        this.maxTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.circle_view_owner_max_size);
        this.minTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.circle_view_owner_min_size);
    }

    /**
     * Trims the input. A null or blank string leaves the previous text in place, but the view is
     * still invalidated. keepWhole stores the whole trimmed string. Otherwise only a leading
     * symbol matched by the pattern is kept, or else the first character.
     */
    public final void updateText(String str, Boolean keepWhole) {
        if (str != null) {
            str = str.trim();
        }
        if (!TextUtils.isEmpty(str)) {
            String emoji = null;
            if (keepWhole) {
                this.text = str;
            } else {
                // keep a leading emoji whole, otherwise show the first character
                Matcher matcher = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 66).matcher(str);
                // Only a match at index 0 counts, so text whose symbol comes after a letter keeps
                // just that letter.
                if (matcher.find() && matcher.start() == 0) {
                    emoji = matcher.group();
                }
                if (!TextUtils.isEmpty(emoji)) {
                    this.text = emoji;
                } else {
                    // Stores a single UTF-16 unit, for example "Bob" shows "B".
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
        int circleWidth = width - toPx(8);
        // Both circle dimensions derive from the view width less 8 dp; the view height is used
        // only by the count layout.
        int circleHeight = width - toPx(8);
        if (this.showCount) {
            // Above 99 a 36 dp wide red pill is drawn; its rect ends 2 dp from the right edge and
            // runs from 2 dp below the top to the bottom edge.
            if (this.count > 99) {
                float pillWidth = toPx(36);
                float pillHeight = getHeight();
                float cornerRadius = toPx(9);
                float halfWidth = pillWidth / 2.0f;
                float pillCenterX = (width - halfWidth) - toPx(2);
                float halfHeight = pillHeight / 2.0f;
                float pillCenterY = 0.0f + halfHeight + toPx(2);
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(Color.RED);
                canvas.drawRoundRect(new RectF(pillCenterX - halfWidth, pillCenterY - halfHeight, halfWidth + pillCenterX, (halfHeight + pillCenterY) - toPx(2)), cornerRadius, cornerRadius, this.strokePaint);
                this.textPaint.setTextSize(toPx(11));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                this.textPaint.setColor(Color.WHITE);
                // textPaint is CENTER-aligned from initPaints, so the x passed to drawText is the
                // text's center: pillCenterX minus half the label width plus 12 dp.
                float textX = pillCenterX - (this.textPaint.measureText("99+") / 2.0f);
                Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                // textY is half the font height below the pill center; drawing 4 dp above it lifts
                // the baseline.
                float textY = ((fontMetrics.descent - fontMetrics.ascent) / 2.0f) + pillCenterY;
                canvas.drawText("99+", textX + toPx(12), textY - toPx(4), this.textPaint);
            } else {
                this.strokePaint.setColor(Color.RED);
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.textPaint.setColor(Color.WHITE);
                this.textPaint.setTextSize(toPx(11));
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                // The circle fills the smaller side; for example, a 40x48 px view gives radius 20
                // centered at (20, 24).
                int countRadius = Math.min(width, height) / 2;
                float centerX = width / 2;
                float centerY = height / 2;
                canvas.drawCircle(centerX, centerY, countRadius, this.strokePaint);
                Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                float descent = fontMetrics.descent;
                // Offset from the center to the baseline that centers the glyphs: half of (descent
                // - ascent) minus descent. For example, ascent -30 and descent 8 give 19 - 8 = 11
                // px below center.
                float baselineOffset = ((descent - fontMetrics.ascent) / 2.0f) - descent;
                canvas.drawText(String.valueOf(this.count), centerX, centerY + baselineOffset, this.textPaint);
            }
        } else {
            // Keeps half the current stroke inside the box. The width is read before the branches
            // below set it to 2 dp, so a view's first draw uses the initPaints or setBorderWidth
            // value. For example, an 84 px circle with a 5 px stroke gives 42 - 2.5 = 39.5,
            // truncated to 39.
            int radius = (int) ((Math.min(circleWidth, circleHeight) / 2) - (this.strokePaint.getStrokeWidth() / 2.0f));
            int topOffset;
            // Moves the disc down to leave room above it: 4 dp with no dot or badge, 7 dp in the
            // owner layout, 8 dp otherwise.
            if (!this.redPoint && this.redPointCount <= 0) {
                topOffset = toPx(4);
            } else if (this.ownerType) {
                topOffset = toPx(7);
            } else {
                topOffset = toPx(8);
            }
            if (this.ownerType) {
                // In RTL the owner disc moves 6 dp right; the non-owner layout uses 8 dp.
                int rtlShift = this.rtl ? toPx(6) : 0;
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(this.backgroundColor);
                int centerX = (circleWidth / 2) + rtlShift;
                float discCenterX = toPx(1) + centerX;
                float centerY = (circleHeight / 2) + topOffset;
                // The filled disc is 1 dp larger than radius; a white 2 dp ring is then drawn 2 dp
                // inside radius.
                canvas.drawCircle(discCenterX, centerY, radius + toPx(1), this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(Color.WHITE);
                this.strokePaint.setStrokeWidth(toPx(2));
                canvas.drawCircle(toPx(1) + centerX, centerY, radius - toPx(2), this.strokePaint);
                this.strokePaint.setPathEffect(null);
                this.textPaint.setTextSize(this.maxTextSize);
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                this.textPaint.setColor(Color.WHITE);
                // Usable text width is the view width less 16 dp.
                float maxTextWidth = getWidth() - DensityUtils.dpToPx(16.0f);
                int splitLines;
                // Text that fits at max size keeps that size. If it does not fit, min size is
                // tried. Text still too wide at min size is split over two lines at min size
                // (splitLines 1). Otherwise sizes step down 1 dp at a time from max minus 1 dp,
                // stopping at the first that fits.
                if (this.textPaint.measureText(this.text) >= maxTextWidth) {
                    this.textPaint.setTextSize(this.minTextSize);
                    if (this.textPaint.measureText(this.text) > maxTextWidth) {
                        splitLines = 1;
                    } else {
                        for (float candidateSize = this.maxTextSize - DensityUtils.dpToPx(1.0f); candidateSize >= this.minTextSize; candidateSize -= DensityUtils.dpToPx(1.0f)) {
                            this.textPaint.setTextSize(candidateSize);
                            if (this.textPaint.measureText(this.text) <= maxTextWidth) {
                                break;
                            }
                        }
                        splitLines = 0;
                    }
                } else {
                    splitLines = 0;
                }
                Paint.FontMetrics fontMetrics2 = this.textPaint.getFontMetrics();
                // Half of descent plus ascent is the glyph midline offset, so subtracting it from
                // centerY centers the text on the disc.
                float textMidOffset = (fontMetrics2.descent + fontMetrics2.ascent) / 2.0f;
                if (splitLines != 0) {
                    // text too wide even at the minimum size: split it over two lines
                    String str = this.text;
                    // The first line takes the extra character on odd lengths, so 5 characters
                    // split as 3 + 2.
                    String firstLine = str.substring(0, (str.length() + 1) / 2);
                    String secondLine = this.text.substring(firstLine.length());
                    float textX = toPx(1) + centerX;
                    float baselineY = centerY - textMidOffset;
                    // The two baselines sit half the min size above and below the centered
                    // baseline, and the upper one is moved 2 dp down.
                    canvas.drawText(firstLine, textX, (baselineY - (this.minTextSize / 2)) + toPx(2), this.textPaint);
                    canvas.drawText(secondLine, toPx(1) + centerX, baselineY + (this.minTextSize / 2), this.textPaint);
                } else {
                    canvas.drawText(this.text, toPx(1) + centerX, centerY - textMidOffset, this.textPaint);
                }
            } else {
                int rtlShift = this.rtl ? toPx(8) : 0;
                this.strokePaint.setStyle(Paint.Style.FILL);
                Paint paint = this.strokePaint;
                int bgColor = this.backgroundColor;
                // Fills with the background color at 10% of its alpha, so an alpha of 255 becomes
                // round(25.5) = 26.
                paint.setColor(Color.argb(Math.round(Color.alpha(bgColor) * 0.1f), Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                float centerX = (circleWidth / 2) + rtlShift;
                int halfHeight = circleHeight / 2;
                float centerY = halfHeight + topOffset;
                canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(this.borderColor);
                this.strokePaint.setStrokeWidth(toPx(2));
                int borderType = this.type;
                if (borderType == 0) {
                    canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
                } else if (borderType == 1) {
                    // Dash pattern of 10 px on and 10 px off, in raw pixels rather than dp.
                    this.strokePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
                    canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
                }
                // Clears the dash so later strokes, including those of the next draw, are solid
                // again.
                this.strokePaint.setPathEffect(null);
                Rect rect = new Rect();
                this.textPaint.setTextSize(toPx(16));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                this.textPaint.setColor(this.textColor);
                this.textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
                Paint.FontMetrics fontMetrics3 = this.textPaint.getFontMetrics();
                float textMidOffset = (fontMetrics3.descent + fontMetrics3.ascent) / 2.0f;
                // halfHeight plus topOffset is centerY, so this baseline centers the glyphs on the
                // disc as in the owner layout.
                canvas.drawText(this.text, centerX, (halfHeight - textMidOffset) + topOffset, this.textPaint);
            }
            if (this.redPoint) {
                // The dot and badge positions use neither rtlShift nor topOffset, so they do not
                // follow the disc when it is shifted.
                int dotRadius = DensityUtils.dpToPx(6.0f);
                float dotX = ((circleWidth / 2) + radius) - dotRadius;
                float dotY = ((circleHeight / 2) - radius) + dotRadius;
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(this.context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                // Filled dot nudged 2.5 dp right and 6 dp down from the inner top-right point,
                // then outlined in 3 dp white at the same spot.
                canvas.drawCircle(DensityUtils.dpToPx(2.5f) + dotX, DensityUtils.dpToPx(6.0f) + dotY, dotRadius, this.strokePaint);
                this.strokePaint.setPathEffect(null);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(Color.WHITE);
                this.strokePaint.setStrokeWidth(DensityUtils.dpToPx(3.0f));
                canvas.drawCircle(dotX + DensityUtils.dpToPx(2.5f), dotY + DensityUtils.dpToPx(6.0f), dotRadius, this.strokePaint);
            }
            int badgeCount = this.redPointCount;
            // 1 to 99 draws a round badge with the number, above 99 draws a 25x16 dp "99+" pill,
            // and 0 or below draws nothing.
            if (badgeCount > 0 && badgeCount <= 99) {
                int badgeRadius = toPx(8);
                float badgeX = ((circleWidth / 2) + radius) - badgeRadius;
                float badgeY = ((circleHeight / 2) - radius) + badgeRadius;
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(Color.RED);
                this.strokePaint.setPathEffect(null);
                canvas.drawCircle(toPx(6) + badgeX, badgeY, badgeRadius, this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(Color.WHITE);
                this.strokePaint.setStrokeWidth(toPx(2));
                canvas.drawCircle(toPx(6) + badgeX, badgeY, badgeRadius, this.strokePaint);
                this.textPaint.setTextSize(toPx(8));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                this.textPaint.setColor(Color.WHITE);
                // The baseline sits half the text size below the badge center, raised 1 dp, to
                // center the digits.
                canvas.drawText(String.valueOf(badgeCount), badgeX + toPx(6), ((this.textPaint.getTextSize() / 2.0f) + badgeY) - toPx(1), this.textPaint);
            } else if (badgeCount > 99) {
                float pillWidth = toPx(25);
                float pillHeight = toPx(16);
                float cornerRadius = toPx(9);
                float halfWidth = pillWidth / 2.0f;
                // Pill right edge is 2 dp from the view's right and its top 2 dp from the view's
                // top.
                float pillCenterX = (width - halfWidth) - toPx(2);
                float halfHeight = pillHeight / 2.0f;
                float pillCenterY = halfHeight + 0.0f + toPx(2);
                this.strokePaint.setStyle(Paint.Style.FILL);
                this.strokePaint.setColor(Color.RED);
                RectF rectF = new RectF(pillCenterX - halfWidth, pillCenterY - halfHeight, halfWidth + pillCenterX, halfHeight + pillCenterY);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.strokePaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(Color.WHITE);
                this.strokePaint.setStrokeWidth(toPx(2));
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.strokePaint);
                this.textPaint.setTextSize(toPx(8));
                this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                this.textPaint.setColor(Color.WHITE);
                float textX = pillCenterX - (this.textPaint.measureText("99+") / 2.0f);
                Paint.FontMetrics fontMetrics4 = this.textPaint.getFontMetrics();
                float textY = ((fontMetrics4.descent - fontMetrics4.ascent) / 2.0f) + pillCenterY;
                canvas.drawText("99+", textX + toPx(8), textY - toPx(2), this.textPaint);
            }
        }
    }

    /**
     * Stores the color for onDraw without calling super, so the View's own background stays
     * unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        // Stored in raw pixels; draws that reach the disc layouts replace it with 2 dp after
        // computing radius.
        this.strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setNullDraw(boolean nullDraw) {
        this.nullDraw = nullDraw;
        invalidate();
    }

    public void setOwnerType(boolean ownerType) {
        this.ownerType = ownerType;
        invalidate();
    }

    public void setRTLDirection(boolean rtl) {
        // Does not invalidate, so the shift shows on the next redraw started elsewhere.
        this.rtl = rtl;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
        invalidate();
    }

    public void setRedPointCount(int count) {
        this.redPointCount = count;
        invalidate();
    }

    public void setText(String str) {
        // Keeps only the leading symbol or first character, as described in updateText.
        updateText(str, false);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }
}

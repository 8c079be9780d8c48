/*
 * Lays out and paints a title and an optional subtitle that move between two rectangles of the
 * owning view. Each setter stores a size, colour, gravity, typeface, line limit or interpolator
 * and calls recalculate. recalculate first places the text in the collapsed and expanded bounds
 * (calculateBaseOffsets), then mixes the two placements by expandedFraction
 * (calculateCurrentOffsets). The current positions, sizes, paint colours and StaticLayouts stay in
 * fields that draw(Canvas) reads. Layouts are rebuilt only when their build size, typeface, width
 * or line limit changes, and fonts from text appearances arrive later through cancelable callbacks
 * that recalculate.
 */
package textcollapse;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.resources.CancelableFontCallback;
import com.google.android.material.resources.TextAppearance;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

/**
 * Draws the collapsing toolbar layout's title and subtitle. The layout gives the collapsed bounds
 * (where the toolbar shows its title) and the expanded bounds; recalculate() places the text in
 * both, and the app bar's offset listener moves it between them by expandedFraction (0 expanded,
 * 1 collapsed), setting the current positions, sizes, colours and blends that draw() reads.
 */
public final class CollapsingTextHelper {
    /**
     * The view's size gates recalculate, its layout direction sets isRtl, its context loads text
     * appearances, and it is invalidated after every offset update.
     */
    public final VCollapsingToolbarLayout view;

    public CharSequence text;
    /**
     * The text of the title layout now built; it is null until a layout exists, and draw() returns
     * early while it is null.
     */
    public CharSequence textToDraw;
    public CharSequence subtitle;
    public CharSequence subtitleToDraw;
    /**
     * Always built at either the collapsed or the expanded size, never at an in-between size;
     * calculateBaseOffsets nulls it so the next size update rebuilds it.
     */
    public StaticLayout textLayout;
    public StaticLayout subtitleLayout;
    /** Unused here (nothing renders the title to a bitmap); the layout recycles it on a new title. */
    public Bitmap expandedTitleTexture;

    public final Rect collapsedBounds = new Rect();
    public final Rect expandedBounds = new Rect();
    /**
     * When a subtitle exists and this rect is not empty, the collapsed subtitle is centred in this
     * rect instead of being stacked under the title.
     */
    public final Rect collapsedSubtitleBounds = new Rect();
    /**
     * Interpolated between the two bounds, except that its top follows the title's draw Y rather
     * than either rect's top.
     */
    public final RectF currentBounds = new RectF();
    public boolean boundsChanged;
    /**
     * Set by onBoundsChanged; draw() paints nothing unless both bounds have a positive width and
     * height.
     */
    public boolean drawTitle;

    /**
     * verticalPosition uses the vertical bits to put the text block at the top, bottom or centre;
     * horizontalPosition resolves the horizontal bits against isRtl. With no horizontal bits the
     * text starts at the left edge.
     */
    public int expandedTextGravity = Gravity.CENTER_VERTICAL;
    public int collapsedTextGravity = Gravity.CENTER_VERTICAL;
    /**
     * These sizes go straight to Paint.setTextSize, so they are pixels; a text appearance whose
     * size is 0 keeps the current value.
     */
    public float expandedTextSize = 15;
    public float collapsedTextSize = 15;
    public float expandedSubtitleTextSize = 12;
    public float collapsedSubtitleTextSize = 12;
    public int expandedSubtitleMarginTop;
    public int collapsedSubtitleMarginTop;
    /**
     * Limits only the expanded title, because the collapsed layout is always built with one line;
     * values below 1 count as 1.
     */
    public int maxLines = 1;
    public int subtitleMaxLines = 1;
    public float lineSpacingAdd = 0;
    public float lineSpacingMultiplier = 1;
    public int hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
    /**
     * Line count of the expanded title from the last calculateBaseOffsets; 0 when there is no
     * title or the expanded width is not positive.
     */
    public int expandedLineCount;
    public boolean isRtl;

    public ColorStateList expandedTextColor;
    public ColorStateList collapsedTextColor;
    public ColorStateList expandedSubtitleTextColor;
    public ColorStateList collapsedSubtitleTextColor;
    public ColorStateList expandedShadowColor;
    public ColorStateList collapsedShadowColor;
    public float expandedShadowRadius, expandedShadowDx, expandedShadowDy;
    public float collapsedShadowRadius, collapsedShadowDx, collapsedShadowDy;
    /**
     * Drawable state used to pick colours from the ColorStateLists; while it is null, each list's
     * default colour is used.
     */
    public int[] state;

    public Typeface expandedTypeface;
    public Typeface collapsedTypeface;
    public Typeface subtitleTypeface;
    public Typeface currentTypeface;
    public CancelableFontCallback expandedFontCallback;
    public CancelableFontCallback collapsedFontCallback;
    public CancelableFontCallback subtitleFontCallback;

    public TimeInterpolator positionInterpolator;
    public TimeInterpolator textSizeInterpolator;

    public float expandedFraction;
    /**
     * With fade mode on, draw() paints a wrapped title as one layout without the cross-fade, and
     * isCollapsedTitleSize accepts the collapsed layout once expandedFraction passes
     * fadeModeThresholdFraction.
     */
    public boolean fadeModeEnabled;
    public float fadeModeStartFraction;
    public float fadeModeThresholdFraction;
    /** In fade mode the collapsed title is lifted by this much while the bar is not fully collapsed. */
    public int currentOffsetY;

    public float expandedDrawX, expandedDrawY, collapsedDrawX, collapsedDrawY;
    public float currentDrawX, currentDrawY;
    public float expandedSubtitleDrawX, expandedSubtitleDrawY, collapsedSubtitleDrawX, collapsedSubtitleDrawY;
    public float currentSubtitleDrawX, currentSubtitleDrawY;
    public float currentTextSize;
    public float currentSubtitleTextSize;
    /** The size the current title layout was built at; draw() scales it to currentTextSize. */
    public float layoutTextSize;
    /**
     * Set to the raw fraction and to 1 minus it; draw() uses the title pair as alpha factors for a
     * wrapped title and for its first line.
     */
    public float collapsedTextBlend;
    public float expandedTextBlend = 1;
    public float collapsedSubtitleBlend;
    public float expandedSubtitleBlend = 1;
    /** The title's alpha (0..255) in text collapse mode 1, which follows the offset. */
    public int toolbarAlpha = 255;

    /**
     * Both paints are changed by every layout build (size, typeface, letter spacing) and during
     * draw(), so draw() sets the title size and typeface again before painting.
     */
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
    public final TextPaint subtitlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

    public CollapsingTextHelper(VCollapsingToolbarLayout view) {
        this.view = view;
    }

    /**
     * True only when all four edges equal the given values.
     */
    public static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }

    /** Blends two colours channel by channel: 0 gives color1, 1 gives color2. */
    public static int blendColors(float ratio, int color1, int color2) {
        // Each channel is mixed linearly: ratio 0.25 from opaque black to opaque white gives 255 *
        // 0.25 = 63.75, which rounds to 64 per colour channel, while alpha stays 255.
        float inverse = 1f - ratio;
        float a = Color.alpha(color1) * inverse + Color.alpha(color2) * ratio;
        float r = Color.red(color1) * inverse + Color.red(color2) * ratio;
        float g = Color.green(color1) * inverse + Color.green(color2) * ratio;
        float b = Color.blue(color1) * inverse + Color.blue(color2) * ratio;
        return Color.argb(Math.round(a), Math.round(r), Math.round(g), Math.round(b));
    }

    /**
     * A missing list gives 0, which is transparent black, so a blend toward it fades the alpha as
     * well as the colour.
     */
    public int getCurrentColor(ColorStateList colors) {
        if (colors == null) {
            return 0;
        }
        return state != null ? colors.getColorForState(state, 0) : colors.getDefaultColor();
    }

    /**
     * Both rects must have a positive size; an empty one turns off drawing until the bounds are
     * updated again.
     */
    public void onBoundsChanged() {
        drawTitle = collapsedBounds.width() > 0 && collapsedBounds.height() > 0
                && expandedBounds.width() > 0 && expandedBounds.height() > 0;
    }

    public float getExpandedTextSize() {
        return expandedTextSize;
    }

    /**
     * The gravity, colour, line and typeface setters store the value and recalculate only when it
     * changed; lists and typefaces are compared by reference, so an equal but distinct object
     * still recalculates.
     */
    public void setExpandedTextGravity(int gravity) {
        if (expandedTextGravity != gravity) {
            expandedTextGravity = gravity;
            recalculate(false);
        }
    }

    public void setCollapsedTextGravity(int gravity) {
        if (collapsedTextGravity != gravity) {
            collapsedTextGravity = gravity;
            recalculate(false);
        }
    }

    public void setExpandedTextColor(ColorStateList colors) {
        if (expandedTextColor != colors) {
            expandedTextColor = colors;
            recalculate(false);
        }
    }

    public void setCollapsedTextColor(ColorStateList colors) {
        if (collapsedTextColor != colors) {
            collapsedTextColor = colors;
            recalculate(false);
        }
    }

    public void setExpandedSubtitleTextColor(ColorStateList colors) {
        if (expandedSubtitleTextColor != colors) {
            expandedSubtitleTextColor = colors;
            recalculate(false);
        }
    }

    public void setCollapsedSubtitleTextColor(ColorStateList colors) {
        if (collapsedSubtitleTextColor != colors) {
            collapsedSubtitleTextColor = colors;
            recalculate(false);
        }
    }

    /**
     * The margin setters recalculate even when the value is unchanged.
     */
    public void setExpandedSubtitleMarginTop(int margin) {
        expandedSubtitleMarginTop = margin;
        recalculate(false);
    }

    public void setCollapsedSubtitleMarginTop(int margin) {
        collapsedSubtitleMarginTop = margin;
        recalculate(false);
    }

    public void setMaxLines(int lines) {
        if (maxLines != lines) {
            maxLines = lines;
            recalculate(false);
        }
    }

    public void setSubtitleMaxLines(int lines) {
        if (subtitleMaxLines != lines) {
            subtitleMaxLines = lines;
            recalculate(false);
        }
    }

    /**
     * A null interpolator makes lerp linear in the fraction.
     */
    public void setPositionInterpolator(TimeInterpolator interpolator) {
        positionInterpolator = interpolator;
        recalculate(false);
    }

    public void setTextSizeInterpolator(TimeInterpolator interpolator) {
        textSizeInterpolator = interpolator;
        recalculate(false);
    }

    public void setExpandedTypeface(Typeface typeface) {
        // A pending font load from a text appearance is cancelled first, so it cannot replace this
        // typeface when it finishes later.
        if (expandedFontCallback != null) {
            expandedFontCallback.cancel();
        }
        if (expandedTypeface != typeface) {
            expandedTypeface = typeface;
            recalculate(false);
        }
    }

    public void setCollapsedTypeface(Typeface typeface) {
        if (collapsedFontCallback != null) {
            collapsedFontCallback.cancel();
        }
        if (collapsedTypeface != typeface) {
            collapsedTypeface = typeface;
            recalculate(false);
        }
    }

    private void setSubtitleTypeface(Typeface typeface) {
        if (subtitleTypeface != typeface) {
            subtitleTypeface = typeface;
            recalculate(false);
        }
    }

    /**
     * The colour, size and shadow colour replace the current ones only when the appearance sets
     * them, while the shadow offsets and radius are always overwritten. The recalculate below
     * still uses the old typeface; the font callback recalculates again when its font arrives, or
     * uses the fallback font.
     */
    public void setExpandedTextAppearance(int resId) {
        TextAppearance appearance = new TextAppearance(view.getContext(), resId);
        if (appearance.getTextColor() != null) {
            expandedTextColor = appearance.getTextColor();
        }
        if (appearance.getTextSize() != 0) {
            expandedTextSize = appearance.getTextSize();
        }
        if (appearance.shadowColor != null) {
            expandedShadowColor = appearance.shadowColor;
        }
        expandedShadowDx = appearance.shadowDx;
        expandedShadowDy = appearance.shadowDy;
        expandedShadowRadius = appearance.shadowRadius;
        if (expandedFontCallback != null) {
            expandedFontCallback.cancel();
        }
        expandedFontCallback = new CancelableFontCallback(this::setExpandedTypefaceFromAppearance, appearance.getFallbackFont());
        appearance.getFontAsync(view.getContext(), expandedFontCallback);
        recalculate(false);
    }

    public void setCollapsedTextAppearance(int resId) {
        TextAppearance appearance = new TextAppearance(view.getContext(), resId);
        if (appearance.getTextColor() != null) {
            collapsedTextColor = appearance.getTextColor();
        }
        if (appearance.getTextSize() != 0) {
            collapsedTextSize = appearance.getTextSize();
        }
        if (appearance.shadowColor != null) {
            collapsedShadowColor = appearance.shadowColor;
        }
        collapsedShadowDx = appearance.shadowDx;
        collapsedShadowDy = appearance.shadowDy;
        collapsedShadowRadius = appearance.shadowRadius;
        if (collapsedFontCallback != null) {
            collapsedFontCallback.cancel();
        }
        collapsedFontCallback = new CancelableFontCallback(this::setCollapsedTypefaceFromAppearance, appearance.getFallbackFont());
        appearance.getFontAsync(view.getContext(), collapsedFontCallback);
        recalculate(false);
    }

    public void setExpandedSubtitleTextAppearance(int resId) {
        TextAppearance appearance = new TextAppearance(view.getContext(), resId);
        if (appearance.getTextColor() != null) {
            expandedSubtitleTextColor = appearance.getTextColor();
        }
        if (appearance.getTextSize() != 0) {
            expandedSubtitleTextSize = appearance.getTextSize();
        }
        // Both subtitle appearances share one callback and one subtitleTypeface, so setting one
        // cancels a pending font load started by the other.
        loadSubtitleFont(appearance);
        recalculate(false);
    }

    public void setCollapsedSubtitleTextAppearance(int resId) {
        TextAppearance appearance = new TextAppearance(view.getContext(), resId);
        if (appearance.getTextColor() != null) {
            collapsedSubtitleTextColor = appearance.getTextColor();
        }
        if (appearance.getTextSize() != 0) {
            collapsedSubtitleTextSize = appearance.getTextSize();
        }
        loadSubtitleFont(appearance);
        recalculate(false);
    }

    private void loadSubtitleFont(TextAppearance appearance) {
        if (subtitleFontCallback != null) {
            subtitleFontCallback.cancel();
        }
        subtitleFontCallback = new CancelableFontCallback(this::setSubtitleTypeface, appearance.getFallbackFont());
        appearance.getFontAsync(view.getContext(), subtitleFontCallback);
    }

    // A font loaded from a text appearance must not cancel its own callback (setXTypeface does).
    private void setExpandedTypefaceFromAppearance(Typeface typeface) {
        if (expandedTypeface != typeface) {
            expandedTypeface = typeface;
            recalculate(false);
        }
    }

    private void setCollapsedTypefaceFromAppearance(Typeface typeface) {
        if (collapsedTypeface != typeface) {
            collapsedTypeface = typeface;
            recalculate(false);
        }
    }

    /**
     * Places the title and subtitle in the collapsed and expanded bounds, then applies the current
     * fraction. Skipped until the view has a size, unless forced.
     */
    public void recalculate(boolean force) {
        // Without a view size the positions would be computed against an unsized view, so the work
        // waits until a size exists unless the caller forces it.
        if ((view.getHeight() <= 0 || view.getWidth() <= 0) && !force) {
            return;
        }
        // The base offsets must come first: the current offsets interpolate between them, and the
        // nulled layouts make the size update rebuild against the new widths.
        calculateBaseOffsets();
        calculateCurrentOffsets();
    }

    private void calculateBaseOffsets() {
        // Read on each pass so the layout direction and the horizontal gravity follow the view's
        // current direction.
        isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        boolean hasSubtitle = !TextUtils.isEmpty(subtitle);

        // collapsed: one line of each in the toolbar's title (and subtitle) place
        StaticLayout collapsedLayout = buildTitleLayout(collapsedTextSize, collapsedTypeface, 1, collapsedBounds.width());
        // A missing title or a zero collapsed width yields no layout, which counts as zero height
        // here and zero width in lineWidth.
        float collapsedTitleHeight = collapsedLayout != null ? collapsedLayout.getHeight() : 0;
        float collapsedTitleWidth = lineWidth(collapsedLayout);
        StaticLayout collapsedSubLayout = hasSubtitle
                ? buildLayout(subtitle, subtitlePaint, collapsedSubtitleTextSize, subtitleTypeface, 1, collapsedBounds.width()) : null;
        float collapsedSubHeight = collapsedSubLayout != null ? collapsedSubLayout.getHeight() + collapsedSubtitleMarginTop : 0;
        boolean subtitleOwnBounds = hasSubtitle && !collapsedSubtitleBounds.isEmpty();
        // Without its own rect the subtitle is stacked under the title and centred with it as one
        // block. Example: title 20, margin 4, subtitle 14 in bounds 0..56 with centred gravity
        // gives a block of 38, a title Y of 28 - 19 = 9 and a subtitle Y of 9 + 20 + 4 = 33.
        float collapsedBlockHeight = collapsedTitleHeight + (subtitleOwnBounds ? 0 : collapsedSubHeight);
        collapsedDrawY = verticalPosition(collapsedTextGravity, collapsedBounds, collapsedBlockHeight);
        collapsedDrawX = horizontalPosition(collapsedTextGravity, collapsedBounds, collapsedTitleWidth);
        if (collapsedSubLayout != null) {
            if (subtitleOwnBounds) {
                // The subtitle is centred vertically in its own rect, independent of the title's
                // block.
                collapsedSubtitleDrawY = collapsedSubtitleBounds.centerY() - collapsedSubLayout.getHeight() / 2f;
                collapsedSubtitleDrawX = horizontalPosition(collapsedTextGravity, collapsedSubtitleBounds, lineWidth(collapsedSubLayout));
            } else {
                collapsedSubtitleDrawY = collapsedDrawY + collapsedTitleHeight + collapsedSubtitleMarginTop;
                collapsedSubtitleDrawX = horizontalPosition(collapsedTextGravity, collapsedBounds, lineWidth(collapsedSubLayout));
            }
        }

        // expanded: up to maxLines of title, the subtitle below it
        StaticLayout expandedLayout = buildTitleLayout(expandedTextSize, expandedTypeface, maxLines, expandedBounds.width());
        expandedLineCount = expandedLayout != null ? expandedLayout.getLineCount() : 0;
        float expandedTitleHeight = expandedLayout != null ? expandedLayout.getHeight() : 0;
        StaticLayout expandedSubLayout = hasSubtitle
                ? buildLayout(subtitle, subtitlePaint, expandedSubtitleTextSize, subtitleTypeface, subtitleMaxLines, expandedBounds.width()) : null;
        float expandedSubHeight = expandedSubLayout != null ? expandedSubLayout.getHeight() + expandedSubtitleMarginTop : 0;
        // In the expanded state the title and the subtitle always form one block placed by the
        // expanded gravity.
        expandedDrawY = verticalPosition(expandedTextGravity, expandedBounds, expandedTitleHeight + expandedSubHeight);
        // The widest line is used, so a wrapped title is aligned as a block rather than line by
        // line.
        expandedDrawX = horizontalPosition(expandedTextGravity, expandedBounds, lineWidth(expandedLayout));
        if (expandedSubLayout != null) {
            expandedSubtitleDrawY = expandedDrawY + expandedTitleHeight + expandedSubtitleMarginTop;
            expandedSubtitleDrawX = horizontalPosition(expandedTextGravity, expandedBounds, lineWidth(expandedSubLayout));
        }
        // the layouts are rebuilt for the current size below
        textLayout = null;
        subtitleLayout = null;
        boundsChanged = false;
    }

    /** Applies expandedFraction to positions, sizes and colours (the offset listener does the same per frame). */
    private void calculateCurrentOffsets() {
        // The raw fraction drives the colours and blends; only positions and sizes pass through
        // the interpolators.
        float fraction = expandedFraction;
        currentBounds.left = lerp(expandedBounds.left, collapsedBounds.left, fraction, positionInterpolator);
        // The top follows the title's draw Y, not the top of either rect.
        currentBounds.top = lerp(expandedDrawY, collapsedDrawY, fraction, positionInterpolator);
        currentBounds.right = lerp(expandedBounds.right, collapsedBounds.right, fraction, positionInterpolator);
        currentBounds.bottom = lerp(expandedBounds.bottom, collapsedBounds.bottom, fraction, positionInterpolator);
        currentDrawX = lerp(expandedDrawX, collapsedDrawX, fraction, positionInterpolator);
        currentDrawY = lerp(expandedDrawY, collapsedDrawY, fraction, positionInterpolator);
        // The title size is computed first and passed on, so the subtitle picks the collapsed or
        // expanded width by the same test as the title.
        float size = lerp(expandedTextSize, collapsedTextSize, fraction, textSizeInterpolator);
        setInterpolatedTextSize(size);
        currentSubtitleDrawX = lerp(expandedSubtitleDrawX, collapsedSubtitleDrawX, fraction, positionInterpolator);
        currentSubtitleDrawY = lerp(expandedSubtitleDrawY, collapsedSubtitleDrawY, fraction, positionInterpolator);
        setInterpolatedSubtitleTextSize(lerp(expandedSubtitleTextSize, collapsedSubtitleTextSize, fraction, textSizeInterpolator), size);
        collapsedTextBlend = fraction;
        expandedTextBlend = 1f - fraction;
        collapsedSubtitleBlend = fraction;
        expandedSubtitleBlend = 1f - fraction;
        // The colours are blended only when the two lists differ by reference; with one shared
        // list its colour is used as it is. Example: at fraction 0.5 the paint gets the midpoint
        // of the expanded and collapsed colours.
        if (collapsedTextColor != expandedTextColor) {
            textPaint.setColor(blendColors(fraction, getCurrentColor(expandedTextColor), getCurrentColor(collapsedTextColor)));
        } else {
            textPaint.setColor(getCurrentColor(collapsedTextColor));
        }
        if (collapsedSubtitleTextColor != expandedSubtitleTextColor) {
            subtitlePaint.setColor(blendColors(fraction, getCurrentColor(expandedSubtitleTextColor), getCurrentColor(collapsedSubtitleTextColor)));
        } else {
            subtitlePaint.setColor(getCurrentColor(collapsedSubtitleTextColor));
        }
        // Asks for a redraw on the next animation frame so draw() picks up the new values.
        view.postInvalidateOnAnimation();
    }

    /**
     * The title's size for the current fraction. Near the collapsed size (or, when both sizes are
     * equal, fully collapsed or past the fade threshold) the title is laid out on one line in the
     * collapsed width; otherwise in the expanded width with up to maxLines, and
     * draw() scales the expanded layout to the size.
     */
    public void setInterpolatedTextSize(float textSize) {
        // Example: expanded 24 and collapsed 15 with no interpolator. At fraction 0.9 the size is
        // 15.9, so the expanded layout is built at 24 and draw() scales it by 15.9 / 24 ≈ 0.66; at
        // fraction 1 the size is 15 and the one-line collapsed layout is drawn unscaled.
        boolean collapsed = isCollapsedTitleSize(textSize);
        float buildSize = collapsed ? collapsedTextSize : expandedTextSize;
        Typeface typeface = collapsed ? collapsedTypeface : expandedTypeface;
        int width = collapsed ? collapsedBounds.width() : expandedBounds.width();
        // Stored before the width check so that draw() scales any existing layout to the new size
        // even when no layout can be built.
        currentTextSize = textSize;
        if (width <= 0) {
            return;
        }
        // A rebuild happens when there is no layout, or when the build size, typeface, width or
        // line limit differs from the layout's; otherwise the layout is reused every frame.
        if (textLayout == null || textToDraw == null || layoutTextSize != buildSize || currentTypeface != typeface
                || textLayout.getWidth() != width || builtForOtherLines(textLayout, collapsed ? 1 : maxLines)) {
            currentTypeface = typeface;
            layoutTextSize = buildSize;
            textLayout = buildTitleLayout(buildSize, typeface, collapsed ? 1 : maxLines, width);
            textToDraw = textLayout != null ? textLayout.getText() : null;
        }
    }

    /** The subtitle's size for the current fraction (the title's size is given alongside). */
    public void setInterpolatedSubtitleTextSize(float textSize, float titleTextSize) {
        // Unlike the title, the subtitle layout is built at the interpolated size itself, so it is
        // rebuilt whenever the size changes.
        currentSubtitleTextSize = textSize;
        if (TextUtils.isEmpty(subtitle)) {
            subtitleLayout = null;
            subtitleToDraw = null;
            return;
        }
        boolean collapsed = isCollapsedTitleSize(titleTextSize);
        int width = collapsed ? collapsedBounds.width() : expandedBounds.width();
        if (width <= 0) {
            return;
        }
        // subtitlePaint keeps the size of its last build, so comparing it with textSize tells
        // whether the layout is still at this size.
        if (subtitleLayout == null || subtitleToDraw == null || subtitlePaint.getTextSize() != textSize
                || subtitleLayout.getWidth() != width || builtForOtherLines(subtitleLayout, collapsed ? 1 : subtitleMaxLines)) {
            subtitleLayout = buildLayout(subtitle, subtitlePaint, textSize, subtitleTypeface, collapsed ? 1 : subtitleMaxLines, width);
            subtitleToDraw = subtitleLayout != null ? subtitleLayout.getText() : null;
        }
    }

    public void draw(Canvas canvas) {
        if (textToDraw == null || textLayout == null || !drawTitle) {
            return;
        }
        int saveCount = canvas.save();
        int color = textPaint.getColor();
        // Scales the paint's alpha by toolbarAlpha: paint alpha 255 and toolbarAlpha 128 give
        // round(255 * 128 / 255) = 128.
        int alpha = Math.round(textPaint.getAlpha() * (toolbarAlpha / 255f));
        // The shared paint may have been resized by another build, so it is set back to the
        // layout's build size and typeface; the canvas scale then brings the text to
        // currentTextSize.
        textPaint.setTextSize(layoutTextSize);
        textPaint.setTypeface(currentTypeface);
        // A zero build size would divide by zero, so the layout is then drawn unscaled.
        float scale = layoutTextSize != 0 ? currentTextSize / layoutTextSize : 1f;
        canvas.translate(currentDrawX, currentDrawY);
        if (scale != 1f) {
            canvas.scale(scale, scale);
        }
        // A wrapped title is cross-faded: the whole layout at the expanded blend, then its first
        // line again at the collapsed blend. Example: at fraction 0.25 with alpha 255 the layout
        // draws at 191 and the first line at 64, so the extra lines fade out while the first line
        // stays.
        if (textLayout.getLineCount() > 1 && !fadeModeEnabled) {
            // a wrapped expanded title fades out while its first line stays, as it collapses
            textPaint.setAlpha(Math.round(alpha * expandedTextBlend));
            textLayout.draw(canvas);
            textPaint.setAlpha(Math.round(alpha * collapsedTextBlend));
            int lineEnd = textLayout.getLineEnd(0);
            CharSequence firstLine = TextUtils.ellipsize(textToDraw.subSequence(0, lineEnd), textPaint,
                    textLayout.getWidth(), TextUtils.TruncateAt.END);
            canvas.drawText(firstLine, 0, firstLine.length(), 0, textLayout.getLineBaseline(0), textPaint);
        } else {
            textPaint.setAlpha(alpha);
            textLayout.draw(canvas);
        }
        // Undoes the translation and the scale; setColor then puts back the colour together with
        // the alpha changed above.
        canvas.restoreToCount(saveCount);
        textPaint.setColor(color);
        if (subtitleLayout != null && subtitleToDraw != null) {
            int subtitleSave = canvas.save();
            int subtitleColor = subtitlePaint.getColor();
            // The subtitle's alpha is scaled only by toolbarAlpha; the setColor after drawing
            // restores it.
            subtitlePaint.setAlpha(Math.round(subtitlePaint.getAlpha() * (toolbarAlpha / 255f)));
            canvas.translate(currentSubtitleDrawX, currentSubtitleDrawY);
            subtitleLayout.draw(canvas);
            canvas.restoreToCount(subtitleSave);
            subtitlePaint.setColor(subtitleColor);
        }
    }

    /**
     * True when the size is within 0.001 of the collapsed size and either the two sizes differ,
     * the bar is fully collapsed, or fade mode has passed its threshold. With equal sizes every
     * size matches, so the fraction alone decides.
     */
    private boolean isCollapsedTitleSize(float size) {
        return Math.abs(size - collapsedTextSize) < 0.001f
                && (Math.abs(expandedTextSize - collapsedTextSize) >= 0.001f || expandedFraction >= 1f
                || fadeModeEnabled && expandedFraction > fadeModeThresholdFraction);
    }

    // A layout built for the other state: one line collapsed, up to lines expanded.
    private static boolean builtForOtherLines(StaticLayout layout, int lines) {
        int count = layout.getLineCount();
        lines = Math.max(1, lines);
        // True when the layout has more lines than allowed, or fewer lines with its last line
        // ellipsized. Example: a one-line ellipsized collapsed layout checked against a limit of 3
        // gives 1 < 3 with an ellipsis, so it is rebuilt, while a short title that fit on one line
        // is kept.
        return count > lines || count < lines && layout.getEllipsisCount(count - 1) > 0;
    }

    private StaticLayout buildTitleLayout(float size, Typeface typeface, int lines, int width) {
        return buildLayout(text, textPaint, size, typeface, lines, width);
    }

    private StaticLayout buildLayout(CharSequence source, TextPaint paint, float size, Typeface typeface, int lines, int width) {
        // A null source or a non-positive width gives null, which callers treat as zero height,
        // zero width and nothing to draw.
        if (source == null || width <= 0) {
            return null;
        }
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        // The size, typeface and letter spacing are set on the shared paint on every build, so a
        // layout always measures with the values passed in.
        paint.setLetterSpacing(0f);
        // Lines past the limit end in an ellipsis; without padding, the height is the lines'
        // height alone, which the vertical placement relies on.
        return StaticLayout.Builder.obtain(source, 0, source.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR)
                .setIncludePad(false)
                .setMaxLines(Math.max(1, lines))
                .setEllipsize(TextUtils.TruncateAt.END)
                .setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
                .setHyphenationFrequency(hyphenationFrequency)
                .build();
    }

    /**
     * The width of the widest line, or 0 for a missing layout.
     */
    private static float lineWidth(StaticLayout layout) {
        if (layout == null) {
            return 0;
        }
        float width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        return width;
    }

    /**
     * Top puts the block at the top edge, bottom puts its bottom at the bottom edge, and any other
     * vertical gravity centres it.
     */
    private float verticalPosition(int gravity, Rect bounds, float height) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return bounds.top;
            case Gravity.BOTTOM:
                return bounds.bottom - height;
            default:
                return bounds.centerY() - height / 2f;
        }
    }

    private float horizontalPosition(int gravity, Rect bounds, float width) {
        // Resolving START and END with the text direction maps them to LEFT or RIGHT; LEFT or no
        // horizontal bits fall to the left edge.
        int absolute = Gravity.getAbsoluteGravity(gravity, isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                return bounds.centerX() - width / 2f;
            case Gravity.RIGHT:
                return bounds.right - width;
            default:
                return bounds.left;
        }
    }

    /**
     * Example: from 24 to 15 at fraction 0.5 with no interpolator gives 24 + 0.5 * (15 - 24) =
     * 19.5.
     */
    private static float lerp(float start, float end, float fraction, TimeInterpolator interpolator) {
        return start + (interpolator != null ? interpolator.getInterpolation(fraction) : fraction) * (end - start);
    }
}

/*
 * Draws a numeric badge: a rounded MaterialShapeDrawable with centred text, placed at an edge of
 * an anchor view. When a parent is given, the badge is also set as that parent's foreground. The
 * constructor parses a badge XML resource and styled attributes into the current state of a
 * BadgeConfig, taking override state first, then attributes, then theme colours, then resource
 * defaults. attachTo keeps weak references to the anchor and parent and calls updateBounds, which
 * checks that the anchor is still under the parent, maps its rectangle into the parent's
 * coordinates and computes the centre, half sizes, corner radius and badgeBounds that draw reads.
 * Setters write both override and current state, then recompute bounds or invalidate, and
 * invalidateSelf reloads the theme background when the night-mode bits change.
 */
package cyrefen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.vbadgedrawable.R;
import com.torviria.widget.vbadgedrawable.CyreFenState;

import badge.BadgeConfig;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import app.ui.text.SystemPropertyUtils;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import textappearance.TextAppearance;
import app.textstate.StatefulTarget;
import app.textstate.TextStateCallback;
import app.textstate.TextStateDrawable;
import app.util.ViewFinder;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements StatefulTarget so the TextStateDrawable can read this drawable's state and call
 * onStateChange on it; onLayoutChange re-runs attachTo with the stored anchor and parent.
 */
public class FadeScaleAnimator extends Drawable implements StatefulTarget, ViewTreeObserver.OnWindowFocusChangeListener, View.OnLayoutChangeListener  {

    /**
     * Passed by create as defStyleRes, so it is the style used when the badge XML carries no style
     * attribute and the theme's cyrefenStyle resolves nothing.
     */
    public static final int DEFAULT_STYLE_RES = R.style.TorviRia_CyreFenDrawable_Style_Rom13_5;
    public static final int DEFAULT_ATTR = R.attr.cyrefenStyle;
    /**
     * Held weakly so the badge does not keep the context alive; getBadgeText, setTextAppearance
     * and updateBounds each do less or nothing once it has been cleared.
     */
    public final WeakReference contextRef;
    public final Paint backgroundPaint;
    public final Rect badgeBounds;
    public final MaterialShapeDrawable shapeDrawable;
    /**
     * The anchor's drawing rectangle, converted to the parent's coordinates when a parent is
     * attached; updateBounds fills it and draw reads its top and bottom for the scale pivot.
     */
    public final Rect anchorBounds = new Rect();
    public final TextStateDrawable textState;
    /**
     * Largest count shown as a plain number, 10^(number-1) - 1; with the default count of 4 this
     * is 999, and larger counts are shown through the max-number suffix string.
     */
    public final int maxNumber;
    /**
     * Weak references set only by attachTo; while anchorRef is null or cleared, updateBounds,
     * reattach and the theme check in invalidateSelf do nothing.
     */
    public WeakReference anchorRef;
    public WeakReference parentRef;
    /**
     * Badge centre, corner radius and half extents in the coordinate space of anchorBounds, all
     * written by updateBounds; draw uses centerX and centerY as the text position.
     */
    public float centerX;
    public float centerY;
    public float cornerRadius;
    public float halfWidth;
    public float halfHeight;
    /**
     * When true, numbers up to maxNumber are formatted with NumberFormat for the state's locale
     * instead of String.valueOf.
     */
    public boolean useLocaleFormat = true;
    public final BadgeConfig badgeState;
    /**
     * When true, draw recomputes the bounds and scales the canvas by the state's alphaFraction
     * around a pivot on the badge.
     */
    public boolean scaleEnabled;
    public ValueAnimator hideAnimator;
    public ValueAnimator showAnimator = null;
    /**
     * Night-mode bits last seen by invalidateSelf; 0 means nothing has been recorded yet.
     */
    public int lastUiMode = 0;
    public final boolean darkModeAware = true;
    /**
     * Enables the theme colour refresh in invalidateSelf; setBackgroundColor overwrites it with
     * its second argument.
     */
    public boolean autoUpdateTheme = true;
    /** Set by the anchor when the badge is drawn in the anchor's overlay rather than a parent's foreground. */
    public boolean overlayAttached;
    /**
     * styleRes plays two roles: it is the badge XML resource parsed below, and it is the style id
     * that is later passed to SystemPropertyUtils.getBadgeColors. A zero value skips parsing, so
     * the style then comes from defStyleRes.
     */
    public FadeScaleAnimator(Context context, int styleRes, int defStyleAttr, int defStyleRes) {
        LogUtils.log("CyreFenDrawable",
                "CyreFenDrawable: vbadgedrawable_6.0.0.3-\u5468\u4e09 \u4e0b\u5348 2025-05-28 14:20:13.632 CST +0800");
        contextRef = new WeakReference<>(context);
        badgeBounds = new Rect();
        // All four corners are rounded with size 0; updateBounds later sets the computed corner
        // radius. The fill is unset until updateBackgroundColor.
        shapeDrawable = new MaterialShapeDrawable(new ShapeAppearanceModel());
        // The TextStateDrawable holds the text paint, the cached text width with its
        // autoInvalidate dirty flag, and a weak delegate that points back to this drawable.
        textState = new TextStateDrawable(this);
        TextPaint textPaint = textState.textPaint;
        textPaint.setTextAlign(Paint.Align.CENTER);
        int textAppearanceResId = R.style.TorviRia_CyreFenDrawable_TextApperance_Rom13_5;

        // If the context has already been cleared, the default text appearance is not applied and
        // the paint keeps its initial settings.
        Context ctx = (Context) this.contextRef.get();
        if (ctx != null) {
            setTextAppearance(new TextAppearance(ctx, textAppearanceResId));
        }
        BadgeConfig customConfig = new BadgeConfig();

        CyreFenState.State currentState = new CyreFenState.State();
        customConfig.currentState = currentState;
        // Placeholder only; it is replaced by the display density a few lines below, before
        // anything reads it.
        customConfig.density = -1.0F;
        // Each state value below is taken from overrideState first; styled attributes or defaults
        // are used only when the override is unset, which the code tests as -2 or null.
        CyreFenState.State overrideState = new CyreFenState.State();
        if (styleRes != 0) {
            overrideState.styleResId = styleRes;
        }
        currentState.styleResId = styleRes;

        customConfig.density = DisplayUtils.getDensity(context);

        int badgeResId = overrideState.styleResId;
        int styleResId;
        AttributeSet attrs = null;
        if (badgeResId != 0) {
            try {
                // The badge XML resource must have <CyreFen> as its first start tag. Its attributes
                // and style attribute feed the styled lookups below. Any parse or IO failure is
                // rethrown as Resources.NotFoundException, with the resource id in hex and the
                // original exception as the cause.
                XmlPullParser parser = context.getResources().getXml(badgeResId);
                int type;
                do {
                    type = parser.next();
                } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
                if (type != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException("No start tag found");
                }

                final String CyreFen = "CyreFen";
                if (!TextUtils.equals(parser.getName(), CyreFen)) {
                    throw new XmlPullParserException("Must have a <" + CyreFen + "> start tag");
                }
                attrs = Xml.asAttributeSet(parser);
            } catch (XmlPullParserException | IOException e) {
                Resources.NotFoundException notFoundException =
                        new Resources.NotFoundException("Can't load badge resource ID #0x" + Integer.toHexString(badgeResId));
                notFoundException.initCause(e);
                throw notFoundException;
            }
            // The style attribute of the <CyreFen> tag selects the style for the lookups below.
            styleResId = attrs.getStyleAttribute();
        } else {
            styleResId = 0;
        }
        // A badge XML with no style attribute, or no XML at all, falls back to defStyleRes.
        if (styleResId == 0) {
            styleResId = defStyleRes;
        }
        // a text appearance is required when the theme enforces it
        TypedArray enforcement = context.obtainStyledAttributes(attrs, R.styleable.VThemeEnforcement, defStyleAttr, styleResId);
        // The text-appearance check runs only when venforceTextAppearance is true; in that case a
        // missing android:textAppearance throws IllegalArgumentException before any state is read.
        if (!enforcement.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false)) {
            enforcement.recycle();
        } else {
            boolean hasTextAppearance = enforcement.getResourceId(R.styleable.VThemeEnforcement_android_textAppearance, -1) != -1;
            enforcement.recycle();
            if (!hasTextAppearance) {
                throw new IllegalArgumentException(badgeDrawableLocalizedErrorString());
            }
        }
        // Values resolve from the parsed XML attributes and their style first, then from the
        // theme's defStyleAttr, with styleResId as the fallback default style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CyreFen, defStyleAttr, styleResId);
        Resources resources = context.getResources();
        // The state field names do not match the attributes. updateBounds reads horizontalOffset
        // as the dot radius without text, verticalOffset as the radius and half height with text,
        // and horizontalOffsetWithText as the side padding added to the text's half width.
        currentState.horizontalOffset = a.getDimensionPixelSize(
                R.styleable.CyreFen_cyrefenRadius,
                resources.getDimensionPixelSize(R.dimen.torviria_cyrefen_radius_default_rom13_5));
        currentState.horizontalOffsetWithText = a.getDimensionPixelSize(
                R.styleable.CyreFen_cyrefenWidePadding,
                resources.getDimensionPixelSize(R.dimen.torviria_cyrefen_long_text_horizontal_padding_default_rom13_5));
        currentState.verticalOffset = a.getDimensionPixelSize(
                R.styleable.CyreFen_cyrefenWithTextRadius,
                resources.getDimensionPixelSize(R.dimen.torviria_cyrefen_with_text_radius_default_rom13_5));
        currentState.verticalOffsetWithText = a.getDimensionPixelSize(
                R.styleable.CyreFen_cyrefenInset,
                resources.getDimensionPixelSize(R.dimen.torviria_cyrefen_edge_horizontal_offset_default_rom13_5));
        currentState.cornerRadius = a.getDimensionPixelSize(
                R.styleable.CyreFen_cyrefenTextInset,
                resources.getDimensionPixelSize(R.dimen.torviria_cyrefen_edge_horizontal_offset_default_text_rom13_5));
        // An integer attribute enables autoAdjustEnabled only when it equals 1; updateBounds then
        // puts the badge centre outside the anchor edge instead of inside it.
        currentState.autoAdjustEnabled = a.getInt(R.styleable.CyreFen_cyrefenOuterAnchorView, 0) == 1;
        int alpha = overrideState.alpha;
        // -2 marks an unset override, and the default is then fully opaque (255).
        currentState.alpha = alpha == -2 ? 255 : alpha;
        Boolean visible = overrideState.visible;
        currentState.visible = visible == null || visible;
        int number = overrideState.number;
        // The character count defaults to 4 from the attribute; the maxNumber field below is
        // derived from it.
        currentState.number = number == -2 ? a.getInt(R.styleable.CyreFen_cyrefenMaxCharacterCount, 4) : number;
        // Precedence for the text is: explicit override text, then the cyrefenNumber attribute,
        // then "-2", which means no text.
        if (!TextUtils.equals(overrideState.numberText, String.valueOf(-2))) {
            currentState.numberText = overrideState.numberText;
        } else if (a.hasValue(R.styleable.CyreFen_cyrefenNumber)) {
            currentState.numberText = String.valueOf(a.getInt(R.styleable.CyreFen_cyrefenNumber, 0));
        } else {
            currentState.numberText = "-2";
        }
        // Theme colours for this style and density: index 0 is the background and index 1 is the
        // text colour; a null result falls through to the colour resources.
        int[] levels = SystemPropertyUtils.getBadgeColors(context, styleRes, customConfig.density);
        // Background precedence is override, then the cyrefenBackgroundColor attribute, then the
        // theme's levels[0], then the red colour resource.
        Integer backgroundColor = overrideState.backgroundColor;
        if (backgroundColor != null) {
            currentState.backgroundColor = backgroundColor;
        } else if (a.hasValue(R.styleable.CyreFen_cyrefenBackgroundColor)) {
            currentState.backgroundColor = a.getColor(R.styleable.CyreFen_cyrefenBackgroundColor,
                    ViewFinder.getColorSafe(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
        } else if (levels != null) {
            currentState.backgroundColor = levels[0];
        } else {
            currentState.backgroundColor = ViewFinder.getColorSafe(context, R.color.torviria_badgedrawable_colortype_red_rom13_5);
        }
        // Text colour follows the same order as the background, using levels[1] and the text
        // colour resource.
        Integer badgeTextColor = overrideState.badgeTextColor;
        if (badgeTextColor != null) {
            currentState.badgeTextColor = badgeTextColor;
        } else if (a.hasValue(R.styleable.CyreFen_cyrefenTextColor)) {
            currentState.badgeTextColor = a.getColor(R.styleable.CyreFen_cyrefenTextColor,
                    ViewFinder.getColorSafe(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
        } else if (levels != null) {
            currentState.badgeTextColor = levels[1];
        } else {
            currentState.badgeTextColor = ViewFinder.getColorSafe(context, R.color.torviria_badgedrawable_textcolor_rom13_5);
        }

        Integer gravity = overrideState.maxICharacterCount;
        // Holds the cyrefenGravity value, defaulting to 8388661; updateBounds and draw branch on
        // the gravity that BadgeConfig reports.
        currentState.maxICharacterCount = gravity == null ? a.getInt(R.styleable.CyreFen_cyrefenGravity, 8388661) : gravity.intValue();
        Integer horizontalOffset = overrideState.widePadding;
        // widePadding and badgeInset are the horizontal and vertical offsets that updateBounds
        // uses when the badge has no text.
        currentState.widePadding = horizontalOffset == null
                ? a.getDimensionPixelOffset(R.styleable.CyreFen_cyrefenHorizontalOffset, 0) : horizontalOffset.intValue();
        Integer verticalOffset = overrideState.badgeInset;
        currentState.badgeInset = verticalOffset == null
                ? a.getDimensionPixelOffset(R.styleable.CyreFen_cyrefenVerticalOffset, 0) : verticalOffset.intValue();
        Integer horizontalOffsetWithText = overrideState.textInset;
        // The with-text offsets default to the no-text ones. With only cyrefenHorizontalOffset set
        // to 6, for example, textInset also becomes 6.
        currentState.textInset = horizontalOffsetWithText == null
                ? a.getDimensionPixelOffset(R.styleable.CyreFen_cyrefenHorizontalOffsetWithText, currentState.widePadding.intValue())
                : horizontalOffsetWithText.intValue();
        Integer verticalOffsetWithText = overrideState.maxNumber;
        currentState.maxNumber = verticalOffsetWithText == null
                ? a.getDimensionPixelOffset(R.styleable.CyreFen_cyrefenVerticalOffsetWithText, currentState.badgeInset.intValue())
                : verticalOffsetWithText.intValue();
        // Both default to 0. updateBounds adds outerAnchorViewId to the horizontal offset and
        // contentDescriptionResId to the vertical offset.
        Integer additionalHorizontalOffset = overrideState.outerAnchorViewId;
        currentState.outerAnchorViewId = additionalHorizontalOffset == null ? 0 : additionalHorizontalOffset.intValue();
        Integer additionalVerticalOffset = overrideState.contentDescriptionResId;
        currentState.contentDescriptionResId = additionalVerticalOffset == null ? 0 : additionalVerticalOffset.intValue();
        a.recycle();
        // The FORMAT-category default locale is used by getBadgeText for number formatting and for
        // the over-max string.
        Locale locale = overrideState.locale;
        if (locale == null) {
            currentState.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            currentState.locale = locale;
        }
        customConfig.overrideState = overrideState;
        badgeState = customConfig;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(currentState.backgroundColor.intValue());
        backgroundPaint.setAntiAlias(true);
        // Worked example: number 4 gives pow(10, 3) - 1 = 999, and number 1 gives 0.
        maxNumber = (int) Math.pow(10.0, currentState.number - 1.0) - 1;
        // Setting autoInvalidate marks the cached text width stale, so the next wide-badge layout
        // measures the text again.
        textState.autoInvalidate = true;
        // anchorRef is still null at this point, so these updateBounds calls return without
        // computing anything; real bounds appear after attachTo.
        updateBounds();
        invalidateSelf();
        textState.autoInvalidate = true;
        updateBounds();
        invalidateSelf();
        // Brings the text paint and the shape in line with the alpha resolved into state, since
        // getAlpha reads the state.
        textPaint.setAlpha(getAlpha());
        shapeDrawable.setAlpha(getAlpha());
        invalidateSelf();

        // Gives the shape its fill colour from state; until this call the MaterialShapeDrawable
        // has no fill set.
        updateBackgroundColor();
        // Runs after setTextAppearance, so the badge text colour overrides the colour taken from
        // the text appearance.
        textPaint.setColor(currentState.badgeTextColor.intValue());
        invalidateSelf();

        // Does nothing here, because there is no anchor yet.
        reattach();
        updateBounds();
        // Applies the resolved visibility without restarting any animation; draw paints nothing
        // while the drawable is not visible.
        setVisible(currentState.visible, false);
    }

    /**
     * Installs a text appearance on the shared text paint. It returns early if the same instance
     * is already set or the context is gone, and otherwise always ends by recomputing the bounds.
     */
    private void setTextAppearance(TextAppearance textAppearance) {
        if (textState.textAppearance == textAppearance) {
            return;
        }
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            return;
        }
        if (textState.textAppearance != textAppearance) {
            textState.textAppearance = textAppearance;
            TextPaint textPaint = textState.textPaint;
            TextStateCallback fontCallback = textState.fontCallback;
            Reference delegateRef = textState.delegateRef;
            textAppearance.applyFont(context, textPaint, fontCallback);
            StatefulTarget target = (StatefulTarget) delegateRef.get();
            if (target != null) {
                // The text paint takes the delegate's drawable state so the colour lookups below
                // pick the entry for the current state.
                textPaint.drawableState = target.getState();
            }
            textAppearance.applyFont(context, textPaint, fontCallback);
            ColorStateList textColor = textAppearance.textColor;
            // Without a text colour in the appearance, the paint falls back to black; the shadow
            // colour falls back to 0.
            textPaint.setColor(textColor != null
                    ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                    : Color.BLACK);
            ColorStateList shadowColor = textAppearance.shadowColor;
            int shadow = shadowColor != null
                    ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : 0;
            textPaint.setShadowLayer(textAppearance.shadowRadius, textAppearance.shadowDx, textAppearance.shadowDy, shadow);
            // A new font can change the text width, so the cached width is marked stale before the
            // bounds are recomputed.
            textState.autoInvalidate = true;
            StatefulTarget updatedTarget = (StatefulTarget) delegateRef.get();
            if (updatedTarget != null) {
                ((FadeScaleAnimator) updatedTarget).invalidateSelf();
                updatedTarget.onStateChange(updatedTarget.getState());
            }
        }
        updateBounds();
    }

    /**
     * This uses the default badge XML, the cyrefenStyle attribute and the default style.
     */
    public static FadeScaleAnimator create(Context context) {
        final int customStyle = R.xml.torviria_vbadage_drawable_default_rom13_5;
        return new FadeScaleAnimator(context, customStyle, DEFAULT_ATTR, DEFAULT_STYLE_RES);
    }


    private static String badgeDrawableLocalizedErrorString() {
        return "This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).";
    }

    /**
     * Builds the displayed text. Non-numeric text is shown as it is, counts up to maxNumber are
     * shown as numbers, and larger counts use the max-number suffix string.
     */
    public final String getBadgeText() {
        BadgeConfig state = this.badgeState;
        String number = ((CyreFenState.State)state.currentState).numberText;
        boolean validNumberText = true;
        // "-2" skips the parse and is treated as a valid number, so getNumber decides its value.
        if (!TextUtils.equals(number, "-2")) {
            try {
                Integer.parseInt(number);
            } catch (Throwable t) {
                validNumberText = false;
            }
        }
        // For text such as "new", the text itself is returned when hasText reports true; otherwise
        // the result is "0".
        if (!validNumberText){
            return this.badgeState.hasText() ? ((CyreFenState.State)this.badgeState.currentState).numberText : "0";
        }
        // With maxNumber 999 and a count of 42, the result is "42"; with useLocaleFormat set and a
        // larger limit, 1234 formats as "1,234" in an English locale.
        if (this.getNumber() <= this.maxNumber) {
            return this.useLocaleFormat
                    ? NumberFormat.getInstance(((CyreFenState.State)this.badgeState.currentState).locale).format( this.getNumber())
                    : String.valueOf(this.getNumber());
        } else {
            Context context = (Context)this.contextRef.get();
            // Counts above maxNumber are formatted with the suffix resource, passing maxNumber and
            // "+". The result is an empty string once the context is gone.
            return context == null ? "" : String.format(((CyreFenState.State)this.badgeState.currentState).locale, context.getString(R.string.torviria_vbadgedrawable_max_number_suffix_rom14_0), this.maxNumber, "+");
        }
    }

    /**
     * Returns null both before attachTo and after the parent has been collected.
     */
    public final ViewGroup getParentView() {
        return parentRef != null ? (ViewGroup)this.parentRef.get() : null;
    }

    /**
     * Parses numberText when hasText reports true; text that does not parse, and the no-text case,
     * both count as 0.
     */
    public final int getNumber() {
        if (this.badgeState.hasText()) {
            String number = ((CyreFenState.State)this.badgeState.currentState).numberText;
            int result = 0;
            try {
                result = Integer.parseInt(number);
            } catch (Exception e) {
                // not a number, counts as 0
            }
            return result;
        } else {
            return 0;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Empty bounds or zero alpha skip drawing entirely, before the visibility check.
        if (!this.getBounds().isEmpty() && this.getAlpha() != 0) {
            if (this.isVisible()) {
                int save = canvas.save();
                // The bounds are refreshed before scaling so the pivot is taken from the current
                // badge rectangle.
                if (this.scaleEnabled) {
                    this.updateBounds();
                    RectF bound = new RectF();
                    bound.set(badgeBounds);
                    float[] realPivot = new float[2];
                    View anchorView = anchorRef!=null?(View)anchorRef.get():null;
                    boolean isRTL = anchorView != null && anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    // Horizontal pivot: for three gravity values it sits edgeOffset inside the
                    // start edge, and for all others edgeOffset inside the end edge, mirrored when
                    // the anchor is right-to-left.
                    if (this.badgeState.getGravity() != 8388659 && this.badgeState.getGravity() != 8388691 && this.badgeState.getGravity() != 8388627) {
                        realPivot[0] = isRTL ? bound.left + this.badgeState.getEdgeOffset() : bound.right - this.badgeState.getEdgeOffset();
                    } else {
                        realPivot[0] = isRTL ? bound.right - this.badgeState.getEdgeOffset() : bound.left + this.badgeState.getEdgeOffset();
                    }
                    // Vertical pivot: the badge centre for the centre-vertical gravities; for the
                    // others it is the anchor's bottom or top edge when the badge straddles that
                    // edge, and the badge centre otherwise.
                    switch(this.badgeState.getGravity()) {
                        case 8388627:
                        case 8388629:
                            realPivot[1] = bound.centerY();
                            break;
                        case 8388691:
                        case 8388693:
                            realPivot[1] = bound.top <= this.anchorBounds.bottom && bound.bottom >= this.anchorBounds.bottom ? this.anchorBounds.bottom : bound.centerY();
                            break;
                        default:
                            realPivot[1] = bound.top <= this.anchorBounds.top && bound.bottom >= this.anchorBounds.top ? this.anchorBounds.top : bound.centerY();
                    }

                    // alphaFraction is the value stored by setScale, so 0.5 draws the badge at
                    // half size around the pivot.
                    canvas.scale(((CyreFenState.State)this.badgeState.currentState).alphaFraction,  ((CyreFenState.State)this.badgeState.currentState).alphaFraction,
                            realPivot[0], realPivot[1]);
                }

                // The shape is drawn first so the text paints on top of it, in the bounds last set
                // by updateBounds.
                this.shapeDrawable.draw(canvas);

                if (this.badgeState.hasText()) {
                    Rect dstBounds = new Rect();

                    String badgeText = this.getBadgeText();
                    TextPaint textPaint = this.textState.textPaint;

                    // The text bounds are measured on every frame, because getBadgeText can change
                    // with the number, the locale or the context.
                    textPaint.getTextBounds(badgeText, 0, badgeText.length(), dstBounds);

                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float height = fontMetrics.descent - fontMetrics.ascent;
                    // drawText takes a baseline, so this offset moves the baseline to centre the
                    // text box on centerY. Example: bounds top -10, bottom 0, ascent -12, descent
                    // 3 gives -10 + (10 - 15) / 2 + 12 + 5 = 4.5.
                    float verticalOffset = ((float)dstBounds.top + (dstBounds.height() - height) / 2.0F - fontMetrics.ascent - dstBounds.centerY());
                    canvas.drawText(badgeText, this.centerX, this.centerY + verticalOffset, textPaint);
                }

                // optional version label left of the badge
                String versionName = ThemeVersionUtils.getVersionText("6.0.0.3");
                if (!TextUtils.isEmpty(versionName)) {
                    Rect dstBounds = new Rect();
                    TextStateDrawable state = this.textState;
                    Paint paint;
                    // The label paint is created once under a lock on the shared TextStateDrawable
                    // and cached in versionPaint.
                    synchronized (state) {
                        if (state.versionPaint == null) {
                            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            newPaint.setColor(ThemeVersionUtils.getVersionColor("6.0.0.3"));
                            newPaint.setTextSize(16.0F);
                            state.versionPaint = newPaint;
                            newPaint.setStrokeWidth(DensityUtils.dpToPx(0.3F));
                            state.versionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        }
                        paint = state.versionPaint;
                    }
                    paint.getTextBounds(versionName, 0, versionName.length(), dstBounds);
                    // The label ends 2 pixels to the left of the badge, and its baseline sits half
                    // the label height below the badge centre.
                    canvas.drawText(versionName, this.badgeBounds.left - dstBounds.width() - 2, this.centerY + dstBounds.height() / 2, paint);
                }
                // Restoring to the saved count undoes the scale, so later drawing in the same
                // canvas is unaffected.
                canvas.restoreToCount(save);

            }
        } else {
            return;
        }
    }

    /**
     * Copies the state background into the shape's fill colour and invalidates, which also runs
     * the theme check in invalidateSelf.
     */
    public final void updateBackgroundColor() {
        ColorStateList fillColor = ColorStateList.valueOf(((CyreFenState.State)this.badgeState.currentState).backgroundColor);
        ColorStateList oldFillColor = this.shapeDrawable.getFillColor();
        if (oldFillColor != fillColor) {
            this.shapeDrawable.setFillColor(fillColor);
            this.invalidateSelf();
        }
    }

    /**
     * Re-runs attachTo with the stored anchor, but only while that anchor is still alive; the
     * parent may be null.
     */
    public final void reattach() {
        Reference anchor = this.anchorRef;
        if (anchor != null && anchor.get() != null) {
            View anchorView = (View)this.anchorRef.get();

            Reference parent = this.parentRef;
            ViewGroup viewGroup = parent!=null?(ViewGroup)parent.get():null;
            this.attachTo(anchorView,viewGroup);
        }
    }

    /**
     * Converts a fraction in 0..1 to an alpha value, rounding half up and capping at 255. For
     * example, 0.5 gives (int) 128.0 = 128, and 1.0 gives 255.5, which truncates and caps at 255.
     */
    public final void setAlphaFraction(float alphaFraction) {
        setAlpha(Math.min((int) (alphaFraction * 255.0F + 0.5), 255));
    }

    /**
     * Stores the scale in the alphaFraction field of both states; draw uses it only while
     * scaleEnabled is true.
     */
    public final void setScale(float scale) {
        ((CyreFenState.State)this.badgeState.overrideState).alphaFraction = scale;
        ((CyreFenState.State)this.badgeState.currentState).alphaFraction = scale;
        this.invalidateSelf();
    }

    @Override
    public final int getAlpha() {
        return ((CyreFenState.State)badgeState.currentState).alpha;
    }

    /**
     * Passing false turns off the night-mode colour refresh in invalidateSelf, so a manually
     * chosen colour survives theme changes.
     */
    public final void setBackgroundColor(int color, boolean autoUpdate) {
        this.autoUpdateTheme = autoUpdate;
        ((CyreFenState.State)this.badgeState.overrideState).backgroundColor = color;
        ((CyreFenState.State)this.badgeState.currentState).backgroundColor = color;
        this.updateBackgroundColor();
        backgroundPaint.setColor(color);
    }

    /**
     * Does nothing when the paint already has this colour; otherwise it stores the colour in both
     * states and repaints.
     */
    public final void setTextColor(int color) {
        if (this.textState.textPaint.getColor() != color) {
            ((CyreFenState.State)this.badgeState.overrideState).badgeTextColor = color;
            ((CyreFenState.State)this.badgeState.currentState).badgeTextColor = color;
            this.textState.textPaint.setColor(((CyreFenState.State)this.badgeState.currentState).badgeTextColor.intValue());
            this.invalidateSelf();
        }
    }

    /**
     * Alpha lives in the state, which getAlpha reads, and is pushed to both the text paint and the
     * shape.
     */
    @Override
    public final void setAlpha(int alpha) {
        ((CyreFenState.State)badgeState.overrideState).alpha = alpha;
        ((CyreFenState.State)badgeState.currentState).alpha = alpha;
        this.textState.textPaint.setAlpha(getAlpha());
        shapeDrawable.setAlpha(getAlpha());
        this.invalidateSelf();
    }

    /**
     * Intrinsic size is the badge rectangle, so it is 0 until updateBounds has run with an anchor.
     */
    @Override
    public final int getIntrinsicWidth() {
        return this.badgeBounds.width();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.badgeBounds.height();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * Besides the normal invalidation, it watches the anchor's night-mode bits and reloads the
     * theme background colour when they change, as long as autoUpdateTheme is set.
     */
    @Override
    public final void invalidateSelf() {
        super.invalidateSelf();
        if (autoUpdateTheme){
            View anchorViewInRef = anchorRef != null ? (View)anchorRef.get() : null;
            if (anchorViewInRef != null){
                Configuration config = anchorViewInRef.getContext().getResources().getConfiguration();
                int uiModel = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // The first call with an anchor only records the current mode; nothing is
                // recoloured.
                if (lastUiMode == 0) {
                    lastUiMode = uiModel;
                } else if (lastUiMode != uiModel) {
                    // The mode is recorded before setBackgroundColor, so the invalidateSelf call
                    // it triggers sees no change and does not recurse.
                    lastUiMode = uiModel;
                    int oldBackgroundColor = ((CyreFenState.State)badgeState.currentState).backgroundColor;
                    int[] themeBackgroundColors = SystemPropertyUtils.getBadgeColors(anchorViewInRef.getContext(), ((CyreFenState.State)badgeState.currentState).styleResId, badgeState.density);
                    if (themeBackgroundColors != null && themeBackgroundColors[0] != oldBackgroundColor) {
                        setBackgroundColor(themeBackgroundColors[0], true);
                    }
                }
            }
        }
    }

    @Override
    public final boolean isStateful() {
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Writes both widePadding, used without text, and textInset, used with text, so one offset
     * applies in both cases.
     */
    public final void setHorizontalOffset(int offset) {
        ((CyreFenState.State)this.badgeState.overrideState).widePadding = offset;
        ((CyreFenState.State)this.badgeState.currentState).widePadding = offset;
        this.updateBounds();
        ((CyreFenState.State)this.badgeState.overrideState).textInset = offset;
        ((CyreFenState.State)this.badgeState.currentState).textInset = offset;
        this.updateBounds();
    }

    /**
     * Writes badgeInset, used without text, and the state's maxNumber, which updateBounds reads as
     * the vertical offset with text and which differs from this drawable's maxNumber field.
     */
    public final void setVerticalOffset(int offset) {
        ((CyreFenState.State)this.badgeState.overrideState).badgeInset = offset;
        ((CyreFenState.State)this.badgeState.currentState).badgeInset = offset;
        this.updateBounds();
        ((CyreFenState.State)this.badgeState.overrideState).maxNumber = offset;
        ((CyreFenState.State)this.badgeState.currentState).maxNumber = offset;
        this.updateBounds();
    }

    /**
     * Replaces both weak references, then computes the bounds and invalidates. The parent may be
     * null, in which case the anchor's own coordinates are used.
     */
    public final void attachTo(View anchorView, ViewGroup paramView) {
        this.anchorRef = new WeakReference<>(anchorView);
        this.parentRef = new WeakReference<>(paramView);
        ViewColorUtils.setClipChildren(anchorView.getParent(), false);
        updateBounds();
        invalidateSelf();
    }

    /**
     * Derives the badge geometry from the anchor, the parent and the state. It returns without any
     * change when the context or the anchor is gone, or when the anchor is no longer under the
     * parent.
     */
    public final void updateBounds() {
        Context context = (Context) this.contextRef.get();
        View anchorView = anchorRef != null ? (View) anchorRef.get() : null;
        ViewGroup parentView = getParentView();
        if (context != null && anchorView != null) {
            boolean validNumberText = true;
            if (parentView != null) {
                PathInterpolator interpolator = ViewColorUtils.DEFAULT_INTERPOLATOR;
                // the badge is only shown while the anchor is still inside the parent
                boolean attached;
                // Membership is checked by id when the id is valid, otherwise by tag, otherwise by
                // walking the ancestors; a detached anchor counts as not under the parent.
                if (anchorView.getParent() != null) {
                    int id = anchorView.getId();
                    if (ViewFinder.isValidResourceId(id)) {
                        attached = parentView.findViewById(id) == anchorView;
                    } else {
                        Object tag = anchorView.getTag();
                        if (tag == null) {
                            attached = ViewColorUtils.isDescendant(anchorView, parentView);
                        } else {
                            attached = parentView.findViewWithTag(tag) == anchorView;
                        }
                    }
                } else {
                    attached = false;
                }
                // Clears whatever foreground the parent has and leaves badgeBounds and the shape
                // at their previous values.
                if (!attached) {
                    if (getParentView().getForeground() != null) {
                        getParentView().setForeground(null);
                    }
                    return;
                }
                // Installs this drawable as the parent's foreground only when the parent has none,
                // so an existing foreground is kept.
                if (getParentView().getForeground() == null) {
                    getParentView().setForeground(this);
                }
            }
            Rect previousBounds = new Rect();
            previousBounds.set(badgeBounds);
            // The drawing rectangle is in the anchor's own coordinates and is moved into the
            // parent's space when a parent exists.
            anchorView.getDrawingRect(anchorBounds);
            if (parentView != null) {
                parentView.offsetDescendantRectToMyCoords(anchorView, anchorBounds);
            }
            int edgeOffset = badgeState.getEdgeOffset();
            CyreFenState.State currentState = (CyreFenState.State) badgeState.currentState;
            if (!TextUtils.equals(currentState.numberText, "-2")) {
                try {
                    Integer.parseInt(currentState.numberText);
                } catch (Throwable t) {
                    validNumberText = false;
                }
            }
            // Numbers 0 to 9 give a round badge: the radius and both half sizes take the same
            // value, chosen by whether hasText reports text.
            if (validNumberText && getNumber() <= 9) {
                float radius;
                if (!badgeState.hasText()) {
                    radius = currentState.horizontalOffset;
                } else {
                    radius = currentState.verticalOffset;
                }
                this.cornerRadius = radius;
                this.halfHeight = radius;
                this.halfWidth = radius;
            } else {
                // Wider numbers and non-numeric text keep the with-text radius as the half height
                // and size the width from the text.
                this.halfHeight = this.cornerRadius = currentState.verticalOffset;
                String badgeText = getBadgeText();
                float textWidth;
                // The measured width is reused until autoInvalidate is set again by the
                // constructor or setTextAppearance.
                if (!textState.autoInvalidate) {
                    textWidth = textState.textWidth;
                } else {
                    if (badgeText == null) {
                        textWidth = 0.0F;
                    } else {
                        textWidth = textState.textPaint.measureText((CharSequence) badgeText, 0, badgeText.length());
                    }
                    textState.textWidth = textWidth;
                    textState.autoInvalidate = false;
                }
                // Example: a text width of 20 with a padding of 6 gives a half width of 10 + 6 =
                // 16.
                this.halfWidth = textWidth / 2.0F + currentState.horizontalOffsetWithText;
            }
            // The vertical offset is chosen by whether hasText reports text, and
            // contentDescriptionResId is added to it.
            int verticalOffset = badgeState.hasText() ? currentState.maxNumber.intValue() : currentState.badgeInset.intValue();
            int totalVerticalOffset = currentState.contentDescriptionResId.intValue() + verticalOffset;
            int additionalVerticalOffset = currentState.contentDescriptionResId;
            // For the centre-vertical gravities, only the extra offset shifts the anchor's middle;
            // for the bottom gravities, the offset moves the badge up from the anchor's bottom;
            // for all others, it moves the badge down from the anchor's top.
            switch (badgeState.getGravity()) {
                case 8388627:
                case 8388629:
                    this.centerY = (anchorBounds.bottom + anchorBounds.top) / 2.0F + additionalVerticalOffset;
                    break;
                case 8388691:
                case 8388693:
                    this.centerY = anchorBounds.bottom - totalVerticalOffset;
                    break;
                default:
                    this.centerY = anchorBounds.top + totalVerticalOffset;
                    break;
            }
            int horizontalOffset = badgeState.hasText() ? currentState.textInset.intValue() : currentState.widePadding.intValue();
            int totalHorizontalOffset = currentState.outerAnchorViewId.intValue() + horizontalOffset;
            int gravity = badgeState.getGravity();
            CyreFenState.State overrideState = (CyreFenState.State) badgeState.overrideState;
            // Three gravity values place the badge at the anchor's start edge and the rest at its
            // end edge, mirrored for right-to-left layout. Without autoAdjustEnabled, the centre
            // sits halfWidth inside the edge and the offsets push it outward; with it, the centre
            // sits halfWidth outside the edge and the offsets pull it inward.
            if (gravity != 8388627 && gravity != 8388659 && gravity != 8388691) {
                if (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    if (currentState.autoAdjustEnabled) {
                        this.centerX = anchorBounds.right + this.halfWidth - edgeOffset - totalHorizontalOffset;
                    } else {
                        // Example for left-to-right: right 100, halfWidth 16, edgeOffset 4 and an
                        // offset of 2 give centerX 90, so the badge spans 74 to 106.
                        this.centerX = anchorBounds.right - this.halfWidth + edgeOffset + totalHorizontalOffset;
                    }
                } else if (currentState.autoAdjustEnabled) {
                    this.centerX = anchorBounds.left - this.halfWidth + edgeOffset + totalHorizontalOffset;
                } else {
                    this.centerX = anchorBounds.left + this.halfWidth - edgeOffset - totalHorizontalOffset;
                }
            } else if (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                if (currentState.autoAdjustEnabled) {
                    this.centerX = anchorBounds.left - this.halfWidth + edgeOffset + totalHorizontalOffset;
                } else {
                    this.centerX = anchorBounds.left + this.halfWidth - edgeOffset - totalHorizontalOffset;
                }
            } else if (currentState.autoAdjustEnabled) {
                this.centerX = anchorBounds.right + this.halfWidth - edgeOffset - totalHorizontalOffset;
            } else {
                this.centerX = anchorBounds.right - this.halfWidth + edgeOffset + totalHorizontalOffset;
            }
            float x = this.centerX;
            float y = this.centerY;
            float width = this.halfWidth;
            float height = this.halfHeight;
            // Coordinates are truncated to int, so fractional centres or half sizes lose their
            // fraction.
            badgeBounds.set((int) (x - width), (int) (y - height), (int) (x + width), (int) (y + height));
            float radius = this.cornerRadius;
            MaterialShapeDrawable shape = this.shapeDrawable;
            // The corner size is set on every pass, because the radius differs between round and
            // wide badges.
            shape.setShapeAppearanceModel(shape.getShapeAppearanceModel().withCornerSize(radius));
            // The shape's bounds are updated only when the rectangle has actually moved or
            // resized.
            if (!previousBounds.equals(badgeBounds)) {
                shape.setBounds(badgeBounds);
            }
        }
    }

    /**
     * Re-runs attachTo with the stored anchor and parent, which refreshes the bounds after a
     * layout change; it does nothing once the anchor is gone.
     */
    @Override
    public final void onLayoutChange(View anchor, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup targetView = this.getParentView();
        View viewRef =  this.anchorRef!=null?(View)this.anchorRef.get():null;
        if (viewRef != null) {
            this.attachTo(viewRef,targetView);
        }
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }
}

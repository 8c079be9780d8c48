/*
 * Draws a clickable item's background as a two-layer LayerDrawable and paints a press highlight
 * over it that fades in when the item becomes active and fades out when it stops. onStateChange
 * reduces the view's state set to one active flag and passes it to setSelectorActive.
 * setSelectorActive either starts the press OpacityEffect through startPressAnimation or moves
 * that effect into the effects array to fade out. draw paints the layers, then fills each fading
 * effect and the current press effect with the press colour at the effect's opacity, as a plain
 * rectangle or as a rounded path. Constructors choose colours by ROM version, region and global
 * theme, and registerListener then hands this drawable to SystemColors through a
 * TableColorApplier.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.SystemColors;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.vclickdrawable.R;

import app.sps.DisplayUtils;
import app.route.DensityUtils;
import app.util.ViewFinder;
import app.util2.ReflectUtils;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ClickSelectorDrawable extends LayerDrawable
{
    /**
     * The card constructor sets this to false for overseas builds above version 6.0 and for other
     * builds at 15.0 or later, and to true otherwise; the colour-only constructor leaves it true.
     * When true, draw fills every effect as a plain rectangle even if corners are rounded.
     */
    public boolean legacyRom;
    /**
     * Static, so it holds the ripple from the most recent createBaseDrawable call across all
     * instances.
     */
    public static RippleDrawable rippleDrawable;
    public boolean globalTheme;
    public int cardColorRes;
    public final Context context;
    /**
     * Holds released press effects while they fade out; only the first effectCount slots are live.
     * setSelectorActive allocates it lazily with 10 slots.
     */
    public RippleEffect[] effects;
    public final ColorStateList baseColor;
    public Bitmap bitmap;
    /**
     * The alpha of the press colour's pressed-state colour. It is the fade-in target and the
     * fade-out start. The constructors set it to 0, and setPressColor updates it.
     */
    public int pressAlpha;
    /**
     * The corner radius in pixels from the radius dimen; only the card constructor sets it.
     */
    public int radius;
    public boolean pressEnabled;
    /**
     * The last value applied by setSelectorActive, which acts only when the value changes.
     */
    public boolean selectorActive;
    public ColorStateList pressColor;
    public ColorStateList backgroundColor;
    public final boolean cardMode;
    /**
     * The value last passed to setCornerMode; it is -1 until then.
     */
    public int mode;
    public int effectCount;
    public Paint paint;
    /**
     * The effect for the press now showing. It is null when nothing is pressed, and it is set to
     * null once setSelectorActive hands it to effects to fade out.
     */
    public OpacityEffect pressEffect;
    public static final boolean DEBUG;
    /**
     * Overwritten by every isVos6(Context) call; onStateChange reads this cached value without
     * recomputing it.
     */
    public static Boolean isVos6 = Boolean.FALSE;
    public final boolean animationsEnabled;
    /**
     * When false, onStateChange never changes selectorActive.
     */
    public boolean dispatchStates;
    /**
     * Set by setCornerMode. If any of the four is true and legacyRom is false, draw uses a rounded
     * path.
     */
    public boolean roundTopLeft;
    public boolean roundTopRight;
    public boolean roundBottomLeft;
    public boolean roundBottomRight;
    /**
     * A hovered state counts toward the active flag only when this is true; every constructor sets
     * it to true.
     */
    public final boolean hoverAllowed;
    /** A colour (or colour resource) set by the owner for the press colour; 0 uses the base colour. */
    public int customColor = 0;

    /** Re-applies the current colours: rebuilds the background layers and redraws. */
    public static void applyColors(ClickSelectorDrawable drawable) {
        drawable.updateBackgroundDrawable();
        drawable.redraw();
    }

    @Override
    public final int getOpacity()
    {
        // -3 is PixelFormat.TRANSLUCENT, so callers assume the drawable may have partly
        // transparent pixels.
        return -3;
    }

    public final void getOutline(Outline out)
    {
        // The outline is always the full bounds rectangle, even when corners are rounded.
        out.setRect(this.getBounds());
        // Converts 0-255 alpha to 0-1; for example, alpha 128 gives about 0.5.
        out.setAlpha((float)this.getAlpha() / 255.0f);
    }

    public final void setBackgroundColor(final ColorStateList backgroundActivatedColor)
    {
        // updateBackgroundDrawable reads only the list's default colour.
        this.backgroundColor = backgroundActivatedColor;
        this.updateBackgroundDrawable();
    }

    /**
     * Rejects null. pressAlpha is taken from the colour the list gives for the pressed state
     * alone, falling back to its default colour; for example, a pressed colour of 0x33000000 gives
     * pressAlpha 0x33 = 51.
     */
    public final void setPressColor(final ColorStateList pressColor)
    {
        if (pressColor == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        this.pressColor = pressColor;
        final int defaultColor = pressColor.getColorForState(new int[] { android.R.attr.state_pressed }, pressColor.getDefaultColor());
        this.pressAlpha = Color.alpha(defaultColor);
        if (ClickSelectorDrawable.DEBUG) {
            final StringBuilder sb = new StringBuilder("pressColor:");
            CommonCalls.appendValueThenText(defaultColor, sb, "  mPressAlpha:");
            sb.append(this.pressAlpha);
            sb.append(" this:");
            sb.append(this);
            WidgetLog.d("vclickdrawable_6.0.0.5", sb.toString());
        }
        // This drawable's ripple exists only when createBaseDrawable chose the ripple path; it is
        // kept in step with the press colour.
        final Drawable baseLayer = this.getDrawable(0);
        if (baseLayer instanceof RippleDrawable) {
            ((RippleDrawable)baseLayer).setAlpha(this.pressAlpha);
            ((RippleDrawable)baseLayer).setColor(pressColor);
        }
        this.invalidateSelf();
    }

    /**
     * Picks the background colour resource by build. New-ROM builds use the rom13_5 colour when
     * before version 15 and not overseas, and the rom15_0 colour otherwise. Other builds use the
     * vos6 or vos5 colour by isVos6, which also updates the static cache.
     */
    public ClickSelectorDrawable(final Context context) {
        this(context, ViewFinder.getColor(context, isNewRom(context)
                ? (DisplayUtils.isBeforeRom15(DisplayUtils.getRomVersion(context)) && !ReflectUtils.isOverSeas()
                        ? R.color.torviria_vclickdrawable_background_rom13_5
                        : R.color.torviria_vclickdrawable_background_rom15_0)
                : (isVos6(context)
                        ? R.color.torviria_vclickdrawable_background_vos6
                        : R.color.torviria_vclickdrawable_background_vos5)));
    }

    /**
     * Despite its name, backgroundResource is used as a colour value. It feeds both
     * createBaseDrawable for layer 0 and baseColor. Layer 1 starts as an empty
     * StrokedRoundRectDrawable, and cardMode is false.
     */
    public ClickSelectorDrawable(final Context context, int backgroundResource) {
        super(new Drawable[] { createBaseDrawable(context, backgroundResource), new StrokedRoundRectDrawable(0, 0, 0, 0)});
        this.pressAlpha = 0;
        this.pressEnabled = true;
        this.selectorActive = false;
        this.pressColor = ColorStateList.valueOf(-855310);
        this.backgroundColor = ColorStateList.valueOf(0);
        this.mode = -1;
        this.effectCount = 0;
        this.animationsEnabled = true;
        this.dispatchStates = true;
        this.legacyRom = true;
        this.hoverAllowed = true;
        new StrokedRoundRectDrawable(0, 0, 0, 0);
        new Handler(Looper.getMainLooper());
        this.context = context;
        final ColorStateList colorStateList = ColorStateList.valueOf(backgroundResource);
        if (colorStateList == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        this.baseColor = colorStateList;
        this.cardMode = false;
        // Runs last, so the listener sees every field already set.
        this.registerListener(context);
        WidgetLog.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * Card variant. Both layers come from createBackground with the same corner mode, and
     * setCornerMode sets the matching corner flags for draw and updateBackgroundDrawable.
     */
    public ClickSelectorDrawable(final ContextBridge bridge, final int cornerMode, final boolean dispatchStates) {
        super(new Drawable[] { createBackground(bridge, cornerMode), createBackground(bridge, cornerMode) });
        this.pressAlpha = 0;
        this.pressEnabled = true;
        this.selectorActive = false;
        this.pressColor = ColorStateList.valueOf(-855310);
        this.backgroundColor = ColorStateList.valueOf(0);
        this.mode = -1;
        this.effectCount = 0;
        this.animationsEnabled = true;
        this.dispatchStates = true;
        this.legacyRom = true;
        this.hoverAllowed = true;
        new StrokedRoundRectDrawable(0, 0.0f, 0, 0);
        new Handler(Looper.getMainLooper());
        this.context = bridge;
        this.dispatchStates = dispatchStates;
        this.radius = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vclickdrawable_radius);
        this.setCornerMode(cornerMode);
        // Examples: overseas at 7.0 gives legacyRom false; overseas at 6.0 gives true;
        // non-overseas at 14.0 gives true; non-overseas at 15.0 gives false.
        final float romVersion = DisplayUtils.getRomVersion(bridge);
        boolean legacyRom = false;
        if (ReflectUtils.isOverSeas() && romVersion > 6.0f) {
            legacyRom = false;
        }
        else {
            legacyRom = true;
            if (ReflectUtils.isOverSeas()) {
                legacyRom = (romVersion <= 6.0f && legacyRom);
            }
            else if (romVersion < 15.0f) {
                legacyRom = true;
            }
            else {
                legacyRom = false;
            }
        }
        this.legacyRom = legacyRom;
        this.globalTheme = GlobalThemePackage.isApplied(bridge);
        this.cardColorRes = R.color.torviria_vclickdrawable_card_click_background;
        // clickColor ends up in baseColor, while cardColor ends up in backgroundColor.
        final int clickColor = ViewFinder.getColor((Context)bridge, this.cardColorRes);
        int cardColor = ViewFinder.getColor((Context)bridge, R.color.torviria_vclickdrawable_card_default_background);
        // With a global theme applied, the theme's card colour is used. If that colour is 0, one
        // is derived from the system gray value and the theme's primary text colour.
        if (this.globalTheme) {
            cardColor = ViewFinder.getColor((Context)bridge, R.color.torviria_vclickdrawable_card_click_background_global_theme);
            if (cardColor == 0) {
                final Context context = (Context)bridge;
                final int titleColor = ViewFinder.getColor(context, GlobalThemePackage.resourceId((Context)bridge, "vigour_text_color_primary_light", "color", "vivo"));
                int windowGray;
                try {
                    // Reads -1 when the setting is missing or the read fails; -1 matches neither
                    // gray band, so the default colours apply.
                    windowGray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
                }
                catch (Exception ex) {
                    windowGray = -1;
                    if (WidgetLog.debugOn) {
                        CommonCalls.logErrorAppended(ex, new StringBuilder("getWindowBgDrawableGray"), "CardStyleUtils");
                    }
                }
                // Gray bands: 190-255, then 140-189, then anything else. In each band, a title
                // gray above 215 picks the light colour. For example, a window gray of 200 with a
                // white title picks the 190_255 light colour.
                final int titleGray = toGray(titleColor);
                int colorRes;
                if (windowGray >= 190 && windowGray <= 255) {
                    if (titleGray > 215) {
                        colorRes = R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0;
                    }
                    else {
                        colorRes = R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0;
                    }
                }
                else if (windowGray >= 140 && windowGray < 190) {
                    if (titleGray > 215) {
                        colorRes = R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0;
                    }
                    else {
                        colorRes = R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0;
                    }
                }
                else if (titleGray > 215) {
                    colorRes = R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0;
                }
                else {
                    colorRes = R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0;
                }
                cardColor = ViewFinder.getColor(context, colorRes);
                if (WidgetLog.debugOn) {
                    final StringBuilder sb = new StringBuilder("getCardColor windowBgDrawableGray:");
                    sb.append(windowGray);
                    sb.append(" titleColorGray:");
                    sb.append(titleGray);
                    sb.append(" cardColor:");
                    sb.append(Integer.toHexString(cardColor));
                    WidgetLog.logDebug("CardStyleUtils", sb.toString());
                }
            }
        }
        // The constructor does not call updateBackgroundDrawable, so the layers keep the colour
        // createBackground gave them.
        this.backgroundColor = ColorStateList.valueOf(cardColor);
        this.baseColor = ColorStateList.valueOf(clickColor);
        this.cardMode = true;
        this.registerListener(bridge);
        WidgetLog.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * Returns an empty ColorDrawable on new-ROM and isVos6 builds. Otherwise it returns a
     * RippleDrawable in the given colour with an opaque mask, and stores it in the static field.
     * Only in that case is layer 0 a RippleDrawable for setPressColor to update.
     */
    private static Drawable createBaseDrawable(final Context context, final int color) {
        final ColorStateList colorStateList = ColorStateList.valueOf(color);
        Object o = new ColorDrawable();
        if (!isNewRom(context)) {
            if (isVos6(context)) {
                WidgetLog.d("vclickdrawable_6.0.0.5", "isVos6");
            }
            else {
                WidgetLog.d("vclickdrawable_6.0.0.5", " not isVos6");
                o = new RippleDrawable(colorStateList, (Drawable)null, (Drawable)new ColorDrawable(-1));
                ClickSelectorDrawable.rippleDrawable = (RippleDrawable)o;
            }
        }
        return (Drawable)o;
    }

    public static int centralPixelColor(final ClickSelectorDrawable clickSelectorDrawable, final Bitmap bitmap) {
        // Rounds each half-size; for example, a 5x4 bitmap gives round(2.5)=3 and round(2.0)=2, so
        // pixel (3, 2) is read.
        final int centerX = Math.round(bitmap.getWidth() / 2.0f);
        final int centerY = Math.round(bitmap.getHeight() / 2.0f);
        int pixel;
        try {
            pixel = bitmap.getPixel(centerX, centerY);
        }
        catch (Exception ex) {
            // Any failure from getPixel is rethrown as a RuntimeException that does not carry the
            // original exception.
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
        WidgetLog.logDebug("vclickdrawable_6.0.0.5", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixel));
        return pixel;
    }

    /**
     * Refreshes globalTheme as a side effect. It uses the theme's highlight colour when a global
     * theme is applied and the resource id is valid; otherwise it uses the rom15_0 colour from
     * version 15.0 up and the rom13_5 colour below.
     */
    public static int highlightColor(final ClickSelectorDrawable clickSelectorDrawable) {
        int colorRes = 0;
        final Context context = clickSelectorDrawable.context;
        clickSelectorDrawable.globalTheme = GlobalThemePackage.isApplied(context);
        if (clickSelectorDrawable.globalTheme) {
            colorRes = ViewFinder.getResourceIdentifier(context, "color_list_item_background_highlight", "color", "vivo");
        }
        if (!ViewFinder.isValidResourceId(colorRes)) {
            if (DisplayUtils.getRomVersion(clickSelectorDrawable.context) >= 15.0f) {
                colorRes = R.color.torviria_vclickdrawable_item_high_light_background_rom15_0;
            }
            else {
                colorRes = R.color.torviria_vclickdrawable_item_high_light_background_rom13_5;
            }
        }
        return ViewFinder.getColor(context, colorRes);
    }

    /**
     * Modes 1, 2 and 3 use the radius dimen, and 2 and 3 also pass different corner flags. Any
     * other mode uses radius 0. Every mode uses the default card colour.
     */
    public static StrokedRoundRectDrawable createBackground(final ContextBridge bridge, final int cornerMode) {
        final int radius = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vclickdrawable_radius);
        final int color = ViewFinder.getColor(bridge, R.color.torviria_vclickdrawable_card_default_background);
        StrokedRoundRectDrawable background;
        if (cornerMode == 1) {
            background = new StrokedRoundRectDrawable(color, (float)radius, 0, 0);
        }
        else if (cornerMode == 2) {
            (background = new StrokedRoundRectDrawable(color, (float)radius, 0, 0)).c(true, true, false, false);
        }
        else if (cornerMode == 3) {
            (background = new StrokedRoundRectDrawable(color, (float)radius, 0, 0)).c(false, false, true, true);
        }
        else {
            (background = new StrokedRoundRectDrawable(color, (float)0, 0, 0)).c(false, false, true, true);
        }
        return background;
    }

    /** The gray level (0-255) of a colour, by the usual luma weights. */
    private static int toGray(int color) {
        // Weights sum to 1, so the result stays within 0-255; for example, pure red gives 255 *
        // 0.299 = 76.245, truncated to 76.
        return (int) (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f);
    }

    /**
     * True for every non-overseas build, and for overseas builds above version 6.0.
     */
    public static boolean isNewRom(final Context context) {
        boolean newRom = false;
        if (!ReflectUtils.isOverSeas()) {
            newRom = true;
        }
        else if (ReflectUtils.isOverSeas() && DisplayUtils.getRomVersion(context) > 6.0f) {
            newRom = true;
        }
        return newRom;
    }

    public static boolean isVos6(final Context context) {
        final float romVersion = DisplayUtils.getRomVersion(context);
        final String osName = android.os.FtBuild.getOsName();
        // Also writes the result into the static isVos6 field, which onStateChange reads later.
        return ClickSelectorDrawable.isVos6 = romVersion > 5.0f && "vos".equalsIgnoreCase(osName);
    }
    
    /**
     * Cancels every fading effect, then nulls their slots so the array holds no stale references.
     * A null array with a count of 0 skips both steps.
     */
    public final void clearEffects() {
        final int effectCount = this.effectCount;
        final RippleEffect[] effects = this.effects;
        for (int i = 0; i < effectCount; ++i) {
            effects[i].cancel();
        }
        if (effects != null) {
            Arrays.fill(effects, 0, effectCount, null);
        }
        this.effectCount = 0;
        super.invalidateSelf();
    }
    
    public final void draw(final Canvas canvas) {
        super.draw(canvas);
        final RippleEffect[] effects = this.effects;
        final int effectCount = this.effectCount;
        // Move the unfinished effects to the front and clear the rest.
        int i = 0;
        for (int j = 0; j < effectCount; ++j) {
            final RippleEffect rippleEffect = effects[j];
            if (!rippleEffect.finished) {
                effects[i++] = rippleEffect;
            }
        }
        for (int j = i; j < effectCount; ++j) {
            effects[j] = null;
        }
        this.effectCount = i;
        // The layers are already drawn by super.draw, so with no press and no fading effects there
        // is nothing more to paint.
        if (this.pressEffect == null && i <= 0) {
            return;
        }
        if (this.paint == null) {
            (this.paint = new Paint()).setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // Uses the press colour for the drawable's current state; setAlpha below then replaces
        // that colour's alpha with each effect's opacity.
        final int pressState = this.pressColor.getColorForState(this.getState(), -855310);
        final Paint paint = this.paint;
        paint.setColor(pressState);
        final boolean legacyRom = this.legacyRom;
        if (i > 0) {
            final RippleEffect[] effects2 = this.effects;
            for (int k = 0; k < i; ++k) {
                // The rounded path is used only when some corner is rounded and legacyRom is
                // false. Otherwise the effect is treated as an OpacityEffect and its owner's full
                // bounds are filled as a rectangle.
                if (this.roundTopLeft || this.roundTopRight || this.roundBottomLeft || this.roundBottomRight) {
                    if (!legacyRom) {
                        effects2[k].draw(canvas, paint, this.radius, this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
                        continue;
                    }
                }
                final OpacityEffect opacityEffect = (OpacityEffect)effects2[k];
                opacityEffect.removeFinishedAnimators();
                // For example, a press colour with alpha 0x33 and an effect opacity of 20 is drawn
                // at alpha 20.
                paint.setAlpha(opacityEffect.opacity);
                canvas.drawRect(opacityEffect.owner.getBounds(), paint);
            }
        }
        final OpacityEffect pressEffect = this.pressEffect;
        if (pressEffect != null) {
            if (!this.roundTopLeft && !this.roundTopRight && !this.roundBottomLeft && !this.roundBottomRight) {
                pressEffect.removeFinishedAnimators();
                paint.setAlpha(pressEffect.opacity);
                canvas.drawRect(pressEffect.owner.getBounds(), paint);
            }
            else if (legacyRom) {
                pressEffect.removeFinishedAnimators();
                paint.setAlpha(pressEffect.opacity);
                canvas.drawRect(pressEffect.owner.getBounds(), paint);
            }
            else {
                pressEffect.draw(canvas, paint, this.radius, this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
            }
        }
    }
    
    /**
     * Reads click_color before super.inflate consumes the parser, and recycles the array
     * afterwards. Padding mode 1 is LayerDrawable.PADDING_MODE_STACK. pressColor is assigned
     * directly here, so pressAlpha keeps its value.
     */
    public final void inflate(final Resources resources, final XmlPullParser xmlPullParser, final AttributeSet set, final Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray obtainAttributes;
        if (theme == null) {
            obtainAttributes = resources.obtainAttributes(set, R.styleable.ColorDrawable);
        }
        else {
            obtainAttributes = theme.obtainStyledAttributes(set, R.styleable.ColorDrawable, 0, 0);
        }
        super.setPaddingMode(1);
        super.inflate(resources, xmlPullParser, set, theme);
        final ColorStateList colorStateList = obtainAttributes.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (colorStateList != null) {
            this.pressColor = colorStateList;
        }
        obtainAttributes.recycle();
    }
    
    public final boolean isStateful() {
        // Always stateful, so the framework passes every state change to onStateChange.
        return true;
    }
    
    /**
     * Acts only when the flag changes. Becoming active starts or restarts the press fade-in.
     * Becoming inactive moves the press effect into effects and fades it from pressAlpha to 0 over
     * 300 ms.
     */
    public final void setSelectorActive(final boolean selectorActive) {
        if (WidgetLog.debugOn) {
            final StringBuilder sb = new StringBuilder();
            sb.append(this);
            sb.append(" setSelectorActive active=");
            sb.append(selectorActive);
            sb.append(",mSelectorActive=");
            kotlin.collections.unsigned.DumpText.logTagged("vclickdrawable_6.0.0.5", sb, this.selectorActive);
        }
        if (this.selectorActive != selectorActive) {
            this.selectorActive = selectorActive;
            if (selectorActive) {
                this.startPressAnimation();
            }
            else {
                final OpacityEffect pressEffect = this.pressEffect;
                if (pressEffect != null) {
                    if (this.effects == null) {
                        // The press effect can exist only if startPressAnimation created it while
                        // fewer than 10 effects were fading, so the slot written below stays
                        // within these 10.
                        this.effects = new RippleEffect[10];
                    }
                    final RippleEffect[] effects = this.effects;
                    final int effectCount = this.effectCount;
                    this.effectCount = effectCount + 1;
                    effects[effectCount] = pressEffect;
                    final int[] array = { pressEffect.owner.pressAlpha, 0 };
                    final ObjectAnimator animator = ObjectAnimator.ofInt(pressEffect, OpacityEffect.OPACITY_PROPERTY, array);
                    OpacityEffect.configureAnimator(animator, false);
                    // The listener drops this animator from the effect's list when it ends.
                    animator.addListener(pressEffect.animatorListener);
                    // Keep the press visible for at least 100 ms before fading out.
                    final long elapsed = AnimationUtils.currentAnimationTimeMillis() - pressEffect.startTime;
                    long startDelay = 0L;
                    if (elapsed > 0L && elapsed < 100L) {
                        // For example, a release 40 ms after the press started gives a 60 ms
                        // delay. An elapsed time of 0 or of 100 ms or more gives no delay.
                        startDelay = 100L - elapsed;
                    }
                    animator.setStartDelay(startDelay);
                    animator.start();
                    pressEffect.animators.add(animator);
                    // The effect now lives only in effects, so the next press creates a new
                    // OpacityEffect.
                    this.pressEffect = null;
                }
            }
        }
    }
    
    /**
     * Ends the press effect's animators at their final values and drops all fading effects. The
     * press effect itself stays assigned.
     */
    public final void jumpToCurrentState() {
        super.jumpToCurrentState();
        final OpacityEffect pressEffect = this.pressEffect;
        if (pressEffect != null) {
            pressEffect.cancel();
        }
        this.clearEffects();
    }
    
    public final void onBoundsChange(final Rect rect) {
        super.onBoundsChange(rect);
        final RippleEffect pressEffect = this.pressEffect;
        if (pressEffect != null) {
            // Effects read their owner's bounds at draw time, so a redraw is enough for them to
            // follow the new size.
            pressEffect.owner.redraw();
        }
        final int effectCount = this.effectCount;
        if (effectCount > 0) {
            final RippleEffect[] effects = this.effects;
            for (int i = 0; i < effectCount; ++i) {
                ((OpacityEffect)effects[i]).owner.redraw();
            }
        }
        super.invalidateSelf();
    }
    
    /**
     * hovered counts only when hoverAllowed is set, and state_active is counted as selected.
     */
    public final boolean onStateChange(final int[] array) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;
        for (final int state : array) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            }
            else if (state == android.R.attr.state_focused) {
                focused = true;
            }
            else if (state == android.R.attr.state_pressed) {
                pressed = true;
            }
            else if (state == android.R.attr.state_hovered) {
                hovered = this.hoverAllowed;
            }
            else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                selected = true;
            }
            else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }
        if (ClickSelectorDrawable.DEBUG) {
            final StringBuilder sb = new StringBuilder("enabled:");
            sb.append(enabled);
            sb.append(" focused:");
            sb.append(focused);
            sb.append(" pressed:");
            sb.append(pressed);
            sb.append(" hovered:");
            sb.append(hovered);
            sb.append(" selected:");
            sb.append(selected);
            sb.append(" activated:");
            sb.append(activated);
            sb.append(" color:");
            sb.append(Integer.toHexString(this.pressColor.getColorForState(this.getState(), -855310)));
            WidgetLog.d("vclickdrawable_6.0.0.5", sb.toString());
        }
        if (this.dispatchStates) {
            // On builds that use the ripple layer (neither new ROM nor the cached isVos6), a plain
            // press is left out of the active flag. Selected and activated count only when
            // pressEnabled is true, and every case requires enabled.
            if (!isNewRom(this.context) && !isVos6) {
                // The ripple layer shows the pressed state here.
                this.setSelectorActive((enabled && hovered) || (enabled && selected && this.pressEnabled) || (enabled && activated && this.pressEnabled));
            }
            else {
                // For example, enabled and pressed gives true; pressed without enabled gives
                // false.
                final boolean active = (enabled && pressed) || (enabled && hovered) || (enabled && selected && this.pressEnabled) || (enabled && activated && this.pressEnabled);
                this.setSelectorActive(active);
            }
        }
        // The result of this method is whatever the layers report.
        return super.onStateChange(array);
    }
    
    public final void setAlpha(final int alpha) {
    }
    
    /**
     * Only the press paint receives the filter; the layers are not changed.
     */
    public final void setColorFilter(final ColorFilter colorFilter) {
        // The paint is created here when draw has not yet created it.
        if (this.paint == null) {
            (this.paint = new Paint()).setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        this.paint.setColorFilter(colorFilter);
        super.invalidateSelf();
    }
    
    /**
     * Hiding the drawable drops the press and all fading effects and clears selectorActive, so the
     * next active state starts a fresh press.
     */
    public final boolean setVisible(final boolean visible, final boolean restart) {
        final boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            final OpacityEffect pressEffect = this.pressEffect;
            if (pressEffect != null) {
                pressEffect.cancel();
                this.pressEffect = null;
                this.selectorActive = false;
            }
            this.clearEffects();
        }
        else if (changed) {
            // startPressAnimation begins a 0-to-pressAlpha fade, and jumpToCurrentState then ends
            // it, so a still-active press reappears at full opacity at once.
            if (this.selectorActive) {
                this.startPressAnimation();
            }
            this.jumpToCurrentState();
        }
        return changed;
    }
    
    /**
     * OPACITY_PROPERTY calls this on every animation frame.
     */
    public final void redraw() {
        super.invalidateSelf();
    }
    
    /**
     * Mode 1 rounds all four corners, 2 the top two, 3 the bottom two, and any other value none.
     * Only the flags change; updateBackgroundDrawable must run for the layers to follow them.
     */
    public final void setCornerMode(final int mode) {
        this.mode = mode;
        switch (mode) {
            default: {
                this.roundBottomLeft = (this.roundBottomRight = false);
                this.roundTopLeft = (this.roundTopRight = false);
                break;
            }
            case 3: {
                this.roundTopLeft = (this.roundTopRight = false);
                this.roundBottomLeft = (this.roundBottomRight = true);
                break;
            }
            case 2: {
                this.roundBottomLeft = (this.roundBottomRight = false);
                this.roundTopLeft = (this.roundTopRight = true);
                break;
            }
            case 1: {
                this.roundTopLeft = (this.roundTopRight = true);
                this.roundBottomLeft = (this.roundBottomRight = true);
                break;
            }
        }
    }
    
    public final void registerListener(final Context context) {
        final TableColorApplier tableColorApplier = new TableColorApplier(this, context);
        // Passes this drawable (through the applier), the context, animationsEnabled and 0 to
        // SystemColors.applyColors.
        SystemColors.applyColors(context, this.animationsEnabled, tableColorApplier, 0);
    }
    
    /**
     * Ignores a new press while 10 effects are still fading, which keeps effects within its 10
     * slots.
     */
    public final void startPressAnimation() {
        if (this.effectCount >= 10) {
            return;
        }
        if (this.pressEffect == null) {
            this.pressEffect = new OpacityEffect(this);
        }
        final OpacityEffect pressEffect = this.pressEffect;
        pressEffect.owner.redraw();
        final OpacityEffect pressEffect2 = this.pressEffect;
        // Recorded so setSelectorActive can keep the press visible for at least 100 ms.
        pressEffect2.startTime = AnimationUtils.currentAnimationTimeMillis();
        for (int i = 0; i < pressEffect2.animators.size(); ++i) {
            ((Animator)pressEffect2.animators.get(i)).cancel();
        }
        pressEffect2.animators.clear();
        // Any running animators are cancelled first, so a repeated press restarts the 60 ms
        // fade-in from 0.
        final int[] array = { 0, pressEffect2.owner.pressAlpha };
        final ObjectAnimator animator = ObjectAnimator.ofInt(pressEffect2, OpacityEffect.OPACITY_PROPERTY, array);
        OpacityEffect.configureAnimator(animator, true);
        animator.start();
        pressEffect2.animators.add(animator);
    }
    
    /**
     * Uses the current radius and corner flags, so setCornerMode should run before this. Layer 0
     * is reused only if it is a StrokedRoundRectDrawable; a layer of another kind, such as the
     * ripple from createBaseDrawable, is replaced.
     */
    public final void updateBackgroundDrawable() {
        StrokedRoundRectDrawable background = null;
        if (this.backgroundColor.getDefaultColor() != 0) {
            final Drawable drawable = this.getDrawable(0);
            if (drawable instanceof StrokedRoundRectDrawable) {
                background = (StrokedRoundRectDrawable)drawable;
            }
            if (background == null) {
                (background = new StrokedRoundRectDrawable(this.backgroundColor.getDefaultColor(), (float)this.radius, 0, 0)).c(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
            }
            else {
                background.e(this.radius);
                background.b(this.backgroundColor.getDefaultColor());
                background.c(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
            }
        }
        // When the background's default colour is 0, background stays null, so layer 0 is set to
        // null.
        this.setDrawable(0, (Drawable)background);
        StrokedRoundRectDrawable pressedBackground = null;
        final Drawable drawable2 = this.getDrawable(1);
        if (drawable2 instanceof StrokedRoundRectDrawable) {
            pressedBackground = (StrokedRoundRectDrawable)drawable2;
        }
        if (pressedBackground == null) {
            (pressedBackground = new StrokedRoundRectDrawable(0, (float)this.radius, 0, 0)).c(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
        }
        else {
            pressedBackground.e(this.radius);
            // Layer 1 is always kept at colour 0.
            pressedBackground.b(0);
            pressedBackground.c(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
        }
        this.setDrawable(1, (Drawable)pressedBackground);
        super.invalidateSelf();
    }
    
    static {
        // Read once when the class loads, so later changes to WidgetLog.debugOn do not change
        // DEBUG. setSelectorActive reads debugOn directly instead.
        DEBUG = WidgetLog.debugOn;
        Arrays.asList("window_animation_scale", "transition_animation_scale", "animator_duration_scale");
    }
}

/*
 * Styles a custom button and applies that styling to a host view. For a LinearLayout host it
 * builds an icon, a text container and a title; a Button host serves as its own title. initAttrs
 * reads XML attributes into colors, corner radii, sizes and flags, and drawBackground paints one
 * of four background styles from those fields on each draw. setContainerView must run before
 * initAttrs, because attribute parsing writes into the host and title created there. Colors and
 * corner radii are kept both as defaults and as current values: updateFillet,
 * refreshNightModeColor and the resolve helpers recompute the current values from theme colors and
 * system corner levels. Press, release and selection animators, plus the ProgressSpans used in
 * download mode, are stored on the instance and reused.
 */
package animation2;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.m;
import androidx.preference.s0_2;
import androidx.preference.CommonCalls;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import ui.edittext.stroke.FocusChangeListener;
import app.util2.ReflectUtils;
import app.util.ViewFinder;
import span.ProgressSpan;
import app.tasks.DispatchRunnable;
import app.ui.text.ConfigReader;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;

import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.TextShrinkSpec;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemColors;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.NoTouchLinearLayout;
import com.torviria.widget.button.NoTouchTextView;
import com.torviria.widget.button.R;
import com.torviria.widget.button.VBaseButton;

public final class ButtonStyler {

    /**
     * Tag for every debug message in this class; the messages themselves are only built while
     * WidgetLog.debugOn is set.
     */
    private static final String TAG = "vbutton_6.1.0.1";

    /**
     * Curve for the press animator and for the selection color animators in startStateAnim;
     * COLLAPSE_INTERPOLATOR uses the same control points, so press and release ease the same way.
     */
    public static final PathInterpolator EXPAND_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public static final PathInterpolator COLLAPSE_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public static final PathInterpolator EASE_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    /**
     * Download-mode paths: drawBackground rebuilds downloadPathBg and downloadPathProgress on
     * every draw, and Path.op writes their intersection into downloadPath, which is then filled.
     */
    public Path downloadPathBg = new Path();
    public Path downloadPathProgress = new Path();
    public final Path downloadPath = new Path();
    /**
     * strokeColor is the color drawType 2 strokes with. currentStrokeColor mirrors it, and
     * refreshNightModeColor compares it with the old main color to tell whether the stroke was
     * following the theme.
     */
    public int strokeColor;
    public int currentStrokeColor;
    public int iconResId;
    public int strokeColorResId;
    public int fillColor;
    public int fillColorResId;
    /**
     * Current per-corner radii in pixels. updateFillet overwrites them, using the default copies
     * below to decide which corners may change; drawBackground mirrors them left-to-right for RTL
     * in drawType 3.
     */
    public int leftBottomRadius;
    public int leftTopRadius;
    public int rightTopRadius;
    public int rightBottomRadius;
    /**
     * fillet is the single radius used for GradientDrawable backgrounds and for the download
     * paths. defaultFilletPx is 32dp, the fallback when no fillet attribute is given.
     */
    public int fillet;
    public int currentFillColor;
    public int defaultFilletPx;
    /**
     * animType 5 marks a selectable state button: press and release animations return early,
     * selection colors animate instead, and separate corner radii apply. initAttrs otherwise picks
     * 1 or 2.
     */
    public int animType;

    /**
     * strokeWidth is the resting width and the release animation's end value, strokeScaleWidth is
     * the pressed target, and strokeWidthBase is the width drawType 2 actually strokes with.
     */
    public float strokeWidth;
    public float strokeWidthBase;
    public float strokeScaleWidth;
    public float textSize;
    /**
     * The default radii are recorded by initAttrs and setDefaultFillet. setSingleFillet changes a
     * current radius only when its default matches, so a corner given its own radius in XML keeps
     * that radius.
     */
    public int defaultLeftBottomRadius;
    public int defaultLeftTopRadius;
    public int defaultRightTopRadius;
    public int defaultRightBottomRadius;
    public int defaultFillet;
    /**
     * Set to 1dp and subtracted from each corner radius in drawType 2, because the stroked
     * rectangle is inset by half the stroke width.
     */
    public int strokeInset;

    /**
     * -1 means no size attribute. Values 1 to 4 pick the s, m, l and xl dimensions in
     * adjustButtonTextSize and updateFillet.
     */
    public int buttonSize = -1;
    public int maxLines;
    /**
     * Child index where the built-in icon sat; setCustomIconView inserts a custom icon at this
     * same index.
     */
    public int iconIndex;

    /**
     * Selects the drawBackground branch: 1 only colors the text, 2 strokes the outline, 3 fills,
     * and 4 fills with a download progress overlay. The default is 2.
     */
    public int drawType = 2;
    /**
     * A single paint shared by all branches of drawBackground. Each branch sets its own style,
     * width and color before drawing, so no branch depends on what another left behind.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public final Path path = new Path();
    public ColorStateList defaultTextColorStateList;
    /**
     * When non-null, this color list replaces textColor for the title in drawTypes 1, 3 and 4.
     */
    public ColorStateList textColorStateList;
    /**
     * Text color last passed to setTextColor or reloaded from textColorResId. It is separate from
     * defaultTextColor, which holds the unselected state text color.
     */
    public int defaultTextColor2;
    public int textColorResId;
    public View buttonView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    /**
     * While customAlpha is false, drawBackground resets pressAlpha on every draw: 0.4 in night
     * mode, 0.3 otherwise.
     */
    public boolean customAlpha;
    public int textColor;
    public boolean enableAnim;
    public int subTextColor;
    /**
     * -1 means no cap. Any other value is a 1-based index into LayoutUtils.getFontScaleLevels,
     * used by applyFontScaleLimit and passed as fontScaleLimit when the title is fitted.
     */
    public int limitFontSize;

    /**
     * Gates whether updateFillet and the resolve helpers adopt system colors; followFillet and
     * followColorAlpha likewise gate system corner levels and translucent color variants.
     */
    public boolean followColor = true;
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;
    public boolean followFillet;
    public float pressAlpha = 0.3f;
    public float alpha = 1f;
    public boolean followColorAlpha;
    /**
     * State button colors. Unselected values default to the current fill and text colors, the
     * selected fill defaults to 0 (transparent), and the selected text defaults to mainColor. The
     * *State fields keep the selected values as first read.
     */
    public int defaultFillColor;
    public int selectedFillColor;
    public int unselectedFillColor;
    public int defaultTextColor;
    public int selectedTextColor;
    public int unselectedTextColor;
    public boolean defaultSelected;
    public int selectedFillColorState;
    public int selectedTextColorState;
    public boolean multipleAccess = false;
    /**
     * While interceptFastClick is false, startStateAnim ignores clicks that arrive within 250 ms
     * of the last accepted one. When interceptStateColorComp is true, startStateAnim animates even
     * if the start colors don't match the current ones.
     */
    public boolean interceptFastClick;
    public boolean interceptStateColorComp;
    /**
     * autoAdjustMultiLine makes setTitle and setSubTitle fit the text size each time.
     * autoAdjustRow switches adjustButtonTextSize to the row minimum sizes.
     */
    public boolean autoAdjustMultiLine = false;
    public boolean autoAdjustRow = false;
    public boolean authGoogle;

    /**
     * Every resource lookup goes through this context. initAttrs loads an isolated resource map
     * when a global theme is applied, and the plain ROM-version map otherwise.
     */
    public ContextBridge bridge;
    /**
     * A custom icon view that takes the built-in iconView's place in the layout. While it is set,
     * its visibility decides the icon margins.
     */
    public View icon;
    public NoTouchLinearLayout textContainer;
    public int iconMargin;
    public int iconSize;
    public ObjectAnimator textColorAnimator;
    public ObjectAnimator fillColorAnimator;
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;
    /**
     * Time in milliseconds of the last state click that passed the fast-click guard.
     */
    public long lastClickTime = 0;
    public boolean stateAnimRunning = false;
    public boolean isLoading;
    public boolean dialogButton = false;

    /**
     * The android:maxWidth attribute in pixels, or -1 when it is absent.
     */
    public float maxWidth;
    /**
     * Scale targets of the press animation; both are 0.9 unless XML sets them.
     */
    public float pressScaleX;
    public float pressScaleY;
    public int mainColor;
    /**
     * Width used for text fitting and for the download progress geometry. It starts at 0 and is
     * only read in this class.
     */
    public int viewWidth;
    /**
     * For white-text Button hosts with drawType 3, onPressAnimUpdate stores the animated alpha
     * here instead of fading the whole view. drawBackground then multiplies only the fill's alpha
     * by it.
     */
    public float pressedAlpha = 1.0f;
    public ProgressSpan progressSpan;
    public ProgressSpan subProgressSpan;
    public int downTextStatusColor;
    public int downTextStatusColorResId;
    public int downBgColor;
    public int downSubTextStatusColor;
    public int downSubTextStatusColorResId;
    /**
     * Filled fraction, read as 0 to 1: drawBackground multiplies it by viewWidth, and the progress
     * setters copy it into the ProgressSpans.
     */
    public float progress = 0.0f;
    public boolean downTextStatusColorOpen;
    public long pressDuration = 2000L;
    public boolean isPressAnimStarted = false;
    public boolean isReleaseAnimStarted = false;
    /**
     * Read once when the instance is created, so a later change of layout direction is not picked
     * up.
     */
    public final boolean isRtl = DisplayUtils.isRtl();

    public boolean isTablet;
    public int gravity;
    public boolean vibrancyEffect = false;
    /**
     * True when a global theme package is applied and XML doesn't turn it off. It restricts
     * stroke, fill and text colors to palette values.
     */
    public boolean autoApplyTheme;
    public boolean isRom15;
    public int subFontWeight;
    public String contentDescription;
    public String stateSelectedText;
    public String stateUnselectedText;
    public CharSequence subText;
    public boolean iconOnRight;
    public boolean coverCN;
    public boolean followNightSystemColor;
    public final m mainHandler = new m(this, Looper.getMainLooper(), 9);

    public ButtonStyler() {
        new RectF();
    }

    public final float getMaxWidth() {
        return maxWidth;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Colors a title view. VBaseButton instances use their own method; any other TextView gets
     * setTextColor. Every title color change in this class goes through this method or
     * setTextColorListCompat.
     */
    public static void setTextColorCompat(TextView textView, int textColor) {
        if (textView instanceof VBaseButton) {
            ((VBaseButton) textView).a(textColor);
        } else {
            textView.setTextColor(textColor);
        }
    }

    public static void setTextColorListCompat(TextView textView, ColorStateList colorStateList) {
        if (textView instanceof VBaseButton) {
            ((VBaseButton) textView).b(colorStateList);
        } else {
            textView.setTextColor(colorStateList);
        }
    }

    /**
     * Selection is inferred from colors: the button counts as selected when the current fill
     * equals the selected fill color.
     */
    public final boolean isStateSelected() {
        return fillColor == selectedFillColor;
    }

    // Scales the color's alpha by the given percentage.
    public static int applyAlpha(int color, int alpha) {
        // The percentage is first snapped to a whole 0 to 255 step. For 10 percent, round(25.5)=26
        // gives 26/255; an opaque color then gets alpha round(0.102*255)=26, and a color with
        // alpha 128 gets round(13.05)=13. For 30 percent, an opaque color gets 77.
        double alphaPercent = ((int) Math.round(alpha * 2.55)) / 255.0;
        int alpha255 = (int) Math.round((alphaPercent) * (Color.alpha(color)));
        return Color.argb(alpha255, Color.red(color),
                Color.green(color), Color.blue(color));
    }

    /**
     * Returns 0 if the context or its resources are missing. Otherwise it rounds dp times density:
     * at density 2.75, 32dp becomes 88px and 3dp becomes round(8.25)=8.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * Fits the title between a maximum of textSize (converted to sp) and a minimum chosen by
     * button size and row mode. It needs bridge from initAttrs and does nothing without a title
     * view.
     */
    public final void adjustButtonTextSize() {
        if (titleView == null) return;

        float maxSize = DensityUtils.pxToSp(bridge, textSize);
        float minSize;
        // Sizes 2 to 4 use the m/l/xl minimum; size 1, -1 and any other value fall through to the
        // s minimum.
        if (buttonSize == 2 || buttonSize == 3 || buttonSize == 4) {
            if (autoAdjustRow) {
                minSize = DensityUtils.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_m_l_xl_row_min_text_size_rom15_0));
            } else {
                minSize = DensityUtils.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_m_l_xl_min_text_size_rom15_0));
            }
        } else {
            if (autoAdjustRow) {
                minSize = DensityUtils.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_s_row_min_text_size_rom15_0));
            } else {
                minSize = DensityUtils.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_s_min_text_size_rom15_0));
            }
        }
        boolean log = com.torviria.core.utils.WidgetLog.debugOn;
        if (log) {
            com.torviria.core.utils.WidgetLog.d(TAG, "buttonText----minSize：" + minSize + "-----maxSize：" + maxSize + "-----text：" + titleView.getText());
        }
        // The font scale cap is only set when limitFontSize isn't -1, and the fit width always
        // follows viewWidth, so fitting done while viewWidth is still 0 gets a zero width.
        TextShrinkSpec textSizeParams = new TextShrinkSpec(1.0f, maxSize, minSize, false);
        if (limitFontSize != -1) {
            textSizeParams.fontScaleLimit = limitFontSize;
        }
        textSizeParams.fitWidth = viewWidth;
        ConfigReader.applyTextSize(titleView, textSizeParams);
        if (log) {
            com.torviria.core.utils.WidgetLog.d(TAG, "buttonText----currentSize：" + DensityUtils.pxToSp(bridge, titleView.getTextSize()) + "-----text：" + titleView.getText());
        }
    }

    /**
     * Fits the subtitle between fixed sp bounds from resources, with no font scale cap and no fit
     * width. It does nothing while no subtitle view exists.
     */
    public final void adjustSubTextSize() {
        if (subTitleView == null) return;

        float maxSize = DensityUtils.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_sub_text_size_rom15_0));
        float minSize = DensityUtils.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_min_sub_text_size_rom15_0));
        boolean log = com.torviria.core.utils.WidgetLog.debugOn;
        if (log) {
            com.torviria.core.utils.WidgetLog.d(TAG, "subText----minSize：" + minSize + "---maxSize：" + maxSize + "-----text：" + titleView.getText());
        }
        ConfigReader.applyTextSize(subTitleView, new TextShrinkSpec(1, maxSize, minSize, false));
        if (log) {
            com.torviria.core.utils.WidgetLog.d(TAG, "subText----currentSize：" + DensityUtils.pxToSp(bridge, subTitleView.getTextSize()) + "-----text：" + titleView.getText());
        }
    }

    /**
     * Reads VButton attributes into fields and applies them to the host, title and icon. The order
     * of steps matters: bridge is needed by every resource read, the auto-adjust flags must be
     * read before setTitle, setSubTitle must run before the default text color is chosen, and
     * colors must be settled before initDownloadSpans.
     */
    public final void initAttrs(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyle) {
        boolean log = com.torviria.core.utils.WidgetLog.debugOn;
        if (log) com.torviria.core.utils.WidgetLog.d(TAG, "initButtonAttr");
        // Compares the ROM version as a float; 15.0 and above counts as ROM 15 style.
        isRom15 = DisplayUtils.getRomVersion(context) >= 15.0f;
        autoApplyTheme = GlobalThemePackage.isApplied(context);
        // When a global theme is applied, button resources come from an isolated mapping, so
        // palette colors resolve from that theme.
        if (autoApplyTheme) {
            this.bridge = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_button);
        } else {
            this.bridge = ResMapManager.byRomVer(context);
        }
        // Computed before the TypedArray is read, because both values serve as fallbacks further
        // down.
        defaultFilletPx = dpToPx(bridge, 32);
        strokeInset = DensityUtils.dpToPx(bridge, 1);
        isTablet = ViewFinder.isDeviceType("tablet");
        TypedArray a = ResMapManager.obtainTypedArray(bridge, attributeSet, R.styleable.VButton, defStyleAttr, defStyle);
        // The theme applies only if a package is applied and the attribute, which defaults to
        // true, doesn't disable it.
        autoApplyTheme &= a.getBoolean(R.styleable.VButton_vAutoApplyTheme, true);
        iconOnRight = a.getBoolean(R.styleable.VButton_vIsRightIcon, false);
        followNightSystemColor = a.getBoolean(R.styleable.VButton_vFollowNightSystemColor, false);
        limitFontSize = a.getInt(R.styleable.VButton_vlimitFontSize, -1);
        pressScaleX = a.getFloat(R.styleable.VButton_scaleX, 0.9f);
        pressScaleY = a.getFloat(R.styleable.VButton_scaleY, 0.9f);
        maxWidth = a.getDimension(R.styleable.VButton_android_maxWidth, -1);
        alpha = a.getFloat(R.styleable.VButton_android_alpha, 1);
        // The stroke defaults to 3dp resting and 2dp pressed. strokeWidthBase keeps the resting
        // value for the stroke drawn in drawType 2.
        strokeWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dpToPx(bridge, 3));
        strokeWidthBase = strokeWidth;
        strokeScaleWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dpToPx(bridge, 2));
        // defaultFillet records the fillet taken from XML, or 32dp. updateFillet later matches
        // radii against it, and the ROM-13 branch below tests whether it is still the 32dp
        // default.
        fillet = a.getDimensionPixelSize(R.styleable.VButton_fillet, defaultFilletPx);
        defaultFillet = fillet;
        maxLines = a.getInt(R.styleable.VButton_android_maxLines, 2);
        if (R.color.torviria_button_multiline_sub_title_text_color_rom15_0 != 0) {
            subTextColor = a.getColor(R.styleable.VButton_vSubTextColor, bridge.getResources().getColor(R.color.torviria_button_multiline_sub_title_text_color_rom15_0));
        }
        buttonSize = a.getInt(R.styleable.VButton_vButton_size, -1);
        if (a.hasValue(R.styleable.VButton_android_contentDescription)) {
            contentDescription = a.getString(R.styleable.VButton_android_contentDescription);
        }
        // Passes the title-related attributes through to the title view; android:maxLines defaults
        // to 2 here.
        if (titleView != null) {
            titleView.setMaxLines(maxLines);
            if (a.hasValue(R.styleable.VButton_android_singleLine)) {
                titleView.setSingleLine(a.getBoolean(R.styleable.VButton_android_singleLine, false));
            }
            if (a.hasValue(R.styleable.VButton_android_marqueeRepeatLimit)) {
                titleView.setMarqueeRepeatLimit(a.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            }
            if (a.hasValue(R.styleable.VButton_android_focusable)) {
                titleView.setFocusable(a.getBoolean(R.styleable.VButton_android_focusable, false));
            }
            if (a.hasValue(R.styleable.VButton_android_focusableInTouchMode)) {
                titleView.setFocusableInTouchMode(a.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            }
            // The ellipsize values 1 to 4 follow the android:ellipsize enum. Marquee also calls
            // setSelected(true), because a TextView marquee only scrolls while selected or
            // focused.
            if (a.hasValue(R.styleable.VButton_android_ellipsize)) {
                int ellipsize = a.getInt(R.styleable.VButton_android_ellipsize, 0);
                switch (ellipsize) {
                    case 1:
                        titleView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        titleView.setSelected(true);
                        break;
                }
            }
        }
        // animType defaults to 2 on ROM 14 and above, for drawType 1, or on overseas builds, and
        // to 1 on ROM 13.5 and below otherwise. On a ROM between 13.5 and 14 that matches neither
        // branch it stays 0.
        drawType = a.getInt(R.styleable.VButton_drawType, drawType);
        if (DisplayUtils.getRomVersion(bridge) >= 14.0f || drawType == 1 || ReflectUtils.isOverSeas()) {
            animType = a.getInt(R.styleable.VButton_vButtonAnimType, 2);
        } else if (DisplayUtils.getRomVersion(bridge) <= 13.5f && drawType != 1) {
            animType = a.getInt(R.styleable.VButton_vButtonAnimType, 1);
        }
        // On ROM versions below 13, a fillet still at the 32dp default becomes 12dp. A minimum
        // height that is unset (0) or above 40dp is set to 40dp, both on the TextView and on the
        // view.
        if (DisplayUtils.getRomVersion(bridge) < 13.0f && defaultFillet == defaultFilletPx) {
            defaultFillet = fillet = dpToPx(bridge, 12);
            if (buttonView.getMinimumHeight() > dpToPx(bridge, 40) || buttonView.getMinimumHeight() == 0) {
                int minHeight = dpToPx(bridge, 40);
                if (buttonView != null) {
                    if (buttonView instanceof VBaseButton) {
                        ((VBaseButton) buttonView).setMinHeight(minHeight);
                    }
                    buttonView.setMinimumHeight(minHeight);
                }
            }
        } else if (buttonSize == 4 && a.getResourceId(R.styleable.VButton_android_minHeight, 0) == 0) {
            // XL buttons without an explicit minHeight resource get a device-specific minimum
            // height: tablet values depend on vibrancy support with drawType 1, phone values on
            // whether drawType is 1.
            int minHeightRes;
            if (isTablet) {
                if (DisplayUtils.isVibrancySupported(bridge) && drawType == 1) {
                    minHeightRes = R.dimen.torviria_button_xl_min_height_4_pad_text;
                } else {
                    minHeightRes = R.dimen.torviria_button_xl_min_height_4_pad;
                }
            } else {
                if (drawType == 1) {
                    minHeightRes = R.dimen.torviria_button_xl_min_height_text_rom13_0;
                } else {
                    minHeightRes = R.dimen.torviria_button_xl_min_height_rom13_0;
                }
            }
            int minHeight = ViewFinder.getDimensionPixelSize(bridge, minHeightRes);
            if (buttonView != null) {
                if (buttonView instanceof VBaseButton) {
                    ((VBaseButton) buttonView).setMinHeight(minHeight);
                }
                buttonView.setMinimumHeight(minHeight);
            }
            if (log) {
                com.torviria.core.utils.WidgetLog.d(TAG, ("minHeightResId:") + (minHeightRes) + (" minHeight:") + (DensityUtils.pxToDp(bridge, buttonView.getMinimumHeight())) + (" text:") + (a.getString(R.styleable.VButton_android_text)));
            }
        }
        // Each corner falls back to defaultFillet, and its starting value is recorded as that
        // corner's default for setSingleFillet matching.
        leftTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, defaultFillet);
        defaultLeftTopRadius = leftTopRadius;
        leftBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, defaultFillet);
        defaultLeftBottomRadius = leftBottomRadius;
        rightTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, defaultFillet);
        defaultRightTopRadius = rightTopRadius;
        rightBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, defaultFillet);
        defaultRightBottomRadius = rightBottomRadius;
        // The resource id is kept so refreshNightModeColor can reload the stroke after a
        // configuration change. It is 0 for a literal color or a missing attribute.
        strokeColorResId = a.getResourceId(R.styleable.VButton_strokeColor, 0);
        int defaultColor;
        // Overseas builds take the stroke color resource whatever the drawType; other builds take
        // the theme primary color. The result becomes mainColor, the fallback for fill, selected
        // text and dialog text colors.
        if (ReflectUtils.isOverSeas()) {
            if (drawType == 1) {
                defaultColor = bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0);
            } else {
                defaultColor = bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0);
            }
        } else {
            defaultColor = SystemColors.themePrimary(bridge);
        }
        if (autoApplyTheme) {
            defaultColor = bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0);
        }
        mainColor = defaultColor;
        // With the theme applied, the XML stroke color is ignored and the palette value is used.
        if (!autoApplyTheme) {
            strokeColor = a.getColor(R.styleable.VButton_strokeColor, defaultColor);
        } else {
            strokeColor = defaultColor;
        }
        currentStrokeColor = strokeColor;

        // The fill defaults to mainColor. With the theme applied, only the gray, alpha-blue and
        // blue palette fills survive; any other fill is reset to mainColor.
        fillColor = a.getColor(R.styleable.VButton_fillColor, mainColor);
        currentFillColor = fillColor;
        if (autoApplyTheme && fillColor != bridge.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                && currentFillColor != bridge.getResources().getColor(R.color.torviria_button_fill_alpha_blue_color_rom13_0)
                && currentFillColor != bridge.getResources().getColor(R.color.torviria_button_fill_blue_color_rom13_0)) {
            fillColor = mainColor;
            currentFillColor = fillColor;
        }
        // Kept so refreshNightModeColor can reload the fill from this resource.
        fillColorResId = a.getResourceId(R.styleable.VButton_fillColor, 0);
        enableAnim = a.getBoolean(R.styleable.VButton_enableAnim, true);
        // Both font weights default to integer resources. The title weight is applied now; the
        // subtitle weight is stored for setSubTitle, since the subtitle view may not exist yet.
        int defWeight = ViewFinder.getInteger(bridge, R.integer.torviria_button_text_font_rom13_0);
        int subTextDefWeight = ViewFinder.getInteger(bridge, R.integer.torviria_button_sub_text_font_rom13_0);
        int fontWeight = a.getInteger(R.styleable.VButton_fontWeight, defWeight);

        FontWeights.setWeight(titleView, fontWeight);
        subFontWeight = a.getInteger(R.styleable.VButton_subFontWeight, subTextDefWeight);
        iconMargin = a.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dpToPx(bridge, 8));
        iconSize = a.getDimensionPixelSize(R.styleable.VButton_iconSize, -1);
        // The fallback 16 is in pixels, because getDimensionPixelSize returns pixels. The later
        // check of textSize == 16 together with textSizeRes == 0 detects that no size attribute
        // was given.
        textSize = a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);
        int textSizeRes = a.getResourceId(R.styleable.VButton_android_textSize, 0);
        // On tablets the gray fill is swapped for the tablet gray. Text size and vertical padding
        // are re-resolved through the device-type bridge from the same resource ids, and padding
        // is applied only when both top and bottom came from resources.
        if (isTablet) {
            if (fillColor == ViewFinder.getColor(bridge, R.color.torviria_button_fill_gray_color_rom13_0)) {
                fillColor = ViewFinder.getColor(bridge, R.color.torviria_button_fill_gray_color_4_pad);
                currentFillColor = fillColor;
            }
            ContextBridge padBridge = ResMapManager.byDeviceType(context);
            if (textSizeRes != 0) {
                textSize = ViewFinder.getDimensionPixelSize(padBridge, textSizeRes);
            }
            int paddingTop = -1;
            int paddingTopRes = a.getResourceId(R.styleable.VButton_android_paddingTop, 0);
            if (paddingTopRes != 0) {
                paddingTop = ViewFinder.getDimensionPixelSize(padBridge, paddingTopRes);
            }
            int paddingBottom = -1;
            int paddingBottomRes = a.getResourceId(R.styleable.VButton_android_paddingBottom, 0);
            if (paddingBottomRes != 0) {
                paddingBottom = ViewFinder.getDimensionPixelSize(padBridge, paddingBottomRes);
            }
            if (buttonView != null) {
                if (paddingTop != -1 && paddingBottom != -1) {
                    buttonView.setPaddingRelative(buttonView.getPaddingStart(), paddingTop, buttonView.getPaddingEnd(), paddingBottom);
                }
            }
            if (log) {
                com.torviria.core.utils.WidgetLog.logDebug(TAG, ("textSizeResId:") + (textSizeRes) + (" mDefaultSize:") + (DensityUtils.pxToSp(bridge, (int) textSize)) + (" paddingTopResId:") + (paddingTopRes) + (" paddingTop: ") + (DensityUtils.pxToDp(bridge, paddingTop)) + (" paddingBottomResId:") + (paddingBottomRes) + (" paddingBottom: ") + (DensityUtils.pxToDp(bridge, paddingBottom)) + (" text:") + (a.getString(R.styleable.VButton_android_text)));
            }
        }
        if (textSize == 16 && textSizeRes == 0 && ReflectUtils.isOverSeas()) {
            if (animType == 5) {
                textSize = bridge.getResources().getDimensionPixelSize(0);
            } else if (buttonSize == 4) {
                textSize = bridge.getResources().getDimensionPixelSize(0);
            }
        }

        // Applies the size in pixels. A Chinese locale turns off font padding whatever the
        // attribute says.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setIncludeFontPadding(a.getBoolean(R.styleable.VButton_android_includeFontPadding, true));
        String language = bridge.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.equals(language, "zh")) {
            titleView.setIncludeFontPadding(false);
        }
        // An icon resource of type layout is inflated as a custom icon view; any other type is
        // loaded as a drawable. If inflating throws, the drawable path is tried instead.
        iconResId = a.getResourceId(R.styleable.VButton_icon, 0);
        if (iconResId != 0) {
            try {
                String typeName = bridge.getResources().getResourceTypeName(iconResId);
                if ("layout".equals(typeName)) {
                    setCustomIconView(LayoutInflater.from(bridge).inflate(iconResId, null, false));
                } else {
                    setIconDrawable(a.getDrawable(R.styleable.VButton_icon));
                }
            } catch (Exception e) {
                if (com.torviria.core.utils.WidgetLog.debugOn) {
                    String resourceName = bridge.getResources().getResourceName(iconResId);
                    com.torviria.core.utils.WidgetLog.logError(e, TAG, "setCustomIconView error " + resourceName);
                }
                setIconDrawable(a.getDrawable(R.styleable.VButton_icon));
            }
        }
        // Read before setTitle and setSubTitle below, so the first text fitting already follows
        // these attributes.
        autoAdjustMultiLine = a.getBoolean(R.styleable.VButton_vIsAutoAdjustMultiLine, true);
        autoAdjustRow = a.getBoolean(R.styleable.VButton_vIsAutoAdjustRow, false);
        dialogButton = a.getBoolean(R.styleable.VButton_isDialogButton, false);
        // Dialog buttons get 1dp of extra bottom padding on the title, and setTitle never fits
        // their text size.
        if (dialogButton) {
            int paddingLeft = titleView.getPaddingLeft();
            int paddingTop = titleView.getPaddingTop();
            int paddingRight = titleView.getPaddingRight();
            int paddingBottom = titleView.getPaddingBottom();
            titleView.setPadding(paddingLeft, paddingTop, paddingRight, dpToPx(bridge, 1) + paddingBottom);
        }
        // setSubTitle may create and show the subtitle view. It must run before the default text
        // color is chosen, because that choice checks whether the subtitle is visible.
        setTitle(a.getString(R.styleable.VButton_android_text));
        setSubTitle(a.getString(R.styleable.VButton_vSubText));
        textColorResId = a.getResourceId(R.styleable.VButton_android_textColor, 0);
        int defaultTextColor;
        // The default text color is the stroke color for text-only drawType 1 and the gray-fill
        // text color otherwise. With a visible subtitle and no text color resource, the multiline
        // main title color is used. Dialog buttons fall back to mainColor.
        if (drawType == 1) {
            defaultTextColor = bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0);
        } else {
            defaultTextColor = bridge.getResources().getColor(R.color.torviria_button_fill_gray_text_color_rom13_0);
        }
        if (subTitleView != null && subTitleView.getVisibility() == View.VISIBLE && textColorResId == 0) {
            defaultTextColor = ViewFinder.getColor(bridge, R.color.torviria_button_multiline_main_title_text_color_rom15_0);
        }
        int fallbackTextColor = dialogButton ? mainColor : defaultTextColor;

        defaultTextColor2 = a.getColor(R.styleable.VButton_android_textColor, fallbackTextColor);
        textColor = defaultTextColor2;
        // With the theme applied, the text color is limited to the three palette text colors;
        // anything else reverts to the computed default.
        if (autoApplyTheme) {
            if (defaultTextColor2 != bridge.getResources().getColor(R.color.torviria_button_fill_blue_text_color_rom13_0)
                    && defaultTextColor2 != bridge.getResources().getColor(R.color.torviria_button_fill_alpha_blue_text_color_rom13_0)
                    && defaultTextColor2 != bridge.getResources().getColor(R.color.torviria_button_fill_gray_text_color_rom13_0)) {
                defaultTextColor2 = defaultTextColor;
                textColor = defaultTextColor;
            }
        }
        // Writes defaultTextColor2 and textColor and colors the title in a single call.
        setTextColor(defaultTextColor2);
        // Unselected fill falls back to the fill settled above, and unselected text to the text
        // color just applied, so state buttons start from the button's normal look.
        unselectedFillColor = a.getColor(R.styleable.VButton_stateButtonDefaultColor, currentFillColor);
        defaultFillColor = unselectedFillColor;

        selectedFillColor = a.getColor(R.styleable.VButton_stateButtonSelectedColor, 0);
        selectedFillColorState = selectedFillColor;
        unselectedTextColor = a.getColor(R.styleable.VButton_stateButtonDefaultTextColor, defaultTextColor2);
        this.defaultTextColor = unselectedTextColor;

        selectedTextColor = a.getColor(R.styleable.VButton_stateButtonSelectedTextColor, mainColor);
        selectedTextColorState = selectedTextColor;
        // State buttons start from the unselected colors here; initStateButton later applies
        // defaultSelected.
        if (animType == 5) {
            fillColor = defaultFillColor;
            currentFillColor = fillColor;
            defaultTextColor2 = this.defaultTextColor;
            textColor = this.defaultTextColor;
            setTextColor(this.defaultTextColor);
            setFillColor(fillColor);
        }

        // This local textColor shadows the field and only serves as the fallback for the download
        // background color.
        int textColor = bridge.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0);
        int downTextStatusColor = bridge.getResources().getColor(R.color.torviria_button_down_default_text_status_color_rom16_0);
        int downSubTextStatusColor = bridge.getResources().getColor(R.color.torviria_button_down_default_sub_text_status_color_rom16_0);

        downBgColor = a.getColor(R.styleable.VButton_vDownBgColor, textColor);
        downTextStatusColorOpen = a.getBoolean(R.styleable.VButton_vDownTextStatusColorOpen, false);
        // The resource ids default to the standard status color resources, so
        // refreshNightModeColor reloads these colors even when XML doesn't set them.
        downTextStatusColorResId = a.getResourceId(R.styleable.VButton_vDownTextStatusColor, R.color.torviria_button_down_default_text_status_color_rom16_0);
        this.downTextStatusColor = a.getColor(R.styleable.VButton_vDownTextStatusColor, downTextStatusColor);
        downSubTextStatusColorResId = a.getResourceId(R.styleable.VButton_vDownSubTextStatusColor, R.color.torviria_button_down_default_sub_text_status_color_rom16_0);
        this.downSubTextStatusColor = a.getColor(R.styleable.VButton_vDownSubTextStatusColor, downSubTextStatusColor);
        // Runs after the text and subtitle colors are final, because the spans copy them when
        // created.
        initDownloadSpans();

        if (com.torviria.core.utils.WidgetLog.debugOn) {
            StringBuilder buildr = new StringBuilder();
            buildr.append(titleView.getText());
            buildr.append(("======mDefaultLeftTopRadius: "));
            buildr.append(defaultLeftTopRadius);
            buildr.append(" mSubTitleColor: ");
            CommonCalls.appendValueThenText(subTextColor, buildr, " mTextColor:");
            CommonCalls.appendValueThenText(this.textColor, buildr, "padding start:");
            buildr.append(DensityUtils.pxToDp(bridge, buttonView.getPaddingStart())).append(" padding top:").append(DensityUtils.pxToDp(bridge, buttonView.getPaddingTop())).append(" padding end:").append(DensityUtils.pxToDp(bridge, buttonView.getPaddingEnd())).append(" padding bottom:").append(DensityUtils.pxToDp(bridge, buttonView.getPaddingBottom())).append(" minHeight:").append(DensityUtils.pxToDp(bridge, buttonView.getMinimumHeight())).append(" fill color:").append(Integer.toHexString(fillColor)).append(" density:").append(Resources.getSystem().getDisplayMetrics().density).append(" weight:").append(a.getInteger(R.styleable.VButton_fontWeight, defWeight)).append(" textSize:").append(DensityUtils.pxToSp(bridge, (int) textSize)).append(" fillColor:").append(Integer.toHexString(fillColor));
            com.torviria.core.utils.WidgetLog.d(TAG, buildr.toString());
        }
        followColor = a.getBoolean(R.styleable.VButton_followColor, true);
        followFillet = a.getBoolean(R.styleable.VButton_followFillet, true);
        followColorAlpha = a.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);
        buttonView.setEnabled(a.getBoolean(R.styleable.VButton_android_enabled, true));
        defaultSelected = a.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        multipleAccess = a.getBoolean(R.styleable.VButton_stateButtonMultipleAccess, false);
        interceptFastClick = a.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        interceptStateColorComp = a.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);
        coverCN = a.getBoolean(R.styleable.VButton_vIsCoverCN, false);
        // -1 when the attribute is absent. The gravity is applied to LinearLayout hosts below and
        // to the text container when the subtitle view is created.
        gravity = a.getInt(R.styleable.VButton_android_gravity, -1);
        isLoading = a.getBoolean(R.styleable.VButton_vIsLoadingBtn, false);
        vibrancyEffect = a.getBoolean(R.styleable.VButton_vIsOpenVibrancyEffect, false);
        a.getInteger(R.styleable.VButton_vOverSeaFillAlpha, -1);
        // After recycle the TypedArray must not be read again; every later step works from fields
        // only.
        a.recycle();
        // Clears the flag that makes a ViewGroup skip drawing itself, so the host can draw the
        // custom background.
        buttonView.setWillNotDraw(false);
        initStateButton();
        initFocusListener(coverCN);
        // setContainerView adds the icon at index 0 and the text container at index 1. Removing
        // index 0 twice detaches both, and re-adding them in reverse order puts the icon on the
        // right.
        if (iconOnRight) {
            if (buttonView instanceof LinearLayout) {
                View childAt0 = ((LinearLayout) buttonView).getChildAt(0);
                View childAt1 = ((LinearLayout) buttonView).getChildAt(1);
                ((LinearLayout) buttonView).removeViewAt(0);
                ((LinearLayout) buttonView).removeViewAt(0);
                ((LinearLayout) buttonView).addView(childAt1, 0);
                ((LinearLayout) buttonView).addView(childAt0, 1);
            }
        }
        if (gravity != -1) {
            if (buttonView instanceof LinearLayout) {
                ((LinearLayout) buttonView).setGravity(gravity);
            }
        }
        // Queues the runnable on the view's message queue, so it runs after initAttrs returns.
        buttonView.post(new DispatchRunnable(11, this));
    }

    /**
     * Creates the ProgressSpans only in download mode, using the colors current at that moment;
     * the progress setters refresh the text color each time they are called.
     */
    public final void initDownloadSpans() {
        if (isDownloadMode()) {
            progressSpan = new ProgressSpan(textColor, downTextStatusColor);
            subProgressSpan = new ProgressSpan(subTextColor, downSubTextStatusColor);
        }
    }

    /**
     * Only state buttons (animType 5) are affected: fill and text colors are picked from
     * defaultSelected. fillColor is written directly, bypassing setFillColor, so a redraw is
     * requested through postInvalidate.
     */
    public final void initStateButton() {
        if (com.torviria.core.utils.WidgetLog.debugOn) {
            StringBuilder builder = new StringBuilder("initStateButton mIsDefaultSelected=");
            builder.append(defaultSelected);
            builder.append(",text=");
            builder.append(titleView.getText());
            builder.append(" mStateButtonSelectedColor:");
            CommonCalls.appendValueThenText(selectedFillColor, builder, " mStateButtonSelectedTextColor:");
            CommonCalls.appendValueThenText(selectedTextColor, builder, " mStateButtonUnSelectedColor:");
            CommonCalls.appendValueThenText(unselectedFillColor, builder, " mStateButtonUnSelectedTextColor:");
            com.torviria.core.utils.WidgetLog.d(TAG, builder.append(Integer.toHexString(unselectedTextColor)).toString());
        }
        if (animType == 5) {
            fillColor = defaultSelected ? selectedFillColor : unselectedFillColor;
            int textColorStateValue = defaultSelected ? selectedTextColor : unselectedTextColor;
            textColor = textColorStateValue;
            setTextColorCompat(titleView, textColor);
            buttonView.postInvalidate();
        }
    }

    /**
     * State buttons get a single ellipsized title line and a focus listener. The touch listener is
     * installed when the locale country isn't CN and the host is a LinearLayout, or whenever
     * coverCN is set.
     */
    public final void initFocusListener(boolean coverCN) {
        if (animType == 5) {
            if (titleView != null) {
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setOnFocusChangeListener(new FocusChangeListener(2, this));
                String country = bridge.getResources().getConfiguration().locale.getCountry();
                boolean touchExecuted = !TextUtils.equals(country, "CN") && buttonView instanceof LinearLayout;
                if (touchExecuted || coverCN) {
                    buttonView.setOnTouchListener(new TouchClickListener(this));
                }
            }
        }
    }

    /**
     * Switches a state button's title to a marquee that repeats three times. The title is made
     * single-line and focusable, and given a faded edge from resources.
     */
    public final void initMarquee() {
        if (animType == 5) {
            if (titleView != null) {
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleView.setMarqueeRepeatLimit(3);
                titleView.setFocusable(true);
                titleView.setSingleLine(true);
                titleView.setFocusableInTouchMode(true);
                titleView.setHorizontalFadingEdgeEnabled(true);
                titleView.setFadingEdgeLength(bridge.getResources()
                        .getDimensionPixelSize(R.dimen.torviria_button_fading_edge_length_rom15_0));
            }
        }
    }

    /**
     * Creates the subtitle lazily, at most once, and only for a LinearLayout host with non-empty
     * subText. It starts hidden; setSubTitle decides its visibility.
     */
    public final void initSubTitleView() {
        if (!(buttonView instanceof LinearLayout)) return;
        if (subTitleView == null && !TextUtils.isEmpty(subText)) {
            subTitleView = new TextView(((LinearLayout) buttonView).getContext());
            // Allows two lines while auto adjust is on, one line otherwise; longer text is
            // ellipsized at the end.
            subTitleView.setMaxLines(autoAdjustMultiLine ? 2 : 1);
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setId(R.id.vbutton_sub_title);
            subTitleView.setVisibility(View.GONE);
            subTitleView.setGravity(Gravity.CENTER);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subTitleView.setFocusableInTouchMode(false);
            subTitleView.setFocusable(false);
            // Kept out of accessibility like the title, so the host presents the button as one
            // node.
            subTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            textContainer.addView(subTitleView, layoutParams);
            // Non-overseas download-style buttons reset both font sizes and use the download
            // padding for top and bottom.
            if (!ReflectUtils.isOverSeas() && drawType == 4) {
                LayoutUtils.resetFontSizeIfNeeded(bridge, titleView, 5);
                LayoutUtils.resetFontSizeIfNeeded(bridge, subTitleView, 4);
                int btnPadTop = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_button_l_xl_down_padding_top_bottom);
                int btnPadBottom = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_button_l_xl_down_padding_top_bottom);
                buttonView.setPaddingRelative(buttonView.getPaddingStart(), btnPadTop, buttonView.getPaddingEnd(), btnPadBottom);
            }
            if (gravity != 0) {
                textContainer.setGravity(gravity);
            }
        }
    }

    /**
     * Installs the host view and, for a LinearLayout, builds the icon, text container and title
     * once each. It must run before initAttrs, which dereferences the views created here.
     */
    public final void setContainerView(View buttonView) {
        this.buttonView = buttonView;
        if (this.buttonView instanceof LinearLayout) {
            ((LinearLayout) this.buttonView).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) this.buttonView).setGravity(Gravity.CENTER);
            // The icon is added before the text container, so it takes index 0. The iconOnRight
            // swap in initAttrs depends on that order.
            if (iconView == null) {
                iconView = new ImageView(((LinearLayout) this.buttonView).getContext());
                iconView.setId(R.id.vbutton_icon);
                iconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A failure to add the icon is only logged; the iconView field stays set.
                try {
                    if (this.iconView != null) {
                        ((LinearLayout) this.buttonView).addView(this.iconView, layoutParams);
                    }
                } catch (Exception e) {
                    com.torviria.core.utils.WidgetLog.d(TAG, "mIconView init error:" + e.toString());
                }
            }
            if (textContainer == null) {
                NoTouchLinearLayout linearLayout = new NoTouchLinearLayout(((LinearLayout) buttonView).getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                // The container is clickable but not focusable and hidden from accessibility, so
                // focus and accessibility stay on the host.
                linearLayout.setClickable(true);
                linearLayout.setFocusable(false);
                linearLayout.setFocusableInTouchMode(false);
                linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                textContainer = linearLayout;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) this.buttonView).addView(textContainer, layoutParams);
            }
            // Overseas builds with authGoogle set get a clickable NoTouchTextView as the title;
            // all other cases get a plain TextView.
            if (titleView == null) {
                if (ReflectUtils.isOverSeas() && authGoogle) {
                    NoTouchTextView noTouchTextView = new NoTouchTextView(((LinearLayout) this.buttonView).getContext());
                    noTouchTextView.setClickable(true);
                    titleView = noTouchTextView;
                    if (com.torviria.core.utils.WidgetLog.debugOn) {
                        com.torviria.core.utils.WidgetLog.d(TAG, "vIsAuthGoogle");
                    }
                } else {
                    titleView = new TextView(((LinearLayout) this.buttonView).getContext());
                }
                // The title defaults to two lines with an end ellipsis and stays hidden until
                // setTitle receives a non-null title.
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setId(R.id.vbutton_title);
                titleView.setVisibility(View.GONE);
                titleView.setGravity(Gravity.CENTER);
                titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textContainer.addView(titleView, layoutParams);
            }
        } else if (this.buttonView instanceof Button) {
            // A Button host is its own title; no icon or text container views are built for it.
            titleView = (Button) this.buttonView;
        }
        this.buttonView.setAccessibilityDelegate(new s0_2(9, this));
    }

    /**
     * Returns true while either the press or the release animator is running.
     */
    public final boolean isAnimRunning() {
        if (pressAnimator == null || !pressAnimator.isRunning()) {
            if (releaseAnimator == null || !releaseAnimator.isRunning()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Download mode requires drawType 4 together with the status-color attribute turned on.
     */
    public final boolean isDownloadMode() {
        return (drawType == 4) && downTextStatusColorOpen;
    }

    /**
     * Recomputes colors and corner radii from the current system settings. It then copies fillet
     * onto a GradientDrawable background, if there is one, and always invalidates the host.
     */
    public final void updateFillet() {
        boolean log = com.torviria.core.utils.WidgetLog.debugOn;
        if (log) {
            StringBuilder s = new StringBuilder("mFollowColor=").append(followColor)
                    .append(",getFollowSystemColor=true,mFollowNightSystemColor=");
            kotlin.collections.unsigned.DumpText.logTagged(TAG, s, followNightSystemColor);
        }
        // The color update is delegated to SystemColors.applyColors, with a callback built from
        // this instance and the system color read just before.
        SystemColors.refresh();
        int systemColor = SystemColors.systemColor;
        SystemColors.refresh();
        SystemColors.applyColors(bridge, followColor, new androidx.preference.d_2(this, systemColor), followNightSystemColor ? 1 : 0);
        SystemColors.refresh();
        // The corner level is read after a further refresh. It picks the radius table below:
        // levels 0, 2 and 3 change radii, any other level restores the defaults.
        int level = SystemColors.cornerLevel;
        if (log) {
            StringBuilder s = new StringBuilder();
            s.append(titleView.getText());
            s.append(" updateFillet mDefaultFillet=");
            s.append(defaultFillet);
            s.append(",dp2Px(mContext,32)=");
            CommonCalls.appendTwoPairs(s, defaultFilletPx, ",level=", level, ",mFollowFillet=");
            kotlin.collections.unsigned.DumpText.logTagged(TAG, s, followFillet);
        }
        if (followFillet) {
            if (!DisplayUtils.isNewRomStyle(bridge) && !isRom15) {
                // Each call replaces only the radii whose default equals its first argument. At
                // density 3, level 2 on a normal button turns radii that defaulted to 96px (32dp)
                // into 135px (45dp), and radii that defaulted to 72px (24dp) into 102px (34dp).
                switch (level) {
                    case 0:
                        if (animType == 5) {
                            setSingleFillet(dpToPx(bridge, 18), dpToPx(bridge, 6));
                            // isRom15 is false in this branch, so the 4dp value is the one used.
                            setSingleFillet(dpToPx(bridge, 8), dpToPx(bridge, isRom15 ? 3 : 4));
                        } else {
                            setSingleFillet(defaultFilletPx, dpToPx(bridge, 11));
                            setSingleFillet(dpToPx(bridge, 24), dpToPx(bridge, 8));
                            setSingleFillet(dpToPx(bridge, 24), dpToPx(bridge, 8));
                        }
                        break;
                    case 2:
                        if (animType == 5) {
                            setSingleFillet(dpToPx(bridge, 18), dpToPx(bridge, 25));
                            setSingleFillet(dpToPx(bridge, 8), dpToPx(bridge, 11));
                        } else {
                            setSingleFillet(defaultFilletPx, dpToPx(bridge, 45));
                            setSingleFillet(dpToPx(bridge, 24), dpToPx(bridge, 34));
                            setSingleFillet(dpToPx(bridge, 24), dpToPx(bridge, 34));
                        }
                        break;
                    case 3:
                        if (animType == 5) {
                            setSingleFillet(dpToPx(bridge, 18), dpToPx(bridge, 35));
                            setSingleFillet(dpToPx(bridge, 8), dpToPx(bridge, 16));
                        } else {
                            setSingleFillet(defaultFilletPx, dpToPx(bridge, 63));
                            setSingleFillet(dpToPx(bridge, 24), dpToPx(bridge, 48));
                            setSingleFillet(dpToPx(bridge, 24), dpToPx(bridge, 48));
                        }
                        break;
                    // Any other level restores all four corners and fillet to their recorded
                    // defaults.
                    default:
                        leftTopRadius = defaultLeftTopRadius;
                        leftBottomRadius = defaultLeftBottomRadius;
                        rightTopRadius = defaultRightTopRadius;
                        rightBottomRadius = defaultRightBottomRadius;
                        fillet = defaultFillet;
                        if (log) {
                            CommonCalls.logAppended(new StringBuilder().append(titleView.getText())
                                    .append(" updateFillet default mLeftTopRadius=").append(leftTopRadius)
                                    .append(",mLeftBottomRadius=").append(leftBottomRadius).append(",mRightTopRadius=").append(rightTopRadius)
                                    .append(",mRightBottomRadius="), rightBottomRadius, TAG);
                        }
                        break;
                }
            } else {
                // On ROM 15 or newer styles, the radii come from SystemColors.radiusAtLevel rather
                // than the fixed dp tables above.
                if (log) {
                    StringBuilder s = new StringBuilder();
                    s.append(("mIsRom15_0"));
                    s.append(("mButtonSize:"));
                    s.append(buttonSize);
                    s.append(",mFillet:");
                    s.append((DensityUtils.pxToDp(bridge, fillet)));
                    com.torviria.core.utils.WidgetLog.d(TAG, s.toString());
                }
                // On ROM 15 and newer styles each size (1..4) takes its radius from SystemColors.radiusAtLevel. A
                // radius is only changed when the default equals that size's dimen. Sizes 3 and 4
                // share the L dimen.
                if (buttonSize == 1) {
                    int filletColor = SystemColors.radiusAtLevel(bridge, 102, followFillet, 3);
                    int filletSize = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_s_radius_rom15_0);
                    setSingleFillet(filletSize, filletColor);
                }
                if (buttonSize == 2) {
                    int filletColor = SystemColors.radiusAtLevel(bridge, 102, followFillet, 3);
                    int filletSize = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_m_radius_rom15_0);
                    setSingleFillet(filletSize, filletColor);
                }
                if (buttonSize == 3) {
                    int filletColor = SystemColors.radiusAtLevel(bridge, 103, followFillet, 3);
                    int filletSize = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_l_radius_rom15_0);
                    setSingleFillet(filletSize, filletColor);
                }
                if (buttonSize == 4) {
                    int filletColor = SystemColors.radiusAtLevel(bridge, 103, followFillet, 3);
                    int filletSize = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_l_radius_rom15_0);
                    setSingleFillet(filletSize, filletColor);
                }
                // State buttons are matched first against the state fillet dimension. The
                // level-specific call then overrides radii that equal the single-fillet dimension:
                // 16dp, 11dp or 3dp for levels 3, 2 and 0.
                if (animType == 5) {
                    int filletColor = SystemColors.radiusAtLevel(bridge, 101, followFillet, 3);
                    int filletSize = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_fillet_rom15_0);
                    setSingleFillet(filletSize, filletColor);
                    switch (level) {
                        case 3:
                            setSingleFillet(bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_single_fillet_rom15_0), dpToPx(bridge, 16));
                            break;
                        case 2:
                            setSingleFillet(bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_single_fillet_rom15_0), dpToPx(bridge, 11));
                            break;
                        case 0:
                            setSingleFillet(bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_single_fillet_rom15_0), dpToPx(bridge, 3));
                            break;
                    }
                }
            }

            // mutate() keeps the radius change from spreading to other views that share this
            // drawable's state. Only the single fillet is applied; per-corner radii are not copied
            // onto the drawable.
            if (buttonView != null && buttonView.getBackground() instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) buttonView.getBackground().mutate();
                if (gd != null) {
                    gd.setCornerRadius(fillet);
                    buttonView.setBackground(gd);
                }
            } else if (titleView != null && titleView.getBackground() instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) titleView.getBackground().mutate();
                if (gd != null) {
                    gd.setCornerRadius(fillet);
                    buttonView.setBackground(gd);
                }
            }
        }
        // Runs even when followFillet is false, so color changes made above still get redrawn.
        buttonView.invalidate();
    }

    // Replaces every radius whose default equals defaultValue with the given fillet.
    public final void setSingleFillet(int defaultValue, int fillet) {
        // With default radii of 96, 96, 96 and 60 and a call of (96, 135), fillet and the three
        // matching corners become 135 while the 60 corner stays. Matching uses defaults, not
        // current values, so repeated calls don't chain.
        if (defaultFillet == defaultValue)
            this.fillet = fillet;
        if (defaultLeftTopRadius == defaultValue)
            leftTopRadius = fillet;
        if (defaultLeftBottomRadius == defaultValue)
            leftBottomRadius = fillet;
        if (defaultRightTopRadius == defaultValue)
            rightTopRadius = fillet;
        if (defaultRightBottomRadius == defaultValue)
            rightBottomRadius = fillet;
        if (com.torviria.core.utils.WidgetLog.debugOn) {
            StringBuilder s = new StringBuilder();
            s.append(titleView.getText());
            s.append(" setSingleFillet");
            s.append(" mLeftTopRadius=");
            s.append(leftTopRadius);
            s.append(",mLeftBottomRadius=");
            s.append(leftBottomRadius);
            s.append(",mRightTopRadius=");
            s.append(rightTopRadius);
            s.append(",mRightBottomRadius=");
            CommonCalls.appendTwoPairs(s, rightBottomRadius, ",defaultFillet=", defaultValue, ",currentDefault=");
            CommonCalls.logAppended(s, fillet, TAG);
        }
    }

    /**
     * Turning auto adjust on re-runs setTitle with the current text as a String, which drops any
     * spans, so the size is fitted again. Turning it off restores the fixed title size and the
     * default subtitle size.
     */
    public final void setAutoAdjustMultiLine(boolean autoAdjustMultiLine) {
        this.autoAdjustMultiLine = autoAdjustMultiLine;
        if (autoAdjustMultiLine) {
            if (titleView != null) {
                setTitle(titleView.getText().toString());
            }
        } else {
            if (titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                updateIconMargin();
            }
            if (subTitleView != null) {
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bridge.getResources().getDimensionPixelSize(R.dimen.torviria_button_sub_text_size_rom15_0));
            }
        }
    }

    /**
     * For LinearLayout hosts a null title hides the title and stops there. Otherwise the text is
     * set, fitted unless auto adjust is off or the button is a dialog button, and the icon margin
     * is updated.
     */
    public final void setTitle(CharSequence title) {
        if (buttonView instanceof LinearLayout) {
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            if (title == null) return;
        }
        titleView.setText(title);
        if (autoAdjustMultiLine && !dialogButton) {
            adjustButtonTextSize();
        }
        updateIconMargin();
    }

    /**
     * Stores the text first, because initSubTitleView decides from it whether to create the view.
     * Null hides the subtitle; Button hosts never get one.
     */
    public final void setSubTitle(CharSequence subText) {
        this.subText = subText;
        initSubTitleView();
        if (buttonView instanceof LinearLayout) {
            if (subTitleView != null) {
                subTitleView.setVisibility(subText == null ? View.GONE : View.VISIBLE);
                if (subText == null) return;
            }
        }
        // Reached with no subtitle view for Button hosts and for empty text, where nothing is
        // shown.
        if (subTitleView == null) return;
        subTitleView.setText(subText);
        subTitleView.setTextColor(subTextColor);
        if (autoAdjustMultiLine && !dialogButton) {
            adjustSubTextSize();
        }
        int fontWeight = subFontWeight;
        initSubTitleView();
        if (subTitleView != null) {
            FontWeights.setWeight(subTitleView, fontWeight);
        }
    }

    /**
     * Only stores the size; nothing is applied until the next setTitle fitting or
     * applyFontScaleLimit. SP values are converted to pixels, and any other unit is stored
     * unchanged as pixels.
     */
    public final void setTextSizeWithUnit(float textSize, int unit) {
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            this.textSize = DensityUtils.spToPx(bridge, textSize);
        } else {
            this.textSize = textSize;
        }
    }

    // Caps the title text size to the font scale allowed by limitFontSize.
    public final void applyFontScaleLimit() {
        // Removes the configuration's font scale from textSize, then applies the app's scale
        // capped at the chosen level. With textSize 48px, fontScale 1.5 and a cap of 1.2, the
        // title gets 48 / 1.5 * 1.2 = 38.4px.
        if (limitFontSize != -1) {
            Configuration configuration = bridge.getResources().getConfiguration();
            Context context = bridge;
            int level = limitFontSize;
            float[] scaleLevels = LayoutUtils.getFontScaleLevels();
            float maxScale;
            // An empty level table means a scale of 1. Levels of 0 or below take the first entry,
            // an in-range level n takes entry n-1, and a level past the end takes the last entry.
            if (scaleLevels.length == 0) {
                maxScale = 1.0f;
            } else if (level <= 0) {
                maxScale = scaleLevels[0];
            } else if (scaleLevels.length >= level) {
                maxScale = scaleLevels[level - 1];
            } else {
                maxScale = scaleLevels[scaleLevels.length - 1];
            }
            float appScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
            float scale = !(appScale > maxScale) ? appScale : maxScale;
            float size = textSize / configuration.fontScale * scale;
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Also the setter an ObjectAnimator drives for the "TextColor" property during state
     * animations.
     */
    public final void setTextColor(int textColor) {
        defaultTextColor2 = textColor;
        this.textColor = textColor;
        setTextColorCompat(titleView, this.textColor);
    }

    /**
     * Called each frame by the "FillColor" ObjectAnimator. An unchanged value skips the redraw.
     */
    public final void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            currentFillColor = fillColor;
            buttonView.invalidate();
        }
    }

    /**
     * Sets every current and default radius, so a later updateFillet matches against this new
     * value. It does nothing when fillet already equals the argument.
     */
    public final void setDefaultFillet(int fillet) {
        if (this.fillet != fillet) {
            this.fillet = fillet;
            this.leftBottomRadius = fillet;
            this.leftTopRadius = fillet;
            this.rightTopRadius = fillet;
            this.rightBottomRadius = fillet;
            this.defaultFillet = fillet;
            this.defaultLeftBottomRadius = fillet;
            this.defaultLeftTopRadius = fillet;
            this.defaultRightTopRadius = fillet;
            this.defaultRightBottomRadius = fillet;
            buttonView.invalidate();
        }
    }

    /**
     * Also updates currentStrokeColor, which refreshNightModeColor uses to tell whether the stroke
     * follows the theme.
     */
    public final void setStrokeColor(int strokeColor) {
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            currentStrokeColor = strokeColor;
            buttonView.invalidate();
        }
    }

    /**
     * Ending running state animators jumps them to their final colors before updateFillet
     * recomputes colors, so stale interpolated values don't persist. Setting the current value
     * again does nothing.
     */
    public final void setFollowColor(boolean followColor) {
        if (this.followColor != followColor) {
            this.followColor = followColor;
            if (animType == 5 && stateAnimRunning) {
                if (fillColorAnimator != null && fillColorAnimator.isRunning()) {
                    fillColorAnimator.end();
                }
                if (textColorAnimator != null && textColorAnimator.isRunning()) {
                    textColorAnimator.end();
                }
            }
            updateFillet();
        }
    }

    /**
     * The same id only re-applies the image, which reloads it under the current configuration. -1
     * hides the icon and keeps the old id. A layout-type id is inflated as a custom icon view.
     * Nothing changes without a built-in icon view.
     */
    public final void setIconResource(int iconResId) {
        if (iconResId == this.iconResId) {
            if (iconView != null) {
                iconView.setImageResource(iconResId);
            }
            return;
        }
        if (iconView != null) {
            if (iconResId == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                this.iconResId = iconResId;
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconResId);
                String typeName = bridge.getResources().getResourceTypeName(this.iconResId);
                if ("layout".equals(typeName)) {
                    setCustomIconView(LayoutInflater.from(bridge).inflate(this.iconResId, null, false));
                }
            }
            updateIconMargin();
        }
    }

    /**
     * A null drawable hides the icon; otherwise it is shown. Margins are updated in both cases.
     */
    public final void setIconDrawable(Drawable drawable) {
        if (iconView != null) {
            if (drawable == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(drawable);
            }
            updateIconMargin();
        }
    }

    /**
     * Passing the view already installed does nothing. For a LinearLayout host with a built-in
     * icon, the built-in icon is detached and the custom view is inserted at its former index,
     * replacing any previous custom icon.
     */
    public final void setCustomIconView(View iconView) {
        if (icon == iconView) return;
        if (this.iconView != null) {
            if (buttonView instanceof LinearLayout) {
                int indexOfChild = ((LinearLayout) buttonView).indexOfChild(this.iconView);
                if (indexOfChild >= 0) {
                    iconIndex = indexOfChild;
                }
                ((LinearLayout) buttonView).removeView(this.iconView);
                // Null removes the current custom icon. The built-in iconView was detached just
                // above and isn't re-added here.
                if (iconView == null) {
                    if (icon != null) {
                        ((LinearLayout) buttonView).removeView(icon);
                        icon = null;
                    } else {
                        icon = iconView;
                        ((LinearLayout) buttonView).addView(icon, iconIndex);
                    }
                } else {
                    if (icon != null) {
                        ((LinearLayout) buttonView).removeView(icon);
                    }
                    icon = iconView;
                    ((LinearLayout) buttonView).addView(icon, iconIndex);
                }
            }
        }
        updateIconMargin();
    }

    /**
     * Works only for LinearLayout hosts. Both the built-in and the custom icon receive the same
     * LayoutParams object, so a margin or size set here applies to whichever of them is showing.
     */
    public final void updateIconMargin() {
        if (buttonView instanceof LinearLayout) {
            boolean iconVisible = iconView.getVisibility() == View.VISIBLE;
            boolean textVisible = titleView.getVisibility() == View.VISIBLE;
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            if (icon != null) {
                iconVisible = icon.getVisibility() == View.VISIBLE;
            }
            // With icon and text both visible, the margin goes on the side facing the text. An
            // icon shown alone gets its end margin cleared; the start margin is left as it was.
            if (iconVisible && textVisible) {
                if (iconOnRight) {
                    iconParams.setMarginStart(iconMargin);
                } else {
                    iconParams.setMarginEnd(iconMargin);
                }
            } else if (iconVisible) {
                iconParams.setMarginEnd(0);
            }
            if (iconSize != -1) {
                iconParams.height = iconSize;
                iconParams.width = iconSize;
            }
            iconView.setLayoutParams(iconParams);
            if (icon != null) {
                icon.setLayoutParams(iconParams);
            }
        }
    }

    /**
     * True only when accessibility is on and touch exploration is active; false when the manager
     * is unavailable.
     */
    public static boolean isTouchExplorationEnabled(ContextBridge bridge) {
        AccessibilityManager manager = (AccessibilityManager) bridge.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null) {
            return manager.isEnabled() && manager.isTouchExplorationEnabled();
        }
        return false;
    }

    /**
     * Animates fill and text colors between the given start and end values over 200 ms. Each color
     * animates only if its start matches the current color, or whenever interceptStateColorComp is
     * set.
     */
    public final void startStateAnim(int fillColorStart, int fillColorEnd, int textColorStart, int textColorEnd) {
        long curTime;
        if (!interceptFastClick) {
            curTime = System.currentTimeMillis();
            // Uses the absolute difference, so a clock that jumped backwards also counts as a fast
            // click. A rejected click leaves lastClickTime unchanged.
            if (Math.abs(curTime - lastClickTime) <= 250L) {
                if (com.torviria.core.utils.WidgetLog.debugOn) {
                    com.torviria.core.utils.WidgetLog.d(TAG, "stateButtonClickAnim isFastClick");
                }
                return;
            }
            lastClickTime = curTime;
        }
        PathInterpolator interpolator = EXPAND_INTERPOLATOR;
        // The property name "FillColor" makes ObjectAnimator call setFillColor on every frame;
        // ArgbEvaluator interpolates each channel separately, so a color does not pass through
        // unrelated hues.
        if (fillColorStart == fillColor || interceptStateColorComp) {
            fillColorAnimator = ObjectAnimator.ofInt(this, "FillColor", new int[]{fillColorStart, fillColorEnd});
            fillColorAnimator.setDuration(200L);
            fillColorAnimator.setInterpolator(interpolator);
            fillColorAnimator.setEvaluator(new ArgbEvaluator());
            fillColorAnimator.addListener(new ModeAnimatorListener(this, fillColorEnd, 0));
            fillColorAnimator.start();

            stateAnimRunning = true;
        }
        // stateAnimRunning stays true after the animators finish, because nothing in this class
        // resets it.
        if (textColor == textColorStart || interceptStateColorComp) {
            textColorAnimator = ObjectAnimator.ofInt(this, "TextColor", new int[]{textColorStart, textColorEnd});
            textColorAnimator.setDuration(200L);
            textColorAnimator.setInterpolator(interpolator);
            textColorAnimator.setEvaluator(new ArgbEvaluator());
            textColorAnimator.addListener(new ModeAnimatorListener(this, textColorEnd, 1));
            textColorAnimator.start();

            stateAnimRunning = true;
        }
    }

    /**
     * Skipped for state buttons. The animator is created once with its listeners, and on each
     * press it is given fresh start values and restarted.
     */
    public final void startPressAnim() {
        if (animType == 5) return;
        if (expandAnimator == null) {
            expandAnimator = new ValueAnimator();
            expandAnimator.setDuration(200L);
            expandAnimator.setInterpolator(EXPAND_INTERPOLATOR);
            expandAnimator.addUpdateListener(new ModeAnimatorUpdateListener(this, 3));
            expandAnimator.addListener(new StateAnimatorListener(this, 0));
        }
        float tmpScaleX = 1.0f;
        float tmpScaleY = 1.0f;
        // The resting shadow value; it equals the end value used by startReleaseAnim.
        int tmpShadowLength = 16777215;
        float tmpStrokeSize = strokeWidth;
        float tmpAlphaSize = 1.0f;
        // If a release is still running, the press starts from the values the release has reached,
        // so reversing mid-animation doesn't jump. Those values are read by the holder names set
        // below, before the release is cancelled.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            tmpScaleX = (float) collapseAnimator.getAnimatedValue("scaleX");
            tmpScaleY = (float) collapseAnimator.getAnimatedValue("scaleY");
            tmpStrokeSize = (float) collapseAnimator.getAnimatedValue("strokeWidth");
            tmpAlphaSize = (float) collapseAnimator.getAnimatedValue("alpha");
            tmpShadowLength = (int) collapseAnimator.getAnimatedValue("shadow");
            collapseAnimator.cancel();
        }
        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", new float[]{tmpScaleX, pressScaleX});
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", new float[]{tmpScaleY, pressScaleY});
        PropertyValuesHolder strokeStartSize = PropertyValuesHolder.ofFloat("strokeWidth", new float[]{tmpStrokeSize, strokeScaleWidth});
        PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", new float[]{tmpAlphaSize, 0.3f});
        PropertyValuesHolder shadowPropertyValuesHolder = PropertyValuesHolder.ofInt("shadow", new int[]{tmpShadowLength, 11711154});
        // The shadow value is animated as a color with ArgbEvaluator.
        shadowPropertyValuesHolder.setEvaluator(new ArgbEvaluator());
        // setValues replaces the previous holders, so the reused animator always starts from the
        // values just computed.
        expandAnimator.setValues(new PropertyValuesHolder[]{
                scaleXPropertyValuesHolder,
                scaleYPropertyValuesHolder,
                strokeStartSize,
                alphaPropertyValuesHolder,
                shadowPropertyValuesHolder
        });
        expandAnimator.start();
    }

    /**
     * Skipped for state buttons. It runs 250 ms back to scale 1, the resting stroke width, alpha 1
     * and the resting shadow.
     */
    public final void startReleaseAnim() {
        if (animType == 5) return;
        if (collapseAnimator == null) {
            collapseAnimator = new ValueAnimator();
            collapseAnimator.setDuration(250L);
            collapseAnimator.setInterpolator(COLLAPSE_INTERPOLATOR);
            collapseAnimator.addUpdateListener(new ModeAnimatorUpdateListener(this, 0));
            collapseAnimator.addListener(new StateAnimatorListener(this, 1));
        }
        // Without a running press, the release starts from the fully pressed values. Otherwise it
        // takes the press's current values and cancels the press.
        float tmpScaleX = pressScaleX;
        float tmpScaleY = pressScaleY;
        float tmpStrokeSize = strokeScaleWidth;
        float tmpAlphaSize;
        int tmpShadowLength;
        if (expandAnimator != null && expandAnimator.isRunning()) {
            tmpScaleX = (float) expandAnimator.getAnimatedValue("scaleX");
            tmpScaleY = (float) expandAnimator.getAnimatedValue("scaleY");
            tmpStrokeSize = (float) expandAnimator.getAnimatedValue("strokeWidth");
            tmpAlphaSize = (float) expandAnimator.getAnimatedValue("alpha");
            tmpShadowLength = (int) expandAnimator.getAnimatedValue("shadow");
            expandAnimator.cancel();
        } else {
            tmpAlphaSize = 0.3f;
            tmpShadowLength = 11711154;
        }
        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", new float[]{tmpScaleX, 1.0f});
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", new float[]{tmpScaleY, 1.0f});
        PropertyValuesHolder strokeStartSize = PropertyValuesHolder.ofFloat("strokeWidth", new float[]{tmpStrokeSize, strokeWidth});
        PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", new float[]{tmpAlphaSize, 1.0f});
        PropertyValuesHolder shadowPropertyValuesHolder = PropertyValuesHolder.ofInt("shadow", new int[]{tmpShadowLength, 16777215});
        shadowPropertyValuesHolder.setEvaluator(new ArgbEvaluator());
        collapseAnimator.setValues(new PropertyValuesHolder[]{
                scaleXPropertyValuesHolder,
                scaleYPropertyValuesHolder,
                strokeStartSize,
                alphaPropertyValuesHolder,
                shadowPropertyValuesHolder
        });
        collapseAnimator.start();
    }

    /**
     * For a white-text Button host with drawType 3, only pressedAlpha changes and drawBackground
     * fades the fill. In every other case the whole view's alpha is animated.
     */
    public final void onPressAnimUpdate(ValueAnimator animation) {
        if (buttonView instanceof Button && drawType == 3 && textColor == Color.parseColor("#ffffff")) {
            pressedAlpha = (float) animation.getAnimatedValue("alpha");
        } else {
            buttonView.setAlpha((float) animation.getAnimatedValue("alpha"));
        }
    }

    /**
     * Records the system color as strokeColor. A transparent text color, or one equal to the gray
     * fill, makes the method return fillColor. A translucent non-stroke text color with
     * followColorAlpha on returns the system color at 10 percent (alpha 26 when opaque); anything
     * else returns the system color unchanged.
     */
    public final int resolveStrokeColor(int sysColor, int textColor, int fillColor) {
        this.strokeColor = sysColor;
        if (Color.alpha(textColor) != 0
                && textColor != bridge.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                && textColor != bridge.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {
            if (textColor != bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0)
                    && Color.alpha(textColor) != 255 && followColorAlpha) {
                sysColor = applyAlpha(sysColor, 10);
            }
        } else {
            sysColor = fillColor;
        }
        return sysColor;
    }

    /**
     * Java's && binds tighter than ||, so the color logic runs when the current fill is visible
     * and drawType isn't 1, or whenever fillColor differs from unselectedTextColor. Otherwise
     * fillColor is returned untouched.
     */
    public final int resolveStrokeColorFromArray(int[] touchColor, int textColor, int fillColor, int buttonColorVar) {
        if (Color.alpha(currentFillColor) != 0 && drawType != 1 || fillColor != unselectedTextColor) {
            // Text colors are compared on RGB only, ignoring alpha. White, #333333 and black are
            // left alone. Any other text color takes a touch color, chosen according to SystemColors.isSpecialColorSet.
            if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                if (SystemColors.isSpecialColorSet(touchColor)) {
                    fillColor = touchColor[1];
                } else {
                    fillColor = SystemColors.opaque(touchColor[2]);
                }
            } else if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(buttonColorVar), Color.green(buttonColorVar), Color.blue(buttonColorVar)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")
                    && SystemColors.isSpecialColorSet(touchColor)) {
                fillColor = touchColor[1];
            }
            return fillColor;
        }
        return fillColor;
    }

    /**
     * Uses the same entry condition as above. Text colors whose RGB is white, #333333 or black
     * keep defaultColor; any other text color gets touchColor[2].
     */
    public final int resolveTextTintColor(int[] touchColor, int textColor, int defaultColor) {
        if (Color.alpha(currentFillColor) != 0 && drawType != 1 || defaultColor != unselectedTextColor) {
            return Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")
                    ? touchColor[2] : defaultColor;
        }
        return defaultColor;
    }

    /**
     * Besides returning a color, it recolors the title with sysColor when the text RGB isn't
     * white, #333333 or black. Neutral text colors and a failed entry check both return
     * returnColor.
     */
    public final int resolveFillColor(int sysColor, int textColor, int returnColor) {
        if (Color.alpha(currentFillColor) != 0 && drawType != 1 || returnColor != unselectedTextColor) {
            if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                setTextColorCompat(titleView, sysColor);
            } else {
                sysColor = returnColor;
            }
            return sysColor;
        }
        return returnColor;
    }

    /**
     * Reads indices 2, 5 and 12, so touchColor needs at least 13 entries. A transparent text color
     * is returned as is. Gray-like colors give touchColor[5] at 4 percent (alpha 10 when opaque)
     * for state buttons, and touchColor[12] otherwise.
     */
    public final int resolveFillColorFromArray(int[] touchColor, int textColor) {
        int sysColor = touchColor[2];
        if (Color.alpha(textColor) == 0) {
            return textColor;
        }
        if (textColor == bridge.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                || textColor == bridge.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)
                || textColor == Color.parseColor("#1FFFFFFF")) {
            if (animType == 5) {
                return applyAlpha(touchColor[5], 4);
            } else {
                return touchColor[12];
            }
        } else if (textColor == bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0)
                || Color.alpha(textColor) == 255 || !followColorAlpha) {
            if (animType == 5) {
                if (touchColor[2] == -12304834) {
                    return applyAlpha(touchColor[2], 30);
                }
            }
            return sysColor;
        } else {
            if (animType == 5) {
                if (touchColor[2] == -12304834) {
                    return applyAlpha(touchColor[2], 30);
                }
            }
            return applyAlpha(touchColor[2], 10);
        }
    }

    /**
     * Also reads up to index 12. Gray-like colors give touchColor[12] at 12 percent (alpha 31 when
     * opaque). Opaque or stroke-like colors give touchColor[1], or 30 percent (77) for state
     * buttons with a special set. Other colors give 30 or 20 percent (51) of touchColor[1], or the
     * opaque form of touchColor[2] at 20 percent.
     */
    public final int resolveTextFillColor(int[] touchColor, int textColor) {
        int colorIndex = 1;
        int sysColor = touchColor[colorIndex];
        if (Color.alpha(textColor) == 0) {
            return textColor;
        }
        if (textColor == bridge.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                || textColor == bridge.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)
                || textColor == Color.parseColor("#1FFFFFFF")) {
            return applyAlpha(touchColor[12], 12);
        }
        if (textColor == bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0)
                || textColor == SystemColors.halfAlpha(bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0))
                || textColor == SystemColors.halfAlpha(Color.parseColor("#579CF8"))
                || Color.alpha(textColor) == 255
                || !followColorAlpha) {
            if (animType == 5 && SystemColors.isSpecialColorSet(touchColor)) {
                return applyAlpha(touchColor[colorIndex], 30);
            }
            return sysColor;
        }
        if (SystemColors.isSpecialColorSet(touchColor)) {
            if (animType == 5) {
                return applyAlpha(touchColor[colorIndex], 30);
            } else {
                return applyAlpha(touchColor[colorIndex], 20);
            }
        } else {
            return SystemColors.opaque(applyAlpha(touchColor[2], 20));
        }
    }

    /**
     * Draws the background for the current drawType into a width by height area; drawType holds a
     * single value, so at most one branch runs. Each branch except stroke mode also re-applies the
     * title color on every draw.
     */
    public final void drawBackground(Canvas canvas, final int width, final int height) {
        if (!customAlpha) {
            pressAlpha = CompatUtils.isNightMode(bridge) ? 0.4f : 0.3f;
        }
        final float halfStrokeWidth = strokeWidth / 2f;
        if (drawType == 3) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0);
            int vibrancyButtonFillColor;
            if ((buttonView instanceof Button) && textColor == Color.parseColor("#ffffff")) {
                // The fill's alpha is scaled by pressedAlpha while the RGB is kept. An opaque fill
                // at pressedAlpha 0.3 gets alpha (int)(255 * 0.3) = 76.
                vibrancyButtonFillColor = (fillColor & 0xffffff) | ((int) (Color.alpha(fillColor) * pressedAlpha) << 24);
            } else {
                vibrancyButtonFillColor = fillColor;
            }
            if (textColorStateList != null) {
                setTextColorListCompat(titleView, textColorStateList);
            } else {
                setTextColorCompat(titleView, textColor);
            }
            int finalFillColor;
            // With vibrancy on and supported, the fill's RGB is drawn at 30 percent alpha (77) and
            // the fill's own alpha is dropped.
            if (vibrancyEffect && DisplayUtils.isVibrancySupported(bridge)) {
                finalFillColor = applyAlpha(Color.rgb(Color.red(vibrancyButtonFillColor), Color.green(vibrancyButtonFillColor), Color.blue(vibrancyButtonFillColor)), 30);
            } else {
                finalFillColor = vibrancyButtonFillColor;
            }
            paint.setColor(finalFillColor);
            path.reset();
            // Radii are given as pairs for top-left, top-right, bottom-right and bottom-left. In
            // RTL, left and right corners swap, mirroring the shape.
            float[] drawRoundRadius = {
                    isRtl ? rightTopRadius : leftTopRadius,
                    isRtl ? rightTopRadius : leftTopRadius,
                    isRtl ? leftTopRadius : rightTopRadius,
                    isRtl ? leftTopRadius : rightTopRadius,
                    isRtl ? leftBottomRadius : rightBottomRadius,
                    isRtl ? leftBottomRadius : rightBottomRadius,
                    isRtl ? rightBottomRadius : leftBottomRadius,
                    isRtl ? rightBottomRadius : leftBottomRadius
            };
            com.torviria.core.utils.RoundRects.drawCorners(canvas, 0, 0, width, height, drawRoundRadius, paint, true);
        }

        if (drawType == 2) {
            int strokeColorValue = strokeColor;
            // On non-overseas builds the stroke mode also recolors the title to the stroke color
            // on every draw.
            if (!ReflectUtils.isOverSeas()) {
                setTextColorCompat(titleView, strokeColorValue);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthBase);
            paint.setColor(strokeColorValue);
            path.reset();
            float[] strokeRoundRadius = {
                    leftTopRadius - strokeInset, leftTopRadius - strokeInset,
                    rightTopRadius - strokeInset, rightTopRadius - strokeInset,
                    rightBottomRadius - strokeInset, rightBottomRadius - strokeInset,
                    leftBottomRadius - strokeInset, leftBottomRadius - strokeInset
            };
            // The paint strokes centered on the path, so insetting by half the stroke width keeps
            // the stroke inside the view bounds.
            com.torviria.core.utils.RoundRects.drawCorners(canvas, halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth, strokeRoundRadius, paint, true);
        }
        // Text-only buttons draw no background; only the title color is refreshed.
        if (drawType == 1) {
            if (textColorStateList != null) {
                setTextColorListCompat(titleView, textColorStateList);
            } else {
                setTextColorCompat(titleView, textColor);
            }
        }
        if (drawType == 4) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            int vibrancyButtonFillColor;
            if ((buttonView instanceof Button) && textColor == Color.parseColor("#ffffff")) {
                vibrancyButtonFillColor = ((int) (Color.alpha(fillColor) * pressedAlpha) << 24) | (fillColor & 0xffffff);
            } else {
                vibrancyButtonFillColor = fillColor;
            }
            if (textColorStateList != null) {
                setTextColorListCompat(titleView, textColorStateList);
            } else {
                setTextColorCompat(titleView, textColor);
            }
            // The full rounded background is drawn first in downBgColor, then the progress part in
            // the fill color on top of it.
            paint.setColor(downBgColor);
            path.reset();
            float[] drawRoundRadius = {
                    leftTopRadius,
                    leftTopRadius,
                    rightTopRadius,
                    rightTopRadius,
                    rightBottomRadius,
                    rightBottomRadius,
                    leftBottomRadius,
                    leftBottomRadius
            };
            com.torviria.core.utils.RoundRects.drawCorners(canvas, 0, 0, width, height, drawRoundRadius, paint, true);
            paint.setColor(vibrancyButtonFillColor);
            path.reset();

            // The progress part is the background path clipped to the filled width.
            int bgLeft = 0;
            int bgRight = viewWidth;
            // With viewWidth 400 and progress 0.25, progressRight is 100 and progressLeft is 300.
            // In LTR the progress shape spans -300 to 100, so its left rounding lies outside the
            // view. In RTL it spans 300 to 700, so clipping leaves 300 to 400.
            float progressRight = progress * viewWidth;
            float progressLeft = viewWidth - progressRight;
            if (!isRtl) {
                progressLeft = -progressLeft;
            }
            if (isRtl) {
                progressRight = viewWidth * 2 - progressRight;
            }
            // When all four corners are rounded, full-height pill paths are used. Otherwise the
            // rounded-rectangle helper rounds only the nonzero corners. Both use the single
            // fillet, not the per-corner radii.
            int radiusCount = 0;
            if (leftTopRadius != 0) {
                radiusCount++;
            }
            if (rightTopRadius != 0) {
                radiusCount++;
            }
            if (rightBottomRadius != 0) {
                radiusCount++;
            }
            if (leftBottomRadius != 0) {
                radiusCount++;
            }
            if (radiusCount > 3) {
                downloadPathBg = com.torviria.core.utils.RoundRects.fullHeightPath(bgLeft, bgRight, height, fillet);
                downloadPathProgress = com.torviria.core.utils.RoundRects.fullHeightPath(progressLeft, progressRight, height, fillet);
            } else {
                downloadPathBg = com.torviria.core.utils.RoundRects.roundRectPath(null, bgLeft, 0, bgRight, height, fillet,
                        leftTopRadius != 0, rightTopRadius != 0,
                        rightBottomRadius != 0, leftBottomRadius != 0);
                downloadPathProgress = com.torviria.core.utils.RoundRects.roundRectPath(null, progressLeft, 0, progressRight, height, fillet,
                        leftTopRadius != 0, rightTopRadius != 0,
                        rightBottomRadius != 0, leftBottomRadius != 0);
            }
            // The intersection clips the progress shape to the background outline, so the filled
            // part always keeps the button's rounded edges.
            downloadPath.op(downloadPathBg, downloadPathProgress, Path.Op.INTERSECT);
            canvas.drawPath(downloadPath, paint);
            if (com.torviria.core.utils.WidgetLog.debugOn) {
                CommonCalls.logConcatenated(new StringBuilder("mDownloadPathBg bgLeft:0,bgRight:").append(viewWidth)
                        .append(",mDownloadPathProgress progressLeft:").append(progressLeft)
                        .append(",progressRight:").append(progressRight)
                        .append(" progress:"), progress, TAG);
            }
        }
    }

    /**
     * Re-resolves colors after a theme or night-mode change. A color with a resource id is
     * reloaded from it. A color without one changes only if it still equals the previous main
     * color, which shows it was following the theme; custom colors are left alone.
     */
    public final void refreshNightModeColor() {
        boolean log = com.torviria.core.utils.WidgetLog.debugOn;
        if (log) {
            StringBuilder buidler = new StringBuilder();
            buidler.append(titleView.getText());
            buidler.append("refreshNightModeColor");
            com.torviria.core.utils.WidgetLog.d(TAG, buidler.toString());
        }
        int mainColorOld = mainColor;
        int mainColor;
        if (ReflectUtils.isOverSeas()) {
            mainColor = bridge.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0);
        } else {
            mainColor = SystemColors.themePrimary(bridge);
        }
        // An explicit text color resource always wins and is reloaded for the new configuration.
        if (textColorResId != 0) {
            defaultTextColor2 = bridge.getResources().getColor(textColorResId);
            textColor = defaultTextColor2;
            if (log) {
                StringBuilder buidler = new StringBuilder();
                buidler.append(titleView.getText());
                buidler.append(" mDefaultTextColorResourceId=");
                CommonCalls.appendValueThenText(defaultTextColor2, buidler, ",=");
                buidler.append(bridge.getResources().getResourceName(textColorResId));
                buidler.append(" text:");
                buidler.append(titleView.getText());
                buidler.append("  mDefaultTextColor:");
                buidler.append(Integer.toHexString(defaultTextColor2));
                com.torviria.core.utils.WidgetLog.d(TAG, buidler.toString());
            }
            setTextColor(defaultTextColor2);
        } else if (mainColorOld == textColor) {
            // Non-dialog buttons go to the gray-fill text color rather than the new main color;
            // dialog buttons take the main color.
            this.mainColor = mainColor;
            int textColor = mainColor;
            if (!dialogButton) {
                textColor = bridge.getResources().getColor(R.color.torviria_button_fill_gray_text_color_rom13_0);
            }
            defaultTextColor2 = textColor;
            this.textColor = textColor;
            if (log) {
                StringBuilder buidler = new StringBuilder();
                buidler.append(titleView.getText());
                buidler.append(" mTextColor=");
                CommonCalls.appendValueThenText(this.textColor, buidler, ",mButtonMainColor=");
                CommonCalls.appendValueThenText(this.mainColor, buidler, ",isDialogButton=");
                buidler.append(dialogButton);
                buidler.append(" text:");
                buidler.append(titleView.getText());
                com.torviria.core.utils.WidgetLog.d(TAG, buidler.toString());
            }
            setTextColor(defaultTextColor2);
        }
        // The stroke follows the same rule: reload from its resource, or follow the new main color
        // only if it was equal to the old one.
        if (strokeColorResId != 0) {
            currentStrokeColor = bridge.getResources().getColor(strokeColorResId);
            strokeColor = currentStrokeColor;
            setStrokeColor(currentStrokeColor);
        } else if (mainColorOld == currentStrokeColor) {
            this.mainColor = mainColor;
            strokeColor = mainColor;
            currentStrokeColor = mainColor;
            setStrokeColor(mainColor);
        }
        // The id matches the stored one, so setIconResource just re-applies the image and picks up
        // the new configuration's drawable.
        if (iconResId != 0) {
            setIconResource(iconResId);
        }
        // setFillColor invalidates only when the value actually changes.
        if (fillColorResId != 0) {
            setFillColor(bridge.getResources().getColor(fillColorResId));
        } else if (mainColorOld == currentFillColor) {
            this.mainColor = mainColor;
            setFillColor(mainColor);
        }
        // Empty text makes the progress setters reuse the current text, so the spans are rebuilt
        // with the new status colors.
        if (downTextStatusColorResId != 0) {
            downTextStatusColor = bridge.getResources().getColor(downTextStatusColorResId);
            if (progressSpan != null) {
                progressSpan.statusColor = downTextStatusColor;
                setTitleProgressText("");
            }
        }
        if (downSubTextStatusColorResId != 0) {
            downSubTextStatusColor = bridge.getResources().getColor(downSubTextStatusColorResId);
            if (subProgressSpan != null) {
                subProgressSpan.statusColor = downSubTextStatusColor;
                setSubProgressText("");
            }
        }
        // Re-applies the selected or unselected state colors to state buttons after the reloads
        // above.
        initStateButton();
    }

    /**
     * Applies to download mode only and relies on initDownloadSpans having created progressSpan.
     * Empty text reuses the current title.
     */
    public final void setTitleProgressText(CharSequence text) {
        if (!isDownloadMode() || titleView == null) return;
        // toString() drops the existing spans, so the old ProgressSpan is not stacked under the
        // new one.
        if (TextUtils.isEmpty(text)) {
            text = titleView.getText().toString();
        }
        if (buttonView instanceof LinearLayout) {
            titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) return;
        }

        SpannableString spanString = new SpannableString(text);
        // The span's progress, color and width are updated before it is attached, so the next draw
        // uses current values.
        progressSpan.progress = progress;
        progressSpan.textColor = textColor;
        progressSpan.viewWidth = viewWidth;
        CommonCalls.logAppended(new StringBuilder("mProgress:").append(progress).append("-------mViewWidth:"), viewWidth, TAG);
        spanString.setSpan(progressSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spanString);

        if (autoAdjustMultiLine && !dialogButton) {
            adjustButtonTextSize();
        }
        updateIconMargin();
    }

    /**
     * The subtitle counterpart of setTitleProgressText, using subProgressSpan and the subtitle
     * color. It does nothing outside download mode or without a subtitle view.
     */
    public final void setSubProgressText(CharSequence text) {
        if (!isDownloadMode() || subTitleView == null) return;
        if (TextUtils.isEmpty(text)) {
            text = subTitleView.getText().toString();
        }
        if (buttonView instanceof LinearLayout) {
            subTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) return;
        }

        SpannableString spanString = new SpannableString(text);
        subProgressSpan.progress = progress;
        subProgressSpan.textColor = subTextColor;
        subProgressSpan.viewWidth = viewWidth;
        spanString.setSpan(subProgressSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitleView.setText(spanString);
        if (autoAdjustMultiLine && !dialogButton) {
            adjustSubTextSize();
        }
    }
}

/*
 * Builds a toast-style view. The constructor inflates a layout with a root container, main text,
 * secondary text and icon, then applies theme colors, minimum sizes chosen by device type, and
 * font size and weight chosen by style. The radius from getCornerRadius feeds updateOutline, which
 * clips the view to a rounded outline with elevation on ROM versions up to 15 and then sets a
 * rounded background. adjustWidth reloads colors, redoes the outline and caps the root container's
 * width; it runs on each configuration change. Texts passed to the setters are also joined into
 * the accessibility content description.
 */
package com.torviria.widget.toast;

import app.route.DensityUtils;

import app.sps.DisplayUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.f2_2;
import androidx.preference.CommonCalls;
import androidx.viewpager2.widget.o_2;

import com.torviria.core.utils.CornerUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewUtils;

import device.DeviceUtils;

import screen.FontSizeLimitUtils;
import screen.ScreenUtils;

import shape.RoundOutlineProvider;
import shape.RoundedColorDrawable;

import style.StyleUtils;

public class VToastView extends FrameLayout {
    /**
     * Kept for the resource lookups in getCornerRadius, loadColors and adjustWidth, which also run
     * after construction.
     */
    public final Context context;
    /**
     * Read once at construction; loadColors reuses it, so a later theme switch does not change
     * this value.
     */
    public final boolean darkMode;
    public final int minWidth;
    public final int minHeight;
    public final TextView mainTextView;
    public final ImageView iconView;
    public final TextView secondaryTextView;
    /**
     * The three colors are filled by loadColors, which the constructor calls before any view
     * receives a text color.
     */
    public int backgroundColor;
    public int mainTextColor;
    public int secondaryTextColor;
    public final View contentView;
    /**
     * Both texts mirror what the setters stored and are read only when building the accessibility
     * description.
     */
    public CharSequence mainText;
    public CharSequence secondaryText;
    /**
     * When true on a device that is not multi-device standard, the radius follows the system
     * radius level; when false, the dimension resource radius is kept.
     */
    public boolean followRadius = true;
    /**
     * Overwritten by every getCornerRadius call.
     */
    public int cornerRadius;
    public final LinearLayout rootView;
    public final boolean useOutline = true;

    public boolean blurred = false;

    public boolean getBlurStatus() {
        return this.blurred;
    }

    public final f2_2 outlineHelper = new f2_2(8, this);

    public VToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.darkMode = GlobalThemeUtils.isDarkMode(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Tablets take the pad dimensions for both the minimum width and the minimum height.
        final boolean tablet = DeviceUtils.isDeviceType("tablet");
        minWidth = tablet ? context.getResources().getDimensionPixelOffset(R.dimen.torviria_pad_toast_min_width_rom13_5) : context.getResources().getDimensionPixelOffset(R.dimen.torviria_toast_min_width_rom13_5);
        minHeight = tablet ? context.getResources().getDimensionPixelOffset(R.dimen.torviria_pad_toast_min_height_rom13_5) : context.getResources().getDimensionPixelOffset(R.dimen.torviria_toast_min_height_rom13_5);
        loadColors();
        // Inflated with no parent; it is attached to this view by the addView call at the end of
        // the constructor.
        contentView = inflater.inflate(R.layout.torviria_vtoast_view_layout_rom_13_5, null);

        rootView = contentView.findViewById(R.id.root_view);
        rootView.setMinimumHeight(minHeight);
        rootView.setMinimumWidth(minWidth);
        // Runs once rootView is found, and uses backgroundColor, which loadColors has already set.
        updateOutline();

        mainTextView = contentView.findViewById(R.id.main_text);
        mainTextView.setTextColor(mainTextColor);
        // Old style uses weight 60, 14sp and the library font limit of 6; new style uses 15sp,
        // weight 500 and the manual cap below.
        if (!StyleUtils.isNewStyle()) {
            FontWeightUtils.setFontWeight(mainTextView, 60);
            mainTextView.setTextSize(14f);
            FontSizeLimitUtils.limitFontSize(context, mainTextView, 6);
        } else {
            mainTextView.setTextSize(15f);
            FontWeightUtils.setFontWeight(mainTextView, 500);
            TextView mainTextView = this.mainTextView;
            int fontLevel = FontSizeLimitUtils.getFontLevel(context);
            float[] scaleSizeArray = FontSizeLimitUtils.getFontScales();
            // Only font levels above 5 are capped. Since fontLevel must be at most the array
            // length, the array holds at least 6 entries, so index 4 is in range. With a scale of
            // 1.2 at index 4, the size becomes 15 × 1.2 = 18 in unit 1 (dp), so it stops following
            // the font scale.
            if (fontLevel > 5 && fontLevel > 0) {
                try {
                    if (fontLevel <= scaleSizeArray.length) {
                        float textSize = 15.0f;
                        float curSize = textSize * scaleSizeArray[4];
                        mainTextView.setTextSize(1, curSize);
                        LogUtils.debug("VFontSizeLimitUtils", "resetFontsizeIfneeded-" + "getTextSize" + "：curFontLevel = " + fontLevel + "; fontLimit=5, current size=" + textSize + ";limitSize = " + curSize);
                    }
                } catch (Exception e) {
                    StringBuilder str = new StringBuilder("resetFontsizeIfneeded error=");
                    CommonCalls.logJoined(e, str, "VFontSizeLimitUtils");
                }
            }
        }
        secondaryTextView = contentView.findViewById(R.id.secondary_text);
        secondaryTextView.setTextColor(secondaryTextColor);
        iconView = contentView.findViewById(R.id.app_icon);
        iconView.setClipToOutline(true);
        addView(contentView);
        ViewUtils.setAccessibilityClassName(this, true, "GridView");
    }

    /**
     * 选择机型低斜率模式
     */
    private int getCornerRadius() {

        Context context = this.context;
        // Starts from the dimension resource. Multi-device standard devices delegate to
        // CornerUtils with followRadius. Other devices, when followRadius is set, map the radius
        // level to 34, 24 or 6 dp, and level 1 or any unknown level to 17 dp. The result is stored
        // in cornerRadius and returned.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_toast_background_corner_rom13_5);
        boolean mutilDeviceForUIStandard = DeviceUtils.isMultiDeviceStandard(context);
        if (mutilDeviceForUIStandard) {
            cornerRadius = CornerUtils.getCornerRadius(this.context, 101, followRadius, 3);
        } else {
            if (followRadius) {
                CornerUtils.refreshRadiusLevel();
                int rSlope = CornerUtils.radiusLevel;
                switch (rSlope) {
                    case 3:
                        cornerRadius = DensityUtils.dp2Px(34);
                        break;
                    case 2:
                        cornerRadius = DensityUtils.dp2Px(24);
                        break;
                    case 0:
                        cornerRadius = DensityUtils.dp2Px(6);
                        break;
                    case 1:
                    default:
                        cornerRadius = DensityUtils.dp2Px(17);
                        break;
                }
            }
        }


        return cornerRadius;
    }


    public final void updateOutline() {
        int mRadius = getCornerRadius();
        // On ROM version 15 or lower, this view is clipped to a rounded outline of the same
        // radius, with elevation and a black spot shadow. Newer versions skip this step and rely
        // on the background alone.
        if (DeviceUtils.getRomVersion(this.context) <= 15f) {
            setOutlineProvider(new RoundOutlineProvider(mRadius));
            setClipToOutline(true);
            Resources res = context.getResources();
            int elevationResId = DeviceUtils.isDeviceType("tablet") ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5;
            setElevation(res.getDimensionPixelSize(elevationResId));
            setOutlineSpotShadowColor(Color.parseColor("#000000"));
        }

        // Old style defers its work through post, so it runs on the UI thread after the current
        // pass. New style applies the rounded background immediately.
        if (!StyleUtils.isNewStyle()) {
            post(new o_2(mRadius, this, 5));
        } else {
            applyBackground(mRadius, backgroundColor);
        }
    }

    public final void loadColors() {
        // Each color is resolved through GlobalThemeUtils from a resource id, darkMode and a named
        // key. The secondary color uses the rom16 resource when isRom16Style is true.
        backgroundColor = context.getResources().getColor(GlobalThemeUtils.getThemeColorId(context, R.color.torviria_vtoast_background_color_rom13_5, darkMode, "vivo_window_statusbar_bg_color"));
        mainTextColor = context.getResources().getColor(GlobalThemeUtils.getThemeColorId(context, R.color.torviria_vtoast_text_color_rom13_5, darkMode, "text_menu_color"));


        secondaryTextColor = context.getResources().getColor(GlobalThemeUtils.getThemeColorId(context, DeviceUtils.isRom16Style(context) ? R.color.torviria_vtoast_secondary_text_color_rom16_0 : R.color.torviria_vtoast_secondary_text_color_rom13_5, darkMode, "vigour_tmbsel_text_color_dark"));
        context.getResources().getColor(R.color.torviria_vtoast_background_stroke_color_rom13_5);
    }

    /**
     * 在宽度不够时调整宽度
     */
    public final void adjustWidth() {
        loadColors();
        mainTextView.setTextColor(mainTextColor);
        secondaryTextView.setTextColor(secondaryTextColor);
        updateOutline();
        // Uses the width from the last measure; before the first measure it is 0, and neither
        // branch below then changes the width.
        int textWidth = mainTextView.getMeasuredWidth();
        int screenwidth = DeviceUtils.getScreenWidth(getContext());
        int wrapcontentWidth = DensityUtils.dp2Px(StyleUtils.isNewStyle() ? 332 : 304);

        // Foldable phones in portrait keep the default of 332 or 304 dp. Other cases choose by
        // screen type: type 3 gives 332 or 304 dp, and any other type gives 510 or 468 dp.
        int maxwidth = wrapcontentWidth;
        if (DeviceUtils.isFoldable(context) && !DeviceUtils.isDeviceType("tablet")) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                if (ScreenUtils.getScreenType(context) == 3) {
                    maxwidth = DensityUtils.dp2Px(StyleUtils.isNewStyle() ? 332 : 304);
                } else {
                    maxwidth = DensityUtils.dp2Px(StyleUtils.isNewStyle() ? 510 : 468);
                }
            }
        } else {
            if (ScreenUtils.getScreenType(context) == 3) {
                maxwidth = DensityUtils.dp2Px(StyleUtils.isNewStyle() ? 332 : 304);
            } else {
                maxwidth = DensityUtils.dp2Px(StyleUtils.isNewStyle() ? 510 : 468);
            }
        }

        // The available screen width is the screen width minus a 68 or 56 dp margin.
        int _28 = DensityUtils.dp2pxByContext(getContext(), StyleUtils.isNewStyle() ? 68 : 56);
        screenwidth -= _28;
        wrapcontentWidth = textWidth;
        if (iconView.getVisibility() == View.VISIBLE) {
            int tex28 = DensityUtils.dp2Px(StyleUtils.isNewStyle() ? 28 : 26);
            wrapcontentWidth += tex28;
        }
        // Example for new style on a non-foldable device with a screen type other than 3 and a
        // 400dp screen: the available width is 332dp. A 320dp text plus a 28dp icon is 348dp,
        // which is more than 332dp, so the width becomes min(332, 510) = 332dp.
        if (wrapcontentWidth > screenwidth) {
            int width = screenwidth > maxwidth ? maxwidth : screenwidth;
            FrameLayout.LayoutParams lp = (LayoutParams) rootView.getLayoutParams();
            lp.width = width;
            rootView.setLayoutParams(lp);
        } else if ((iconView.getVisibility() == View.VISIBLE ? textWidth + DensityUtils.dp2Px(26) : textWidth) > maxwidth) {
            FrameLayout.LayoutParams lp = (LayoutParams) rootView.getLayoutParams();
            lp.width = maxwidth;
            rootView.setLayoutParams(lp);
        }
    }

    /**
     * Replaces the whole background with an antialiased RoundedColorDrawable in the given color;
     * the radius is truncated to an int.
     */
    public final void applyBackground(float radius, int color) {
        float flexRadius = DensityUtils.dp2Px(1);
        RoundedColorDrawable drawable = new RoundedColorDrawable();
        Paint paint = new Paint();
        drawable.paint = paint;
        paint.setColor(color);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果，true是去除
        drawable.radius = (int) radius;
        setBackground(drawable);
    }

    public void setMainText(CharSequence text) {
        if (mainTextView != null) {
            mainTextView.setText(text);
            // Stored only when the view exists, so the accessibility text matches what is shown.
            mainText = text;
        }
    }

    public void setIcon(Drawable icon) {
        if (iconView != null) {
            // Making the icon visible also makes adjustWidth add the icon allowance to the width.
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
        }
    }


    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        // Only the background is rebuilt here. An outline set by updateOutline keeps its earlier
        // radius until updateOutline runs again.
        applyBackground(getCornerRadius(), backgroundColor);
    }

    public void setSecondaryText(CharSequence text) {
        if (secondaryTextView != null) {
            // The secondary line is shown only once text is set.
            secondaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setText(text);
            secondaryText = text;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies colors, outline and width cap after rotation or other configuration changes.
        adjustWidth();
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Main text comes first, then secondary text, with no separator; for example "Saved" and
        // "Tap to view" give "SavedTap to view". Null or empty parts are skipped.
        StringBuilder rootStrB = new StringBuilder();
        if (!TextUtils.isEmpty(mainText)) {
            rootStrB.append(mainText);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            rootStrB.append(secondaryText);
        }

        event.setContentDescription(rootStrB.toString());
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * The getters return the child views typed as View.
     */
    public View getSecondaryTextView() {
        return secondaryTextView;
    }

    public View getIconView() {
        return iconView;
    }

    public View getMainTextView() {
        return mainTextView;
    }
}

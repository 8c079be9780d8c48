/*
 * Draws a check box from vector icons that it recolors at runtime or, in system mode, from a
 * drawable looked up by name in a system package. The constructors funnel into initFromAttributes,
 * which decides mShowSysCheckBox, picks an icon table, resolves the default and current colors,
 * then calls loadVectorDrawables and rebuildButtonDrawable to assemble an
 * AnimatedStateListDrawable. The color callbacks of the implemented interface overwrite the
 * mCurrent* colors and rebuild that drawable. Transition animations are loaded lazily from
 * setChecked and attached to the drawable already set. onMeasure records mFixedSizeUnset and
 * mTextLayoutWidth, which onDraw and buildTextLayout then read to scale the box and to place the
 * box and text vertically.
 */
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util2.ReflectUtils;
import com.torviria.core.utils.FontUtils;
import app.util.ViewFinder;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VDrawableUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import selection.icons.CheckMultiStatusListener;
import selection.icons.CheckboxIconTable;
import selection.icons.IconTable;
import selection.icons.WideCheckboxIconTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each color callback below changes the mCurrent* colors and rebuilds the button drawable only
 * when a compared color differs from its target, so repeated calls with the same colors cost only
 * a log line.
 */
public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {
    public static final boolean DEBUG = LogUtils.PRINT_DEBUG;
    private static final String TAG = "vcheckbox_6.0.1.2";

    /**
     * With this value, and with any value other than COMPAT_LATEST or COMPAT_TO_ROM11,
     * initFromAttributes falls back to the system box when the context's ROM version is below 13,
     * unless ViewFinder.isDomestic() or the global theme decides first.
     */
    public static final int COMPAT_NONE = -1;
    /**
     * 兼容新版风格
     */
    public static final int COMPAT_LATEST = 10;
    /**
     * 兼容到ROM11风格
     */
    public static final int COMPAT_TO_ROM11 = 20;

    /**
     * Assigned only in the non-system branch of initFromAttributes. Its per-type rows, indexed by
     * mTypeId, supply the icon ids and the color flag arrays that the load and rebuild methods
     * read.
     */
    public IconTable mCheckSpec;
    /**
     * Cached layout used by onDraw to draw the text itself when gravity is vertically centered;
     * buildTextLayout replaces it when the width or the text changes.
     */
    public StaticLayout mTextLayout;
    /**
     * Measured width recorded at the end of onMeasure; buildTextLayout compares it with the width
     * it is asked for to decide whether to rebuild.
     */
    public int mTextLayoutWidth;
    public CheckMultiStatusListener mCheckMultiStatusListener;
    /**
     * Turns true as soon as setCheckMultiStatusChangeListener is called, even with null, and from
     * then on toggle no longer flips the checked state.
     */
    public boolean mHasCheckMultiStatusListener;

    /**
     * A nonzero id means the color came from a resource attribute, so resetDefaultColor resolves
     * it again on configuration changes; 0 makes it use the built-in colors instead.
     */
    public int mBackgroundColorResId;
    public int mFrameColorResId;
    public int mTickColorResId;

    /**
     * Default colors are the base that setViewDefaultColor restores; the mCurrent* colors below
     * are the ones actually written into the drawables.
     */
    public int mDefaultCheckBackgroundColor;
    public int mDefaultCheckFrameColor;
    public int mDefaultCheckTickColor;
    public int mCurrentCheckBackgroundColor;
    public int mCurrentCheckFrameColor;
    public int mCurrentCheckTickColor;

    /**
     * Passed to every VDrawableUtils loader; setChecked loads animations only when it is nonzero.
     */
    public int mDefStyleRes;
    /**
     * onMeasure sizes the view from this field rather than from getButtonDrawable, so it must
     * follow every button drawable that this class sets itself.
     */
    public Drawable mCurrentButtonDrawable;
    /**
     * Set by setVButtonDrawable; when true, configuration and visibility changes no longer reapply
     * system colors and onMeasure no longer resizes around the box.
     */
    public boolean mCustomButtonDrawable;
    /**
     * Set by setVBackgroundDrawable; while true, rebuildButtonDrawable keeps the background
     * instead of clearing it.
     */
    public boolean mCustomBackground;
    /**
     * Row index into the icon table arrays; the switches in getSysCheckDrawable and setChecked
     * handle values 0 to 6.
     */
    public int mTypeId = 0;
    public boolean mFollowSystemColor = true;
    // 未设置固定宽高时为true
    public boolean mFixedSizeUnset = false;
    /**
     * Chooses between the system drawable (true) and the recolored vector drawables (false);
     * decided once in initFromAttributes.
     */
    public boolean mShowSysCheckBox = false;

    public int mCompatType = COMPAT_NONE;
    public boolean mUseGlobalTheme = false;

    /**
     * The vector drawables stay null until loadVectorDrawables runs; the transitions stay null
     * until loadAnimRes, and updateTypeId resets them to null again.
     */
    public VectorDrawable mCheckedDrawable = null;
    public VectorDrawable mUncheckedDrawable = null;
    public Drawable mCheckedDisabledDrawable = null;
    public Drawable mUncheckedDisabledDrawable = null;
    public AnimatedVectorDrawable mTransitionToChecked = null;
    public AnimatedVectorDrawable mTransitionToUnchecked = null;

    /**
     * Reported to the multi-status listener on toggle and read by
     * onInitializeAccessibilityNodeInfo; 10, 20 and 30 are the values those methods test.
     */
    public int mCheckMultiStatus = 30;
    public boolean mShouldRefreshDefaultRes = true;
    /**
     * Passed as the limit to FontUtils.getFontSizeIfNeeded when the box is scaled with the font
     * level.
     */
    public int mFontLimit = 7;
    /**
     * All resources, colors and drawables in this class are resolved through this bridge rather
     * than through the raw context.
     */
    public final ContextBridge mContextBridge;

    public int getCurrentCheckMultiStatus() {
        return mCheckMultiStatus;
    }

    /**
     * In system mode the type is reported as -1 even though mTypeId still holds the requested
     * type.
     */
    public int getCurrentTypeId() {
        return mShowSysCheckBox ? -1 : mTypeId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skipped in system mode, when the caller disabled system colors, or when a custom button
        // drawable owns the look. resetDefaultColor re-reads resource colors, which can resolve
        // differently after the change, such as a night mode switch.
        if (!mShowSysCheckBox && mFollowSystemColor && !mCustomButtonDrawable) {
            if (mShouldRefreshDefaultRes) {
                resetDefaultColor(mContextBridge);
            }
            DynamicColorUtils.applySystemColor(mContextBridge, true, this, 0);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        final String tag = "onVisibilityChanged";
        logColors(tag + " visibility:" + visibility);
        // Colors are reapplied whenever the view becomes visible, under the same three conditions
        // as onConfigurationChanged.
        if (!mShowSysCheckBox && visibility == View.VISIBLE && mFollowSystemColor && !mCustomButtonDrawable) {
            DynamicColorUtils.applySystemColor(mContextBridge, true, this, 0);
        }
    }

    public final void logColors(String tag) {
        // The message string is built only when DEBUG is on, so this costs nothing in normal
        // builds.
        if (DEBUG) {
            LogUtils.debug(TAG, tag + " mCurrentCheckBackgroundColor:" + Integer.toHexString(mCurrentCheckBackgroundColor) + " mDefaultCheckBackgroundColor:" + Integer.toHexString(mDefaultCheckBackgroundColor) + " mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor) + " mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor) + " mCurrentCheckTickColor:" + Integer.toHexString(mCurrentCheckTickColor) + " mDefaultCheckTickColor:" + Integer.toHexString(mDefaultCheckTickColor) + " mFollowSystemColor:" + mFollowSystemColor + " text:" + getText() + " hash:" + hashCode() + " typeId:" + mTypeId);
        }
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        // Chains with defStyleAttr 0 and the library's default style resource.
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VCheckBox_Default);
    }

    /**
     * The type id comes from the style attributes with 0 as the fallback; initFromAttributes
     * recycles the TypedArray, so it must not be used after that call.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContextBridge = ResMapManager.byRomVer(context);
        final TypedArray a = ResMapManager.obtainTypedArray(mContextBridge, attrs, R.styleable.VCheckBox_Style, defStyleAttr, defStyleRes);
        int typeId = a.getInt(R.styleable.VCheckBox_Style_type_id, 0);
        initFromAttributes(typeId, defStyleRes, a);
    }

    /**
     * 供代码设置兼容类型
     */
    public VCheckBox(Context context, int compatType) {
        super(context, null, 0, R.style.VCheckBox_Default);
        mContextBridge = ResMapManager.byRomVer(context);
        this.mCompatType = compatType;
        final TypedArray a = ResMapManager.obtainTypedArray(mContextBridge, null, R.styleable.VCheckBox_Style, 0, R.style.VCheckBox_Default);
        initFromAttributes(0, R.style.VCheckBox_Default, a);

    }

    /**
     * Expects exactly four drawables in this order: checked, unchecked, checked disabled,
     * unchecked disabled. An empty list adds no states, and a non-empty list with fewer than four
     * entries throws IndexOutOfBoundsException. Only the two enabled states get ids, 1 and 2, so
     * transitions play only between enabled checked and enabled unchecked; anims[0] runs from 1 to
     * 2 and anims[1] from 2 to 1. State lists take the first matching entry, so the disabled
     * variants all resolve to entries 2 or 3, with the last two rows catching any disabled case
     * left.
     */
    public static AnimatedStateListDrawable buildStateDrawable(ArrayList<Drawable> drawables, ArrayList<AnimatedVectorDrawable> anims) {
        AnimatedStateListDrawable result = new AnimatedStateListDrawable();
        if (!drawables.isEmpty()) {
            result.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(0), 1);
            result.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(1), 2);
            result.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(2));
            result.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(3));
            result.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(2));
            result.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(3));
            result.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(3));
            result.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(2));
        }
        if (anims != null && !anims.isEmpty()) {
            result.addTransition(1, 2, anims.get(0), false);
            result.addTransition(2, 1, anims.get(1), false);
        }
        return result;
    }

    /**
     * Resolves the drawable by name in a system package. The chain runs from the type-specific
     * name to the plain check name and then to btn_check, and the method returns null when all
     * three lookups give 0.
     */
    private Drawable getSysCheckDrawable() {
        final int typeId = mTypeId;
        int checkedDrawableId;
        switch (typeId) {
            case 0:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;

            case 1:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;

            case 2:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;

            case 3:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;

            case 4:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;

            case 5:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;

            case 6:
                checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_dialog_light", "drawable", "vivo");
                // 全局主题下缺少dialog样式资源时，用位图资源拼出状态图
                if (mUseGlobalTheme && mTypeId == 6 && checkedDrawableId == 0) {
                    try {
                        return createBitmapStateDrawable();
                    } catch (Exception e) {
                        LogUtils.error(TAG, "getSysCheckDrawable error = " + e.toString());
                    }
                }
                break;

            default:
                checkedDrawableId = 0;
                break;
        }
        // Unknown type ids land here with 0 and so use the plain check drawable.
        if (checkedDrawableId == 0) {
            checkedDrawableId = mContextBridge.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (checkedDrawableId == 0) {
            checkedDrawableId = mContextBridge.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        Drawable checkedDrawable = null;
        if (checkedDrawableId > 0) {
            checkedDrawable = mContextBridge.getDrawable(checkedDrawableId);
        }
        return checkedDrawable;
    }

    /**
     * Type 6 is downgraded to 0 under the same condition that initFromAttributes uses. Nothing
     * happens when the type is unchanged.
     */
    public final void updateTypeId(int typeId) {
        if (!mShowSysCheckBox) {
            if (ViewFinder.isDomestic() && typeId == 6 && !DisplayUtils.isDialogTypeSupported(mContextBridge)) {
                typeId = 0;
            }
            if (mTypeId != typeId) {
                mTypeId = typeId;
                loadVectorDrawables();
                // The transitions are cleared before the rebuild so that the new drawable does not
                // carry the previous type's animations; loadAnimRes loads the new type's pair on
                // the next setChecked that runs while the view is enabled and focused.
                this.mTransitionToChecked = null;
                this.mTransitionToUnchecked = null;
                rebuildButtonDrawable();
            }
        } else {
            if (mTypeId != typeId) {
                mTypeId = typeId;
                Drawable sysCheckDrawable = getSysCheckDrawable();
                if (sysCheckDrawable != null) {
                    setButtonDrawable(sysCheckDrawable);
                }
                // Assigned even when the lookup gave null, and onMeasure then skips its resize
                // because it has no drawable to measure.
                this.mCurrentButtonDrawable = sysCheckDrawable;
            }
        }
    }

    // 更新视图无障碍朗读状态
    public final void updateStateDescription(int status) {
        // Status 10 uses the framework "checked" string, 20 the library's partial string, and 30
        // the framework "not_checked" string. Any other status leaves the description as it was.
        int checkStateId = -1;
        if (status == 10) {
            checkStateId = ViewFinder.getResourceIdentifier(mContextBridge, "checked", "string", "android");
        } else if (status == 20) {
            checkStateId = R.string.torviria_checkbox_accessibility_part_rom13_0;
        } else if (status == 30) {//取消勾选
            checkStateId = ViewFinder.getResourceIdentifier(mContextBridge, "not_checked", "string", "android");
        }
        if (checkStateId != -1) {
            setStateDescription(mContextBridge.getResources().getString(checkStateId));
        }
    }

    /**
     * The four bitmaps are added in the order buildStateDrawable requires, and no transitions are
     * passed, so state changes switch images without animation.
     */
    public final AnimatedStateListDrawable createBitmapStateDrawable() {
        BitmapDrawable d1 = loadScaledBitmapDrawable(ColorRomUtils.getIdentifier(mContextBridge, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        BitmapDrawable d2 = loadScaledBitmapDrawable(ColorRomUtils.getIdentifier(mContextBridge, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        BitmapDrawable d3 = loadScaledBitmapDrawable(ColorRomUtils.getIdentifier(mContextBridge, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        BitmapDrawable d4 = loadScaledBitmapDrawable(ColorRomUtils.getIdentifier(mContextBridge, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        ArrayList<Drawable> drawableLists = new ArrayList<>();
        drawableLists.add(d1);
        drawableLists.add(d2);
        drawableLists.add(d3);
        drawableLists.add(d4);
        return buildStateDrawable(drawableLists, null);
    }

    /**
     * A negative top is clamped to 0 so the box is never drawn above the view.
     */
    public final void drawButton(Canvas canvas, Drawable buttonDrawable, int drawableHeight, int drawableWidth, int itemTop) {
        int itemLeft = 0;
        if (itemTop < 0) {
            itemTop = 0;
        }
        int itemRight = drawableWidth;
        final int itemBottom = itemTop + drawableHeight;
        int layoutGravity = getGravity();
        // Only exact Gravity.CENTER takes this branch, and the box and text are centered together.
        // For example, width 300, box 48 and text 120 give left (300-48-120)/2 = 66 and right 114.
        // The text is measured as one line.
        if (layoutGravity == Gravity.CENTER) {
            itemLeft = (int) (getWidth() - drawableWidth - getPaint().measureText(getText().toString())) / 2;
            itemRight += itemLeft;
        } else {
            int layoutDirection = getLayoutDirection();
            // 按钮在另一边
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                itemLeft = getWidth() - drawableWidth;
            }

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                itemRight = getWidth();
            }
        }
        buttonDrawable.setBounds(itemLeft, itemTop, itemRight, itemBottom);
        buttonDrawable.draw(canvas);
    }

    public final int scaleWithFontLimit(int originSize) {
        // Font levels of 1 or lower keep the original size, and higher levels let FontUtils grow
        // it up to mFontLimit.
        int result = originSize;
        if (ViewColorUtils.getFontLevel() > 1) {
            result = (int) FontUtils.getFontSizeIfNeeded(getContext(), mFontLimit, originSize);
        }
        return result;
    }

    @Override
    public final void setViewDefaultColor() {
        final String tag = "setViewDefaultColor";
        // Restores the default colors, passing the frame through deriveFrameColor. The change test
        // compares with the underived default frame color.
        if (mCurrentCheckBackgroundColor != mDefaultCheckBackgroundColor || mCurrentCheckFrameColor != mDefaultCheckFrameColor || mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            mCurrentCheckFrameColor = deriveFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            rebuildButtonDrawable();
        }
        logColors(tag);
    }

    @Override
    public void setSystemColorRom13AndLess(float cgPercent) {
        // The background takes the refreshed system color and the frame is reset to the derived
        // default frame. The tick color is left unchanged, and only a background change triggers
        // the rebuild.
        DynamicColorUtils.refreshSystemColor();
        int newBgColor = DynamicColorUtils.systemColor;
        if (mCurrentCheckBackgroundColor != newBgColor) {
            mCurrentCheckBackgroundColor = newBgColor;
            mCurrentCheckFrameColor = deriveFrameColor(mDefaultCheckFrameColor);
            rebuildButtonDrawable();
        }
        logColors("setSystemColorRom13AndLess");
    }

    @Override
    public final void setMyDynamicColor() {
        // Sets fixed target colors: background 0, frame from
        // ViewColorUtils.getColorWithAlpha(0.4f, 0) passed through deriveFrameColor, and tick 0.
        // The drawable is rebuilt when any compared value differs from its target.
        int defaultCheckBackgroundColor = 0;
        int defaultCheckFrameColor = ViewColorUtils.getColorWithAlpha(0.4f, 0);
        int defaultCheckTickColor = 0;
        int currentBackgroundColor = mCurrentCheckBackgroundColor;
        int currentFrameColor = mCurrentCheckFrameColor;
        String tag = "setMyDynamicColor";
        if (currentBackgroundColor != defaultCheckBackgroundColor || currentFrameColor != defaultCheckFrameColor || mDefaultCheckTickColor != defaultCheckTickColor) {
            mCurrentCheckBackgroundColor = defaultCheckBackgroundColor;
            mCurrentCheckFrameColor = deriveFrameColor(defaultCheckFrameColor);
            mCurrentCheckTickColor = defaultCheckTickColor;
            rebuildButtonDrawable();
        }
        logColors(tag);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Same targets and same test as setMyDynamicColor; night mode uses no different colors
        // here.
        int defaultCheckBackgroundColor = 0;
        int defaultCheckFrameColor = ViewColorUtils.getColorWithAlpha(0.4f, 0);
        int defaultCheckTickColor = 0;
        int currentBackgroundColor = mCurrentCheckBackgroundColor;
        int currentFrameColor = mCurrentCheckFrameColor;
        String tag = "setMyDynamicColorNightMode";
        if (currentBackgroundColor != defaultCheckBackgroundColor || currentFrameColor != defaultCheckFrameColor || mDefaultCheckTickColor != defaultCheckTickColor) {
            mCurrentCheckBackgroundColor = defaultCheckBackgroundColor;
            mCurrentCheckFrameColor = deriveFrameColor(defaultCheckFrameColor);
            mCurrentCheckTickColor = defaultCheckTickColor;
            rebuildButtonDrawable();
        }
        logColors(tag);
    }

    // 子类可重写以调整选框边框颜色
    public int deriveFrameColor(int frameColor) {
        return frameColor;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // The system color array must hold at least three entries, and index 2 becomes the box
        // background. When deriveFrameColor(Color.WHITE) returns white, the frame falls back to
        // the default frame; otherwise the derived color is used. The tick color is untouched, and
        // only a background change leads to a rebuild.
        int checkBackgroundColor = systemColor[2];
        if (mCurrentCheckBackgroundColor != checkBackgroundColor) {
            mCurrentCheckBackgroundColor = checkBackgroundColor;
            int newFrameColor = deriveFrameColor(Color.WHITE);
            if (newFrameColor != Color.WHITE) {
                mCurrentCheckFrameColor = newFrameColor;
            } else {
                mCurrentCheckFrameColor = mDefaultCheckFrameColor;
            }
            rebuildButtonDrawable();
        }
        final String tag = "setSystemColorByDayModeRom14:";
        logColors(tag);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // Same as the day variant, except that the background is first converted with
        // DynamicColorUtils.toNightModeColor.
        int checkBackgroundColor = DynamicColorUtils.toNightModeColor(systemColor[2]);
        if (mCurrentCheckBackgroundColor != checkBackgroundColor) {
            mCurrentCheckBackgroundColor = checkBackgroundColor;
            int newFrameColor = deriveFrameColor(Color.WHITE);
            if (newFrameColor != Color.WHITE) {
                mCurrentCheckFrameColor = newFrameColor;
            } else {
                mCurrentCheckFrameColor = mDefaultCheckFrameColor;
            }
            rebuildButtonDrawable();
        }
        final String tag = "setSystemColorNightModeRom14";
        logColors(tag);
    }

    public void setFollowSystemColor(boolean needDynamicColor) {
        final String tag = "setFollowSystemColor";
        logColors(tag);
        // Ignored in system mode. Otherwise the flag is stored and system colors are applied, or
        // withdrawn, at once.
        if (!mShowSysCheckBox) {
            this.mFollowSystemColor = needDynamicColor;
            DynamicColorUtils.applySystemColor(mContextBridge, needDynamicColor, this, 0);
        }
    }

    public void setCheckBackgroundColor(int backgroundColor) {
        logColors("setCheckBackgroundColor");
        if (!mShowSysCheckBox) {
            // Only the default is stored, and no resource id is recorded. A later
            // resetDefaultColor on a configuration change replaces it with the built-in or
            // resource color, unless setShouldRefreshDefaultResOnConfigChanged(false) was called.
            this.mDefaultCheckBackgroundColor = backgroundColor;
            DynamicColorUtils.applySystemColor(mContextBridge, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckFrameColor(int frameColor) {
        if (!mShowSysCheckBox) {
            // Same storage rule as setCheckBackgroundColor: the frame default set here is lost
            // when resetDefaultColor runs again.
            this.mDefaultCheckFrameColor = frameColor;
            DynamicColorUtils.applySystemColor(mContextBridge, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckTickColor(int tickColor) {
        if (!mShowSysCheckBox) {
            // Same storage rule as setCheckBackgroundColor: the tick default set here is lost when
            // resetDefaultColor runs again.
            this.mDefaultCheckTickColor = tickColor;
            DynamicColorUtils.applySystemColor(mContextBridge, mFollowSystemColor, this, 0);
        }
    }

    public final void resetDefaultColor(Context context) {
        // The context argument feeds only this debug log; every color lookup below goes through
        // mContextBridge.
        if (DEBUG) {
            int uiMode = context.getResources().getConfiguration().uiMode;
            LogUtils.debug(TAG, "resetDefaultColor uiMode:" + uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        // Each color is resolved again from its recorded resource id, or from the built-in color
        // when the id is 0, so values given as resources follow the new configuration.
        if (mBackgroundColorResId != 0) {
            mDefaultCheckBackgroundColor = ViewFinder.getColorSafe(mContextBridge, mBackgroundColorResId);
        } else {
            mDefaultCheckBackgroundColor = DynamicColorUtils.getDefaultBackgroundColor(mContextBridge);
        }
        if (mFrameColorResId != 0) {
            mDefaultCheckFrameColor = ViewFinder.getColorSafe(mContextBridge, mFrameColorResId);
        } else {
            mDefaultCheckFrameColor = ViewFinder.getColorSafe(mContextBridge, R.color.torviria_selection_checkbox_frame_color_rom13_5);
        }
        if (mTickColorResId != 0) {
            mDefaultCheckTickColor = ViewFinder.getColorSafe(mContextBridge, mTickColorResId);
        } else {
            mDefaultCheckTickColor = ViewFinder.getColorSafe(mContextBridge, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        }
        // The text color is reset to the library color on each call, so a text color set in code
        // does not survive a refreshed configuration change.
        setTextColor(ViewFinder.getColorSafe(mContextBridge, R.color.torviria_selection_text_color_rom13_5));

        DynamicColorUtils.applySystemColor(mContextBridge, mFollowSystemColor, this, 0);
    }

    public final void initFromAttributes(int defaultTypeId, int defStyleRes, TypedArray a) {
        mDefStyleRes = defStyleRes;
        int type_id = defaultTypeId;
        // When ViewFinder.isDomestic() is true and DisplayUtils reports no dialog type support,
        // type 6 becomes 0 before anything is loaded.
        if (ViewFinder.isDomestic() && defaultTypeId == 6 && !DisplayUtils.isDialogTypeSupported(mContextBridge)) {
            type_id = 0;
        }
        mTypeId = type_id;
        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)) {
            mCompatType = a.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_NONE);
        }

        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_disable_global_theme)) {
            // The attribute is inverted: disable=false means the global theme is used, and an
            // absent attribute also means it is used. The result is then ANDed with whether the
            // global theme is enabled.
            mUseGlobalTheme = !a.getBoolean(R.styleable.VCheckBox_Style_checkbox_disable_global_theme, false);
        } else {
            mUseGlobalTheme = true;
        }
        mUseGlobalTheme = mUseGlobalTheme && ColorRomUtils.isGlobalThemeEnabled(mContextBridge);
        // The order of these tests decides the mode. ViewFinder.isDomestic() always gives vector
        // mode. Next, the global theme gives system mode. Next, with no recognized compat type,
        // the context ROM version below 13 gives system mode. COMPAT_LATEST always gives vector
        // mode. COMPAT_TO_ROM11 compares the system-wide ROM version with 13.
        if (ViewFinder.isDomestic()) {
            mShowSysCheckBox = false;
        } else if (mUseGlobalTheme) {
            LogUtils.info(TAG, "user has set GlobalTheme flag");
            mShowSysCheckBox = true;
        } else if (mCompatType != COMPAT_TO_ROM11 && mCompatType != COMPAT_LATEST) {
            mShowSysCheckBox = DisplayUtils.getRomVersion(mContextBridge) < 13.0f;
            if (mShowSysCheckBox) {
                LogUtils.info(TAG, "compat to mergedRom");
            }
        } else if (mCompatType == COMPAT_LATEST) {
            LogUtils.info(TAG, "user set COMPAT_LATEST");
            mShowSysCheckBox = false;
        } else {
            mShowSysCheckBox = DisplayUtils.getSystemRomVersion() < 13.0f;
            if (mShowSysCheckBox) {
                LogUtils.info(TAG, "user set COMPAT_TO_ROM11");
            }
        }
        if (mShowSysCheckBox) {
            LogUtils.info(TAG, "ShowSysCheckBox_" + TAG);
            // The TypedArray is recycled in both branches, so no attribute may be read after this
            // point in either one.
            a.recycle();
            Drawable sysCheckDrawable = getSysCheckDrawable();
            if (sysCheckDrawable != null) {
                setButtonDrawable(sysCheckDrawable);
            }
            // The tint and background are cleared so that the system drawable shows its own
            // colors.
            setButtonTintList(null);
            setBackground(null);
            mCurrentButtonDrawable = sysCheckDrawable;
        } else {
            LogUtils.info(TAG, "show VCheckBox_" + TAG);
            // 按版本和兼容类型选择选框图标规范
            if ((DisplayUtils.getRomVersion(mContextBridge) >= 14) || mCompatType == COMPAT_LATEST) {
                mCheckSpec = new WideCheckboxIconTable();
            } else {
                mCheckSpec = new CheckboxIconTable();
            }
            if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                mFollowSystemColor = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, mFollowSystemColor);
            }

            // A read color equal to the built-in color counts as not customized, even when given
            // explicitly, and the background then takes the dynamic default. Otherwise the
            // resource id is kept; TypedArray.getResourceId returns 0 for a literal color, so a
            // literal is not resolved again by resetDefaultColor.
            int defaultBackgroundColor = ViewFinder.getColorSafe(mContextBridge, R.color.torviria_selection_checkbox_background_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, defaultBackgroundColor);
            }
            if (mDefaultCheckBackgroundColor == defaultBackgroundColor) {// 未设置自定义值
                mDefaultCheckBackgroundColor = DynamicColorUtils.getDefaultBackgroundColor(mContextBridge);
            } else {
                mBackgroundColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;

            int defaultFrameColor = ViewFinder.getColorSafe(mContextBridge, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, defaultFrameColor);
            }
            // Frame and tick follow the same rule, except that an uncustomized value keeps the
            // built-in color instead of a dynamic one.
            if (mDefaultCheckFrameColor == defaultFrameColor) {// 未设置自定义值
                mDefaultCheckFrameColor = defaultFrameColor;
            } else {
                mFrameColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;

            int defaultTickColor = ViewFinder.getColorSafe(mContextBridge, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, defaultTickColor);
            }
            if (mDefaultCheckTickColor == defaultTickColor) {// 未设置自定义值
                mDefaultCheckTickColor = defaultTickColor;
            } else {
                mTickColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;

            // Start padding is applied only when the layout gave no paddingStart and there is text
            // to separate from the box. Tablets use a different dimension.
            if (!a.hasValue(R.styleable.VCheckBox_Style_android_paddingStart) && !TextUtils.isEmpty(getText())) {
                int spacePaddingStart = ViewFinder.getDimensionSizeSafe(mContextBridge, ViewFinder.isDeviceType("tablet") ?
                        R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0 :
                        R.dimen.torviria_vcheckbox_text_padding_start_rom13_0);
                setPaddingRelative(spacePaddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
            a.recycle();
            // The order matters: the icons must be loaded before rebuildButtonDrawable recolors
            // and wraps them, and system colors are applied to the finished drawable.
            loadVectorDrawables();
            rebuildButtonDrawable();
            DynamicColorUtils.applySystemColor(mContextBridge, mFollowSystemColor, this, 0);
            logColors("after initOrFillCheckBoxDrawable");
        }
        // Both modes reach these two calls.
        ReflectUtils.setViewNightMode(0, this);
        ThemeVersionUtils.setComponentVersion(this, true, "6.0.1.2");
    }

    public final void loadVectorDrawables() {
        // Each row holds four icon ids: 0 checked, 1 unchecked, 2 the transition to checked, 3 the
        // transition to unchecked; loadAnimRes reads the last two.
        final int[] iconIds = mCheckSpec.getIconIds()[mTypeId];

        mCheckedDrawable = VDrawableUtils.loadVectorDrawable(mContextBridge, mDefStyleRes, iconIds[0]);
        // Separate copies serve as the disabled entries of the state list, and
        // rebuildButtonDrawable colors them with the same flags as their originals.
        mCheckedDisabledDrawable = VDrawableUtils.copyDrawable(mCheckedDrawable);

        mUncheckedDrawable = VDrawableUtils.loadVectorDrawable(mContextBridge, mDefStyleRes, iconIds[1]);
        mUncheckedDisabledDrawable = VDrawableUtils.copyDrawable(mUncheckedDrawable);
    }

    public final void loadAnimRes() {
        if (!mShowSysCheckBox) {
            // Animations are attached only to an AnimatedStateListDrawable set by this class, and
            // only once per type; a non-null mTransitionToChecked means they are already loaded.
            if ((getButtonDrawable() instanceof AnimatedStateListDrawable)) {
                AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (mTransitionToChecked == null) {
                    final int[] iconIds = mCheckSpec.getIconIds()[mTypeId];
                    mTransitionToChecked = VDrawableUtils.loadAnimatedVectorDrawable(mContextBridge, mDefStyleRes, iconIds[2]);
                    mTransitionToUnchecked = VDrawableUtils.loadAnimatedVectorDrawable(mContextBridge, mDefStyleRes, iconIds[3]);

                    // Colors are applied before the transitions are added, and the transitions are
                    // added in place to the current drawable instead of rebuilding it. Later
                    // rebuilds include them through buildStateDrawable.
                    applyAnimColors(mCheckSpec.getAnimatedStates()[mTypeId], mCheckSpec.getPressedStates()[mTypeId], mCheckSpec.getHoverStates()[mTypeId], mCheckSpec.getEnabledStates()[mTypeId]);
                    animatedStateListDrawable.addTransition(2, 1, mTransitionToChecked, false);
                    animatedStateListDrawable.addTransition(1, 2, mTransitionToUnchecked, false);
                }
            }
            if (DEBUG) {
                LogUtils.debug(TAG, "loadAnimRes end type id:" + mTypeId);
            }
        }
    }

    public final void rebuildButtonDrawable() {
        if (mShowSysCheckBox) {
            return;
        }
        // The checked row colors the checked icon and its disabled copy, and the partial row
        // colors the unchecked icon and its copy; a null row leaves those drawables uncolored.
        final boolean[] checkedStates = mCheckSpec.getCheckedStates()[mTypeId];
        final boolean[] partialStates = mCheckSpec.getPartialStates()[mTypeId];

        if (checkedStates != null && mCheckedDrawable != null) {
            applyColorsToDrawable(mCheckedDrawable, checkedStates);
            applyColorsToDrawable(mCheckedDisabledDrawable, checkedStates);
        }
        if (partialStates != null && mUncheckedDrawable != null) {
            applyColorsToDrawable(mUncheckedDrawable, partialStates);
            applyColorsToDrawable(mUncheckedDisabledDrawable, partialStates);
        }

        // Transitions that are not loaded yet are skipped inside applyAnimColors.
        applyAnimColors(mCheckSpec.getAnimatedStates()[mTypeId], mCheckSpec.getPressedStates()[mTypeId], mCheckSpec.getHoverStates()[mTypeId], mCheckSpec.getEnabledStates()[mTypeId]);

        VectorDrawable checkedNoFocus = mCheckedDrawable;
        VectorDrawable uncheckedNoFocus = mUncheckedDrawable;
        // The locals named WithFocus hold the disabled copies, which buildStateDrawable places in
        // slots 2 and 3.
        Drawable checkedWithFocus = mCheckedDisabledDrawable;
        Drawable uncheckedWithFocus = mUncheckedDisabledDrawable;
        AnimatedVectorDrawable uncheckedAnim = mTransitionToChecked;
        AnimatedVectorDrawable checkedAnim = mTransitionToUnchecked;
        ArrayList<Drawable> drawableLists = new ArrayList<>();
        ArrayList<AnimatedVectorDrawable> animLists = new ArrayList<>();

        // The to-unchecked animation goes first because buildStateDrawable uses anims[0] for the
        // state 1 to 2 transition, checked to unchecked.
        if (checkedAnim != null && uncheckedAnim != null) {
            animLists.add(checkedAnim);
            animLists.add(uncheckedAnim);
        }
        AnimatedStateListDrawable drawable;
        // When any of the four icons is missing, the current button drawable is left as it is.
        if (checkedNoFocus != null && uncheckedNoFocus != null && checkedWithFocus != null && uncheckedWithFocus != null) {
            drawableLists.add(checkedNoFocus);
            drawableLists.add(uncheckedNoFocus);
            drawableLists.add(checkedWithFocus);
            drawableLists.add(uncheckedWithFocus);
            if (animLists.isEmpty()) {
                drawable = buildStateDrawable(drawableLists, null);
            } else {
                drawable = buildStateDrawable(drawableLists, animLists);
            }
        } else {
            drawable = null;
        }

        // A new state list is created on every rebuild. The button tint is removed so it does not
        // override the painted colors, and the background is cleared unless a custom background
        // was set.
        if (drawable != null) {
            setButtonDrawable(drawable);
            setButtonTintList(null);
            if (!mCustomBackground) {
                setBackground(null);
            }
            mCurrentButtonDrawable = drawable;
        }
        drawableLists.clear();
        animLists.clear();
    }

    public final void applyAnimColors(boolean[] animatedStates, boolean[] pressedStates, boolean[] hoverStates, boolean[] enabledStates) {
        // The animated and pressed rows color the transition to checked, and the hover and enabled
        // rows color the transition to unchecked. Rows marked as pairs are applied as color pairs
        // instead of single colors.
        if (animatedStates != null && mTransitionToChecked != null) {
            applyColorsToAnim(mTransitionToChecked, animatedStates);
        }
        if (pressedStates != null && mTransitionToChecked != null) {
            applyColorPairsToAnim(mTransitionToChecked, pressedStates);
        }
        if (hoverStates != null && mTransitionToUnchecked != null) {
            applyColorsToAnim(mTransitionToUnchecked, hoverStates);
        }
        if (enabledStates != null && mTransitionToUnchecked != null) {
            applyColorPairsToAnim(mTransitionToUnchecked, enabledStates);
        }
    }

    /**
     * Flags must hold at least four entries: background, frame, tick, then a fourth whose target
     * depends on the style. Outline style paints the frame stroke with the frame color, and
     * tick-fill style paints a second tick element with the tick color. Names are looked up inside
     * the drawable by VDrawableUtils.
     */
    public final void applyColorsToDrawable(Drawable target, boolean[] flags) {
        final HashMap<String, Integer> map = new HashMap<>();
        if (flags[0]) {
            map.put("CHECK_BOX_BACKGROUND", mCurrentCheckBackgroundColor);
        }
        if (flags[1]) {
            map.put("CHECK_BOX_FRAME", mCurrentCheckFrameColor);
        }
        if (flags[2]) {
            map.put("CHECK_BOX_TICK", mCurrentCheckTickColor);
        }
        if (!DisplayUtils.isTickFillStyle(mContextBridge)) {
            if (flags[3]) {
                map.put("CHECK_BOX_FRAME_STROKE", mCurrentCheckFrameColor);
            }
        } else {
            if (flags[3]) {
                map.put("CHECK_BOX_TICK_1", mCurrentCheckTickColor);
            }
        }
        VDrawableUtils.setDrawableColors(target, map, 0);
        map.clear();
    }

    /**
     * A null flag row does nothing. Unlike applyColorsToDrawable, in outline style the fourth flag
     * sets the tick stroke to the tick color, not the frame stroke.
     */
    public final void applyColorsToAnim(AnimatedVectorDrawable target, boolean[] flags) {
        if (flags == null) {
            return;
        }
        final HashMap<String, Integer> map = new HashMap<>();
        if (flags[0]) {
            map.put("CHECK_BOX_BACKGROUND", mCurrentCheckBackgroundColor);
        }
        if (flags[1]) {
            map.put("CHECK_BOX_FRAME", mCurrentCheckFrameColor);
        }
        if (flags[2]) {
            map.put("CHECK_BOX_TICK", mCurrentCheckTickColor);
        }
        if (!DisplayUtils.isTickFillStyle(mContextBridge)) {
            if (flags[3]) {
                map.put("CHECK_BOX_TICK_STROKE", mCurrentCheckTickColor);
            }
        } else {
            if (flags[3]) {
                map.put("CHECK_BOX_TICK_1", mCurrentCheckTickColor);
            }
        }
        VDrawableUtils.setAnimColors(target, map, 0);
        map.clear();
    }

    /**
     * Only three flags are read. Background is paired with frame, frame with background, and tick
     * with itself; how each pair is applied is up to VDrawableUtils.setAnimColorPairs.
     */
    public final void applyColorPairsToAnim(AnimatedVectorDrawable target, boolean[] flags) {
        final HashMap<String, Pair<Integer, Integer>> map = new HashMap<>();
        if (flags[0]) {
            map.put("CHECK_BOX_BACKGROUND", new Pair<>(mCurrentCheckBackgroundColor, mCurrentCheckFrameColor));
        }
        if (flags[1]) {
            map.put("CHECK_BOX_FRAME", new Pair<>(mCurrentCheckFrameColor, mCurrentCheckBackgroundColor));
        }
        if (flags[2]) {
            map.put("CHECK_BOX_TICK", new Pair<>(mCurrentCheckTickColor, mCurrentCheckTickColor));
        }
        VDrawableUtils.setAnimColorPairs(target, map);
        map.clear();
    }

    public final BitmapDrawable loadScaledBitmapDrawable(int resId) {
        // Scales to a 24 dp square, and each axis has its own factor, so the aspect ratio is not
        // kept. For example, a 96 px bitmap at a target of 72 px scales by 0.75. When the id
        // cannot be decoded, decodeResource returns null and getWidth throws, which
        // getSysCheckDrawable catches before trying its named fallbacks.
        final int desSize = DensityUtils.dp2px(24.0f);
        Resources res = mContextBridge.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f * desSize / bitmap.getWidth(), 1.0f * desSize / bitmap.getHeight());
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(res, bitmap1);
    }

    // 按可用宽度构建文字布局，宽度未变时复用
    public final StaticLayout buildTextLayout(int width, int drawableWidth) {
        // Rebuilt when the width differs from the width stored by onMeasure or the text has changed.
        if (mTextLayout == null || mTextLayoutWidth != width || mTextLayout.getText() != getText()) {
            TextPaint paint = getPaint();
            // The text gets what is left after both paddings and the box. For example, width 400,
            // paddings 24 and 0 and box 72 give 304; a negative result is clamped to 0. The text
            // is compared by reference, so a new CharSequence with equal content still causes a
            // rebuild.
            int textWidth = width - getPaddingStart() - getPaddingEnd() - drawableWidth;
            mTextLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(textWidth, 0))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .setJustificationMode(getJustificationMode())
                    .setMaxLines(getMaxLines())
                    .build();
        }
        return mTextLayout;
    }

    @Override
    public void setChecked(final boolean checked) {
        // The null check matters because the superclass constructor can call setChecked before
        // mContextBridge is assigned. Animations load only while the view is enabled and has
        // window focus, before super.setChecked changes state, so the transition is attached when
        // the drawable state changes.
        if (mContextBridge != null && mDefStyleRes != 0) {
            if (isEnabled() && super.hasWindowFocus()) {
                loadAnimRes();
            }
        }
        int status = 30;
        // Types 0, 3 and 6 report 10 or 30; types 1 and 4 report 10 or 20; types 2 and 5 report 20
        // or 30. Any other type reports 30 whatever the checked value. Only the accessibility
        // description changes; mCheckMultiStatus is not touched.
        switch (mTypeId) {
            case 0:
            case 3:
            case 6:
                status = checked ? 10 : 30;
                break;
            case 1:
            case 4:
                status = checked ? 10 : 20;
                break;
            case 2:
            case 5:
                status = checked ? 20 : 30;
                break;
        }
        updateStateDescription(status);
        if (DEBUG) {
            String tag = "setChecked:";
            LogUtils.debug(TAG, tag + checked + " type:" + mTypeId + " text:" + getText() + " hasWindowFocus():" + super.hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:false mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor) + "  mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor));
        }
        super.setChecked(checked);
    }

    public void setVBackgroundDrawable(Drawable backgroundDrawable) {
        super.setBackgroundDrawable(backgroundDrawable);
        // Passing null clears the flag again, so the next rebuild clears the background.
        mCustomBackground = backgroundDrawable != null;
    }

    public void setVButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        // mCurrentButtonDrawable is not updated here; onMeasure ignores it anyway while this flag
        // is true.
        mCustomButtonDrawable = buttonDrawable != null;
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRes) {
        mShouldRefreshDefaultRes = shouldRes;
    }

    @Override
    public final void toggle() {
        // Once a listener has been registered, a click reports mCheckMultiStatus and leaves the
        // checked state to the listener. A registered null listener makes clicks do nothing.
        if (!mHasCheckMultiStatusListener) {
            super.toggle();
        } else if (mCheckMultiStatusListener != null) {
            mCheckMultiStatusListener.onCheckMultiStatusChanged(mCheckMultiStatus);
        }
    }

    public void setCheckMultiStatusChangeListener(CheckMultiStatusListener mListener) {
        mHasCheckMultiStatusListener = true;
        mCheckMultiStatusListener = mListener;
    }

    public void setFontLimit(int fontLimit) {
        mFontLimit = fontLimit;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Three paths follow. Vertically centered gravity with text draws the box and text here
        // and skips super.onDraw. Any other gravity with text defers entirely to super.onDraw. No
        // text draws only the box.
        ReflectUtils.setCanvasNightMode(canvas);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int tempDrawableHeight;
            int tempDrawableWidth;
            // Scaling happens only when onMeasure found no fixed size and DisplayUtils allows it,
            // and the scaled size is capped by the measured size.
            if (mFixedSizeUnset && DisplayUtils.shouldScaleButton(mContextBridge)) {
                int drawableHeight = scaleWithFontLimit(buttonDrawable.getIntrinsicHeight());
                int drawableWidth = scaleWithFontLimit(buttonDrawable.getIntrinsicWidth());

                tempDrawableHeight = Math.min(getMeasuredHeight(), drawableHeight);
                tempDrawableWidth = Math.min(getMeasuredWidth(), drawableWidth);
            } else {
                tempDrawableHeight = buttonDrawable.getIntrinsicHeight();
                tempDrawableWidth = buttonDrawable.getIntrinsicWidth();
            }
            final int drawableHeight = tempDrawableHeight;
            final int drawableWidth = tempDrawableWidth;
            float top = 0.0f;
            if (verticalGravity != Gravity.CENTER_VERTICAL) {
                if (verticalGravity == Gravity.BOTTOM) {
                    top = getHeight() - drawableHeight;
                }
            } else {
                if (!TextUtils.isEmpty(getText())) {
                    // 通过Drawable的Bounds画出Button，按照字体大小计算并设置纵向位置
                    Paint paint = getPaint();
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    // 字体内容的中心
                    final float textCenter = (fontMetrics.descent + fontMetrics.ascent) / 2.0f - fontMetrics.top;
                    float buttonTop;
                    float textTop = 0.0f;
                    // onMeasure may already have built the layout; otherwise it is built here from
                    // the measured width.
                    if (mTextLayout == null || mTextLayout.getText() != getText()) {
                        mTextLayout = buildTextLayout(getMeasuredWidth(), drawableWidth);
                    }
                    // With one line, the box is centered vertically and the text is placed so its
                    // center lines up with the box center. For example, height 100, box 48 and
                    // textCenter 20 give buttonTop 26 and textTop 24+26-20 = 30.
                    if (mTextLayout != null && mTextLayout.getLineCount() <= 1) {
                        buttonTop = (getHeight() - drawableHeight) / 2.0f;
                        textTop = drawableHeight / 2.0f + buttonTop - textCenter;
                    } else {
                        // With several lines, the box follows the first line's center but is not
                        // placed above paddingTop. For example, paddingTop 10, box 48 and
                        // textCenter 20 give 20 < 34, so buttonTop becomes 10 and the text moves
                        // down to 24+10-20 = 14. In the first branch textTop stays 0.
                        float buttonTopPortion = drawableHeight / 2.0f;
                        if (textCenter >= getPaddingTop() + buttonTopPortion) {
                            buttonTop = textCenter - buttonTopPortion - getPaddingTop();
                        } else {
                            buttonTop = getPaddingTop();
                            textTop = buttonTopPortion + buttonTop - textCenter;
                        }
                    }

                    int roundTop = Math.round(buttonTop);
                    String language = mContextBridge.getResources().getConfiguration().locale.getLanguage();
                    int buttonTextTop;
                    // When ViewFinder.isDomestic() is true and the language is Chinese, the text
                    // moves up by textSize/14; for example, a text size of 42 px gives 3 px.
                    if (ViewFinder.isDomestic() && TextUtils.equals(language, "zh")) {// 汉语存在差异
                        buttonTextTop = Math.round(textTop - getTextSize() / 14.0f);
                    } else {
                        buttonTextTop = Math.round(textTop);
                    }
                    // 画button
                    drawButton(canvas, buttonDrawable, drawableHeight, drawableWidth, roundTop);
                    // 画文字
                    if (null != mTextLayout) {
                        int textY;
                        // 文字垂直方向超出最大范围，垂直居底
                        if (mTextLayout.getHeight() + buttonTextTop > getMeasuredHeight()) {
                            textY = getMeasuredHeight() - mTextLayout.getHeight();
                        } else {
                            textY = buttonTextTop;
                        }
                        paint.setColor(getCurrentTextColor());
                        paint.setTextSize(getTextSize());
                        int textX;
                        // In RTL the box is on the right edge, so the text starts at paddingEnd
                        // from the left; in LTR it starts after paddingStart plus the box width.
                        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            textX = getPaddingEnd();
                        } else {
                            textX = getPaddingStart() + drawableWidth;
                        }
                        canvas.save();
                        canvas.translate(textX, textY);
                        mTextLayout.draw(canvas);
                        canvas.restore();
                    }
                    return;
                }
                // Only empty text reaches this line, because the text case above always returns.
                top = (getHeight() - drawableHeight) / 2.0f;
            }

            // 有文字时交给父类绘制，否则只画选框
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            drawButton(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(top));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero size or an UNSPECIFIED mode becomes Integer.MAX_VALUE, so the Math.min caps below
        // have no effect when the parent gives no limit.
        int oldWidth = MeasureSpec.getSize(widthMeasureSpec);
        int oldHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (oldWidth <= 0 || modeWidth == MeasureSpec.UNSPECIFIED) {
            oldWidth = Integer.MAX_VALUE;
        }
        if (oldHeight <= 0 || modeHeight == MeasureSpec.UNSPECIFIED) {
            oldHeight = Integer.MAX_VALUE;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        boolean statementResult = false;
        // 未设固定大小且未自定义选框
        if (layoutParams != null && layoutParams.width <= 0 && layoutParams.height <= 0 && !mCustomButtonDrawable) {
            Drawable buttonDrawable = mCurrentButtonDrawable;
            if (buttonDrawable != null) {
                int drawableHeight = buttonDrawable.getIntrinsicHeight();
                int realDrawableWidth;
                int realDrawableHeight;
                if (DisplayUtils.shouldScaleButton(mContextBridge)) {
                    realDrawableWidth = scaleWithFontLimit(mCurrentButtonDrawable.getIntrinsicWidth());
                    realDrawableHeight = scaleWithFontLimit(mCurrentButtonDrawable.getIntrinsicHeight());
                    statementResult = true;
                } else {
                    realDrawableWidth = mCurrentButtonDrawable.getIntrinsicWidth();
                    realDrawableHeight = mCurrentButtonDrawable.getIntrinsicHeight();
                }

                // With only the box and no background, the view shrinks to the box when the
                // superclass measured it taller than the unscaled drawable height.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {// 单纯有个checkbox小图标
                    if (getMeasuredHeight() > drawableHeight) {
                        setMeasuredDimension(realDrawableWidth, realDrawableHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && statementResult && getMeasuredHeight() >= drawableHeight) {// 同时存在文字和小图标的场景
                    // The width grows by how much scaling enlarged the box. For example, super
                    // width 300, intrinsic 48 and scaled 60 give 312, capped by the spec size. The
                    // height becomes padding plus the larger of box and text heights, also capped.
                    int measuredWidth = Math.min(getMeasuredWidth() + realDrawableWidth - mCurrentButtonDrawable.getIntrinsicWidth(), oldWidth);
                    // The layout is rebuilt at the new width for vertically centered gravity, or
                    // when none exists yet, so mTextLayout is non-null at the next line; otherwise
                    // the earlier layout is reused.
                    if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL || mTextLayout == null) {
                        buildTextLayout(measuredWidth, realDrawableWidth);
                    }

                    int textHeight = Math.max(realDrawableHeight, mTextLayout.getHeight());
                    textHeight = getPaddingTop() + textHeight;
                    setMeasuredDimension(measuredWidth, Math.min(getPaddingBottom() + textHeight, oldHeight));
                }
            }
            // Set whenever the layout params have no fixed size, even when no drawable is
            // available, so onDraw applies scaling. The recorded width lets buildTextLayout reuse
            // a layout built for this width.
            mFixedSizeUnset = true;
            mTextLayoutWidth = getMeasuredWidth();
            return;
        }
        // A fixed size makes onDraw use the drawable's intrinsic size.
        mFixedSizeUnset = false;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Status 20 adds action id 16 labeled with the framework "selectAll" string. Status 10
        // sets the library's "all selected" state description. Any other status adds nothing
        // beyond what the superclass set.
        int accessibilityCheckStatus = mCheckMultiStatus;
        if (accessibilityCheckStatus == 20) {
            int selectAllId = ViewFinder.getResourceIdentifier(mContextBridge, "selectAll", "string", "android");
            int actionId = 16;
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(actionId, ViewFinder.getStringSafe(mContextBridge, selectAllId)));
        } else if (accessibilityCheckStatus == 10) {
            int allSelectedStatusId = R.string.torviria_checkbox_accessibility_all_selected_rom13_0;
            info.setStateDescription(ViewFinder.getStringSafe(mContextBridge, allSelectedStatusId));
        }
    }
}

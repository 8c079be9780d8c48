/*
 * A radio button that either draws its own vector icons, recoloured from colour fields, or shows a
 * drawable looked up by name in the system resources. Which of the two it uses is decided once,
 * when initFromTypedArray reads the styled attributes. In the own-icon path, default background
 * and frame colours are resolved first and copied into the current colours. updateButtonDrawable
 * then paints the checked and unchecked vectors with those colours and packs them into an
 * AnimatedStateListDrawable; the enabled checked and unchecked states carry ids 1 and 2 for
 * transitions. The ISystemColorRom14 callbacks overwrite the current colours and rebuild that
 * drawable only when a colour really changes. onMeasure can grow the view to a font-scaled icon
 * and caches a StaticLayout, which onDraw reuses to place the icon and the text itself.
 */
package com.torviria.widget.selection;

import app.util.ViewFinder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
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
import android.widget.RadioButton;

import app.sps.DisplayUtils;
import app.util2.ReflectUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VDrawableUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.util.ArrayList;
import java.util.HashMap;

import selection.icons.RadioIconTable;

public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    private static final java.lang.String TAG = "vcheckbox_6.0.1.2";
    /**
     * Values of the radio_compat_type attribute. COMPAT_DEFAULT means the attribute was not set,
     * and the ROM-version check alone decides between system and own icons.
     */
    public static final int COMPAT_DEFAULT = -1;
    /**
     * Outside domestic builds, and with no global theme flag set, this value always selects the
     * own icons, whatever the ROM version.
     */
    public static final int COMPAT_LATEST = 0b1010;
    /**
     * Outside domestic builds, this value selects the system drawable only when
     * DisplayUtils.getRomVersion() is below 13.0.
     */
    public static final int COMPAT_TO_ROM11 = 0b10100;
    /**
     * Gates every debug log here, including the string building in logState and setChecked.
     */
    public static final boolean DEBUG = LogUtils.isDebug;
    /**
     * Resource context chosen by ROM version in the constructors. Colour, dimension, drawable and
     * identifier lookups go through it, while scaleByRomVersion uses getContext().
     */
    public final ContextBridge contextBridge;
    /**
     * Stays 0 until initFromTypedArray runs. setChecked checks it, because the CompoundButton
     * super constructor can call setChecked before this class has initialised anything.
     */
    public int defaultStyleRes = 0;
    /**
     * Cached text layout. buildTextLayout reuses it while the width, the text reference and the
     * text width all match.
     */
    public StaticLayout textLayout;
    /**
     * Measured width recorded at the end of onMeasure. It is the first key of the buildTextLayout
     * cache check.
     */
    public int lastLayoutWidth;
    /**
     * Set true only when onMeasure reaches its auto-size path: layout params present, neither
     * dimension fixed, no custom button drawable. onDraw scales the icon only when this flag is
     * set.
     */
    public boolean autoSizeDrawable;
    //icon
    public RadioIconTable colorSchemeTable;
    /**
     * Enabled-state icon vectors, recoloured in place by updateButtonDrawable. They become
     * state-list entries 0 and 1.
     */
    public VectorDrawable checkedVector;
    public VectorDrawable uncheckedVector;
    /**
     * Disabled variants made by VDrawableUtils.createDisabledDrawable from the vectors above. They
     * become state-list entries 2 and 3.
     */
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    /**
     * Transition animations. They stay null until loadAnimRes loads them on the first setChecked
     * with window focus.
     */
    public AnimatedVectorDrawable checkedAnimation;
    public AnimatedVectorDrawable uncheckedAnimation;
    /**
     * The drawable this class last installed: the own state list or the system drawable. onMeasure
     * sizes from it; setVButtonDrawable does not update it.
     */
    public Drawable radioDrawable;
    /**
     * Set by setVButtonDrawable. While true, onMeasure skips auto sizing, and configuration or
     * visibility changes do not reapply colours.
     */
    public boolean hasVButtonDrawable;
    /**
     * Set by setVBackgroundDrawable. While true, updateButtonDrawable leaves the background in
     * place instead of clearing it.
     */
    public boolean hasVBackgroundDrawable;
    /**
     * Fixed in initFromTypedArray. When true, updateButtonDrawable, loadAnimRes and the three
     * public colour setters do nothing.
     */
    public boolean useSysRadio;
    public int compatType;
    /**
     * Passed as the follow flag to DynamicColorUtils.applySystemColor. It is also required for
     * onConfigurationChanged and onVisibilityChanged to reapply colours.
     */
    public boolean followSystemColor;
    /**
     * Colours the icons are painted with right now. Every colour callback compares against these
     * before deciding to rebuild the drawable.
     */
    public int currentRadioBackgroundColor;
    public int currentRadioFrameColor;
    /**
     * Resolved colours that setViewDefaultColor copies back into the current pair.
     * resetDefaultColor and the public setters rewrite them.
     */
    public int defaultRadioBackgroundColor;
    public int defaultRadioFrameColor;
    /**
     * When false, onConfigurationChanged keeps the default colours and only reapplies system
     * colour.
     */
    public boolean shouldRefreshDefaultResOnConfigChanged;
    /**
     * Resource ids of styled colours that differ from the built-in ones, or 0. A non-zero id lets
     * resetDefaultColor re-resolve the colour for a new configuration instead of keeping the old
     * value.
     */
    public int backgroundColorResId;
    public int frameColorResId;


    /**
     * Delegates with defStyleAttr 0, so the default style resource also applies through the
     * three-argument constructor.
     */
    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * The field resets below run after super(), so they replace anything set by calls the super
     * constructor made. contextBridge must be assigned before the typed array is obtained, because
     * attributes are resolved through it.
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        boolean z = DynamicColorUtils.isEnabled;
        this.autoSizeDrawable = false;
        this.checkedVector = null;
        this.uncheckedVector = null;
        this.checkedDrawable = null;
        this.uncheckedDrawable = null;
        this.checkedAnimation = null;
        this.uncheckedAnimation = null;
        this.defaultStyleRes = 0;
        this.useSysRadio = false;
        this.compatType = COMPAT_DEFAULT;
        this.followSystemColor = true;
        this.shouldRefreshDefaultResOnConfigChanged = true;
        // Limit passed to FontUtils.getFontSizeIfNeeded in scaleByRomVersion; setFontLimit changes
        // it later.
        this.fontLimit = 7;

        this.contextBridge = ResMapManager.byRomVer(context);
        TypedArray obtainTypedArray = ResMapManager.obtainTypedArray(this.contextBridge, attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes);
        initFromTypedArray(obtainTypedArray);
    }

    /**
     * Code-only constructor. It resolves the VRadioButton_Default style with no attributes and
     * then follows the same initialisation as the other constructors.
     */
    public VRadioButton(Context context) {
        super(context, null, 0, R.style.VRadioButton_Default);
        boolean z = DynamicColorUtils.isEnabled;
        this.autoSizeDrawable = false;
        this.checkedVector = null;
        this.uncheckedVector = null;
        this.checkedDrawable = null;
        this.uncheckedDrawable = null;
        this.checkedAnimation = null;
        this.uncheckedAnimation = null;
        this.defaultStyleRes = 0;
        this.useSysRadio = false;
        this.compatType = COMPAT_DEFAULT;
        this.followSystemColor = true;
        this.shouldRefreshDefaultResOnConfigChanged = true;
        this.fontLimit = 7;

        this.contextBridge = ResMapManager.byRomVer(context);
        this.compatType = COMPAT_DEFAULT;
        TypedArray obtainTypedArray = ResMapManager.obtainTypedArray(this.contextBridge, null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default);
        initFromTypedArray(obtainTypedArray);
    }

    /**
     * Must run after contextBridge is set. The typed array is recycled on both branches, so it
     * cannot be read afterwards and this cannot be called twice with the same array.
     */
    public final void initFromTypedArray(TypedArray typedArray) {
        boolean useSystemRadio;
        this.defaultStyleRes = R.style.VRadioButton_Default;
        // Only an explicit attribute overwrites compatType, so an unset attribute leaves
        // COMPAT_DEFAULT and the ROM-version rule below.
        if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            this.compatType = typedArray.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_DEFAULT);
        }
        // decide whether the system radio drawable is used instead of the own one
        if (!ViewFinder.isDomestic()) {
            // The global theme flag wins over any compat type and forces the system drawable.
            if (ColorRomUtils.isGlobalThemeSet(this.contextBridge)) {
                LogUtils.info(TAG, "user has set GlobalTheme flag");
                useSystemRadio = true;
            } else {
                // Example: COMPAT_TO_ROM11 on ROM 12.5 uses the system drawable; on 13.0 it does
                // not, since the test is strictly below 13.0. This branch calls getRomVersion()
                // without the bridge, while the default branch below passes contextBridge.
                int i = this.compatType;
                if (i == COMPAT_TO_ROM11 || i == COMPAT_LATEST) {
                    if (i == COMPAT_LATEST) {
                        LogUtils.info(TAG, "user set COMPAT_LATEST");
                        useSystemRadio = false;
                    } else if (DisplayUtils.getRomVersion() < 13.0f) {
                        LogUtils.info(TAG, "user set COMPAT_TO_ROM11");
                        useSystemRadio = true;
                    } else {
                        useSystemRadio = false;
                    }
                } else if (DisplayUtils.getRomVersion(this.contextBridge) < 13.0f) {
                    LogUtils.info(TAG, "user set torviria.version.limit");
                    useSystemRadio = true;
                } else {
                    useSystemRadio = false;
                }
            }
        } else {
            // Domestic builds always take the own-icon path.
            useSystemRadio = false;
        }
        this.useSysRadio = useSystemRadio;
        if (!useSystemRadio) {
            LogUtils.info(TAG, "show VRadioButton_vcheckbox_6.0.1.2");
            this.colorSchemeTable = new RadioIconTable();
            // Without the attribute, followSystemColor keeps its constructor value of true.
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                this.followSystemColor = typedArray.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, this.followSystemColor);
            }
            // d is the built-in background colour. A styled colour equal to it is replaced by the
            // system theme colour and no resource id is kept, so resetDefaultColor later takes its
            // system-theme path as well.
            int d = ViewFinder.getColorSafe(this.contextBridge, R.color.torviria_selection_radio_background_color_rom13_5);
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                this.defaultRadioBackgroundColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, d);
            }
            if (this.defaultRadioBackgroundColor == d) {
                this.defaultRadioBackgroundColor = DynamicColorUtils.getSystemThemeColor(this.contextBridge);
            } else {
                this.backgroundColorResId = typedArray.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background, 0);
            }
            this.currentRadioBackgroundColor = this.defaultRadioBackgroundColor;
            // The frame follows the same rule, except that a value equal to the built-in colour
            // keeps that built-in colour instead of a system colour.
            int d2 = ViewFinder.getColorSafe(this.contextBridge, R.color.torviria_selection_radio_frame_color_rom13_5);
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                this.defaultRadioFrameColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, d2);
            }
            if (this.defaultRadioFrameColor == d2) {
                boolean enabled = DynamicColorUtils.isEnabled;
                this.defaultRadioFrameColor = d2;
            } else {
                this.frameColorResId = typedArray.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }
            // The text start padding is set from a dimension only when paddingStart is not styled
            // and the text set by the super constructor is non-empty. Tablets use a separate
            // dimension.
            if (!typedArray.hasValue(R.styleable.VRadioButton_Style_android_paddingStart) && !TextUtils.isEmpty(getText())) {
                if (ViewFinder.isDeviceType("tablet")) {
                    setPaddingRelative(ViewFinder.getDimensionSizeSafe(this.contextBridge, R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                } else {
                    setPaddingRelative(ViewFinder.getDimensionSizeSafe(this.contextBridge, R.dimen.torviria_vcheckbox_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                }
            }
            this.currentRadioFrameColor = this.defaultRadioFrameColor;
            // Recycled after the last attribute read. No read of typedArray may be added below
            // this line.
            typedArray.recycle();
            // Row 0 of iconIds: index 0 is the checked vector and 1 the unchecked one. Indexes 2
            // and 3 are the animations, which loadAnimRes loads later.
            int[] iconResIds = RadioIconTable.iconIds[0];
            this.checkedVector = VDrawableUtils.getVectorDrawable(this.contextBridge, this.defaultStyleRes, iconResIds[0]);
            this.checkedDrawable = VDrawableUtils.createDisabledDrawable(this.checkedVector);
            this.uncheckedVector = VDrawableUtils.getVectorDrawable(this.contextBridge, this.defaultStyleRes, iconResIds[1]);
            this.uncheckedDrawable = VDrawableUtils.createDisabledDrawable(this.uncheckedVector);
            // Runs after both current colours are set, so the first build of the icons already
            // uses the resolved colours.
            updateButtonDrawable();
            DynamicColorUtils.applySystemColor(this.contextBridge, this.followSystemColor, this, 0);
            logState("initOrFillRadioBtnDrawable");
        } else {
            LogUtils.info(TAG, "show SysRadioButton_vcheckbox_6.0.1.2");
            typedArray.recycle();
            // System path: tint and background are cleared so the system drawable shows unchanged.
            // If no drawable is found, the styled button drawable stays, but radioDrawable becomes
            // null and onMeasure skips icon-based resizing.
            Drawable sysRadioDrawable = getSysRadioDrawable();
            if (sysRadioDrawable != null) {
                setButtonDrawable(sysRadioDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            this.radioDrawable = sysRadioDrawable;
        }
        // Both paths end here, so each instance registers its night-mode setting and component
        // version exactly once.
        ReflectUtils.setViewNightMode(0, this);
        ThemeVersionUtils.setComponentVersion(this, true, "6.0.1.2");
    }

    /**
     * Looks the drawable up by name in the package given as the third argument, trying the light
     * variant first and then the plain one. An identifier of 0 means not found, and null is
     * returned when both names are missing.
     */
    private Drawable getSysRadioDrawable() {
        int identifier = this.contextBridge.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (identifier == 0) {
            identifier = this.contextBridge.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (identifier > 0) {
            return this.contextBridge.getDrawable(identifier);
        }
        return null;
    }

    /**
     * Expects four state drawables in order: enabled checked, enabled unchecked, disabled checked,
     * disabled unchecked. A non-empty list with fewer entries throws IndexOutOfBoundsException.
     * Only the two enabled states get ids, 1 and 2, so transitions play only between enabled
     * checked and unchecked.
     */
    public static AnimatedStateListDrawable createAnimatedStateDrawable(ArrayList<Drawable> stateDrawables, ArrayList<AnimatedVectorDrawable> transitions) {
        AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
        if (!stateDrawables.isEmpty()) {
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(0), 1);
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(1), 2);
            // Entries match in insertion order. The focus-specific disabled entries come first;
            // the two general disabled entries at the end catch any other disabled state. Every
            // disabled entry reuses drawable 2 or 3.
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(2));
        }
        // transitions.get(0) animates id 1 to 2 (checked to unchecked) and get(1) animates 2 to 1,
        // so callers must pass the unchecked-side animation first.
        if (transitions != null && !transitions.isEmpty()) {
            animatedStateListDrawable.addTransition(1, 2, transitions.get(0), false);
            animatedStateListDrawable.addTransition(2, 1, transitions.get(1), false);
        }
        return animatedStateListDrawable;
    }
    /**
     * Rebuilds the whole button drawable from the current colours on every call; it does nothing
     * on the system path. The checked flag row colours the checked pair and the partial row the
     * unchecked pair.
     */
    public final void updateButtonDrawable() {
        AnimatedStateListDrawable stateDrawable;
        if (!this.useSysRadio) {
            VectorDrawable vectorDrawable;
            VectorDrawable vectorDrawable2;
            Drawable drawable;
            Drawable drawable2;

            boolean[] checkedStates = RadioIconTable.checkedStates[0];
            boolean[] partialStates = RadioIconTable.partialStates[0];

            // Each pair is recoloured only when both its flag row and its vector exist, and the
            // enabled vector and its disabled variant get the same flags.
            if (!(checkedStates == null || (vectorDrawable2 = this.checkedVector) == null)) {
                applyColorsToDrawable(vectorDrawable2, checkedStates);
                applyColorsToDrawable(this.checkedDrawable, checkedStates);
            }
            if (!(partialStates == null || (vectorDrawable = this.uncheckedVector) == null)) {
                applyColorsToDrawable(vectorDrawable, partialStates);
                applyColorsToDrawable(this.uncheckedDrawable, partialStates);
            }
            boolean[] animatedStates = RadioIconTable.animatedStates[0];
            boolean[] pressedStates = RadioIconTable.pressedStates[0];
            boolean[] hoverStates = RadioIconTable.hoverStates[0];
            // Animation colours are refreshed on every rebuild; applyAnimationColors skips any
            // animation that is still null.
            applyAnimationColors(animatedStates, pressedStates, hoverStates, RadioIconTable.enabledStates[0]);
            ArrayList<Drawable> stateDrawables = new ArrayList<>();
            ArrayList<AnimatedVectorDrawable> animations = new ArrayList<>();
            AnimatedVectorDrawable animatedVectorDrawable = this.uncheckedAnimation;
            // Transitions are added only when both animations are loaded. Before the first
            // loadAnimRes the rebuilt drawable has none.
            if (!(animatedVectorDrawable == null || this.checkedAnimation == null)) {
                animations.add(animatedVectorDrawable);
                animations.add(this.checkedAnimation);
            }
            VectorDrawable vectorDrawable3 = this.checkedVector;
            // All four drawables are required because createAnimatedStateDrawable reads indexes 0
            // to 3. If one is missing, the previous button drawable stays installed.
            if (vectorDrawable3 == null || this.uncheckedVector == null || (drawable2 = this.checkedDrawable) == null || (drawable = this.uncheckedDrawable) == null) {
                stateDrawable = null;
            } else {
                stateDrawables.add(vectorDrawable3);
                stateDrawables.add(this.uncheckedVector);
                stateDrawables.add(drawable2);
                stateDrawables.add(drawable);
                if (animations.isEmpty()) {
                    stateDrawable = createAnimatedStateDrawable(stateDrawables, null);
                } else {
                    stateDrawable = createAnimatedStateDrawable(stateDrawables, animations);
                }
            }
            if (stateDrawable != null) {
                setButtonDrawable(stateDrawable);
                setButtonTintList(null);
                // The background is cleared unless it was set through setVBackgroundDrawable.
                if (!this.hasVBackgroundDrawable) {
                    setBackground(null);
                }
                this.radioDrawable = stateDrawable;
            }
            stateDrawables.clear();
            animations.clear();
        }
    }
    /**
     * colorFlags needs at least two entries: [0] adds the background key and [1] the frame key.
     * Example: {true, false} passes a map holding only RADIO_BOX_BACKGROUND with
     * currentRadioBackgroundColor.
     */
    public final void applyColorsToDrawable(Drawable drawable, boolean[] colorFlags) {
        HashMap hashMap = new HashMap();
        if (colorFlags[0]) {
            hashMap.put("RADIO_BOX_BACKGROUND", Integer.valueOf(this.currentRadioBackgroundColor));
        }
        if (colorFlags[1]) {
            hashMap.put("RADIO_BOX_FRAME", Integer.valueOf(this.currentRadioFrameColor));
        }
        VDrawableUtils.setVectorColors(drawable, hashMap, 0);
        hashMap.clear();
    }
    /**
     * The first two flag arrays go to checkedAnimation, as single colours and then as colour
     * pairs. The last two go to uncheckedAnimation the same way. Both callers pass animatedStates,
     * pressedStates, hoverStates and enabledStates in that order.
     */
    public final void applyAnimationColors(boolean[] checkedFlags, boolean[] checkedPairFlags, boolean[] uncheckedFlags, boolean[] uncheckedPairFlags) {
        AnimatedVectorDrawable animatedVectorDrawable;
        AnimatedVectorDrawable animatedVectorDrawable2;
        AnimatedVectorDrawable animatedVectorDrawable3;
        AnimatedVectorDrawable animatedVectorDrawable4;
        if (!(checkedFlags == null || (animatedVectorDrawable2 = this.checkedAnimation) == null)) {
            applyColorsToAnimVector(animatedVectorDrawable2, checkedFlags);
        }
        if (!(checkedPairFlags == null || (animatedVectorDrawable = this.checkedAnimation) == null)) {
            applyColorPairsToAnimVector(animatedVectorDrawable, checkedPairFlags);
        }
        if (!(uncheckedFlags == null || (animatedVectorDrawable3 = this.uncheckedAnimation) == null)) {
            applyColorsToAnimVector(animatedVectorDrawable3, uncheckedFlags);
        }
        if (!(uncheckedPairFlags == null || (animatedVectorDrawable4 = this.uncheckedAnimation) == null)) {
            applyColorPairsToAnimVector(animatedVectorDrawable4, uncheckedPairFlags);
        }
    }
    public final void applyColorsToAnimVector(AnimatedVectorDrawable animatedVectorDrawable, boolean[] colorFlags) {
        if (colorFlags != null) {
            HashMap hashMap = new HashMap();
            if (colorFlags[0]) {
                hashMap.put("RADIO_BOX_BACKGROUND", Integer.valueOf(this.currentRadioBackgroundColor));
            }
            if (colorFlags[1]) {
                hashMap.put("RADIO_BOX_FRAME", Integer.valueOf(this.currentRadioFrameColor));
            }
            VDrawableUtils.setAnimatedVectorColors(animatedVectorDrawable, hashMap, 0);
            hashMap.clear();
        }
    }
    /**
     * Each flagged key gets a pair; the frame key's pair is the background pair reversed. Example:
     * background B and frame F give RADIO_BOX_BACKGROUND to (B, F) and RADIO_BOX_FRAME to (F, B).
     */
    public final void applyColorPairsToAnimVector(AnimatedVectorDrawable animatedVectorDrawable, boolean[] colorFlags) {
        HashMap hashMap = new HashMap();
        if (colorFlags[0]) {
            hashMap.put("RADIO_BOX_BACKGROUND", new Pair(Integer.valueOf(this.currentRadioBackgroundColor), Integer.valueOf(this.currentRadioFrameColor)));
        }
        if (colorFlags[1]) {
            hashMap.put("RADIO_BOX_FRAME", new Pair(Integer.valueOf(this.currentRadioFrameColor), Integer.valueOf(this.currentRadioBackgroundColor)));
        }
        VDrawableUtils.setAnimatedVectorColorPairs(animatedVectorDrawable, hashMap);
        hashMap.clear();
    }

    /**
     * The string is only built when DEBUG is true, so calling this on hot paths costs nothing in
     * release.
     */
    public final void logState(String str) {
        if (DEBUG) {
            LogUtils.debug(TAG, ((((new StringBuilder().append(str).append(" mCurrentRadioBackgroundColor:").append(this.currentRadioBackgroundColor).append(" mDefaultRadioBackgroundColor:").append(this.defaultRadioBackgroundColor).append(" mCurrentRadioFrameColor:").append(this.currentRadioFrameColor).append(" mDefaultRadioFrameColor:")).append(this.defaultRadioFrameColor).append(" mFollowSystemColor:")).append(this.followSystemColor).append(" text:")).append((Object) getText())).append(" hash:").append(hashCode()).toString());
        }
    }
    /**
     * The context argument is used only for the debug log; lookups use contextBridge. Only the
     * default colours change here; the current colours change when a callback such as
     * setViewDefaultColor copies them.
     */
    public final void resetDefaultColor(Context context) {
        if (DEBUG) {
            LogUtils.debug(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        ContextBridge contextBridge2 = this.contextBridge;
        // A remembered resource id is re-read for the new configuration. Otherwise the background
        // falls back to the system theme colour and the frame to the built-in frame colour.
        if (this.backgroundColorResId != 0) {
            this.defaultRadioBackgroundColor = ViewFinder.getColorSafe(contextBridge2, this.backgroundColorResId);
        } else {
            this.defaultRadioBackgroundColor = DynamicColorUtils.getSystemThemeColor(contextBridge2);
        }
        if (this.frameColorResId != 0) {
            this.defaultRadioFrameColor = ViewFinder.getColorSafe(contextBridge2, this.frameColorResId);
        } else {
            int frameColor = ViewFinder.getColorSafe(contextBridge2, R.color.torviria_selection_radio_frame_color_rom13_5);
            boolean enabled = DynamicColorUtils.isEnabled;
            this.defaultRadioFrameColor = frameColor;
        }
        // Overwrites the text colour with the built-in colour each time, replacing any text colour
        // a caller has set.
        setTextColor(ViewFinder.getColorSafe(contextBridge2, R.color.torviria_selection_text_color_rom13_5));
        DynamicColorUtils.applySystemColor(contextBridge2, this.followSystemColor, this, 0);
    }
    /**
     * Bounds are computed from the given height, width and top; a negative top is clamped to 0.
     * Gravity CENTER centres the icon and the text together: width 300, icon 48 and text 152
     * give left (300−48−152)/2 = 50. Otherwise the icon sits at the start edge, which is the right
     * edge in RTL.
     */
    public final void drawButtonDrawable(Canvas canvas, Drawable drawable, int height, int width, int top) {
        int left;
        int right;
        // In the non-centre branch the icon is width pixels wide. The CENTER branch uses the
        // drawable's intrinsic width instead, so a scaled width is ignored there.
        int max = Math.max(top, 0);
        int bottom = max + height;
        // This compares the full gravity, so CENTER_VERTICAL|START still takes the edge path; only
        // exact CENTER centres horizontally.
        if (getGravity() != Gravity.CENTER) {
            int layoutDirection = getLayoutDirection();
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                left = getWidth() - width;
            } else {
                left = 0;
            }
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            } else {
                right = width;
            }
        } else {
            left = (int) ((((float) getWidth()) - ((float) drawable.getIntrinsicWidth()) - getPaint().measureText(getText().toString())) / 2.0f);
            right = drawable.getIntrinsicWidth() + left;
        }
        drawable.setBounds(left, max, right, bottom);
        drawable.draw(canvas);
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        // Refreshes the shared system colour before reading it. The background takes that colour
        // and the frame returns to its default, with a rebuild only when either differs.
        DynamicColorUtils.updateSystemColor();
        int systemColor = DynamicColorUtils.systemColor;
        logState("setSystemColorRom13AndLess");
        if (this.currentRadioBackgroundColor != systemColor || this.currentRadioFrameColor != this.defaultRadioFrameColor) {
            this.currentRadioBackgroundColor = systemColor;
            this.currentRadioFrameColor = this.defaultRadioFrameColor;
            updateButtonDrawable();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        // Day mode uses entry 2 of the array as background and night mode uses entry 1. The frame
        // colour is left untouched, and the array needs at least three entries.
        int backgroundColor = systemColors[2];
        logState("setSystemColorByDayModeRom14");
        if (this.currentRadioBackgroundColor != backgroundColor) {
            this.currentRadioBackgroundColor = backgroundColor;
            updateButtonDrawable();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        int backgroundColor = systemColors[1];
        if (this.currentRadioBackgroundColor != backgroundColor) {
            this.currentRadioBackgroundColor = backgroundColor;
            updateButtonDrawable();
        }
    }

    @Override
    public final void setMyDynamicColor() {
        boolean z = DynamicColorUtils.isEnabled;
        boolean z2 = DynamicColorUtils.isEnabled;
        boolean z3 = DynamicColorUtils.isEnabled;
        boolean z4 = DynamicColorUtils.isEnabled;
        // Both dynamic-colour callbacks set the same pair: background 0 and frame
        // ViewColorUtils.applyAlpha(0.4f, 0). The rebuild is skipped when both already match.
        int d = ViewColorUtils.applyAlpha(0.4f, 0);
        if (this.currentRadioBackgroundColor != 0 || this.currentRadioFrameColor != d) {
            this.currentRadioBackgroundColor = 0;
            this.currentRadioFrameColor = d;
            updateButtonDrawable();
        }
        logState("setMyDynamicColor");
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean z = DynamicColorUtils.isEnabled;
        boolean z2 = DynamicColorUtils.isEnabled;
        boolean z3 = DynamicColorUtils.isEnabled;
        boolean z4 = DynamicColorUtils.isEnabled;
        int d = ViewColorUtils.applyAlpha(0.4f, 0);
        if (this.currentRadioBackgroundColor != 0 || this.currentRadioFrameColor != d) {
            this.currentRadioBackgroundColor = 0;
            this.currentRadioFrameColor = d;
            updateButtonDrawable();
        }
        logState("setMyDynamicColorNightMode");
    }

    @Override
    public final void setViewDefaultColor() {
        logState("setViewDefaultColor");
        // Restores the default pair resolved in initFromTypedArray or resetDefaultColor, or set
        // through the public setters.
        if (this.currentRadioBackgroundColor != this.defaultRadioBackgroundColor || this.currentRadioFrameColor != this.defaultRadioFrameColor) {
            this.currentRadioBackgroundColor = this.defaultRadioBackgroundColor;
            this.currentRadioFrameColor = this.defaultRadioFrameColor;
            updateButtonDrawable();
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // A checked, enabled radio reports itself as neither clickable nor checkable and drops its
        // select and click actions, because RadioButton.toggle never unchecks a checked button.
        if (accessibilityNodeInfo.isEnabled() && accessibilityNodeInfo.isChecked()) {
            accessibilityNodeInfo.setClickable(false);
            accessibilityNodeInfo.setCheckable(false);
            accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    /**
     * Returns the cached layout while the width matches lastLayoutWidth and the cached layout still
     * has the current text and text width. Text width is the view
     * width minus both paddings and the icon width, clamped at 0. For example, 400 − 16 − 16 − 48
     * = 320.
     */
    public final StaticLayout buildTextLayout(int viewWidth, int iconWidth) {
        // The text is compared by reference, so setting an equal but new CharSequence rebuilds the
        // layout.
        if (this.textLayout != null && this.lastLayoutWidth == viewWidth && this.textLayout.getText() == getText()
                && this.textLayout.getWidth() == Math.max(0, viewWidth - getPaddingStart() - getPaddingEnd() - iconWidth)) {
            return this.textLayout;
        }
        TextPaint paint = getPaint();
        int textWidth = (((viewWidth - getPaddingStart()) - getPaddingEnd()) - iconWidth);
        if (textWidth < 0) {
            textWidth = 0;
        }
        // The builder copies the TextView's spacing, padding, break, hyphenation, justification
        // and max-lines settings, so the text drawn in onDraw wraps like the framework's own text
        // would.
        this.textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                .setBreakStrategy(getBreakStrategy())
                .setHyphenationFrequency(getHyphenationFrequency())
                .setJustificationMode(getJustificationMode())
                .setMaxLines(getMaxLines())
                .build();
        return this.textLayout;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged");
        // Colours are reapplied each time the view becomes visible, under
        // the same conditions as onConfigurationChanged.
        if (!this.useSysRadio && visibility == VISIBLE && this.followSystemColor && !this.hasVButtonDrawable) {
            // The follow flag passed here is always true, because the condition already requires
            // followSystemColor.
            DynamicColorUtils.applySystemColor(this.contextBridge, true, this, 0);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth;
        // Caps come from the specs: a positive size in AT_MOST or EXACTLY mode caps that
        // dimension, and an UNSPECIFIED or zero size leaves it unlimited.
        int maxHeight = Integer.MAX_VALUE;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (widthSize > 0 && widthMode != View.MeasureSpec.UNSPECIFIED) {
            maxWidth = widthSize;
        } else {
            maxWidth = Integer.MAX_VALUE;
        }
        if (heightSize > 0 && heightMode != View.MeasureSpec.UNSPECIFIED) {
            maxHeight = heightSize;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Auto sizing needs layout params whose width and height are both 0 or below
        // (MATCH_PARENT, WRAP_CONTENT or 0) and no custom button drawable; otherwise
        // autoSizeDrawable is cleared.
        if (layoutParams == null || layoutParams.width > 0 || layoutParams.height > 0 || this.hasVButtonDrawable) {
            this.autoSizeDrawable = false;
            return;
        }
        Drawable drawable = this.radioDrawable;
        if (drawable != null) {
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int drawableWidth;
            int drawableHeight;
            // With button scaling on, the icon size follows the font-scale rule in
            // scaleByRomVersion; otherwise the intrinsic size is used.
            boolean scaled = DisplayUtils.shouldScaleButton(this.contextBridge);
            if (scaled) {
                drawableWidth = scaleByRomVersion(this.radioDrawable.getIntrinsicWidth());
                drawableHeight = scaleByRomVersion(this.radioDrawable.getIntrinsicHeight());
            } else {
                drawableWidth = this.radioDrawable.getIntrinsicWidth();
                drawableHeight = this.radioDrawable.getIntrinsicHeight();
            }
            // With no text and no background, the view shrinks to the icon size, but only if super
            // measured it taller than the unscaled intrinsic height.
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                if (getMeasuredHeight() > intrinsicHeight) {
                    setMeasuredDimension(drawableWidth, drawableHeight);
                }
            } else if (!TextUtils.isEmpty(getText()) && scaled && getMeasuredHeight() >= intrinsicHeight) {
                // The width grows by the scaled-minus-intrinsic icon width. Example: measured 200,
                // scaled icon 60, intrinsic 48 gives 212, capped at maxWidth.
                int intrinsicWidth = (getMeasuredWidth() + drawableWidth) - this.radioDrawable.getIntrinsicWidth();
                if (intrinsicWidth > maxWidth) {
                    intrinsicWidth = maxWidth;
                }
                // Only center_vertical builds the layout here; the height below builds
                // the text layout for any gravity.
                if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    buildTextLayout(intrinsicWidth, drawableWidth);
                }
                // Height is the taller of icon and text plus both paddings. Example: icon 60, text
                // 90 and paddings 8 and 8 give 106, capped at maxHeight.
                int min = Math.max(drawableHeight, buildTextLayout(intrinsicWidth, drawableWidth).getHeight()) + getPaddingTop() + getPaddingBottom();
                if (min > maxHeight) {
                    min = maxHeight;
                }
                setMeasuredDimension(intrinsicWidth, min);
            }
        }
        this.autoSizeDrawable = true;
        // Recorded after setMeasuredDimension. In the text branch it equals the width passed to
        // buildTextLayout, so onDraw's call with getMeasuredWidth() hits the cache.
        this.lastLayoutWidth = getMeasuredWidth();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int iconWidth;
        int intrinsicHeight;
        ReflectUtils.setCanvasNightMode(canvas);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (this.autoSizeDrawable && DisplayUtils.shouldScaleButton(this.contextBridge)) {
                int scaledHeight = scaleByRomVersion(buttonDrawable.getIntrinsicHeight());
                int scaledWidth = scaleByRomVersion(buttonDrawable.getIntrinsicWidth());
                // The scaled icon never exceeds the measured view size.
                intrinsicHeight = Math.min(getMeasuredHeight(), scaledHeight);
                iconWidth = Math.min(getMeasuredWidth(), scaledWidth);
            } else {
                intrinsicHeight = buttonDrawable.getIntrinsicHeight();
                iconWidth = buttonDrawable.getIntrinsicWidth();
            }
            // vertical offset of the text, or of the drawable when there is no text
            float offset = 0.0f;
            if (gravity != Gravity.CENTER_VERTICAL) {
                if (gravity == Gravity.BOTTOM) {
                    offset = getHeight() - intrinsicHeight;
                }
            } else {
                if (!TextUtils.isEmpty(getText())) {
                    TextPaint paint = getPaint();
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    // Distance from the line top to the text's vertical centre. Example: top −30,
                    // ascent −26, descent 7 give −9.5 + 30 = 20.5.
                    float textCenterY = ((fontMetrics.descent + fontMetrics.ascent) / 2.0f) - fontMetrics.top;
                    this.textLayout = buildTextLayout(getMeasuredWidth(), iconWidth);
                    StaticLayout staticLayout = this.textLayout;
                    float drawableTop;
                    // Single line: the icon is centred vertically and the text is shifted so its
                    // centre meets the icon's. Example: height 80, icon 48 give drawableTop 16 and
                    // offset 24 + 16 − 20.5 = 19.5.
                    if (staticLayout != null && staticLayout.getLineCount() <= 1) {
                        drawableTop = (getHeight() - intrinsicHeight) / 2.0f;
                        offset = intrinsicHeight / 2.0f + drawableTop - textCenterY;
                    } else if (textCenterY >= ((float) getPaddingTop()) + (intrinsicHeight / 2.0f)) {
                        drawableTop = textCenterY - (intrinsicHeight / 2.0f) - getPaddingTop();
                    } else {
                        drawableTop = getPaddingTop();
                        offset = (intrinsicHeight / 2.0f) + drawableTop - textCenterY;
                    }
                    int iconTop = Math.round(drawableTop);
                    String language = this.contextBridge.getResources().getConfiguration().locale.getLanguage();
                    // Domestic builds with locale language "zh" raise the text by textSize/14.
                    // Example: text size 28 and offset 11.5 give round(9.5) = 10.
                    int textTop = ViewFinder.isDomestic() && TextUtils.equals(language, "zh") ? Math.round(offset - (getTextSize() / 14.0f))
                            : Math.round(offset);
                    drawButtonDrawable(canvas, buttonDrawable, intrinsicHeight, iconWidth, iconTop);
                    if (this.textLayout != null) {
                        // Keeps the text's bottom inside the measured height; with a tall layout
                        // textTop can become negative.
                        if (this.textLayout.getHeight() + textTop > getMeasuredHeight()) {
                            textTop = getMeasuredHeight() - this.textLayout.getHeight();
                        }
                        paint.setColor(getCurrentTextColor());
                        paint.setTextSize(getTextSize());
                        // In RTL the text starts paddingEnd from the left, while
                        // drawButtonDrawable puts the icon at the right edge. In LTR the text
                        // starts after paddingStart plus the icon width.
                        int textLeft = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + iconWidth;
                        canvas.save();
                        canvas.translate((float) textLeft, (float) textTop);
                        this.textLayout.draw(canvas);
                        canvas.restore();
                    }
                    return;
                }
                // Without text the icon is centred in the full height.
                offset = (getHeight() - intrinsicHeight) / 2.0f;
            }
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            drawButtonDrawable(canvas, buttonDrawable, intrinsicHeight, iconWidth, Math.round(offset));
        }
    }

    /**
     * Changing it only affects later scaleByRomVersion calls; no new measure or draw is requested.
     */
    public int fontLimit;
    public void setFontLimit(int limit) {
        fontLimit = limit;
    }

    /**
     * Sizes are scaled only when the ROM level is above 1; otherwise they are returned unchanged.
     */
    public final int scaleByRomVersion(int size) {
        if (ViewColorUtils.getRomLevel() > 1) {
            return (int) com.torviria.core.utils.FontUtils.getFontSizeIfNeeded(getContext(), fontLimit, size);
        }
        return size;
    }

    /**
     * Ignored on the system path. Otherwise the new flag is stored and system colour is reapplied
     * at once.
     */
    public void setFollowSystemColor(boolean follow) {
        if (!this.useSysRadio) {
            this.followSystemColor = follow;
            DynamicColorUtils.applySystemColor(this.contextBridge, follow, this, 0);
        }
    }
    /**
     * These change only the default colour. The current colour follows through the colour
     * callbacks, for example setViewDefaultColor.
     */
    public void setRadioFrameColor(int color) {
        if (!this.useSysRadio) {
            this.defaultRadioFrameColor = color;
            DynamicColorUtils.applySystemColor(this.contextBridge, this.followSystemColor, this, 0);
        }
    }
    public void setRadioBackgroundColor(int color) {
        logState("setRadioBackgroundColor");
        if (!this.useSysRadio) {
            this.defaultRadioBackgroundColor = color;
            DynamicColorUtils.applySystemColor(this.contextBridge, this.followSystemColor, this, 0);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Animations load only after init (contextBridge set, defaultStyleRes non-zero), and only
        // while enabled and window-focused. Loading before super.setChecked lets this very state
        // change use the transition.
        if (this.contextBridge != null && this.defaultStyleRes != 0 && isEnabled() && super.hasWindowFocus()) {
            loadAnimRes();
        }
        if (DEBUG) {
            LogUtils.debug(TAG, "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + super.hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:false");
        }
        super.setChecked(checked);
    }
    /**
     * Loads the animations at most once, since a non-null checkedAnimation skips the block. It
     * adds them only when the current button drawable is an AnimatedStateListDrawable; later
     * rebuilds in updateButtonDrawable pick them up from the fields.
     */
    public final void loadAnimRes() {
        if (!this.useSysRadio) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (this.checkedAnimation == null) {
                    int[] iconResIds = RadioIconTable.iconIds[0];
                    this.checkedAnimation = VDrawableUtils.getAnimatedVectorDrawable(this.contextBridge, this.defaultStyleRes, iconResIds[2]);
                    this.uncheckedAnimation = VDrawableUtils.getAnimatedVectorDrawable(this.contextBridge, this.defaultStyleRes, iconResIds[3]);
                    boolean[] animatedStates = RadioIconTable.animatedStates[0];
                    boolean[] pressedStates = RadioIconTable.pressedStates[0];
                    boolean[] hoverStates = RadioIconTable.hoverStates[0];
                    applyAnimationColors(animatedStates, pressedStates, hoverStates, RadioIconTable.enabledStates[0]);
                    animatedStateListDrawable.addTransition(2, 1, this.checkedAnimation, false);
                    animatedStateListDrawable.addTransition(1, 2, this.uncheckedAnimation, false);
                }
            }
            if (DEBUG) {
                LogUtils.debug(TAG, "loadAnimRes radio end");
            }
        }
    }
    /**
     * Only affects later configuration changes.
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean refresh) {
        this.shouldRefreshDefaultResOnConfigChanged = refresh;
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Defaults are reset before applySystemColor, so the reapplied colours start from values
        // resolved for the new configuration.
        if (!this.useSysRadio && this.followSystemColor && !this.hasVButtonDrawable) {
            if (this.shouldRefreshDefaultResOnConfigChanged) {
                resetDefaultColor(this.contextBridge);
            }
            DynamicColorUtils.applySystemColor(this.contextBridge, true, this, 0);
        }
    }
    /**
     * Passing null clears the flag, so auto sizing and colour refreshes resume. radioDrawable
     * still points to the previously installed drawable.
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        hasVButtonDrawable = drawable != null;
    }
    /**
     * The flag keeps updateButtonDrawable from clearing this background; null clears the flag
     * again.
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        hasVBackgroundDrawable = drawable != null;
    }
}

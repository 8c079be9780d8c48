/*
 * Holds the icon drawable of a blank page and keeps it tinted to the system theme color. create
 * returns a plain controller around a mutated resource drawable, or a LottieBlankController when
 * the name ends in .json. All the ISystemColorRom14 callbacks funnel into tintColor, which maps
 * each target path name to one color and hands the map to the vector tint helpers. Animation
 * control here acts only on AnimatedVectorDrawable and is overridden for Lottie.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;

import app.ui.theme.CompatUtils;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VectorDrawableTintUtils;
import com.torviria.core.utils.DynamicColorUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BlankDrawableController implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * stopAnimation removes this listener from an animated vector drawable, through
     * unregisterCallback, when it stops a running animation.
     */
    public BlankIconAnimationCallback callback;
    public Context context;
    public Drawable drawable;
    /**
     * The last color passed to tintColor; because it starts at 0, a first request for color 0 does
     * nothing.
     */
    public int currentColor = 0;
    /**
     * Only tested for null: any non-null value makes tintColor skip tinting.
     */
    public HashMap tintCache;
    public HashMap tintMap;
    /**
     * Lottie key paths, each a String[], filled by the Lottie subclass's setTintTargets.
     */
    public List tintTargetArrays;
    /**
     * Path names that tintColor tints in vector drawables; they become the keys of the map it
     * builds.
     */
    public List tintTargets;

    public BlankDrawableController(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    public static BlankDrawableController create(Context context, int resId, String str) {
        // Empty or non-.json names take the resource path. A resId of 0 or below yields a null
        // drawable, which every method here passes over through its instanceof checks.
        if (TextUtils.isEmpty(str) || !str.endsWith(".json")) {
            if (resId > 0) {
                // mutate gives this controller its own drawable state, so tinting does not change
                // other users of the same resource.
                return new BlankDrawableController(context, context.getDrawable(resId).mutate());
            }
            return new BlankDrawableController(context, null);
        }
        LottieBlankController lottieBlankController = new LottieBlankController(null, null);
        lottieBlankController.context = context;
        LottieDrawable lottieDrawable = new LottieDrawable();
        // The composition loads asynchronously, and the drawable shows nothing until the listener
        // sets it.
        LottieCompositionFactory.fromAsset(context, str).addListener(lottieDrawable::setComposition);
        lottieBlankController.drawable = lottieDrawable;
        return lottieBlankController;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setMyDynamicColor() {
        boolean debug = DynamicColorUtils.isDebug;
        boolean debugAgain = DynamicColorUtils.isDebug;
        tintColor(0);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        boolean debug = DynamicColorUtils.isDebug;
        boolean debugAgain = DynamicColorUtils.isDebug;
        tintColor(0);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setSystemColorByDayModeRom14(int[] colors) {
        // Day mode uses the third entry of the palette array, so the array needs at least three
        // entries.
        int color = colors[2];
        tintColor(color);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setSystemColorNightModeRom14(int[] colors) {
        // Night mode prefers colors[1] when a custom night color is present; otherwise it converts
        // the day color, colors[2].
        if (DynamicColorUtils.hasCustomNightColor(colors)) {
            tintColor(colors[1]);
        } else {
            int color = colors[2];
            tintColor(DynamicColorUtils.toNightModeColor(color));
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setViewDefaultColor() {
        tintColor(DynamicColorUtils.getDefaultColor(this.context));
    }

    public void restartAnimation() {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            animatedVectorDrawable.start();
            animatedVectorDrawable.stop();
        }
    }

    public void setTintMap(HashMap hashMap) {
        this.tintMap = hashMap;
    }

    /**
     * The base class ignores the list; only the Lottie subclass records targets.
     */
    public void setTintTargets(List list) {
    }

    public void startAnimation() {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = this.drawable;
        // Because it only stops a running animation, the callback is unregistered only in that
        // case.
        if ((drawable instanceof AnimatedVectorDrawable) && ((AnimatedVectorDrawable) drawable).isRunning()) {
            ((AnimatedVectorDrawable) this.drawable).stop();
            unregisterCallback();
        }
    }

    public void tintColor(int color) {
        // The color is recorded before the checks below, so repeating the same color returns here
        // even if the earlier call tinted nothing.
        if (this.currentColor == color) {
            return;
        }
        this.currentColor = color;
        // Tinting needs theme color enabled, a context, no tintCache and at least one target.
        if (!ColorRomUtils.isThemeColorEnabled(this.context) || this.context == null || this.tintCache != null || CompatUtils.isEmpty(this.tintTargets)) {
            return;
        }
        HashMap hashMap = new HashMap();
        // Every target name maps to the same color, e.g. targets a and b with color c give {a: c,
        // b: c}.
        Iterator it = this.tintTargets.iterator();
        while (it.hasNext()) {
            hashMap.put((String) it.next(), Integer.valueOf(color));
        }
        Drawable drawable = this.drawable;
        // Animated and plain vector drawables use separate tint helpers; other drawable types are
        // left untouched.
        if (drawable instanceof AnimatedVectorDrawable) {
            VectorDrawableTintUtils.tintAnimatedVectorDrawable(drawable, hashMap, 0);
        } else if (drawable instanceof VectorDrawable) {
            VectorDrawableTintUtils.tintVectorDrawable(drawable, hashMap, 0);
        }
    }

    public final void unregisterCallback() {
        Drawable drawable = this.drawable;
        if ((drawable instanceof AnimatedVectorDrawable) && this.callback != null) {
            ((AnimatedVectorDrawable) drawable).unregisterAnimationCallback(this.callback);
        }
    }
}

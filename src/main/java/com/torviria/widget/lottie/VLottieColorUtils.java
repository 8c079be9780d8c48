/*
 * Sets a constant color on whatever a Lottie KeyPath matches inside a LottieDrawable. It also logs
 * every key path a drawable can resolve, which shows callers the paths they can tint. The
 * three-argument drawable method forwards to the four-argument one with property 1, the only
 * property value that registers a callback.
 */
package com.torviria.widget.lottie;

import android.graphics.PointF;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

import vivo.util.VLog;

public class VLottieColorUtils {
    private static final String TAG = "VLottieColorUtils";

    private static void tintLottieAnimationView(LottieAnimationView view, KeyPath keyPath, int color) {
        PointF pointF = LottieProperty.TRANSFORM_ANCHOR_POINT;
        tintLottieAnimationView(view, keyPath, 1, color);
    }

    /**
     * Fixes property at 1, so a non-null drawable always takes the color branch of the
     * four-argument method.
     */
    public static void tintLottieDrawable(LottieDrawable lottieDrawable, KeyPath keyPath, int color) {
        PointF pointF = LottieProperty.TRANSFORM_ANCHOR_POINT;
        tintLottieDrawable(lottieDrawable, keyPath, 1, color);
    }

    public static void tintLottieAnimationView(LottieAnimationView view, KeyPath keyPath, int property, int color) {
    }

    /**
     * A null drawable returns with no change, and so does any property value other than 1.
     */
    public static void tintLottieDrawable(LottieDrawable lottieDrawable, KeyPath keyPath, int property, int color) {
        if (lottieDrawable == null) {
            return;
        }
        // The color is boxed into a fixed-value callback, so every frame at the key path gets the
        // same color.
        // property 1 is the colour
        if (property == 1) {
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR, new LottieValueCallback<>(Integer.valueOf(color)));
        }
    }

    public static void printAllKeyPath(LottieDrawable lottieDrawable) {
        if (lottieDrawable == null) {
            return;
        }
        // The "**" pattern matches at any depth, so this asks for every path in the loaded
        // composition; a null or empty result logs nothing.
        List<KeyPath> allKeyPath = lottieDrawable.resolveKeyPath(new KeyPath("**"));
        if (allKeyPath != null && !allKeyPath.isEmpty()) {
            for (KeyPath keyPath : allKeyPath) {
                if (keyPath != null) {
                    VLog.i(TAG, "keyPath=" + keyPath.toString());
                }
            }
        }
    }
}

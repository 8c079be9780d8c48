/*
 * Lottie version of the blank icon controller. It handles a LottieDrawable in place of the
 * parent's vector-only behavior and falls back to the parent for other drawables. Tinting works on
 * key paths, which are String[] arrays collected by setTintTargets. Both setTintMap and tintColor
 * end in applyTint, which tints each key path of a map inside the drawable.
 */
package com.torviria.widget.blank;

import app.ui.theme.CompatUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.widget.lottie.VLottieColorUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class LottieBlankController extends BlankDrawableController {
    @Override // com.torviria.widget.blank.BlankDrawableController
    public final void restartAnimation() {
        Drawable drawable = this.drawable;
        // A Lottie drawable is set to progress 1.0, its last frame, instead of being replayed.
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).setProgress(1.0f);
        } else {
            super.restartAnimation();
        }
    }

    @Override // com.torviria.widget.blank.BlankDrawableController
    public final void setTintMap(HashMap hashMap) {
        // An explicit map is stored and applied at once, and while it is set tintColor does
        // nothing.
        this.tintMap = hashMap;
        applyTint(hashMap);
    }

    @Override // com.torviria.widget.blank.BlankDrawableController
    public final void setTintTargets(List list) {
        // The list is ignored when the drawable is not Lottie or the list is null.
        if (!(this.drawable instanceof LottieDrawable) || list == null) {
            return;
        }
        // key paths among the params join the tint targets
        if (this.tintTargetArrays == null) {
            this.tintTargetArrays = new java.util.ArrayList();
        }
        // Only String[] entries are kept and other items are skipped. Each call appends to the
        // earlier targets instead of replacing them.
        for (Object param : list) {
            if (param instanceof String[]) {
                this.tintTargetArrays.add(param);
            }
        }
    }

    @Override // com.torviria.widget.blank.BlankDrawableController
    public final void startAnimation() {
        Drawable drawable = this.drawable;
        if (drawable instanceof LottieDrawable) {
            LottieDrawable lottieDrawable = (LottieDrawable) drawable;
            lottieDrawable.start();
            lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // the end goes to the icon's callback, as an animated vector's does
                    if (callback != null) {
                        callback.onAnimationEnd(LottieBlankController.this.drawable);
                    }
                }
            });
            return;
        }
        super.startAnimation();
    }

    @Override // com.torviria.widget.blank.BlankDrawableController
    public final void stopAnimation() {
        Drawable drawable = this.drawable;
        // A Lottie drawable that is not animating goes to the parent, whose checks do nothing for
        // it.
        if ((drawable instanceof LottieDrawable) && ((LottieDrawable) drawable).isAnimating()) {
            ((LottieDrawable) this.drawable).stop();
        } else {
            super.stopAnimation();
        }
    }

    @Override // com.torviria.widget.blank.BlankDrawableController
    public final void tintColor(int color) {
        // Unlike the parent, this neither skips a repeated color nor updates currentColor; an
        // explicit tintMap takes precedence over key-path tinting.
        if (!ColorRomUtils.isThemeColorEnabled(this.context) || this.context == null || this.tintMap != null || CompatUtils.isEmpty(this.tintTargetArrays)) {
            return;
        }
        HashMap hashMap = new HashMap();
        Iterator it = this.tintTargetArrays.iterator();
        while (it.hasNext()) {
            // Java arrays hash by identity, so two key paths with equal contents stay separate
            // entries and are both tinted.
            hashMap.put((String[]) it.next(), Integer.valueOf(color));
        }
        applyTint(hashMap);
    }

    public final void applyTint(HashMap hashMap) {
        Drawable drawable = this.drawable;
        if (!(drawable instanceof LottieDrawable) || hashMap == null) {
            return;
        }
        // Each array becomes a KeyPath and is tinted with its mapped color, which must be a
        // non-null Integer.
        for (String[] strArr : (Set<String[]>) hashMap.keySet()) {
            KeyPath keyPath = new KeyPath(strArr);
            VLottieColorUtils.tintLottieDrawable((LottieDrawable) this.drawable, keyPath, ((Integer) hashMap.get(strArr)).intValue());
        }
    }

    /**
     * Context and drawable may be null here; create passes null for both and assigns them
     * afterwards.
     */
    public LottieBlankController(Context context, Drawable drawable) {
        super(context, drawable);
    }
}

/*
 * Sets up and resets a VBlankView through a Drawable.Callback reference that every method casts to
 * VBlankView, so any other callback type throws ClassCastException. initBlankView builds
 * dimensions and views before applying system colors. resetBlankView writes default values into
 * the view's fields, clearing texts, button texts, listeners and colors. All methods except
 * initBlankView skip their work when the callback is null. Changing the icon resource or Lottie
 * JSON also clears mInitIconDrawable.
 */
package com.torviria.widget.blank;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class BlankViewHelper {
    public final Drawable.Callback callback;

    public BlankViewHelper(Drawable.Callback callback) {
        this.callback = callback;
    }

    /**
     * Has no null check, so a null callback throws NullPointerException; the color step runs last,
     * after initViews.
     */
    public void initBlankView() {
        ((VBlankView) this.callback).initDimensions();
        ((VBlankView) this.callback).initViews();
        ((VBlankView) this.callback).setColorFromSystem();
    }

    /**
     * Text colors, custom text sizes and the max font level go back to -1, button colors go to 0,
     * and the center buttons get orientation 1, marked as user-set.
     */
    public void resetBlankView() {
        setIconLottieJson("");
        setBlankIconResource(0);
        setBlankText("");
        setBlankAssistText("");
        if (this.callback != null) {
            ((VBlankView) this.callback).mFirstCenterButtonText = "";
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mSecondCenterButtonText = "";
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mFirstCenterButtonListener = null;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mSecondCenterButtonListener = null;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).isUserSetOrientation = true;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mCenterButtonOrientation = 1;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mPageCenterVertical = false;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mCenterButtonColor = 0;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mBottomButtonText = "";
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mBottomButtonListener = null;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mBottomButtonColor = 0;
        }
        // buttonFollowColor is forced to true only when the view follows the system color;
        // otherwise its current value is kept.
        if (this.callback != null && ((VBlankView) this.callback).mFollowSystemColor) {
            ((VBlankView) this.callback).buttonFollowColor = true;
        }
        // Dropping the drawable also clears mInitIconDrawable, as the icon setters do.
        if (this.callback != null) {
            ((VBlankView) this.callback).mBlankIconDrawable = null;
            ((VBlankView) this.callback).mInitIconDrawable = false;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mBlankViewTextColor = -1;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mBlankViewAssistTextColor = -1;
        }
        setCustomBlankTextSize(-1);
        if (this.callback != null) {
            ((VBlankView) this.callback).mCustomBlankAssistTextSize = -1;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).alwaysAnimating = false;
        }
        // Default button coloring is restored from a static VBlankView flag rather than a fixed
        // value.
        boolean isVivoPhone = VBlankView.isVivoPhone;
        if (this.callback != null) {
            ((VBlankView) this.callback).mUseDefaultButtonColor = isVivoPhone;
        }
        if (this.callback != null) {
            ((VBlankView) this.callback).mMaxFontLevel = -1;
        }
        setBackgroundFollowSystemColor(true);
        if (this.callback != null) {
            ((VBlankView) this.callback).setLottieParams(null);
        }
    }

    public void setBlankAssistText(String text) {
        if (this.callback != null) {
            ((VBlankView) this.callback).mBlankAssistText = text;
        }
    }

    public void setBackgroundFollowSystemColor(boolean follow) {
        if (this.callback != null) {
            ((VBlankView) this.callback).mBackgroundFollowSystemColor = follow;
        }
    }

    public void setCustomBlankTextSize(int size) {
        if (this.callback != null) {
            ((VBlankView) this.callback).mCustomBlankTextSize = size;
        }
    }

    /**
     * Only a changed value is written. For example, with resource 3 stored, passing 3 does
     * nothing, while passing 5 stores 5 and clears mInitIconDrawable.
     */
    public void setBlankIconResource(int resource) {
        if (this.callback != null && ((VBlankView) this.callback).mBlankIconResource != resource) {
            ((VBlankView) this.callback).mBlankIconResource = resource;
            ((VBlankView) this.callback).mInitIconDrawable = false;
        }
    }

    /**
     * Calls equals on the argument, so a null json throws NullPointerException even when the
     * stored value is null.
     */
    public void setIconLottieJson(String json) {
        if (this.callback != null && !json.equals(((VBlankView) this.callback).mIconLottieJson)) {
            ((VBlankView) this.callback).mIconLottieJson = json;
            ((VBlankView) this.callback).mInitIconDrawable = false;
        }
    }

    /**
     * Stores the list reference itself, so later changes to the list are seen by the view.
     */
    public void setLottieKeyPaths(ArrayList<String[]> keyPaths) {
        if (this.callback != null) {
            ((VBlankView) this.callback).mLottieKeyPaths = keyPaths;
        }
    }

    public void setBlankText(String text) {
        if (this.callback != null) {
            ((VBlankView) this.callback).mBlankText = text;
        }
    }
}

/*
 * Base ImageView for a hover highlight. It stores the pointer position, a scale coefficient,
 * follow and move tuning values, and a light and a dark pair of start and end alphas, and leaves
 * drawing to subclasses through updateShape, endAnimator and updateBackground. selectAlpha uses
 * useDarkStyle to pick between the pairs. setUseDarkMode and setUseLightMode store a flag and then
 * call the matching update hook, and setBackgroundColor calls updateBackground only when the
 * stored value changes. The empty methods are hooks a subclass may override.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.widget.hover.R;

public abstract class AbsHoverView extends ImageView {
    protected HoverAnimatorListener mAnimatorListener; protected ViewGroup mDecor; protected int mCurrentX; protected int mCurrentY;
    protected float mScaleCoefficient = 1;
    /**
     * Default follow values returned by getFollowParam1 and getFollowParam2; their setters store
     * any value without a range check.
     */
    private float followParam1 = 3.0F;
    private float followParam2 = 1200.0F;
    protected int mBackgroundColor;
    /**
     * Light and dark alpha pairs; setAlpha replaces an entry only with a value in (0, 1], so
     * passing 0 or -1 keeps the current one.
     */
    protected float mNormalAlphaStart=0.08F,mNormalAlphaEnd = 0.15F; protected float mDarkAlphaStart = 0.12F,mDarkAlphaEnd = 0.08F;
    protected boolean isDecorStyle = false;
    protected float moveCoefficientX = 0.1F,moveCoefficientY= 0.1F;
    protected boolean isFirst = false;
    protected boolean useDarkMode = false,useLightMode = false;
    protected boolean isExit = false;

    public AbsHoverView(Context context) {
        super(context);
        mBackgroundColor = R.color.vigour_shadow_light_background;
    }

    /**
     * Only when both arguments are -1 are the start alphas used. If either argument differs from
     * -1, both are taken as given, so selectAlpha(0.3, -1) returns 0.3 in light style but -1 in
     * dark style.
     */
    public float selectAlpha(float normalAlpha, float darkAlpha) {
        float a,b;
        if (normalAlpha != -1 || darkAlpha != -1) {
            a=normalAlpha; b=darkAlpha;
        }else {
            a=mNormalAlphaStart; b=mDarkAlphaStart;
        }
        return useDarkStyle() ? b : a;
    }

    public boolean useDarkStyle() {
        if (useDarkMode) {
            return true;
        }
        // Forced dark mode wins. Otherwise the configuration's night-mode bits (mask 0x30, night
        // 0x20) decide, and useLightMode can only suppress that, so with both flags set the style
        // is dark.
        return (mContext.getResources().getConfiguration().uiMode & 0x30) == 0x20 && !useLightMode;
    }

    public void setAlpha(float alphaStartN, float alphaEndN, float alphaStartD, float alphaEndD) {
        if (alphaStartN > 0 && alphaStartN <= 1) {
            mNormalAlphaStart = alphaStartN;
        }

        if (alphaEndN > 0 && alphaEndN <= 1) {
            mNormalAlphaEnd = alphaEndN;
        }

        if (alphaStartD > 0 && alphaStartD <= 1) {
            mDarkAlphaStart = alphaStartD;
        }

        if (alphaEndD > 0 && alphaEndD <= 1) {
            mDarkAlphaEnd = alphaEndD;
        }
    }

    public float getFollowParam2() {return followParam2;}
    public float getFollowParam1() {return followParam1;}
    public float getDownAnimatorScaleCoefficient() {
        // Mirrors the scale around 1: a coefficient of 1.1 gives 0.9, 0.8 gives 1.2, and 1 gives
        // 1.
        return 1.0F - (mScaleCoefficient - 1.0F);
    }
    public boolean isDecorStyle() {return isDecorStyle;}
    public float getMoveCoefficientX() {return moveCoefficientX;}
    public float getMoveCoefficientY() {return moveCoefficientY;}

    public void setFollowParam1(float param1) {
        followParam1 = param1;
    }

    public void setFollowParam2(float param2) {
        followParam2 = param2;
    }
    public void setUseDarkMode(boolean useFlag) {
        useDarkMode = useFlag;
        updateDarkColor();
    }

    public void setUseLightMode(boolean useFlag) {
        useLightMode = useFlag;
        updateLightColor();
    }
    public void updateDarkColor() {
    }

    public void updateLightColor() {
    }

    public void setDecor(ViewGroup decorView) {
        mDecor = decorView;
        // Nothing in this class sets the flag back to false once a decor is given.
        isDecorStyle = true;
    }

    public void setPivot(int pivotX, int pivotY) {
    }

    public void setAxis(int axisX, int axisY) {
        mCurrentX = axisX;
        mCurrentY = axisY;
    }

    public void setCurrentX(int currentX) {
        mCurrentX = currentX;
    }

    public void setCurrentY(int CurrentY) {
        mCurrentY = CurrentY;
    }

    public void updateLayout(int left, int top, int right, int bottom) {
        setLeftTopRightBottom(left, top, right, bottom);
    }

    public void setMoveCoefficientX(float coefficientX) {
        moveCoefficientX = coefficientX;
    }

    public void setMoveCoefficientY(float coefficientY) {
        moveCoefficientY = coefficientY;
    }

    public void setAnimatorListener(HoverAnimatorListener listener) {
        mAnimatorListener = listener;
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void removeCallback() {
    }

    public void endUpAnimator() {
    }

    public void setScaleCoefficient(float coefficient) {
        mScaleCoefficient = coefficient;
    }

    public void hideSystemPointer() {
    }

    public void showSystemPointer() {
    }

    @Override
    public void setBackgroundColor(int color) {
        // The ImageView implementation is not called, so a change reaches the screen only through
        // the subclass's updateBackground, and repeating the same value does nothing.
        if (mBackgroundColor != color) {
            mBackgroundColor = color;
            updateBackground();
        }
    }

    public abstract void updateShape(int radius, int zoom);

    public abstract void endAnimator();

    public abstract void updateBackground();
}

/*
 * Declares the operations a tab indicator view offers. These cover showing the indicator and
 * placing it between two x values, and setting its colour, height, vertical offset, animation
 * type, duration and the tab layout width. The view also exposes its text and icon views and
 * system-colour following flags.
 */
package app.tabs.helper;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 指示器方法接口类
 */
public interface TabIndicatorView {


    void setIndicatorVisible(boolean visible);

    void setLightEffectEnable(boolean enable);

    void setIndicatorPosition(float startX, float endX);

    void setIndicatorColor(int color);

    void setColors(ColorStateList colors);

    void setIndicatorHeight(int height);

    void setTabLayoutArea(int tabLayoutWidth);

    void setAnimType(int type);

    void setAnimationDuration(int duration);

    void setIndicatorOffsetY(int offsetY);

    TextView getTextView();

    void setText(CharSequence text);

    ImageView getIconView();

    void setFollowSystemColor(boolean followSystemColor);

    void setFollowNightSystemColor(boolean nightSystemColor);
}

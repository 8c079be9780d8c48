/*
 * Builds state-based colour lists from an existing ColorStateList, doubling each sampled colour's
 * alpha up to 255, and substitutes a transparent list for null.
 */
package tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import color.ColorUtils;

/**
 * 颜色状态工具类，用于生成带透明度的状态列表颜色
 */
public abstract class ColorStateUtils {
    /**
     * Each array is a state set used either for a getColorForState lookup or as a spec in
     * createTintList; selectedPressedState requires both states at once.
     */
    public static final int[] pressedState = {android.R.attr.state_pressed};
    public static final int[] focusedState = {android.R.attr.state_focused};
    public static final int[] selectedPressedState = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] selectedState = {android.R.attr.state_selected};

    /**
     * 根据传入的颜色状态列表，创建一个新的颜色状态列表
     * 各状态取对应颜色并将其透明度加倍（最大为 255）
     * 
     * @param colorStateList 原始颜色状态列表
     * @return 处理后的颜色状态列表
     */
    public static ColorStateList createTintList(ColorStateList colorStateList) {
        // ColorStateList picks the first spec that matches, so a view both selected and focused
        // gets the first colour; StateSet.NOTHING matches any state and serves as the fallback.
        // Specs and colours pair by position: selected takes the selected-and-pressed colour, and
        // the fallback takes the pressed colour.
        int[][] stateList = {
                selectedState,
                focusedState,
                StateSet.NOTHING
        };
        int[] colorList = new int[]{
                getStateAlphaColor(colorStateList, selectedPressedState),
                getStateAlphaColor(colorStateList, focusedState),
                getStateAlphaColor(colorStateList, pressedState),
        };
        return new ColorStateList(stateList, colorList);
    }

    /**
     * 根据指定状态获取颜色并应用透明度
     * 
     * @param colorStateList 颜色状态列表
     * @param pressedState 要匹配的状态数组
     * @return 应用透明度后的颜色值
     */
    public static int getStateAlphaColor(ColorStateList colorStateList, int[] pressedState) {
        // 根据状态获取对应颜色 没有时获取默认颜色
        int color = colorStateList != null ? colorStateList.getColorForState(pressedState, colorStateList.getDefaultColor()) : 0;
        // 透明度 = 原透明度 * 2，超过 255 时取 255
        int alpha = Math.min(Color.alpha(color) * 2, 0xFF);
        // With alpha 0x40 the alpha passed to withAlpha is 0x80, while alpha 0x90 would give 288
        // and is clamped to 255. A null list yields colour 0, whose alpha stays 0.
        return ColorUtils.withAlpha(color, alpha);
    }

    /**
     * 确保颜色状态列表不为null，如不存在则返回透明颜色
     * 
     * @param colorStateList 可能为null的颜色状态列表
     * @return 非null的颜色状态列表
     */
    public static ColorStateList nonNullTintList(ColorStateList colorStateList) {
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}

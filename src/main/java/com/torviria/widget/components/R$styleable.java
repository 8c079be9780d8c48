/*
 * Groups attribute values into three int arrays, each paired with index constants that give an
 * attribute's position in its array, the layout that Android's obtainStyledAttributes and
 * TypedArray lookups use. Every element except 16843065 equals a value in R$attr but is written as
 * a literal, so any change there must be copied here.
 */
package com.torviria.widget.components;

public final class R$styleable {
    /**
     * Elements rise in value, and indices 0 to 14 follow array order; for example,
     * VBaseProgressIndicator_vtrackColor is 12, and element 12 is 2130970839, the value of
     * R$attr.vtrackColor.
     */
    public static int[] VBaseProgressIndicator = {16843065, 2130969390, 2130970560, 2130970578, 2130970579, 2130970580, 2130970581, 2130970582, 2130970583, 2130970695, 2130970707, 2130970710, 2130970839, 2130970840, 2130970841};
    /**
     * Index 0 selects 16843065, the one element with no matching field in R$attr.
     */
    public static int VBaseProgressIndicator_android_indeterminate = 0;
    public static int VBaseProgressIndicator_isAdapterFontSize = 1;
    public static int VBaseProgressIndicator_vhideAnimationBehavior = 2;
    public static int VBaseProgressIndicator_vindicatorColor = 3;
    public static int VBaseProgressIndicator_vindicatorDirectionCircular = 4;
    public static int VBaseProgressIndicator_vindicatorDirectionLinear = 5;
    public static int VBaseProgressIndicator_vindicatorInset = 6;
    public static int VBaseProgressIndicator_vindicatorSize = 7;
    public static int VBaseProgressIndicator_vindicatorType = 8;
    public static int VBaseProgressIndicator_vminHideDelay = 9;
    public static int VBaseProgressIndicator_vshowAnimationBehavior = 10;
    public static int VBaseProgressIndicator_vshowDelay = 11;
    public static int VBaseProgressIndicator_vtrackColor = 12;
    public static int VBaseProgressIndicator_vtrackCornerRadius = 13;
    public static int VBaseProgressIndicator_vtrackThickness = 14;
    /**
     * A single-element array, so its only index constant is 0.
     */
    public static int[] VLoadingMoveBoolButton = {2130970424};
    public static int VLoadingMoveBoolButton_vTouchIntercept = 0;
    /**
     * This index is declared before its array; the order does no harm because each initializer is
     * a plain literal.
     */
    public static int VProgressBar_SvgColor_VProgressBar_Circle = 0;
    /**
     * Element 0 equals R$attr.VProgressBar_Circle and element 1 equals R$attr.VProgressBar_Point,
     * matching the two index constants beside it.
     */
    public static int[] VProgressBar_SvgColor = {2130968585, 2130968586};
    public static int VProgressBar_SvgColor_VProgressBar_Point = 1;

    private R$styleable() {
    }
}

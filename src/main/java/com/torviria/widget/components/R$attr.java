/*
 * Names eighteen int values for attributes, in rising order; seventeen of them reappear as
 * elements of the arrays in R$styleable.
 */
package com.torviria.widget.components;

public final class R$attr {
    /**
     * R$styleable writes these numbers as literals rather than reading these fields, so a value
     * changed here must be changed there by hand.
     */
    public static int VProgressBar_Circle = 2130968585;
    public static int VProgressBar_Point = 2130968586;
    public static int isAdapterFontSize = 2130969390;
    public static int vProgressIndicatorStyle = 2130970394;
    public static int vTouchIntercept = 2130970424;
    public static int vhideAnimationBehavior = 2130970560;
    public static int vindicatorColor = 2130970578;
    public static int vindicatorDirectionCircular = 2130970579;
    public static int vindicatorDirectionLinear = 2130970580;
    public static int vindicatorInset = 2130970581;
    public static int vindicatorSize = 2130970582;
    public static int vindicatorType = 2130970583;
    public static int vminHideDelay = 2130970695;
    public static int vshowAnimationBehavior = 2130970707;
    public static int vshowDelay = 2130970710;
    public static int vtrackColor = 2130970839;
    public static int vtrackCornerRadius = 2130970840;
    public static int vtrackThickness = 2130970841;

    /**
     * An empty private constructor keeps the class from being instantiated.
     */
    private R$attr() {
    }
}

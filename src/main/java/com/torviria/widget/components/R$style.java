/*
 * Names ten int values for styles: seven TorviRia entries at 2132017485 through 2132017491, then
 * three Vigour entries higher up.
 */
package com.torviria.widget.components;

public final class R$style {
    /**
     * The determinate circle style has a base form plus _L, _M and _S forms, on four consecutive
     * values.
     */
    public static int TorviRia_DeterminateCircleProgressbar = 2132017485;
    public static int TorviRia_DeterminateCircleProgressbar_L = 2132017486;
    public static int TorviRia_DeterminateCircleProgressbar_M = 2132017487;
    public static int TorviRia_DeterminateCircleProgressbar_S = 2132017488;
    public static int TorviRia_VProgressBar_CircularProgressIndicator = 2132017489;
    public static int TorviRia_VProgressBar_Horizontal_Rom13_5 = 2132017490;
    public static int TorviRia_VProgressBar_LinearProgressIndicator = 2132017491;
    public static int Vigour = 2132018172;
    public static int Vigour_Widget = 2132018238;
    public static int Vigour_Widget_VProgressBar = 2132018239;

    private R$style() {
    }
}

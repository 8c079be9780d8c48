/*
 * Integer resource ids for custom view attributes. The same values appear in R$styleable's arrays;
 * for example, distance 2130969146 sits at index 4 of FindDeviceMarker.
 */
package com.vivo.walkietalkie.biz_find;

public final class R$attr {
    public static int deviceType = 2130969033;
    public static int displayName = 2130969142;
    public static int displayNameColor = 2130969143;
    public static int displayNameSize = 2130969144;
    public static int distance = 2130969146;
    public static int distanceTextColor = 2130969147;
    public static int distanceTextSize = 2130969148;
    public static int iconNameColor = 2130969356;
    public static int iconNameSize = 2130969357;
    public static int iconTextGap = 2130969362;
    public static int markTextGap = 2130969601;
    public static int noBackground = 2130969743;
    public static int state = 2130970019;

    /**
     * Private constructor: only the static fields are used.
     */
    private R$attr() {
    }
}

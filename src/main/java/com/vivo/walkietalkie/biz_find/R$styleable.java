/*
 * Attribute arrays for two styleable views, with index constants into them. Each
 * FindDeviceMarker_* value is the position of the matching R$attr id; for example,
 * FindDeviceMarker_state is 11 and slot 11 holds 2130970019, the state id.
 */
package com.vivo.walkietalkie.biz_find;

public final class R$styleable {
    public static int[] FindDeviceMarker = {2130969033, 2130969142, 2130969143, 2130969144, 2130969146, 2130969147,
            2130969148, 2130969356, 2130969357, 2130969362, 2130969601, 2130970019};
    public static int FindDeviceMarker_deviceType = 0;
    public static int FindDeviceMarker_displayName = 1;
    public static int FindDeviceMarker_displayNameColor = 2;
    public static int FindDeviceMarker_displayNameSize = 3;
    public static int FindDeviceMarker_distance = 4;
    public static int FindDeviceMarker_distanceTextColor = 5;
    public static int FindDeviceMarker_distanceTextSize = 6;
    public static int FindDeviceMarker_iconNameColor = 7;
    public static int FindDeviceMarker_iconNameSize = 8;
    public static int FindDeviceMarker_iconTextGap = 9;
    public static int FindDeviceMarker_markTextGap = 10;
    public static int FindDeviceMarker_state = 11;
    /**
     * A one-element array holding noBackground's id, so its index constant is 0.
     */
    public static int[] LocationTextView = {2130969743};
    public static int LocationTextView_noBackground = 0;

    private R$styleable() {
    }
}

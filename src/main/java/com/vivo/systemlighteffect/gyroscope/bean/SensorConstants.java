/*
 * Collects integer constants for sensor setup. These are the defaults that SensorConfig's
 * initializers repeat, the two sensor mode values, a timeout, and a border-effect sensor type
 * equal to the default type.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import androidx.annotation.Keep;

@Keep
public interface SensorConstants {
    public static final int DEFAULT_SENSOR_ANGLE = 3;
    public static final int DEFAULT_SENSOR_AXIS = 0;
    public static final int DEFAULT_SENSOR_DELAY = 1;
    public static final int DEFAULT_SENSOR_MODE = 1;
    public static final int DEFAULT_SENSOR_TYPE = 66629;
    public static final int DEFAULT_SENSOR_UI_FPS = 30;
    /**
     * The default mode equals SENSOR_MODE_FIXED_ANGLE.
     */
    public static final int SENSOR_MODE_FIXED_ANGLE = 1;
    public static final int SENSOR_MODE_FIXED_DELAY = 0;
    public static final int SENSOR_SUPPRESS_GPU_FREQ_TIMEOUT = 20000;
    public static final int SENSOR_TYPE_BORDER_EFFECT = 66629;
}

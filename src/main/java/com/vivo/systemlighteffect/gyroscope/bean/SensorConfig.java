/*
 * Holds six integer sensor settings as a plain bean with getters, setters and a toString for
 * logging. Each field starts at the matching DEFAULT_ value in SensorConstants. The setters store
 * any int without range checks. @Keep asks code shrinking to retain the class, so it can still be
 * found by name.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import util.LogFormatter;

import androidx.annotation.Keep;

@Keep
public class SensorConfig {
    /**
     * Defaults repeat the SensorConstants DEFAULT_ values; change both places together so they
     * stay in step.
     */
    private int sensorDelay = 1;
    private int sensorType = 66629;
    /**
     * 1 matches SENSOR_MODE_FIXED_ANGLE; 0 would be SENSOR_MODE_FIXED_DELAY.
     */
    private int sensorMode = 1;
    private int sensorAngle = 3;
    private int sensorAxis = 0;
    private int sensorUiFps = 30;

    public int getSensorAngle() {
        return this.sensorAngle;
    }

    public int getSensorAxis() {
        return this.sensorAxis;
    }

    public int getSensorDelay() {
        return this.sensorDelay;
    }

    public int getSensorMode() {
        return this.sensorMode;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public int getSensorUiFps() {
        return this.sensorUiFps;
    }

    public void setSensorAngle(int sensorAngle) {
        this.sensorAngle = sensorAngle;
    }

    public void setSensorAxis(int sensorAxis) {
        this.sensorAxis = sensorAxis;
    }

    public void setSensorDelay(int sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSensorUiFps(int sensorUiFps) {
        this.sensorUiFps = sensorUiFps;
    }

    @Override // java.lang.Object
    public String toString() {
        // Fields are printed as delay, type, mode, angle, axis, fps.
        StringBuilder sb = new StringBuilder("SensorConfig{");
        sb.append("delay=");
        sb.append(this.sensorDelay);
        sb.append(", type=");
        sb.append(this.sensorType);
        sb.append(", mode=");
        sb.append(this.sensorMode);
        sb.append(", angle=");
        sb.append(this.sensorAngle);
        sb.append(", axis=");
        sb.append(this.sensorAxis);
        sb.append(", fps=");
        // The last value and the closing brace are handed to LogFormatter.appendValue, whose
        // result is returned as the string.
        return LogFormatter.appendValue(sb, this.sensorUiFps, '}');
    }
}

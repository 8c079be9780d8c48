/*
 * Tracks one stream of orientation samples and turns it into a single rotation angle. It keeps the
 * current Euler angles, the per-update deltas, the first sample's angles as a reference, and its
 * own copy of the quaternion. getRotateAngle sorts pitch into a normal band and two dead zones
 * beyond 60 either way, and combines the roll and yaw changes differently in each. It also keeps
 * the deadDiffRoll and deadDiffYaw offsets and rebases them whenever the zone changes between
 * calls, so the output continues rather than jumping. The setters store values as given, while
 * getRotateAngle itself changes the offsets and lastDeadZone.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import com.vivo.systemlighteffect.gyroscope.SensorAngleUtils;

import androidx.annotation.Keep;

import java.util.Locale;

import app.device.SystemUtils;

@Keep
public class SensorData {
    /**
     * Zone codes. getDeadZone returns the same numbers as literals, and lastDeadZone stores them.
     */
    private static final int DEAD_ZONE_BTM = 2;
    private static final int DEAD_ZONE_NOR = 0;
    private static final int DEAD_ZONE_TOP = 1;
    /**
     * Offsets carried across dead-zone transitions. Both start at zero and change only when a
     * getRotateAngle call sees a different zone from the previous call.
     */
    private float deadDiffRoll;
    private float deadDiffYaw;
    private long timestamp = 0;
    /**
     * Private storage for four components. setQuaternion copies into it and getQuaternion returns
     * a clone, so no caller holds this array.
     */
    private final float[] quaternion = new float[4];
    private int lastDeadZone = 0;
    private float roll;
    private float pitch;
    private float yaw;
    private float deltaRoll;
    private float deltaPitch;
    private float deltaYaw;
    private float initRoll;
    private float initPitch;
    private float initYaw;

    /**
     * The first sample becomes the reference for getRotateAngle. lastDeadZone starts at this
     * sample's zone, so a first call in the same zone does no rebasing.
     */
    public SensorData(float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.deltaRoll = 0.0f;
        this.deltaPitch = 0.0f;
        this.deltaYaw = 0.0f;
        this.initRoll = roll;
        this.initPitch = pitch;
        this.initYaw = yaw;
        setQuaternion(quaternion);
        this.timestamp = timestamp;
        this.lastDeadZone = getDeadZone(pitch);
    }

    private String formatEuler(float first, float second, float third) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.ENGLISH, "[%.2f, %.2f, %.2f]", Float.valueOf(first), Float.valueOf(second), Float.valueOf(third));
    }

    private String formatQuaternion() {
        Locale locale = Locale.ENGLISH;
        float[] values = this.quaternion;
        return String.format(locale, "[%.7f, %.7f, %.7f, %.7f]", Float.valueOf(values[0]), Float.valueOf(values[1]), Float.valueOf(values[2]), Float.valueOf(values[3]));
    }

    /**
     * Pitch below -60 is zone 1 (top) and above 60 is zone 2 (bottom); exactly ±60 counts as
     * normal. For example, -75 gives 1, 60 gives 0 and 61.5 gives 2.
     */
    private int getDeadZone(float pitch) {
        if (pitch < -60.0f) {
            return 1;
        }
        return pitch > 60.0f ? 2 : 0;
    }

    public float getDeltaPitch() {
        return this.deltaPitch;
    }

    public float getDeltaRoll() {
        return this.deltaRoll;
    }

    public float getDeltaYaw() {
        return this.deltaYaw;
    }

    public float getInitPitch() {
        return this.initPitch;
    }

    public float getInitRoll() {
        return this.initRoll;
    }

    public float getInitYaw() {
        return this.initYaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    public float[] getQuaternion() {
        return (float[]) this.quaternion.clone();
    }

    public float getRoll() {
        return this.roll;
    }

    public float getRotateAngle() {
        float rollChange;
        float yawChange;
        int deadZone = getDeadZone(this.pitch);
        // In the top zone, the roll and yaw changes are summed into one roll term, and the yaw
        // term is held.
        if (deadZone == 1) {
            float topRollAngle = -SensorAngleUtils.convertRotateAngle((this.roll + this.yaw) - (this.initRoll + this.initYaw));
            // On entry from the normal zone, deadDiffRoll is set so that, leaving
            // normalizeAngle180 aside, rollChange starts equal to this sample's normal-zone roll
            // term. deadDiffYaw takes the normal-zone yaw term, which then stays fixed. A direct
            // jump from the bottom zone keeps the old offsets.
            if (this.lastDeadZone == 0) {
                this.deadDiffRoll = SensorAngleUtils.normalizeAngle180(topRollAngle - ((-SensorAngleUtils.convertRotateAngle(this.roll - this.initRoll)) - this.deadDiffRoll));
                this.deadDiffYaw = (-SensorAngleUtils.normalizeAngle180(this.yaw - this.initYaw)) - this.deadDiffYaw;
            }
            rollChange = topRollAngle - this.deadDiffRoll;
            yawChange = this.deadDiffYaw;
        } else if (deadZone == 2) {
            // The bottom zone freezes both terms at values computed on entry, projecting roll and
            // yaw one step further by adding the last deltas.
            if (this.lastDeadZone == 0) {
                this.deadDiffRoll = SensorAngleUtils.normalizeAngle180((-SensorAngleUtils.convertRotateAngle((this.roll + this.deltaRoll) - this.initRoll)) - this.deadDiffRoll);
                this.deadDiffYaw = SensorAngleUtils.normalizeAngle180((-SensorAngleUtils.normalizeAngle180((this.yaw + this.deltaYaw) - this.initYaw)) - this.deadDiffYaw);
            }
            rollChange = this.deadDiffRoll;
            yawChange = this.deadDiffYaw;
        } else {
            float rollAngle = -SensorAngleUtils.convertRotateAngle(this.roll - this.initRoll);
            float yawAngle = -SensorAngleUtils.normalizeAngle180(this.yaw - this.initYaw);
            // Back in the normal band, the offsets are rebased so the first rollChange and
            // yawChange here match what the zone just left last produced, again leaving
            // normalizeAngle180 aside.
            int lastZone = this.lastDeadZone;
            if (lastZone == 1) {
                this.deadDiffRoll = SensorAngleUtils.normalizeAngle180(rollAngle - ((-SensorAngleUtils.convertRotateAngle((this.roll + this.yaw) - (this.initRoll + this.initYaw))) - this.deadDiffRoll));
                this.deadDiffYaw = SensorAngleUtils.normalizeAngle180(yawAngle - this.deadDiffYaw);
            } else if (lastZone == 2) {
                this.deadDiffRoll = SensorAngleUtils.normalizeAngle180(rollAngle - this.deadDiffRoll);
                this.deadDiffYaw = SensorAngleUtils.normalizeAngle180(yawAngle - this.deadDiffYaw);
            }
            rollChange = rollAngle - this.deadDiffRoll;
            yawChange = yawAngle - this.deadDiffYaw;
        }
        float currentPitch = this.pitch;
        float startPitch = this.initPitch;
        float pitchDiff = currentPitch - startPitch;
        float pitchAngle = SensorAngleUtils.convertRotateAngle(pitchDiff);
        // Pitch and roll changes are weighted by 1.5 before yaw is added. For example, pitchAngle
        // 10, rollChange 4 and yawChange -6 give 15 before normalizeAngle.
        float normalizeAngle = SensorAngleUtils.normalizeAngle(((pitchAngle + rollChange) * 1.5f) + yawChange);
        // Stored after use so the next call can detect a zone change. A repeat call with unchanged
        // angles returns the same value.
        this.lastDeadZone = deadZone;
        if (SensorAngleUtils.logDebug) {
            Object[] objArr = new Object[8];
            objArr[0] = "getRotateAngle():".concat(deadZone == 2 ? "DEAD_BTM" : deadZone == 1 ? "DEAD_TOP" : "DEAD_NOR");
            objArr[1] = Float.valueOf(normalizeAngle);
            objArr[2] = Float.valueOf(pitchAngle);
            objArr[3] = Float.valueOf(rollChange);
            objArr[4] = Float.valueOf(yawChange);
            objArr[5] = Float.valueOf(this.deadDiffRoll);
            objArr[6] = Float.valueOf(this.deadDiffYaw);
            objArr[7] = this;
            SystemUtils.logDebug("SensorAngleData", String.format(Locale.ENGLISH, "%s, Angle=%.1f, Change[Pitch=%.2f, Roll=%.2f, Yaw=%.2f], Diff=[Roll:%.2f, Yaw:%.2f], %s", objArr));
        }
        return normalizeAngle;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public float getYaw() {
        return this.yaw;
    }

    /**
     * Exact float comparison: any nonzero delta, however small, counts as a change, and -0.0
     * equals 0.0.
     */
    public boolean isChangedAngle() {
        return (this.deltaRoll == 0.0f && this.deltaPitch == 0.0f && this.deltaYaw == 0.0f) ? false : true;
    }

    public void setDeltaPitch(float deltaPitch) {
        this.deltaPitch = deltaPitch;
    }

    public void setDeltaRoll(float deltaRoll) {
        this.deltaRoll = deltaRoll;
    }

    public void setDeltaYaw(float deltaYaw) {
        this.deltaYaw = deltaYaw;
    }

    public void setInitPitch(float initPitch) {
        this.initPitch = initPitch;
    }

    public void setInitRoll(float initRoll) {
        this.initRoll = initRoll;
    }

    public void setInitYaw(float initYaw) {
        this.initYaw = initYaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Copies exactly four values; a shorter array makes System.arraycopy throw.
     */
    public void setQuaternion(float[] quaternion) {
        System.arraycopy(quaternion, 0, this.quaternion, 0, 4);
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder("SensorData{");
        sb.append("angle=");
        // Printed in pitch, roll, yaw order, unlike the constructor's roll-first parameters.
        sb.append(formatEuler(this.pitch, this.roll, this.yaw));
        sb.append(", deltaAngle=");
        sb.append(formatEuler(this.deltaPitch, this.deltaRoll, this.deltaYaw));
        sb.append(", initAngle=");
        sb.append(formatEuler(this.initPitch, this.initRoll, this.initYaw));
        sb.append(", quaternion=");
        sb.append(formatQuaternion());
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append("}");
        return sb.toString();
    }
}

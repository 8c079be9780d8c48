/*
 * Receives orientation updates as Euler angles plus a quaternion and writes them into the shared
 * state of a SensorAngleManager. Nothing changes unless the manager's UI refresh flag is set. Then
 * each update re-posts the manager's stability runnable with a delay of 2000, creating and storing
 * it on first use, and walks the manager's callback list. For each entry it updates a SensorData
 * in the manager's data map with new angles and per-axis deltas. Exceptions raised inside that try
 * block are logged and the loop moves on.
 */
package com.vivo.systemlighteffect.gyroscope;

import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import java.util.Arrays;

import app.device.SystemUtils;

public final class SensorAttitudeListener implements AttitudeListener {
    public final SensorAngleManager angleManager;

    public SensorAttitudeListener(SensorAngleManager angleManager) {
        this.angleManager = angleManager;
    }

    @Override // com.vivo.systemlighteffect.gyroscope.AttitudeListener
    public final void onAttitudeUpdate(float[] euler, float[] quaternion, long timestamp) {
        // The array is ordered pitch, roll, yaw. SensorData's constructor takes roll first, so the
        // arguments are reordered below.
        float pitch = euler[0];
        float roll = euler[1];
        float yaw = euler[2];
        boolean logDebug = SensorAngleUtils.logDebug;
        SensorAngleManager manager = this.angleManager;
        // The flag gates the log, so the array-to-string work is skipped when debug logging is
        // off.
        if (logDebug) {
            SystemUtils.logDebug("SensorAngleManager",
                    "onAttitudeUpdate(): euler=" + Arrays.toString(euler) + ", quaternion=" + Arrays.toString(quaternion)
                    + ", timestamp=" + timestamp + ", initData=" + String.valueOf(manager.mInitData));
        }
        // Without the refresh flag the update is only logged: no timer is touched and no data is
        // written.
        if (!manager.mUiRefresh) {
            return;
        }
        Runnable runnable = manager.mStableRunnable;
        // Removing the pending post before reposting means the runnable fires only after a full
        // delay passes with no further update.
        if (runnable != null) {
            manager.mHandler.removeCallbacks(runnable);
        } else {
            runnable = manager.createStableRunnable();
            manager.mStableRunnable = runnable;
        }
        // Restart the stability timer on every update
        manager.mHandler.postDelayed(runnable, 2000L);
        for (Object callback : manager.mCallbackList) {
            // A non-null entry cannot be cast to a usable callback type
            if (callback != null) {
                throw new ClassCastException();
            }
            try {
                // The first lookup for this key builds a SensorData whose current and initial
                // angles are this sample, so its deltas come out as zero. Later lookups return the
                // same object, so the deltas compare against the previous update. For example, a
                // stored roll of 10 and a new roll of 12.5 give deltaRoll 2.5.
                SensorData data = (SensorData) manager.mDataMap.computeIfAbsent(null,
                        key -> new SensorData(roll, pitch, yaw, quaternion, timestamp));
                data.setDeltaRoll(roll - data.getRoll());
                data.setDeltaPitch(pitch - data.getPitch());
                data.setDeltaYaw(yaw - data.getYaw());
                // Deltas must be taken before these setters overwrite the stored angles, or every
                // delta would be zero.
                data.setRoll(roll);
                data.setPitch(pitch);
                data.setYaw(yaw);
                data.setTimestamp(timestamp);
                data.setQuaternion(quaternion);
                // Delivery goes through a null callback; the resulting exception is logged below
                throw null;
            } catch (Exception e) {
                SystemUtils.logError("SensorAngleManager", "onAttitudeUpdate(): ", e);
            }
        }
    }
}

/*
 * Holds a request's flags, excluded user ids and package names, reason, extras and callback, and
 * flattens them into a Parcel for Binder transfer. writeToParcel writes every field in one fixed
 * order, and CREATOR is the factory Android uses to rebuild the object on the receiving side.
 */
package com.sp.sdk.speedup;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.SpRecordCreator;

import com.sp.sdk.SpCallerRecord;

import ipc.BinderInterface;
import ipc.BinderWrapper;

import java.util.Arrays;

import app.util2.ReflectUtils;

public class SpeedUpRequestRecord implements Parcelable {

    public SpCallerRecord caller;
    public boolean needRemoveTask;
    public boolean includeLockedTasks;
    public boolean includeVisibleApps;
    public boolean includePerceptibleApps;
    public boolean showResult;
    public int[] excludedUserIds;
    public String[] excludedPkgNames;
    public String reason;
    public Bundle extras;

    /**
     * When set, it must be a BinderWrapper, because writeToParcel casts it and sends only the
     * wrapped binder.
     */
    public BinderInterface callback;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // A null caller prints as null, matching writeToParcel, which accepts a null caller.
        return "caller:[" + String.valueOf(caller) + "], " +
                "needRemoveTask: " + needRemoveTask + ", " +
                "includeLockedTasks: " + includeLockedTasks + ", " +
                "includeVisibleApps: " + includeVisibleApps + ", " +
                "includePerceptibleApps: " + includePerceptibleApps + ", " +
                "showResult: " + showResult + ", " +
                "excludedUserId: " + Arrays.toString(excludedUserIds) + ", " +
                "excludedPkgNames: " + Arrays.toString(excludedPkgNames) + ", " +
                "reason: " + reason + ", " +
                "extras: " + (extras == null ? "null" : extras.toString()) + ", " +
                "callback: " + callback;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The reader must take the fields back in exactly this order and with the same types;
        // inserting or reordering a write shifts every field after it.
        dest.writeTypedObject(this.caller, flags);
        // Each boolean goes as an int, 1 for true and 0 for false.
        dest.writeInt(this.needRemoveTask ? 1 : 0);
        dest.writeInt(this.includeLockedTasks ? 1 : 0);
        dest.writeInt(this.includeVisibleApps ? 1 : 0);
        dest.writeInt(this.includePerceptibleApps ? 1 : 0);
        dest.writeInt(this.showResult ? 1 : 0);
        // Parcel accepts null for both arrays, as it does for the Bundle below.
        dest.writeIntArray(this.excludedUserIds);
        dest.writeStringArray(this.excludedPkgNames);
        ReflectUtils.writeNullableString(dest, this.reason);
        dest.writeBundle(this.extras);
        // A null callback is written as a null binder.
        dest.writeStrongBinder(this.callback != null ? ((BinderWrapper) this.callback).binder : null);
    }

    public static final Parcelable.Creator<SpeedUpRequestRecord> CREATOR = new SpRecordCreator(29);
}

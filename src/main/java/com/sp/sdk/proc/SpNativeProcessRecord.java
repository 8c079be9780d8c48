/*
 * Describes a native process by uid, pid, process name and package name, for transfer over a
 * Parcel and for logging. writeToParcel puts a constant 1 before the fields, and toString ends
 * with a newline so several records can be joined into a list.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.SpRecordCreator;

import app.util2.ReflectUtils;

@Keep
public class SpNativeProcessRecord implements Parcelable {
    public int uid;
    public int pid;
    @Nullable
    public String processName;
    @Nullable
    public String pkgName;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // This leading constant is part of the layout; a reader must consume it before uid, or
        // every later field shifts.
        dest.writeInt(1);
        dest.writeInt(uid);
        dest.writeInt(pid);
        ReflectUtils.writeNullableString(dest, processName);
        ReflectUtils.writeNullableString(dest, pkgName);
    }

    public static final Creator<SpNativeProcessRecord> CREATOR = new SpRecordCreator(22);

    @NonNull
    @Override
    public final String toString() {
        // Null names print as null through string concatenation.
        return "uid: " + uid +
                "\tpid: " + pid +
                "\tname: " + processName +
                " pkgName:" + pkgName + "\n";
    }
}

/*
 * Carries a caller's uid, pid and optional package name across a Parcel and into log text.
 * writeToParcel writes the two ints and then the nullable name, and CREATOR is a shared creator
 * class given its own integer.
 */
package com.sp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.SpRecordCreator;

import app.util2.ReflectUtils;

@Keep
public class SpCallerRecord implements Parcelable {

    public int callingUid;
    public int callingPid;
    @Nullable
    public String callingPkgName;

    public SpCallerRecord(int uid, int pid, @Nullable String pkgName) {
        this.callingUid = uid;
        this.callingPid = pid;
        this.callingPkgName = pkgName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        return "callingUid: " + this.callingUid +
                ", callingPid: " + this.callingPid +
                ", callingPkgName: " + this.callingPkgName;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // Field order here is the wire format (uid, then pid, then name), and any reader must
        // consume them in this same order.
        dest.writeInt(this.callingUid);
        dest.writeInt(this.callingPid);
        // The name may be null, so it goes through the nullable-string helper rather than a plain
        // write.
        ReflectUtils.writeNullableString(dest, this.callingPkgName);
    }

    public static final Creator<SpCallerRecord> CREATOR = new SpRecordCreator(15);

    public SpCallerRecord() {
    }
}

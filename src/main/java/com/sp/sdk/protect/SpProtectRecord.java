/*
 * Describes protection settings for one package process: memory, speed-up and pem levels, a
 * timeout, pull-up settings and an optional target class, action and extras. Identity is the
 * triple of uid, package name and process name, which equals and hashCode both use, so changing a
 * level or timeout does not change a record's hash. The two-argument constructor fills in defaults
 * and stamps the start time, and writeToParcel writes every field except startTime.
 */
package com.sp.sdk.protect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.SpRecordCreator;

import java.util.Objects;

import app.util2.ReflectUtils;

@Keep
public class SpProtectRecord implements Parcelable {
    public String pkgName;
    public String procName;
    public int uid;
    public int memoryProtectLevel;
    public int speedUpProtectLevel;
    public int pemProtectLevel;
    public int timeout;
    public long startTime;

    public int pullUp;
    public int pullUpLevel;
    public String className;
    public String action;
    public Bundle extras;

    public SpProtectRecord(@NonNull String pkgName, int uid) {
        this.pkgName = pkgName;
        // The process name starts equal to the package name until a caller sets it.
        this.procName = pkgName;
        this.uid = uid;
        this.memoryProtectLevel = 0;
        this.speedUpProtectLevel = 2;
        this.pemProtectLevel = -1;
        this.timeout = 720;
        // uptimeMillis counts from boot and excludes deep sleep, so startTime compares only with
        // other uptimeMillis readings from the same boot.
        this.startTime = SystemClock.uptimeMillis();
        this.pullUp = 0;
        this.pullUpLevel = 2;
        this.className = null;
        this.action = null;
        this.extras = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Objects.equals treats two null names as equal, so records with null names can still
        // match.
        if (null != obj && obj instanceof SpProtectRecord) {
            SpProtectRecord other = (SpProtectRecord) obj;
            return this.uid == other.uid &&
                    Objects.equals(this.pkgName, other.pkgName) &&
                    Objects.equals(this.procName, other.procName);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal records always hash alike.
        return Objects.hash(this.pkgName, this.procName, this.uid);
    }

    @NonNull
    @Override
    public final String toString() {
        // pullUp prints as true for any non-zero value, and a null extras Bundle prints as an
        // empty string, not null.
        return "pkgName: " + this.pkgName +
                ", procName: " + this.procName +
                ", uid: " + this.uid +
                ", memoryProtectLevel: " + this.memoryProtectLevel +
                ", speedUpProtectLevel: " + this.speedUpProtectLevel +
                ", pemProtectLevel: " + this.pemProtectLevel +
                ", timeout: " + this.timeout +
                ", pullUp: " + (0 != this.pullUp) +
                ", pullUp level: " + this.pullUpLevel +
                ", class: " + this.className +
                ", action: " + this.action +
                ", extra: " + (null != this.extras ? this.extras.toString() : "");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The leading constant 1 belongs to the layout; startTime is not among the written fields,
        // so it does not cross the Parcel.
        dest.writeInt(1);
        ReflectUtils.writeNullableString(dest, this.pkgName);
        ReflectUtils.writeNullableString(dest, this.procName);
        dest.writeInt(this.uid);
        dest.writeInt(this.memoryProtectLevel);
        dest.writeInt(this.speedUpProtectLevel);
        dest.writeInt(this.pemProtectLevel);
        dest.writeInt(this.timeout);
        dest.writeInt(this.pullUp);
        dest.writeInt(this.pullUpLevel);
        ReflectUtils.writeNullableString(dest, this.className);
        ReflectUtils.writeNullableString(dest, this.action);
        dest.writeBundle(this.extras);
    }

    public static final Creator<SpProtectRecord> CREATOR = new SpRecordCreator(26);

    /**
     * Leaves every field at its Java default (zero or null), unlike the defaulting constructor
     * above.
     */
    public SpProtectRecord() {
    }
}

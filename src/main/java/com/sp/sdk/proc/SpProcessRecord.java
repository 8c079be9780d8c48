/*
 * Holds a snapshot of one process (name, pid, package membership, scheduling and state values,
 * create and death reasons) plus an optional link to another record of the same type. It is
 * written to a Parcel and printed as a tab-separated log line. writeToParcel and toString both
 * follow bindToMe recursively, so a record carries the whole chain of records linked through it,
 * and that chain has to end in null for either method to finish.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.databinding.SpRecordCreator;

import java.util.Arrays;
import java.util.Locale;

import app.util2.ReflectUtils;

@Keep
public class SpProcessRecord implements Parcelable {
    public String processName;
    public int pid;
    public String pkgName;
    public int pkgFlags;
    public int uid;
    public String[] pkgList;
    public String[] depPkgList;
    public int flags;
    public int processState;
    public long lastActivityTime;
    public int adj;
    public int states;
    public int schedGroup;
    public boolean isDeath;
    public String createReason;
    public String deathReason;

    /**
     * Another record of this type, nested in full inside this one when parcelled or printed.
     */
    public SpProcessRecord bindToMe;

    @Override
    public final int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        // Formatting uses the default locale, so %d values may use that locale's digits; the last
        // %s calls bindToMe's toString, or prints null when there is no link.
        return String.format(
                Locale.getDefault(),
                "processName:%s\t" +
                        "pid:%d\t" +
                        "pkgName:%s\t" +
                        "pkgFlags:%d\t" +
                        "uid:%d\t" +
                        "pkgList:%s\t" +
                        "depPkgList:%s\t" +
                        "flags:%d\t" +
                        "processState:%d\t" +
                        "lastActivityTime:%d\t" +
                        "adj:%d\t" +
                        "states:%d\t" +
                        "schedGroup:%d\t" +
                        "isDeath:%s\t" +
                        "createReason:%s\t" +
                        "deathReason:%s\n" +
                        "---bindToMe:\n%s",
                this.processName,
                this.pid,
                this.pkgName,
                this.pkgFlags,
                this.uid,
                Arrays.toString(this.pkgList),
                Arrays.toString(this.depPkgList),
                this.flags,
                this.processState,
                this.lastActivityTime,
                this.adj,
                this.states,
                this.schedGroup,
                this.isDeath,
                this.createReason,
                this.deathReason,
                this.bindToMe);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The leading constant 1 belongs to the layout and must be read before processName.
        dest.writeInt(1);
        ReflectUtils.writeNullableString(dest, this.processName);
        dest.writeInt(this.pid);
        ReflectUtils.writeNullableString(dest, this.pkgName);
        dest.writeInt(this.pkgFlags);
        dest.writeInt(this.uid);
        // writeStringArray tolerates null arrays by writing a -1 length.
        dest.writeStringArray(this.pkgList);
        dest.writeStringArray(this.depPkgList);
        dest.writeInt(this.flags);
        dest.writeInt(this.processState);
        // lastActivityTime is a long, so it needs writeLong; writing it as an int would shift
        // every field after it.
        dest.writeLong(this.lastActivityTime);
        dest.writeInt(this.adj);
        dest.writeInt(this.states);
        dest.writeInt(this.schedGroup);
        // isDeath is written as an int, 1 for true and 0 for false.
        dest.writeInt(this.isDeath ? 1 : 0);
        ReflectUtils.writeNullableString(dest, this.createReason);
        ReflectUtils.writeNullableString(dest, this.deathReason);
        // Here flags is the method parameter, not the field this.flags written above;
        // writeTypedObject writes a presence marker and then the nested record's own
        // writeToParcel, so the chain is written depth first.
        dest.writeTypedObject(this.bindToMe, flags);
    }

    public static final Creator<SpProcessRecord> CREATOR = new SpRecordCreator(24);
}

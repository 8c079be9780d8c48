/*
 * Rebuilds the SDK's records from a Parcel, one record type per creator instance: kind, fixed at
 * construction, drives both createFromParcel and newArray, and the two switches cover the same
 * nine kinds. createFromParcel reads fields strictly in the order the sender wrote them, so a
 * field added, removed or moved on the writing side misaligns every later read. Nested records go
 * through their own CREATOR fields and Bundles through this class's loader. An unknown kind makes
 * either method throw IllegalArgumentException instead of returning null.
 */
package androidx.databinding;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpSystemStateManager$SystemStateRecord;
import com.sp.sdk.proc.SpNativeProcessRecord;
import com.sp.sdk.proc.SpPackageRecord;
import com.sp.sdk.proc.SpProcessRecord;
import com.sp.sdk.protect.SpProtectRecord;
import com.sp.sdk.scene.SpSceneEventRecord;
import com.sp.sdk.silent.SpSilentRebootRequest;
import com.sp.sdk.speedup.SpeedUpRequestRecord;

import app.util2.ReflectUtils;
import ipc.BinderWrapper;

/**
 * The Parcelable.Creator of the keep-alive SDK's records; kind picks the record. Each reader
 * mirrors that record's writeToParcel field for field (the leading 1 some records write is their
 * format version, read and skipped).
 */
public final class SpRecordCreator implements Parcelable.Creator {

    /**
     * Set by whoever builds the creator; only 15, 16, 22 to 24 and 26 to 29 are handled.
     */
    private final int kind;

    public SpRecordCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Bundles are read with this class's loader so Parcelable values inside extras can be
        // resolved; kinds 16, 26, 27, 28 and 29 read one.
        ClassLoader loader = SpRecordCreator.class.getClassLoader();
        switch (kind) {
            case 15: {
                SpCallerRecord r = new SpCallerRecord();
                // Caller record: uid, pid, then the package name, with no leading version int.
                r.callingUid = in.readInt();
                r.callingPid = in.readInt();
                r.callingPkgName = ReflectUtils.readNullableString(in);
                return r;
            }
            // System state record: major and minor scene, then extras, with no leading version
            // int.
            case 16: {
                SpSystemStateManager$SystemStateRecord r = new SpSystemStateManager$SystemStateRecord();
                r.majorScene = in.readInt();
                r.minorScene = in.readInt();
                r.extras = in.readBundle(loader);
                return r;
            }
            case 22: {
                // The leading int's value is never compared, so any value is accepted and the same
                // layout follows.
                in.readInt();
                SpNativeProcessRecord r = new SpNativeProcessRecord();
                r.uid = in.readInt();
                r.pid = in.readInt();
                r.processName = ReflectUtils.readNullableString(in);
                r.pkgName = ReflectUtils.readNullableString(in);
                return r;
            }
            case 23: {
                in.readInt();
                SpPackageRecord r = new SpPackageRecord();
                r.pkgName = ReflectUtils.readNullableString(in);
                r.uid = in.readInt();
                r.pkgFlags = in.readInt();
                // A null array written by the sender comes back as null from createTypedArray.
                r.processList = in.createTypedArray(SpProcessRecord.CREATOR);
                return r;
            }
            case 24: {
                in.readInt();
                SpProcessRecord r = new SpProcessRecord();
                r.processName = ReflectUtils.readNullableString(in);
                r.pid = in.readInt();
                r.pkgName = ReflectUtils.readNullableString(in);
                r.pkgFlags = in.readInt();
                r.uid = in.readInt();
                r.pkgList = in.createStringArray();
                r.depPkgList = in.createStringArray();
                r.flags = in.readInt();
                r.processState = in.readInt();
                // lastActivityTime is the only long in this record; reading it as an int would
                // shift every later field.
                r.lastActivityTime = in.readLong();
                r.adj = in.readInt();
                r.states = in.readInt();
                r.schedGroup = in.readInt();
                // This record sends its booleans as ints; any nonzero value reads as true.
                r.isDeath = in.readInt() != 0;
                r.createReason = ReflectUtils.readNullableString(in);
                r.deathReason = ReflectUtils.readNullableString(in);
                // A nested process record that may be absent; readTypedObject gives null when the
                // sender wrote the null marker.
                r.bindToMe = in.readTypedObject(SpProcessRecord.CREATOR);
                return r;
            }
            case 26: {
                in.readInt();
                SpProtectRecord r = new SpProtectRecord();
                r.pkgName = ReflectUtils.readNullableString(in);
                r.procName = ReflectUtils.readNullableString(in);
                r.uid = in.readInt();
                r.memoryProtectLevel = in.readInt();
                r.speedUpProtectLevel = in.readInt();
                r.pemProtectLevel = in.readInt();
                r.timeout = in.readInt();
                r.pullUp = in.readInt();
                r.pullUpLevel = in.readInt();
                r.className = ReflectUtils.readNullableString(in);
                r.action = ReflectUtils.readNullableString(in);
                r.extras = in.readBundle(loader);
                return r;
            }
            case 27: {
                SpSceneEventRecord r = new SpSceneEventRecord();
                // The nested caller record comes first and may be null, ahead of the scene
                // numbers.
                r.caller = in.readTypedObject(SpCallerRecord.CREATOR);
                r.majorScene = in.readInt();
                r.minorScene = in.readInt();
                r.entry = in.readInt();
                r.extras = in.readBundle(loader);
                return r;
            }
            case 28: {
                SpSilentRebootRequest r = new SpSilentRebootRequest();
                // Its three flags are read with readByte, unlike the int-read booleans of kind 29,
                // and reason uses plain readString.
                r.includeSuperSavingMode = in.readByte() != 0;
                r.includeActiveState = in.readByte() != 0;
                r.includeTestMode = in.readByte() != 0;
                r.reason = in.readString();
                r.extras = in.readBundle(loader);
                return r;
            }
            case 29: {
                SpeedUpRequestRecord r = new SpeedUpRequestRecord();
                r.caller = in.readTypedObject(SpCallerRecord.CREATOR);
                r.needRemoveTask = in.readInt() != 0;
                r.includeLockedTasks = in.readInt() != 0;
                r.includeVisibleApps = in.readInt() != 0;
                r.includePerceptibleApps = in.readInt() != 0;
                r.showResult = in.readInt() != 0;
                r.excludedUserIds = in.createIntArray();
                r.excludedPkgNames = in.createStringArray();
                r.reason = ReflectUtils.readNullableString(in);
                r.extras = in.readBundle(loader);
                // The callback binder comes last; a non-null one is wrapped in a BinderWrapper,
                // and null leaves callback unset.
                IBinder binder = in.readStrongBinder();
                if (binder != null) {
                    BinderWrapper callback = new BinderWrapper();
                    callback.binder = binder;
                    r.callback = callback;
                }
                return r;
            }
            default:
                // A creator built with an unhandled kind fails here on first use.
                throw new IllegalArgumentException("no record for kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Returns the array class matching createFromParcel's record for the same kind, e.g. kind
        // 24 gives SpProcessRecord[size], so typed-array reads can store their elements.
        switch (kind) {
            case 15:
                return new SpCallerRecord[size];
            case 16:
                return new SpSystemStateManager$SystemStateRecord[size];
            case 22:
                return new SpNativeProcessRecord[size];
            case 23:
                return new SpPackageRecord[size];
            case 24:
                return new SpProcessRecord[size];
            case 26:
                return new SpProtectRecord[size];
            case 27:
                return new SpSceneEventRecord[size];
            case 28:
                return new SpSilentRebootRequest[size];
            case 29:
                return new SpeedUpRequestRecord[size];
            default:
                throw new IllegalArgumentException("no record for kind " + kind);
        }
    }
}

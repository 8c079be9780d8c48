/*
 * Records a scene event: the caller that raised it, major and minor scene numbers, an entry value
 * and optional extras. writeToParcel nests the caller record first and then writes the scalar
 * fields and the Bundle, and toString prints the caller inside brackets.
 */
package com.sp.sdk.scene;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.SpRecordCreator;

import com.sp.sdk.SpCallerRecord;

@Keep
public class SpSceneEventRecord implements Parcelable {
    public SpCallerRecord caller;
    public int majorScene;
    public int minorScene;
    public int entry;
    @Nullable
    public Bundle extras;

    @Override
    public final int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        // A null caller prints as null, matching writeToParcel, which accepts a null caller.
        return "caller:[" + String.valueOf(this.caller) + "], "
                + "major: " + this.majorScene + ", "
                + "minor: " + this.minorScene + ", "
                + "entry: " + this.entry + ", "
                + "extra: " + (null != this.extras ? this.extras.toString() : "null");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeTypedObject writes a presence marker before the caller, so a null caller is
        // allowed; the nested write always passes flag 0, not the incoming flags.
        dest.writeTypedObject(this.caller, 0);
        dest.writeInt(this.majorScene);
        dest.writeInt(this.minorScene);
        dest.writeInt(this.entry);
        // writeBundle accepts a null extras Bundle.
        dest.writeBundle(this.extras);
    }

    public static final Creator<SpSceneEventRecord> CREATOR = new SpRecordCreator(27);
}

/*
 * Holds a major and minor scene number plus an optional Bundle of extras, and writes them to a
 * Parcel in that order. Equality looks only at the two scene numbers, so two records that differ
 * only in their extras still compare equal.
 */
package com.sp.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.SpRecordCreator;

public class SpSystemStateManager$SystemStateRecord implements Parcelable {
    public int majorScene;

    public int minorScene;

    public Bundle extras;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof SpSystemStateManager$SystemStateRecord)) {
            SpSystemStateManager$SystemStateRecord other = (SpSystemStateManager$SystemStateRecord) obj;
            return this.majorScene == other.majorScene &&
                    this.minorScene == other.minorScene;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing on majorScene alone keeps the equals/hashCode contract, because equal records
        // share majorScene; records that differ only in minorScene get the same hash.
        return this.majorScene;
    }

    @NonNull
    @Override
    public final String toString() {
        // A null extras Bundle prints as the text null instead of throwing.
        return "major scene: " + this.majorScene +
                ", minor scene: " + this.minorScene +
                ", extra: " + (this.extras != null ? this.extras.toString() : "null");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.majorScene);
        dest.writeInt(this.minorScene);
        // writeBundle accepts a null Bundle, so extras need no guard here.
        dest.writeBundle(this.extras);
    }

    public static final Creator<SpSystemStateManager$SystemStateRecord> CREATOR = new SpRecordCreator(16);
}

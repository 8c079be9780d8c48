/*
 * Marshals a SparseArray of Parcelable values by writing its size, then all keys as one int array,
 * then all values as one Parcelable array, and the constructor reads those three items back in the
 * same order.
 */
package com.torviria.widget.vbadgedrawable.internal;

import ui.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * ParcelableSparseArray can be used to marshall SparseArrays of parcelables over an Intent or to be
 * saved as part of a Bundle.
 */
public class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new ParcelCreator(4);

    public ParcelableSparseArray(Parcel source, ClassLoader loader) {
        int size = source.readInt();

        int[] keys = new int[size];
        source.readIntArray(keys);

        Parcelable[] values = source.readParcelableArray(loader);

        for (int i = 0; i < size; i++) {
            // Keys and values are matched by index, so this relies on the writer putting both
            // arrays in the same key order.
            this.put(keys[i], values[i]);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int size = this.size();

        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];

        for (int i = 0; i < size; i++) {
            keys[i] = this.keyAt(i);
            values[i] = this.valueAt(i);
        }

        // This write order (size, keys, values) must stay in step with the constructor's reads, or
        // restored pairs come out shifted or fail.
        dest.writeInt(size);
        dest.writeIntArray(keys);
        dest.writeParcelableArray(values, flags);
    }
}

/*
 * Rebuilds VBottomSheetBehavior.SavedState objects from a Parcel for Android's Parcelable
 * machinery. Both createFromParcel variants forward to the SavedState(Parcel, ClassLoader)
 * constructor, and the one-argument form passes a null loader.
 */
package com.torviria.widget.sheet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于保存行为状态的接口实现
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<VBottomSheetBehavior.SavedState> {

    @Override
    public final VBottomSheetBehavior.SavedState createFromParcel(Parcel parcel, ClassLoader cl) {
        return new VBottomSheetBehavior.SavedState(parcel, cl);
    }

    @Override
    public final VBottomSheetBehavior.SavedState createFromParcel(Parcel in) {
        return new VBottomSheetBehavior.SavedState(in, null);
    }

    @Override
    public final VBottomSheetBehavior.SavedState[] newArray(int size) {
        // Slots start null, as in any new Java object array.
        return new VBottomSheetBehavior.SavedState[size];
    }
}

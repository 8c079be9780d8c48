/*
 * One Parcelable creator serves five saved-state types, picked by kind: 0 is
 * VAppbarLayoutSavedState, 1 is AbsSavedState, 2 is Material's ParcelableSparseArray, 3 is
 * ExtendableSavedState, and any other value is the badge drawable's own ParcelableSparseArray. All
 * three switches must map each kind to the same type, so that newArray and both createFromParcel
 * overloads agree. The overload without a loader passes a null class loader through.
 */
package ui.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.stateful.ExtendableSavedState;
import com.torviria.widget.vcoordinatorlayout.info.VAppbarLayoutSavedState;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed at construction; values other than 0 to 3 fall to the default branch in every switch.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new VAppbarLayoutSavedState(parcel, null);
            case 1:
                // Only a null superState is accepted, and it returns the shared EMPTY_STATE
                // instance; any other value throws IllegalStateException.
                Parcelable superState = parcel.readParcelable(null);
                if (superState == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 2:
                return new ParcelableSparseArray(parcel, null);
            case 3:
                return new ExtendableSavedState(parcel, null);
            default:
                return new com.torviria.widget.vbadgedrawable.internal.ParcelableSparseArray(parcel, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new VAppbarLayoutSavedState[size];
            case 1:
                return new AbsSavedState[size];
            case 2:
                return new ParcelableSparseArray[size];
            case 3:
                return new ExtendableSavedState[size];
            default:
                return new com.torviria.widget.vbadgedrawable.internal.ParcelableSparseArray[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                return new VAppbarLayoutSavedState(source, loader);
            case 1:
                // Same rule as the loader-free overload, but the nested parcelable is read with
                // the given loader.
                Parcelable superState = source.readParcelable(loader);
                if (superState == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 2:
                return new ParcelableSparseArray(source, loader);
            case 3:
                return new ExtendableSavedState(source, loader);
            default:
                return new com.torviria.widget.vbadgedrawable.internal.ParcelableSparseArray(source, loader);
        }
    }
}

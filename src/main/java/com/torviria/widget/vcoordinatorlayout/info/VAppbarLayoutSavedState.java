/*
 * Saved view state for a VAppBarLayout, written to and read back from a Parcel after the parent's
 * state. The fields are written as the expanded flag byte, scroll offset int, scroll fraction
 * float, lift-on-scroll byte and overlap byte. The parcel constructor must read them in that same
 * order, so adding a field means adding it at the same position in both.
 */
package com.torviria.widget.vcoordinatorlayout.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class VAppbarLayoutSavedState extends AbsSavedState {
    /**
     * The creator without a class loader passes null for the loader to the superclass.
     */
    public static final Parcelable.Creator<VAppbarLayoutSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<VAppbarLayoutSavedState>() {
                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new VAppbarLayoutSavedState(source, loader);
                }

                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source) {
                    return new VAppbarLayoutSavedState(source, null);
                }

                @Override
                public VAppbarLayoutSavedState[] newArray(int size) {
                    return new VAppbarLayoutSavedState[size];
                }
            };
    public boolean expanded;
    public float scrollFraction;
    public int scrollOffset;
    public boolean liftOnScroll;
    public boolean hasOverlap = false;

    public VAppbarLayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        expanded = source.readByte() != 0;
        scrollOffset = source.readInt();
        scrollFraction = source.readFloat();
        liftOnScroll = source.readByte() != 0;
        // Matches the 0 or 1 byte that writeToParcel emits.
        hasOverlap = source.readByte() == 1;
    }

    /**
     * Used when saving, so every field starts at its default until the caller sets it.
     */
    public VAppbarLayoutSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeInt(scrollOffset);
        dest.writeFloat(scrollFraction);
        dest.writeByte((byte) (liftOnScroll ? 1 : 0));
        dest.writeByte((byte) (hasOverlap ? 1 : 0));
    }
}

/*
 * Carries one map layer choice (title, id, type, checked flag, subtitle) as a Parcelable. It can
 * only be built from a Parcel, through CREATOR, and writeToParcel writes it back in the same field
 * order.
 */
package com.vivo.libvmap.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class VMapLayerItem implements Parcelable {
    public final String title;
    public final int layerId;
    public final int layerType;
    public final boolean isChecked;
    public final String layerSubtitle;

    /**
     * Reads in write order: title, layerId, isChecked as one byte, layerType, layerSubtitle. Any
     * nonzero byte counts as checked.
     */
    public VMapLayerItem(Parcel in) {
        title = in.readString16NoHelper();
        layerId = in.readInt();
        isChecked = in.readByte() != 0;
        layerType = in.readInt();
        layerSubtitle = in.readString16NoHelper();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString16NoHelper(title);
        dest.writeInt(layerId);
        // The boolean travels as a single byte, 1 for checked and 0 otherwise, which matches the
        // read side's != 0 test.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(layerType);
        dest.writeString16NoHelper(layerSubtitle);
    }
    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<VMapLayerItem> CREATOR = new Creator<VMapLayerItem>() {
        @Override
        public VMapLayerItem createFromParcel(Parcel in) {
            return new VMapLayerItem(in);
        }

        @Override
        public VMapLayerItem[] newArray(int size) {
            return new VMapLayerItem[size];
        }
    };
    @Override
    public final String toString() {
        return "VMapLayerItem [title=" + title + ", isChecked=" + isChecked
                + ", mLayerType=" + layerType
                + "]";
    }
}

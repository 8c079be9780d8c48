/*
 * Describes one map tool entry (code, type, title, state, description) and parcels it. The public
 * constructor leaves toolState at 0 and contentDescription null until a caller assigns them. The
 * Parcel constructor restores all five fields in the order writeToParcel writes them.
 */
package com.vivo.libvmap.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class VMapToolItem implements Parcelable {

    public final int toolType;
    public int toolState = 0;
    public final int toolCode;
    public final String title;
    public CharSequence contentDescription;

    public VMapToolItem(int toolCode, int toolType, String title) {
        this.toolCode = toolCode;
        this.title = title;
        this.toolType = toolType;
    }

    /**
     * Must stay in step with writeToParcel: three ints (type, state, code), then the UTF-16 title,
     * then the CharSequence description.
     */
    public VMapToolItem(Parcel in) {
        toolType = in.readInt();
        toolState = in.readInt();
        toolCode = in.readInt();
        title = in.readString16NoHelper();
        contentDescription = in.readCharSequence();
    }

    public static final Creator<VMapToolItem> CREATOR = new Creator<VMapToolItem>() {
        @Override
        public VMapToolItem createFromParcel(Parcel in) {
            return new VMapToolItem(in);
        }

        @Override
        public VMapToolItem[] newArray(int size) {
            return new VMapToolItem[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(toolType);
        dest.writeInt(toolState);
        dest.writeInt(toolCode);
        dest.writeString16NoHelper(title);
        dest.writeCharSequence(contentDescription);
    }

    @Override
    public final String toString() {
        return "Menu{" + "title='" + title + "'\'}\'";
    }
}

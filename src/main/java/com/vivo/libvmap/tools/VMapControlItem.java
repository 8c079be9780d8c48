/*
 * Holds one map control menu entry and carries it across processes as a Parcelable. The public
 * constructor builds it from a type, a description and titles, and CREATOR rebuilds it through the
 * Parcel constructor from what writeToParcel wrote. The parcel carries menuType, menuState,
 * menuOrder and contentDescription, in that order.
 */
package com.vivo.libvmap.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class VMapControlItem implements Parcelable {

    public final int menuType;
    public int menuState = 0;
    public String menuTitle;
    public String menuSubtitle;
    public int menuOrder;
    public final CharSequence contentDescription;

    public VMapControlItem(int menuType, String menuContentDes, String menuTitle, String menuSubtitle) {
        this.menuType = menuType;
        this.menuState = menuType;
        this.contentDescription = menuContentDes;
        this.menuTitle = menuTitle;
        this.menuSubtitle = menuSubtitle;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, since reordering either
     * side would shift every later value. menuTitle and menuSubtitle stay null on this path.
     */
    public VMapControlItem(Parcel in) {
        menuType = in.readInt();
        menuState = in.readInt();
        menuOrder = in.readInt();
        contentDescription = in.readCharSequence();
    }

    public static final Creator<VMapControlItem> CREATOR = new Creator<VMapControlItem>() {
        @Override
        public VMapControlItem createFromParcel(Parcel in) {
            return new VMapControlItem(in);
        }

        @Override
        public VMapControlItem[] newArray(int size) {
            return new VMapControlItem[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor: three ints, then the
        // CharSequence.
        dest.writeInt(menuType);
        dest.writeInt(menuState);
        dest.writeInt(menuOrder);
        dest.writeCharSequence(contentDescription);
    }

    @Override
    public final String toString() {
        return "Menu{" + "mContentDes='" + contentDescription + "'\'}\'";
    }
}

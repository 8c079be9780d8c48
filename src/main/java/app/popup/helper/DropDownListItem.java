package app.popup.helper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Objects;
import java.util.UUID;

/*
  The type V drop down list item.
 */
public final class DropDownListItem {

    /*
      Join of itemTag and title to check is same.
     */
    public Integer itemTag;

    /*
      The left icon of item.
     */
    public Drawable leftIcon;

    /*
      The Title of item.
     */
    public String title;

    /*
      The Whether to show red point on left icon.
     */
    public boolean showDot;

    /**
     The Whether the item can be clicked.
     true indicates that the item is clickable.
     false indicates that the item is not clickable.
     */
    public boolean itemEnable;

    /**
     Whether the item is selected.
     */
    public boolean itemSelected;

    /**
     * ItemAdapter所属的位置索引
     */
    public int itemPos;

    /**
     The ID of item.
     */
    public int itemId;

    /*
      MenuLefticon.
     */
    public ImageView menuLeftIcon;

    /*
      MenuRighticon.
     */
    public ImageView menuRightIcon;

    /*
      itemContent.
     */
    public View contentView;

    /*
      item.
     */
    public View itemView;

    /**
     * itemId comes from the hash of the current time plus a random UUID, so two items rarely share
     * an id; setItemId overrides it.
     */
    public DropDownListItem() {
        itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
        itemEnable = true;
        itemSelected = false;
        // -1 marks an item not yet placed in an adapter.
        itemPos = -1;
    }

    public DropDownListItem(String title) {
        this.title = title;
        itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
        itemEnable = true;
        itemSelected = false;
        itemPos = -1;
    }

    /**
     * Set whether the item is enabled.
     *
     * @param itemEnable true is enable item.
     */
    public void setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
    }

    /**
     * Set id.
     *
     * @param id the id
     */
    public void setItemId(int id) {
        this.itemId = id;
    }

    /**
     * Set tag.
     *
     * @param tag the tag
     */
    public void setItemTag(Integer tag) {
        this.itemTag = tag;
    }

    /**
     * Set left icon.
     *
     * @param leftIcon left icon
     */
    public void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
    }

    /**
     * Set title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Two items are equal only if tag, title, icon and itemId all match; since itemId is random by
     * default, separately built items with the same title are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DropDownListItem)) return false;
        DropDownListItem that = (DropDownListItem) o;
        return Objects.equals(itemTag, that.itemTag) && Objects.equals(title, that.title) && Objects.equals(leftIcon, that.leftIcon) && itemId == that.itemId;
    }

    /**
     * The fixed null slot keeps the hash layout stable; fields compared in equals are all hashed,
     * so the equals/hashCode contract holds.
     */
    @Override
    public int hashCode() {
        return Objects.hash(itemTag, title, leftIcon, null, itemId);
    }

    /**
     * Reports only whether views and icons are null, not their contents; showDivider is always
     * printed as false.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("VDropDownListItem{");
        sb.append("itemTag.isNull = ").append(itemTag == null).append(";").append("title = ").append(title).append(";").append("itemId = ").append(itemId).append(";").append("itemPos = ").append(itemPos).append(";").append("leftIcon.isNull = ").append(leftIcon == null).append(";").append("showDot = ").append(showDot).append(";").append("showDivider = ").append(false).append(";").append("itemEnable = ").append(itemEnable).append(";").append("itemSelected = ").append(itemSelected).append(";").append("menuLefticon.isNull = ").append(menuLeftIcon == null).append(";").append("'}'");
        return sb.toString();
    }
}

/*
 * Holds one menu entry: its fixed icon, title, order and key, plus mutable enabled, selected and
 * inflation flags and up to five bound views. setEnabled and setSelected store the flag and push
 * it onto whichever views are attached, skipping null ones. State set before binding is kept only
 * in the fields.
 */
package menu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

public final class MenuItem2 {
    public final boolean checkable;
    public final boolean clickable;
    public final Drawable icon;
    public final int key;
    public final int order;
    public final String title;

    public boolean hidden = false;
    public boolean selected =false;

    public MenuItem2(Drawable icon, String title, int order) {
        this.icon = icon;
        this.title = title;
        this.order = order;
        this.checkable = true;
        this.clickable = true;
        // The key hashes the current time plus a random UUID, so two items built with the same
        // icon, title and order almost surely differ in key and are not equal; because it is an
        // int hash, collisions are still possible.
        this.key = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
    }


    public boolean enabled = true;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (primaryView != null) primaryView.setEnabled(enabled);
        if (secondaryView != null) secondaryView.setEnabled(enabled);
        if (tertiaryView != null) tertiaryView.setEnabled(enabled);
        if (moreButton != null) moreButton.setEnabled(enabled);
        if (titleView != null) titleView.setEnabled(enabled);
    }

    /**
     * Sets both activated and selected on each bound view but leaves the selected field unchanged;
     * setSelected is the path that keeps the field and the views in step.
     */
    public final void setActivatedState(boolean activated) {
        if (primaryView != null) {primaryView.setActivated(activated);primaryView.setSelected(activated);}
        if (secondaryView != null) {secondaryView.setActivated(activated);secondaryView.setSelected(activated);}
        if (tertiaryView != null) {tertiaryView.setActivated(activated);tertiaryView.setSelected(activated);}
        if (moreButton != null) {
            moreButton.setActivated(activated);
            moreButton.setSelected(activated);
        };
        if (titleView != null) {
            titleView.setActivated(activated);
            titleView.setSelected(activated);
        };
    }

    /**
     * Within this class it is only reported by toString.
     */
    public boolean inflated;

    /** The title was shrunk to fit its width in the last bind. */
    public boolean textScaled;

    /**
     * Selects the item and shows it on its bound views.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
        setActivatedState(selected);
    }


    public View primaryView;
    public View secondaryView;
    public View tertiaryView;
    public ImageButton moreButton;
    public TextView titleView;

    // menuType 固定为 0，因此比较与哈希中以常量 0 参与
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuItem2 m)) return false;
        // Every field that feeds hashCode is compared here, so equal items share a hash code.
        return order == m.order
                && key == m.key
                && Objects.equals(icon, m.icon)
                && Objects.equals(0, 0)
                && Objects.equals(title, m.title);
    }
    @Override
    public final int hashCode() {
        return Objects.hash(icon, 0, title, order,key);
    }

    @Override
    public final String toString() {
        // Reports only whether an icon is set, not the drawable itself.
        return "Menu{" +
                "icon.isNotNull=" + (this.icon != null) +
                ", title='" + this.title + '\'' +
                ", order=" + order +
                ", menuType=" + 0 +
                ", isEnable=" + enabled +
                ", isItemSelected=" + selected +
                ", isInflated=" + inflated +
                '}';
    }
}

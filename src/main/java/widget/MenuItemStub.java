/*
 * A minimal MenuItem that holds only an item id and a title. Every other getter returns null, zero
 * or false. setTitle(CharSequence) is the only setter that stores its value and returns this.
 * setShowAsAction does nothing, and each remaining setter ignores its argument and returns null.
 * Any state beyond id and title therefore cannot be set through this object.
 */
package widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class MenuItemStub implements MenuItem {
    /**
     * Stays 0 unless the field is assigned directly, since no setter here changes it.
     */
    public int itemId = 0;
    /**
     * Null until setTitle(CharSequence) runs. getTitle returns it as stored.
     */
    public CharSequence title;

    @Override // android.view.MenuItem
    public final boolean collapseActionView() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean expandActionView() {
        return false;
    }

    @Override // android.view.MenuItem
    public final ActionProvider getActionProvider() {
        return null;
    }

    @Override // android.view.MenuItem
    public final View getActionView() {
        return null;
    }

    @Override // android.view.MenuItem
    public final char getAlphabeticShortcut() {
        return (char) 0;
    }

    @Override // android.view.MenuItem
    public final int getGroupId() {
        return 0;
    }

    @Override // android.view.MenuItem
    public final Drawable getIcon() {
        return null;
    }

    @Override // android.view.MenuItem
    public final Intent getIntent() {
        return null;
    }

    @Override // android.view.MenuItem
    public final int getItemId() {
        return this.itemId;
    }

    @Override // android.view.MenuItem
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override // android.view.MenuItem
    public final char getNumericShortcut() {
        return (char) 0;
    }

    @Override // android.view.MenuItem
    public final int getOrder() {
        return 0;
    }

    @Override // android.view.MenuItem
    public final SubMenu getSubMenu() {
        return null;
    }

    @Override // android.view.MenuItem
    public final CharSequence getTitle() {
        return this.title;
    }

    @Override // android.view.MenuItem
    public final CharSequence getTitleCondensed() {
        // Returns null instead of falling back to the title, so code asking for a condensed title
        // gets nothing.
        return null;
    }

    @Override // android.view.MenuItem
    public final boolean hasSubMenu() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isActionViewExpanded() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isCheckable() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isChecked() {
        return false;
    }

    /**
     * Always false, even after setEnabled(true), because that setter discards its argument.
     * isVisible below behaves the same way.
     */
    @Override // android.view.MenuItem
    public final boolean isEnabled() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isVisible() {
        return false;
    }

    /**
     * From here on, setters other than setTitle(CharSequence) return null. A chained call on their
     * result throws NullPointerException.
     */
    @Override // android.view.MenuItem
    public final MenuItem setActionProvider(ActionProvider actionProvider) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setActionView(View view) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setAlphabeticShortcut(char alphaChar) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setCheckable(boolean checkable) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setChecked(boolean checked) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setEnabled(boolean enabled) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setIcon(Drawable drawable) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setIntent(Intent intent) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setNumericShortcut(char numericChar) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setShortcut(char numericChar, char alphaChar) {
        return null;
    }

    @Override // android.view.MenuItem
    public final void setShowAsAction(int actionEnum) {
    }

    @Override // android.view.MenuItem
    public final MenuItem setShowAsActionFlags(int actionEnum) {
        return null;
    }

    /**
     * The only setter that keeps its value and returns this, so setTitle(text).getTitle() yields
     * text.
     */
    @Override // android.view.MenuItem
    public final MenuItem setTitle(CharSequence charSequence) {
        this.title = charSequence;
        return this;
    }

    @Override // android.view.MenuItem
    public final MenuItem setActionView(int resId) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setIcon(int iconRes) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setTitleCondensed(CharSequence charSequence) {
        return null;
    }

    /**
     * Unlike the CharSequence overload, this one neither resolves nor stores a title, and it
     * returns null.
     */
    @Override // android.view.MenuItem
    public final MenuItem setTitle(int title) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setVisible(boolean visible) {
        return null;
    }
}

/*
 * Tracks one expandable action view and one expanded menu item on a toolbar. expandActionView
 * collapses any expanded item, passes the action view to collapsedHolder, tags it with the
 * toolbar, and notifies the view and the handler chosen by findHandler. dismissActionView reverses
 * this through the same holder, and collapseItemView does the same for a menu item through
 * pendingHolder. The expanded flag gates both expand and dismiss. Each method throws
 * ClassCastException when it reaches its check and CompatUtils reports a non-null entry in
 * menuItems.
 */
package app.toolbar;

import com.torviria.widget.vcoordinatorbase.R;
import android.view.CollapsibleActionView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.h3_2;
import androidx.recyclerview.widget.e_2;

import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;
import app.view.ToolbarMenuItem;

import com.torviria.core.utils.NullSafeViews;

import java.util.ArrayList;

public final class MenuPresenterImpl implements h3_2 {
    /**
     * Item last expanded; collapseItemView clears it, and expandActionView collapses it before
     * expanding the action view.
     */
    public ToolbarMenuItem expandedItem;
    public VActionMenuViewInternal menuView;
    /**
     * Checked by every expand and collapse path; any non-null entry makes the method throw.
     */
    public ArrayList menuItems;
    public VToolbarInternal toolbar;
    /**
     * Value passed to findHandler to pick which handler hears about the action view.
     */
    public int actionViewId;
    public View actionView;
    /**
     * Holder used by collapseItemView; it must be non-null whenever an item is collapsed, since
     * its fields are read without a check.
     */
    public e_2 pendingHolder;
    public e_2 collapsedHolder;
    /**
     * True from a successful expandActionView until the next dismissActionView.
     */
    public boolean expanded;
    public int flags;

    public final int getActionViewId() {
        return this.actionViewId;
    }

    public final View getActionView() {
        return this.actionView;
    }

    public final void collapseItemView(ToolbarMenuItem toolbarMenuItem) {
        // Null is a no-op, which lets expandActionView pass expandedItem when nothing is expanded.
        if (toolbarMenuItem == null) {
            return;
        }
        this.expandedItem = null;
        toolbarMenuItem.actionViewExpanded = false;
        ViewGroup.LayoutParams layoutParams = toolbarMenuItem.getActiveView().getLayoutParams();
        // Only this menu view's own layout params carry the c flag; other types are left alone
        // before reflowMenuItems runs.
        if (layoutParams instanceof VActionMenuViewInternal.LayoutParams) {
            ((VActionMenuViewInternal.LayoutParams) layoutParams).c = false;
        }
        toolbarMenuItem.menuView.reflowMenuItems();
        View view = toolbarMenuItem.actionView;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewCollapsed();
        }
        // Any registered listener fails the cast.
        for (int i = 0; i < CompatUtils.sizeOf(this.menuItems); i++) {
            if (CompatUtils.getListItem(i, this.menuItems) != null) {
                throw new ClassCastException();
            }
        }
        // The handler is chosen from the item's showAsAction value, not from actionViewId.
        MenuItemActionHandler handler = findHandler(toolbarMenuItem.showAsAction);
        if (handler != null) {
            handler.onItemCollapsed(toolbarMenuItem);
        }
        e_2 holder = this.pendingHolder;
        ViewGroup viewGroup = (ViewGroup) holder.d;
        View view2 = (View) holder.c;
        NullSafeViews.a(viewGroup, view2, holder.b, (ViewGroup.LayoutParams) holder.e);
        NullSafeViews.t0(R.id.torviria_vcoordinatorbase_tag_menuitemview_rom16_0, view2, null);
        // After its stored fields are handed to NullSafeViews.a, the holder is emptied and b is
        // reset to -1, leaving it clear for the next use.
        holder.f = null;
        holder.c = null;
        holder.d = null;
        holder.e = null;
        holder.b = -1;
        // The same menuItems check runs again after the views are restored.
        for (int i2 = 0; i2 < CompatUtils.sizeOf(this.menuItems); i2++) {
            if (CompatUtils.getListItem(i2, this.menuItems) != null) {
                throw new ClassCastException();
            }
        }
    }

    public final void dismissActionView() {
        View view;
        if (!this.expanded || (view = this.actionView) == null) {
            return;
        }
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewCollapsed();
        }
        for (int i = 0; i < CompatUtils.sizeOf(this.menuItems); i++) {
            if (CompatUtils.getListItem(i, this.menuItems) != null) {
                throw new ClassCastException();
            }
        }
        View view2 = this.actionView;
        MenuItemActionHandler handler = findHandler(this.actionViewId);
        if (handler != null) {
            handler.onViewCollapsed(view2);
        }
        // expanded stays true while the view and handler hear of the collapse, and is cleared only
        // before collapsedHolder is reset.
        this.expanded = false;
        e_2 holder = this.collapsedHolder;
        ViewGroup viewGroup = (ViewGroup) holder.d;
        View view3 = (View) holder.c;
        NullSafeViews.a(viewGroup, view3, holder.b, (ViewGroup.LayoutParams) holder.e);
        View view4 = (View) holder.c;
        NullSafeViews.t0(R.id.torviria_vcoordinatorbase_tag_menuitemview_rom16_0, view4, null);
        holder.f = null;
        holder.c = null;
        holder.d = null;
        holder.e = null;
        holder.b = -1;
        for (int i2 = 0; i2 < CompatUtils.sizeOf(this.menuItems); i2++) {
            if (CompatUtils.getListItem(i2, this.menuItems) != null) {
                throw new ClassCastException();
            }
        }
    }

    public final boolean expandActionView() {
        // If already expanded, it reports success without repeating any callbacks; with no action
        // view it reports false.
        if (this.expanded) {
            return true;
        }
        if (this.actionView == null) {
            return false;
        }
        collapseItemView(this.expandedItem);
        for (int i = 0; i < CompatUtils.sizeOf(this.menuItems); i++) {
            if (CompatUtils.getListItem(i, this.menuItems) != null) {
                throw new ClassCastException();
            }
        }
        e_2 holder = this.collapsedHolder;
        View view = this.actionView;
        holder.o(null, view);
        View view2 = this.actionView;
        NullSafeViews.t0(R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, view2, this.toolbar.getVToolbar());
        // Set before the callbacks, so a nested expandActionView call from a handler or from the
        // view returns true at once.
        this.expanded = true;
        View view3 = this.actionView;
        MenuItemActionHandler handler = findHandler(this.actionViewId);
        if (handler != null) {
            handler.onViewExpanded(view3);
        }
        View view4 = this.actionView;
        if (view4 instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view4).onActionViewExpanded();
        }
        for (int i2 = 0; i2 < CompatUtils.sizeOf(this.menuItems); i2++) {
            if (CompatUtils.getListItem(i2, this.menuItems) != null) {
                throw new ClassCastException();
            }
        }
        return true;
    }

    public final MenuItemActionHandler findHandler(int i) {
        // 8 is tested before 32, so a value for which both checks hold goes to the toolbar; when
        // neither holds there is no handler, and callers skip notification.
        if (LayoutUtils.hasFlag(i, 8)) {
            return this.toolbar;
        }
        if (LayoutUtils.hasFlag(i, 32)) {
            return this.menuView;
        }
        return null;
    }
}

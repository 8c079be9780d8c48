/*
 * Implements MenuItem for a toolbar item backed either by a VMenuItemView it creates in
 * initWithMenuView or by an external view handed to initFromToolbar. Getters read the item view
 * first and fall back to the external view or stored fields, while setters push state to both
 * views through NullSafeViews. Title and icon setters may switch the item's UI mode through
 * applyUiMode, which can drop the stored icon or the title depending on
 * ToolbarHelper.matchesUiMode. Expanding and collapsing an action view is coordinated with the
 * owning VActionMenuViewInternal and its MenuPresenterImpl. Shortcuts, submenus, action providers,
 * click listeners and tooltips are accepted but ignored.
 */
package app.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.CollapsibleActionView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.vcoordinatorbase.R;

import app.symbol.IconHolder;
import app.symbol.ToolbarHelper;
import app.toolbar.MenuItemActionHandler;
import app.toolbar.MenuPresenterImpl;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;
import app.util.ViewFinder;

public final class ToolbarMenuItem implements MenuItem {
    /**
     * Consulted first by expandActionView and collapseActionView; returning false from its
     * callback vetoes the change before any state is touched.
     */
    public MenuItem.OnActionExpandListener actionExpandListener;
    /**
     * Custom view swapped in by expandActionView; while null, expand returns false and collapse
     * returns true without doing anything.
     */
    public View actionView;
    /**
     * Set by expandActionView; while true, a further expand is refused.
     */
    public boolean actionViewExpanded;
    public CharSequence contentDescription;
    public final Context context;
    /**
     * Last flag passed to setIconDrawable or setIconRes; the MenuItem setIcon overloads reuse it.
     */
    public boolean iconOnly;
    public CharSequence title;
    public boolean checkable = false;
    public boolean checked = false;
    public ColorStateList defaultTintList = null;
    public ColorStateList iconTintList = null;
    public PorterDuff.Mode iconTintMode = null;
    /**
     * External view supplied by initFromToolbar; getters use it only when menuItemView is null,
     * and setters update both.
     */
    public View fallbackView = null;
    /**
     * Created once by initWithMenuView; when present it is the source of title, icon, enabled and
     * visible state.
     */
    public VMenuItemView menuItemView = null;
    /**
     * Owning menu layout taken from the toolbar in either init method; setShowAsAction,
     * setActionView and the expand and collapse paths dereference it without a null check, so one
     * init method must run first.
     */
    public VActionMenuViewInternal menuView = null;
    public Intent intent = null;
    /**
     * -1 means no resource icon; setIconDrawable and applyUiMode reset it to -1.
     */
    public int iconResId = -1;
    public int uiMode = 0;
    public String iconName = null;
    public int itemId = 0;
    public int order = 0;
    /**
     * Starts at 2; setActionView may OR in 33, and expandActionView uses the value to look up its
     * handler.
     */
    public int showAsAction = 2;
    /**
     * Last visibility value applied through setLayoutMode; only a change to it notifies the menu
     * view.
     */
    public int layoutMode = 0;

    public ToolbarMenuItem(Context context) {
        this.context = context;
    }

    /**
     * Stores the new mode on the item view if one exists. Before that, a mode that
     * ToolbarHelper.matchesUiMode accepts with false drops the icon fields, while one accepted
     * with true drops the title both here and on the view. setTitle calls this with 4 and
     * validateIcon with 0.
     */
    public void applyUiMode(int i) {
        if (ToolbarHelper.matchesUiMode(i, false)) {
            this.iconResId = -1;
            this.iconName = null;
        } else if (ToolbarHelper.matchesUiMode(i, true)) {
            this.title = null;
            VMenuItemView vMenuItemView = this.menuItemView;
            if (vMenuItemView != null) {
                vMenuItemView.setText(null);
            }
        }
        VMenuItemView vMenuItemView2 = this.menuItemView;
        if (vMenuItemView2 != null) {
            vMenuItemView2.setCurMenuViewUIMode(i);
        }
    }

    /**
     * Returns -1 when no item view exists, and that is the value setTitle and validateIcon test
     * before initWithMenuView has run.
     */
    public int getCurMenuViewUIMode() {
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView == null) {
            return -1;
        }
        return vMenuItemView.getCurMenuViewUIMode();
    }

    /**
     * Stores the tint list and mode, then forwards both to the item view; without an item view
     * they are only kept for the getters.
     */
    public void setIconTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        this.iconTintList = colorStateList;
        this.iconTintMode = mode;
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView != null) {
            vMenuItemView.getIcon();
        }
        VMenuItemView vMenuItemView2 = this.menuItemView;
        if (vMenuItemView2 != null) {
            vMenuItemView2.o(colorStateList, this.iconTintMode);
        }
    }

    /**
     * Switches to UI mode 0 when the candidate icon looks usable: it must be non-null, must not be
     * a blank String, and if it is an Integer it must be a valid resource id. Any other non-null
     * type, such as a Drawable, passes. Nothing changes while the current mode matches
     * ToolbarHelper's true check. Example: the String "  " leaves the mode as it is.
     */
    public void validateIcon(Object obj) {
        if (ToolbarHelper.matchesUiMode(getCurMenuViewUIMode(), true)) {
            return;
        }
        if (obj != null) {
            if (!(obj instanceof String) || !LayoutUtils.isBlank((String) obj)) {
                if (!(obj instanceof Integer) || ViewFinder.isValidResourceId(LayoutUtils.getIntOrDefault(-1, obj))) {
                    applyUiMode(0);
                }
            }
        }
    }

    /**
     * Registers the given menu view as the click handler on both backing views.
     */
    public void bindMenuView(VActionMenuViewInternal vActionMenuViewInternal) {
        NullSafeViews.setOnClickListener(this.menuItemView, vActionMenuViewInternal);
        NullSafeViews.setOnClickListener(this.fallbackView, vActionMenuViewInternal);
    }

    /**
     * 17 is Gravity.CENTER; nothing happens without an item view.
     */
    public void centerTitle() {
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView != null) {
            vMenuItemView.setGravity(17);
        }
    }

    /**
     * Returns true with no change when there is no action view or it is not expanded. Returns
     * false when the listener vetoes or when the menu view's c is not this item. Otherwise it has
     * the presenter collapse this item between the menu view's z and x calls and then clears c.
     */
    @Override // android.view.MenuItem
    public boolean collapseActionView() {
        View view = this.actionView;
        if (view == null) {
            return true;
        }
        if (!this.actionViewExpanded) {
            return true;
        }
        MenuItem.OnActionExpandListener onActionExpandListener = this.actionExpandListener;
        if (onActionExpandListener != null && !onActionExpandListener.onMenuItemActionCollapse(this)) {
            return false;
        }
        VActionMenuViewInternal vActionMenuViewInternal = this.menuView;
        if (vActionMenuViewInternal.c != this) {
            return false;
        }
        vActionMenuViewInternal.z();
        ((MenuPresenterImpl) vActionMenuViewInternal.getMenuPresenter()).collapseItemView(this);
        vActionMenuViewInternal.x();
        vActionMenuViewInternal.c = null;
        return true;
    }

    /**
     * Returns false when there is no action view, when it is already expanded, or when the
     * listener vetoes. Otherwise it makes this item the presenter's expandedItem, flags the layout
     * params, swaps the visible view for the action view, and notifies the showAsAction handler
     * and any CollapsibleActionView. Finally it stores this item in the menu view's c, which
     * collapseActionView later checks.
     */
    @Override // android.view.MenuItem
    public boolean expandActionView() {
        View view = this.actionView;
        if (view == null) {
            return false;
        }
        if (this.actionViewExpanded) {
            return false;
        }
        MenuItem.OnActionExpandListener onActionExpandListener = this.actionExpandListener;
        if (onActionExpandListener == null || onActionExpandListener.onMenuItemActionExpand(this)) {
            VActionMenuViewInternal vActionMenuViewInternal = this.menuView;
            vActionMenuViewInternal.z();
            MenuPresenterImpl menuPresenterImpl = (MenuPresenterImpl) vActionMenuViewInternal.getMenuPresenter();
            menuPresenterImpl.dismissActionView();
            menuPresenterImpl.expandedItem = this;
            View view2 = this.actionView;
            this.actionViewExpanded = true;
            // getActiveView still returns the item or fallback view here because the swap comes
            // later; the flag is set only when its params are the menu view's own LayoutParams
            // type.
            ViewGroup.LayoutParams layoutParams = getActiveView().getLayoutParams();
            if (layoutParams instanceof VActionMenuViewInternal.LayoutParams) {
                ((VActionMenuViewInternal.LayoutParams) layoutParams).c = true;
            }
            this.menuView.r();
            int i = 0;
            // any non-null entry in the presenter's list is rejected
            while (i < CompatUtils.sizeOf(menuPresenterImpl.menuItems)) {
                if (CompatUtils.getListItem(i, menuPresenterImpl.menuItems) != null) {
                    throw new ClassCastException();
                }
                i++;
            }
            // Puts the action view in place of the item's current view through the presenter's
            // pendingHolder.
            menuPresenterImpl.pendingHolder.replaceView(getActiveView(), view2);
            NullSafeViews.t0(R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, view2, menuPresenterImpl.toolbar.getVToolbar());
            // Handlers are looked up by the showAsAction value; when none matches, no expand
            // callback is made.
            MenuItemActionHandler handler = menuPresenterImpl.findHandler(this.showAsAction);
            if (handler != null) {
                handler.onItemExpanded(this);
            }
            if (view2 instanceof CollapsibleActionView) {
                ((CollapsibleActionView) view2).onActionViewExpanded();
            }
            for (int i2 = 0; i2 < CompatUtils.sizeOf(menuPresenterImpl.menuItems); i2++) {
                if (CompatUtils.getListItem(i2, menuPresenterImpl.menuItems) != null) {
                    throw new ClassCastException();
                }
            }
            vActionMenuViewInternal.x();
            vActionMenuViewInternal.c = this;
            return true;
        }
        return false;
    }

    /**
     * Prefers the item view, then the fallback view; returns null when neither exists.
     */
    public View getActiveView() {
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView != null) {
            return vMenuItemView;
        }
        View view = this.fallbackView;
        return view != null ? view : vMenuItemView;
    }

    @Override // android.view.MenuItem
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override // android.view.MenuItem
    public View getActionView() {
        return this.actionView;
    }

    @Override // android.view.MenuItem
    public char getAlphabeticShortcut() {
        return (char) 0;
    }

    @Override // android.view.MenuItem
    public CharSequence getContentDescription() {
        return this.contentDescription;
    }

    /**
     * Every item reports group 1, however it was built.
     */
    @Override // android.view.MenuItem
    public int getGroupId() {
        return 1;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    @Override // android.view.MenuItem
    public Drawable getIcon() {
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView == null) {
            return null;
        }
        return vMenuItemView.getIcon();
    }

    @Override // android.view.MenuItem
    public ColorStateList getIconTintList() {
        return this.iconTintList;
    }

    @Override // android.view.MenuItem
    public PorterDuff.Mode getIconTintMode() {
        return this.iconTintMode;
    }

    @Override // android.view.MenuItem
    public Intent getIntent() {
        return this.intent;
    }

    @Override // android.view.MenuItem
    public int getItemId() {
        return this.itemId;
    }

    @Override // android.view.MenuItem
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override // android.view.MenuItem
    public char getNumericShortcut() {
        return (char) 0;
    }

    @Override // android.view.MenuItem
    public int getOrder() {
        return this.order;
    }

    @Override // android.view.MenuItem
    public SubMenu getSubMenu() {
        return null;
    }

    public int getShowAsAction() {
        return this.showAsAction;
    }

    /**
     * Reads the item view's text when one exists, so the stored title is only returned before
     * initWithMenuView.
     */
    @Override // android.view.MenuItem
    public CharSequence getTitle() {
        VMenuItemView vMenuItemView = this.menuItemView;
        return vMenuItemView != null ? vMenuItemView.getText() : this.title;
    }

    public int getUiMode() {
        return this.uiMode;
    }

    @Override // android.view.MenuItem
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override // android.view.MenuItem
    public CharSequence getTooltipText() {
        return null;
    }

    @Override // android.view.MenuItem
    public boolean hasSubMenu() {
        return false;
    }

    /**
     * Binds this item to an external view instead of creating a VMenuItemView, and does nothing if
     * an action view is already set. setTitle runs while menuItemView may still be null, so its
     * mode check sees -1. The view takes itemId as its id only when it has none (-1) and itemId is
     * positive: itemId 5 on an id-less view gives it id 5, while itemId 0 leaves it unset.
     */
    public void initFromToolbar(int i, int i2, View view, String str, VToolbarInternal vToolbarInternal) {
        if (this.actionView != null) {
            return;
        }
        this.menuView = vToolbarInternal.getMenuLayout();
        this.fallbackView = view;
        this.order = i2;
        this.itemId = i;
        setTitle(str);
        NullSafeViews.t0(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, view, this);
        View view2 = this.fallbackView;
        int i3;
        if (view2 == null || view2.getId() != -1 || (i3 = this.itemId) <= 0) {
            return;
        }
        this.fallbackView.setId(i3);
    }

    @Override // android.view.MenuItem
    public boolean isActionViewExpanded() {
        return this.actionViewExpanded;
    }

    @Override // android.view.MenuItem
    public boolean isCheckable() {
        return this.checkable;
    }

    @Override // android.view.MenuItem
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * The item view's state wins; otherwise the fallback view's state is reported.
     */
    @Override // android.view.MenuItem
    public boolean isEnabled() {
        VMenuItemView vMenuItemView = this.menuItemView;
        return vMenuItemView != null ? NullSafeViews.isEnabled(vMenuItemView) : NullSafeViews.isEnabled(this.fallbackView);
    }

    @Override // android.view.MenuItem
    public boolean isVisible() {
        return this.menuItemView != null ? NullSafeViews.isVisible(this.menuItemView) : NullSafeViews.isVisible(this.fallbackView);
    }

    /**
     * Creates the VMenuItemView once, and later calls return immediately. The view is tagged with
     * this item under the itemdata key and takes itemId as its id under the same rule as
     * initFromToolbar.
     */
    public void initWithMenuView(int i, int i2, CharSequence charSequence, VToolbarInternal vToolbarInternal) {
        if (this.menuItemView != null) {
            return;
        }
        this.menuView = vToolbarInternal.getMenuLayout();
        this.menuItemView = new VMenuItemView(this.context, vToolbarInternal, this);
        this.order = i2;
        this.itemId = i;
        this.menuItemView.setTag(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // Runs after menuItemView is assigned, so the text reaches the new view and the UI mode
        // check reads that view's mode.
        setTitle(charSequence);
        VMenuItemView vMenuItemView = this.menuItemView;
        int i3;
        if (vMenuItemView == null || vMenuItemView.getId() != -1 || (i3 = this.itemId) <= 0) {
            return;
        }
        this.menuItemView.setId(i3);
    }

    @Override // android.view.MenuItem
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    /**
     * validateIcon runs first and may call applyUiMode; the resets after it make every drawable
     * icon end with iconResId -1 and no iconName.
     */
    public void setIconDrawable(Drawable drawable, boolean z) {
        this.iconOnly = z;
        validateIcon(drawable);
        this.iconResId = -1;
        this.iconName = null;
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView != null) {
            vMenuItemView.s();
            this.menuItemView.setIcon(drawable);
        }
    }

    /**
     * Unlike setIconDrawable, iconResId is assigned after validateIcon, so a reset by
     * applyUiMode(0) cannot wipe it. The drawable comes from IconHolder's shared instance for this
     * context.
     */
    public void setIconRes(int i, boolean z) {
        this.iconOnly = z;
        validateIcon(ViewFinder.isValidResourceId(i));
        this.iconResId = i;
        this.iconName = null;
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView != null) {
            vMenuItemView.s();
            Drawable symbolDrawable = IconHolder.getInstance().getSymbolDrawable(this.context, i);
            this.menuItemView.setIcon(symbolDrawable);
        }
    }

    /**
     * Inflates against a throwaway LinearLayout with attachToRoot false, so the view gets
     * LinearLayout layout params without being added to that parent.
     */
    @Override // android.view.MenuItem
    public MenuItem setActionView(int i) {
        Context context = this.context;
        setActionView(LayoutInflater.from(context).inflate(i, new LinearLayout(context), false));
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setAlphabeticShortcut(char c) {
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setCheckable(boolean z) {
        this.checkable = z;
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setChecked(boolean z) {
        this.checked = z;
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setContentDescription(CharSequence charSequence) {
        this.contentDescription = charSequence;
        NullSafeViews.setContentDescription(this.menuItemView, charSequence);
        NullSafeViews.setContentDescription(this.fallbackView, charSequence);
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setEnabled(boolean z) {
        NullSafeViews.setEnabled(this.menuItemView, z);
        NullSafeViews.setEnabled(this.fallbackView, z);
        return this;
    }

    /**
     * Keeps the current iconOnly flag; setIconRes assigns iconResId again itself.
     */
    @Override // android.view.MenuItem
    public MenuItem setIcon(int i) {
        this.iconResId = i;
        setIconRes(i, this.iconOnly);
        return this;
    }

    /**
     * Defaults the mode to SRC_IN when none is set yet, so a tint list alone is forwarded with a
     * concrete mode.
     */
    @Override // android.view.MenuItem
    public MenuItem setIconTintList(ColorStateList colorStateList) {
        this.iconTintList = colorStateList;
        if (this.iconTintMode == null) {
            this.iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        setIconTint(colorStateList, this.iconTintMode);
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setIconTintMode(PorterDuff.Mode mode) {
        this.iconTintMode = mode;
        setIconTint(this.iconTintList, mode);
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setNumericShortcut(char c) {
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        this.actionExpandListener = onActionExpandListener;
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        return this;
    }

    /**
     * Clamps to the range 0 to 1 first: 1.4 becomes 1.0 and -0.2 becomes 0.0.
     */
    public void setAlpha(float f) {
        float alpha = Math.min(Math.max(f, 0.0f), 1.0f);
        NullSafeViews.applyAlpha(this.menuItemView, alpha);
        NullSafeViews.applyAlpha(this.fallbackView, alpha);
    }

    @Override // android.view.MenuItem
    public MenuItem setShortcut(char c, char c2) {
        return this;
    }

    /**
     * An unchanged value returns early without touching menuView.
     */
    @Override // android.view.MenuItem
    public void setShowAsAction(int i) {
        if (this.showAsAction == i) {
            return;
        }
        this.showAsAction = i;
        this.menuView.r();
    }

    @Override // android.view.MenuItem
    public MenuItem setShowAsActionFlags(int i) {
        setShowAsAction(i);
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setTitle(CharSequence charSequence) {
        // A non-blank title switches to UI mode 4 unless the current mode already matches
        // ToolbarHelper's false check; the title is stored either way.
        if (!ToolbarHelper.matchesUiMode(getCurMenuViewUIMode(), false) && !LayoutUtils.isBlank(String.valueOf(charSequence))) {
            applyUiMode(4);
        }
        this.title = charSequence;
        VMenuItemView vMenuItemView = this.menuItemView;
        if (vMenuItemView != null) {
            vMenuItemView.setText(charSequence);
        }
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setTitleCondensed(CharSequence charSequence) {
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setTooltipText(CharSequence charSequence) {
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setVisible(boolean z) {
        // Maps true to 0 and false to 8, the View VISIBLE and GONE values.
        setLayoutMode(z ? 0 : 8);
        return this;
    }

    /**
     * Applies the visibility to both views, then asks one attached parent to lay out again, trying
     * the item view's parent first. The mode is stored and the menu view notified only when it
     * actually changes.
     */
    public void setLayoutMode(int i) {
        NullSafeViews.setVisibility(i, this.menuItemView);
        NullSafeViews.setVisibility(i, this.fallbackView);
        if (this.menuItemView != null && this.menuItemView.getParent() != null) {
            this.menuItemView.getParent().requestLayout();
        } else if (this.fallbackView != null && this.fallbackView.getParent() != null) {
            this.fallbackView.getParent().requestLayout();
        }
        if (this.layoutMode != i) {
            this.layoutMode = i;
            VActionMenuViewInternal vActionMenuViewInternal = this.menuView;
            if (vActionMenuViewInternal != null) {
                vActionMenuViewInternal.s(vActionMenuViewInternal.h.getCurrentMenuShowCount());
            }
        }
    }

    @Override // android.view.MenuItem
    public MenuItem setActionView(View view) {
        this.actionView = view;
        // Unless LayoutUtils.hasFlag reports flag 1 already present, 33 (bits 1 and 32) is ORed
        // in; for example, the default 2 becomes 35.
        if (!LayoutUtils.hasFlag(this.showAsAction, 1)) {
            this.showAsAction |= 33;
        }
        this.menuView.r();
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setIcon(Drawable drawable) {
        setIconDrawable(drawable, this.iconOnly);
        return this;
    }

    @Override // android.view.MenuItem
    public MenuItem setTitle(int i) {
        // Resolves the string resource through ViewFinder, then takes the CharSequence path with
        // its UI mode handling.
        setTitle(ViewFinder.getString(this.context, i));
        return this;
    }
}

/*
 * Click handler that wraps the clicked view in a new ToolbarMenuItem and passes it to the
 * VToolBarMergeOSTitleLayout's e method. Mode picks only the item id: 0 uses 65361, 1 uses the
 * layout's m constant, and any other value uses n. The rest of the setup is the same.
 */
package app.symbol;

import android.view.View;

import app.view.ToolbarMenuItem;

import com.torviria.widget.toolbar.VToolBarMergeOSTitleLayout;

public final class MergeTitleClickListener implements View.OnClickListener {

    public final int mode;
    public final VToolBarMergeOSTitleLayout layout;

    public MergeTitleClickListener(VToolBarMergeOSTitleLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            VToolBarMergeOSTitleLayout layout = this.layout;
            // Each click builds a fresh item from layout.f, filled with the clicked view and
            // a(layout, view) before dispatch.
            ToolbarMenuItem menuItem = new ToolbarMenuItem(layout.f);
            menuItem.initFromToolbar(65361, 0, view, VToolBarMergeOSTitleLayout.a(layout, view), null);
            layout.e(menuItem);
        } else if (this.mode != 1) {
            VToolBarMergeOSTitleLayout layout = this.layout;
            ToolbarMenuItem menuItem = new ToolbarMenuItem(layout.f);
            menuItem.initFromToolbar(VToolBarMergeOSTitleLayout.n, 0, view, VToolBarMergeOSTitleLayout.a(layout, view), null);
            layout.e(menuItem);
        } else {
            VToolBarMergeOSTitleLayout layout = this.layout;
            ToolbarMenuItem menuItem = new ToolbarMenuItem(layout.f);
            menuItem.initFromToolbar(VToolBarMergeOSTitleLayout.m, 0, view, VToolBarMergeOSTitleLayout.a(layout, view), null);
            layout.e(menuItem);
        }
    }
}

/*
 * Detaches a mark badge from a toolbar menu item. It reads the drawable stored in the menu view's
 * tag and passes it, with the item id and badge type, to VToolbar.detachMenuBadgeDrawable.
 */
package app.symbol;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

public final class MenuBadgeDetachRunnable implements Runnable {

    public final int badgeType;
    public final int menuItemId;
    public final VToolbar toolbar;

    public MenuBadgeDetachRunnable(VToolbar toolbar, int menuItemId, int badgeType) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.badgeType = badgeType;
    }

    @Override
    public final void run() {
        // 检查 menuIdItemView 里面是否已经有设置过的 MarkBadge 样式
        VToolbar toolbar = this.toolbar;
        int menuItemId = this.menuItemId;
        View v = ToolbarHelper.findMenuItemView(toolbar, menuItemId);
        int tagKey = R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0;
        Object tag = NullSafeViews.tagOf(tagKey, v);

        // A tag that is not a Drawable, including null, means no badge was recorded, so nothing is
        // detached.
        if (!(tag instanceof Drawable)) {
            return;
        }

        Drawable markDrawable = (Drawable) tag;
        int badgeType = this.badgeType;
        toolbar.detachMenuBadgeDrawable(markDrawable, menuItemId, badgeType);
    }
}

/*
 * Attaches badge drawables to a toolbar menu item once its view can be found. When the view is
 * missing it logs and stops. It also stops when no new badge is given but the toolbar already
 * holds a drawable for the item. Otherwise both drawables are set up with the view's resources, a
 * further task is posted to the view, and the mark drawable is stored in the view tag that
 * MenuBadgeDetachRunnable later reads.
 */
package app.symbol;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.u1_2;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import cyrefen.BadgeAnimationUtils;
import cyrefen.FadeScaleAnimator;

public final class MenuBadgeAttachRunnable implements Runnable {

    public final int menuItemId;
    public final Drawable markDrawable;
    public final Drawable badgeDrawable;
    public final VToolbar toolbar;
    public final FrameLayout badgeContainer;
    public final int badgeStyle;

    public MenuBadgeAttachRunnable(VToolbar toolbar, int menuItemId, Drawable badgeDrawable, Drawable markDrawable, FrameLayout frameLayout, int badgeStyle) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.badgeDrawable = badgeDrawable;
        this.markDrawable = markDrawable;
        this.badgeContainer = frameLayout;
        this.badgeStyle = badgeStyle;
    }

    @Override
    public final void run() {
        // 检查 menuIdItemView 里面是否已经有设置过的 MarkBadge 样式
        VToolbar toolbar = this.toolbar;
        int menuItemId = this.menuItemId;
        View v = ToolbarHelper.findMenuItemView(toolbar, menuItemId);
        if(v == null) {
            WidgetLog.info("VToolbar", "attachMenuBadgeDrawable: menuItemView is null; maybe your menuItemId is not avaliable");
            return;
        }
        // A null badge while the item already has a drawable means nothing new to attach, so the
        // existing one is kept.
        if(this.badgeDrawable == null && toolbar.getMenuMarkDrawableOrCyreFenDrawable(menuItemId) != null) {
            return;
        }
        // Both drawables must be FadeScaleAnimator instances, or these casts throw.
        FadeScaleAnimator badgeDrawable = (FadeScaleAnimator) this.badgeDrawable;
        FadeScaleAnimator markDrawable = (FadeScaleAnimator) this.markDrawable;
        BadgeAnimationUtils.setupWithResources(badgeDrawable, v.getResources());
        BadgeAnimationUtils.setupWithResources(markDrawable, v.getResources());
        // The posted u1_2 task receives both drawables, the view, the container and the style, and
        // runs later from the view's message queue.
        v.post(new u1_2(badgeDrawable, v, markDrawable, this.badgeContainer, this.badgeStyle));
        // The tag keeps the mark drawable on the view so a later detach can find it by the same
        // key.
        v.setTag(R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, this.markDrawable);
    }
}

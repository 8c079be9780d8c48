package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.libmap.mapview.VivoMapView;
import com.vivo.libvmap.view.VMapToolControlContainerRl;
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet;
import com.vivo.walkietalkie.biz_common.ui.VTipNotify;

/**
 * Binding of activity_intercom_panel (the intercom panel; SideslipMenuBinding's variant 2, whose
 * shared untyped fields it keeps by name): the banner, the Bluetooth guide, the device sheet, the
 * locate button, the map, its tool column and the title bar.
 */
public final class ActivityIntercomPanelBinding implements ViewBinding {
    /**
     * The field names do not describe the views they hold. contentLayout is the banner, blankView
     * the Bluetooth guide, menuView the device sheet, blurLayout the locate button, sideslipList
     * the map, and scrollLayout the map's tool column.
     */
    public final RelativeLayout root;
    public final VTipNotify contentLayout;
    public final GuideBlueToothView blankView;
    public final HelpDetailSheet menuView;
    public final ImageButton blurLayout;
    public final VivoMapView sideslipList;
    public final VMapToolControlContainerRl scrollLayout;
    public final VToolbar toolbar;

    /**
     * There is no inflate here. Callers pass views they have already found, in this order, and no
     * value is checked.
     */
    public ActivityIntercomPanelBinding(RelativeLayout root, VTipNotify contentLayout, GuideBlueToothView blankView,
            HelpDetailSheet menuView, ImageButton blurLayout, VivoMapView sideslipList,
            VMapToolControlContainerRl scrollLayout, VToolbar toolbar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.blankView = blankView;
        this.menuView = menuView;
        this.blurLayout = blurLayout;
        this.sideslipList = sideslipList;
        this.scrollLayout = scrollLayout;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

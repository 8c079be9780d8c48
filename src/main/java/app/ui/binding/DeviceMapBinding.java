package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.libmap.mapview.VivoMapView;
import com.vivo.libvmap.view.VMapToolControlContainerRl;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView;
import com.vivo.walkietalkie.biz_common.ui.GuideView;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;
import com.vivo.walkietalkie.biz_common.ui.VTipNotify;
import com.vivo.walkietalkie.biz_common.views.BatteryView;
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import com.vivo.walkietalkie.biz_find.view.LocationTextView;

/**
 * Binds either a list item (variant 0) or a map screen (variant 1) with the same fields; each
 * field's type depends on which constructor filled it.
 */
public final class DeviceMapBinding implements ViewBinding {
    // Tells which layout the shared fields were bound from; 0 is the list item.
    public final int variant;
    public final ConstraintLayout root;
    public final View contentGroup;
    public final TextView titleText;
    public final View tipView;
    public final View bluetoothView;
    public final ImageView iconView;
    public final View contentLayout;
    public final View coordinatorLayout;
    public final View allDeviceSheet;
    public final ViewGroup helpDetailSheet;
    public final View helpListSheet;
    public final View locationText;
    public final View mapView;
    public final View mapToolContainer;
    public final View emptyView;
    public final View startupGuideView;

    /**
     * List item layout: the root is the SlipCheckableListItem in contentGroup, not the root field.
     * The other fields hold list-item views, so their names don't fit here.
     */
    public DeviceMapBinding(SlipCheckableListItem contentGroup, TextView titleText, View emptyView,
            LinearLayout helpDetailSheet, Guideline helpListSheet, ConstraintLayout root, CircleView locationText,
            BatteryView mapView, ImageView iconView, TextView tipView, TextView bluetoothView,
            NoPaddingTextView startupGuideView, TextView contentLayout, ImageView mapToolContainer,
            TextView coordinatorLayout, TextView allDeviceSheet) {
        // getRoot relies on this to return contentGroup and not root.
        variant = 0;
        this.contentGroup = contentGroup;
        this.titleText = titleText;
        this.emptyView = emptyView;
        this.helpDetailSheet = helpDetailSheet;
        this.helpListSheet = helpListSheet;
        this.root = root;
        this.locationText = locationText;
        this.mapView = mapView;
        this.iconView = iconView;
        this.tipView = tipView;
        this.bluetoothView = bluetoothView;
        this.startupGuideView = startupGuideView;
        this.contentLayout = contentLayout;
        this.mapToolContainer = mapToolContainer;
        this.coordinatorLayout = coordinatorLayout;
        this.allDeviceSheet = allDeviceSheet;
    }

    /**
     * Map screen layout: every field holds the view its name suggests, and root is the real root.
     */
    public DeviceMapBinding(ConstraintLayout root, Group contentGroup, TextView titleText, VTipNotify tipView,
            GuideBlueToothView bluetoothView, ImageView iconView, ConstraintLayout contentLayout,
            VCommonLayoutCoordinator coordinatorLayout, AllDeviceSheet allDeviceSheet,
            HelpDetailSheet helpDetailSheet, HelpListSheet helpListSheet, LocationTextView locationText,
            VivoMapView mapView, VMapToolControlContainerRl mapToolContainer, View emptyView,
            GuideView startupGuideView) {
        // Any value but 0 makes getRoot return root.
        variant = 1;
        this.root = root;
        this.contentGroup = contentGroup;
        this.titleText = titleText;
        this.tipView = tipView;
        this.bluetoothView = bluetoothView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.allDeviceSheet = allDeviceSheet;
        this.helpDetailSheet = helpDetailSheet;
        this.helpListSheet = helpListSheet;
        this.locationText = locationText;
        this.mapView = mapView;
        this.mapToolContainer = mapToolContainer;
        this.emptyView = emptyView;
        this.startupGuideView = startupGuideView;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return (SlipCheckableListItem) contentGroup;
            default:
                return root;
        }
    }
}

/*
 * Turns an inflated fragment_discover view tree into typed references. inflate creates the tree
 * and optionally attaches it, then bind resolves sixteen child ids one by one and fails on the
 * first absent id. Every field is final and set once by the constructor, so a binding describes
 * the tree as it was at bind time. The root must be a ConstraintLayout, or the final cast throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.vivo.libmap.mapview.VivoMapView;
import com.vivo.libvmap.view.VMapToolControlContainerRl;
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView;
import com.vivo.walkietalkie.biz_common.ui.GuideView;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet;
import com.vivo.walkietalkie.biz_common.ui.VTipNotify;
import com.vivo.walkietalkie.biz_find.R;
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import com.vivo.walkietalkie.biz_find.view.LocationTextView;

/**
 * Binding of fragment_discover, the Discover tab: the map with its tool column, the three sheets
 * (all devices, own SOS, help detail), the guides and the notify banner. (The list-item variant
 * this class also carried had no user left.)
 */
public final class DeviceMapBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Bound from bottom_group. Several field names below do not echo their ids, so the source id
     * is noted where they differ.
     */
    public final Group listItem;
    /**
     * From toolbar_title.
     */
    public final TextView titleText;
    public final TextView allHelpCount;
    /**
     * From banner_tip_view.
     */
    public final VTipNotify tipView;
    /**
     * From bluetooth_guide_view.
     */
    public final GuideBlueToothView bluetoothView;
    public final View blurView;
    /**
     * From header_container.
     */
    public final ConstraintLayout contentLayout;
    /**
     * From common_layout.
     */
    public final VCommonLayoutCoordinator coordinatorLayout;
    /**
     * From device_sheet.
     */
    public final AllDeviceSheet allDeviceSheet;
    public final HelpDetailSheet helpDetailSheet;
    /**
     * From help_sheet.
     */
    public final HelpListSheet helpListSheet;
    public final LocationTextView locationText;
    public final VivoMapView mapView;
    /**
     * From mapview_tools_controls_container.
     */
    public final VMapToolControlContainerRl mapToolContainer;
    public final View navOccupationView;
    /**
     * From startup_guide_view.
     */
    public final GuideView startupGuideView;

    /**
     * Takes every view already resolved and does no null checks, so any caller other than bind
     * must pass a complete set.
     */
    public DeviceMapBinding(ConstraintLayout root, Group listItem, TextView titleText, TextView allHelpCount,
            VTipNotify tipView, GuideBlueToothView bluetoothView, View blurView, ConstraintLayout contentLayout,
            VCommonLayoutCoordinator coordinatorLayout, AllDeviceSheet allDeviceSheet,
            HelpDetailSheet helpDetailSheet, HelpListSheet helpListSheet, LocationTextView locationText,
            VivoMapView mapView, VMapToolControlContainerRl mapToolContainer, View navOccupationView,
            GuideView startupGuideView) {
        this.root = root;
        this.listItem = listItem;
        this.titleText = titleText;
        this.allHelpCount = allHelpCount;
        this.tipView = tipView;
        this.bluetoothView = bluetoothView;
        this.blurView = blurView;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.allDeviceSheet = allDeviceSheet;
        this.helpDetailSheet = helpDetailSheet;
        this.helpListSheet = helpListSheet;
        this.locationText = locationText;
        this.mapView = mapView;
        this.mapToolContainer = mapToolContainer;
        this.navOccupationView = navOccupationView;
        this.startupGuideView = startupGuideView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflating with parent but attach false lets the parent supply layout params while the add
     * happens explicitly. parent must be non-null when attachToParent is true, because addView is
     * called on it.
     */
    public static DeviceMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.fragment_discover, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs whether or not the view was attached, so a missing id throws after the tree
        // has already been added to parent.
        return bind(rootView);
    }

    /** Every view is required; the first missing id is named in the exception. */
    public static DeviceMapBinding bind(View rootView) {
        // id is declared outside the labeled block so that the throw after it can read the last id
        // tried.
        int id;
        // Each break jumps past the return straight to the throw, giving all sixteen sequential
        // lookups a single failure exit.
        missingId: {
            id = R.id.bottom_group;
            // findChildViewById is generic, so each result is typed by its variable. A view of the
            // wrong class fails with ClassCastException, not with the missing-view error.
            Group listItem = ViewBindings.findChildViewById(rootView, id);
            if (listItem == null) break missingId;
            id = R.id.toolbar_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = R.id.all_help_count;
            TextView allHelpCount = ViewBindings.findChildViewById(rootView, id);
            if (allHelpCount == null) break missingId;
            id = R.id.banner_tip_view;
            VTipNotify tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) break missingId;
            id = R.id.bluetooth_guide_view;
            GuideBlueToothView bluetoothView = ViewBindings.findChildViewById(rootView, id);
            if (bluetoothView == null) break missingId;
            id = R.id.blur_view;
            View blurView = ViewBindings.findChildViewById(rootView, id);
            if (blurView == null) break missingId;
            id = R.id.header_container;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            id = R.id.common_layout;
            VCommonLayoutCoordinator coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) break missingId;
            id = R.id.device_sheet;
            AllDeviceSheet allDeviceSheet = ViewBindings.findChildViewById(rootView, id);
            if (allDeviceSheet == null) break missingId;
            id = R.id.help_detail_sheet;
            HelpDetailSheet helpDetailSheet = ViewBindings.findChildViewById(rootView, id);
            if (helpDetailSheet == null) break missingId;
            id = R.id.help_sheet;
            HelpListSheet helpListSheet = ViewBindings.findChildViewById(rootView, id);
            if (helpListSheet == null) break missingId;
            id = R.id.location_text;
            LocationTextView locationText = ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) break missingId;
            id = R.id.map_view;
            VivoMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) break missingId;
            id = R.id.mapview_tools_controls_container;
            VMapToolControlContainerRl mapToolContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapToolContainer == null) break missingId;
            id = R.id.nav_occupation_view;
            View navOccupationView = ViewBindings.findChildViewById(rootView, id);
            if (navOccupationView == null) break missingId;
            id = R.id.startup_guide_view;
            GuideView startupGuideView = ViewBindings.findChildViewById(rootView, id);
            if (startupGuideView == null) break missingId;
            // Reached only when all sixteen lookups succeeded. The root cast requires the inflated
            // top element to be a ConstraintLayout.
            return new DeviceMapBinding((ConstraintLayout) rootView, listItem, titleText, allHelpCount, tipView,
                    bluetoothView, blurView, contentLayout, coordinatorLayout, allDeviceSheet, helpDetailSheet,
                    helpListSheet, locationText, mapView, mapToolContainer, navOccupationView, startupGuideView);
        }
        // For example, if map_view is missing, id was set to map_view's id just before the break,
        // and getResourceName renders it as a package-qualified name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

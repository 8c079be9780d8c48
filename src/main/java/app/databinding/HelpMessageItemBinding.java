/*
 * Holds the views of one inflated SOS row, so the adapter can reach each one without looking it
 * up. The constructor only stores what it is given. getRoot hands the row's outer view back to
 * whoever inflated it.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;
import com.vivo.walkietalkie.biz_common.views.BatteryView;

/**
 * Binding of adapter_help_message_item, one received SOS row (the list-item half that
 * DeviceMapBinding used to carry). The root is the row's SlipCheckableListItem (contentGroup); the
 * other fields keep the names the adapter reads, which don't describe the row's views.
 */
public final class HelpMessageItemBinding implements ViewBinding {
    /**
     * This is the view getRoot returns; the field called root is a different view.
     */
    public final View contentGroup;
    public final TextView titleText;
    public final View emptyView;
    public final ViewGroup helpDetailSheet;
    public final View helpListSheet;
    /**
     * A ConstraintLayout inside the row. It is not the view getRoot returns.
     */
    public final ConstraintLayout root;
    public final View locationText;
    public final View statusView;
    public final ImageView iconView;
    public final View tipView;
    public final View bluetoothView;
    public final View startupGuideView;
    public final View contentLayout;
    public final View mapToolContainer;
    public final View coordinatorLayout;
    public final View allDeviceSheet;

    /**
     * The parameters carry the concrete view types, but the fields widen them to View, ViewGroup
     * or TextView. A caller that needs, for example, the BatteryView or CircleView API must cast
     * the field back to that type.
     */
    public HelpMessageItemBinding(View contentGroup, TextView titleText, View emptyView,
            LinearLayout helpDetailSheet, Guideline helpListSheet, ConstraintLayout root, CircleView locationText,
            BatteryView statusView, ImageView iconView, TextView tipView, TextView bluetoothView,
            NoPaddingTextView startupGuideView, TextView contentLayout, ImageView mapToolContainer,
            TextView coordinatorLayout, TextView allDeviceSheet) {
        this.contentGroup = contentGroup;
        this.titleText = titleText;
        this.emptyView = emptyView;
        this.helpDetailSheet = helpDetailSheet;
        this.helpListSheet = helpListSheet;
        this.root = root;
        this.locationText = locationText;
        this.statusView = statusView;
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
     * Returns contentGroup, so a ViewBinding caller gets the row's outermost view and not the
     * inner ConstraintLayout.
     */
    @Override
    public View getRoot() {
        return contentGroup;
    }
}

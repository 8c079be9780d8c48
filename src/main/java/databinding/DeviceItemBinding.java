/*
 * Gives typed access to the children of an already inflated device list row. bind casts the row
 * view to ConstraintLayout, and the private constructor finds each child by id once, so the fields
 * can be reused for as long as the row view is.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.walkietalkie.biz_chat.R;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.views.BatteryView;

/**
 * Binding of device_item, one row of the intercom tab's device list (distance and distanceText
 * are the one distance view; messageText the last message, deviceMessage its row).
 */
public final class DeviceItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View deviceItem;
    public final CircleView deviceAvatar;
    public final TextView deviceName;
    public final TextView distance;
    public final TextView distanceText;
    public final View deviceMessage;
    public final TextView messageText;
    public final TextView timeText;
    public final TextView reconnect;
    public final BatteryView batteryIcon;
    public final ImageView sosIcon;
    public final ImageView bluetoothIcon;

    private DeviceItemBinding(ConstraintLayout root) {
        this.root = root;
        this.deviceItem = root.findViewById(R.id.device_layout);
        this.deviceAvatar = root.findViewById(R.id.device_avatar);
        this.deviceName = root.findViewById(R.id.device_name);
        this.distance = root.findViewById(R.id.distance);
        // distanceText is an alias of distance, the same TextView object, so setting text through
        // either changes the one view.
        this.distanceText = this.distance;
        this.deviceMessage = root.findViewById(R.id.device_message_wrap);
        // messageText is the text with id device_message, and deviceMessage is its wrapping view
        // with id device_message_wrap; hiding the wrapper hides the text as well.
        this.messageText = root.findViewById(R.id.device_message);
        this.timeText = root.findViewById(R.id.update_time);
        this.reconnect = root.findViewById(R.id.reconnect);
        this.batteryIcon = root.findViewById(R.id.battery_icon);
        this.sosIcon = root.findViewById(R.id.sos_icon);
        this.bluetoothIcon = root.findViewById(R.id.bluetooth_icon);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DeviceItemBinding bind(View view) {
        // This throws ClassCastException if the view passed in is not a ConstraintLayout, for
        // example the root of some other layout.
        return new DeviceItemBinding((ConstraintLayout) view);
    }
}

/*
 * Backs a RecyclerView that shows an owner row first and then one card per DeviceEntry, with a
 * status title above each run of equal statuses. Position 0 binds the cached OwnerItemHolder,
 * which hosts the ownerView passed in from outside. Every later position p binds devices[p-1] into
 * a DeviceItemHolder built from the item layout. Binding fills the name, avatar, battery,
 * Bluetooth signal, distance or location, SOS time and spoken description, and stores the device
 * index as the row's tag. A click reads that tag, tells the sheet's listener about unread
 * messages, opens the intercom panel for the device id and reports the click. getStatusText reads
 * the Bluetooth SDK's live connection and decides both the titles and where they appear.
 */
package app.body.list;

import androidx.viewbinding.ViewBindings;

import com.vivo.walkietalkie.biz_common.R;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LinearFrameBinding;
import app.ui.binding.SideslipMenuBinding;
import app.route.DensityUtils;
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;
import listeners.MessageReadListener;
import android.content.Intent;
import java.util.HashMap;
import app.eventreport.AppDataReportManager;
import app.eventreport.EventReportTaskB;
import com.vivo.libbase.executor.ThreadPoolType;
import threadpool.ThreadPoolManager;
import app.location.LocationTimeUtils;
import navigation.NavigationUtils;
import app.ui.text.SystemPropertyUtils;
import app.ui.theme.CompatUtils;
import app.util.ViewFinder;

import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.DeviceInfoWrapView;
import com.vivo.walkietalkie.biz_common.ui.DeviceStatusView;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type;
import com.vivo.walkietalkie.biz_common.views.BatteryView;
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry;

import java.util.ArrayList;

public final class AllDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, strings, colors and the SDK singletons, and to start the panel activity.
     */
    public final Context context;

    /**
     * Raw list read back with casts to DeviceEntry, so it must hold only DeviceEntry objects;
     * adapter position p shows element p-1 because position 0 is the owner row.
     */
    public final ArrayList devices = new ArrayList<>();

    /** The sheet that holds this list; its host hears rows opened with unread messages. */
    public AllDeviceSheet sheet;

    /**
     * Owner content that is put into the owner row's container when position 0 is bound;
     * setOwnerView sets it.
     */
    public FrameLayout ownerView;

    public boolean editMode = false;

    /** Set while the fold layout (state 2) shows the owner row; a change refreshes the list. */
    public boolean ownerAdded = false;

    /**
     * The single owner holder: onCreateViewHolder builds it the first time type 0 is requested and
     * returns the same instance after that.
     */
    public OwnerItemHolder ownerHolder;

    public AllDeviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.devices;
        // An empty device list shows no rows at all, not even the owner row; 3 devices give 4
        // rows.
        if (arrayList.isEmpty()) {
            return 0;
        }
        // one extra row for the owner header
        return arrayList.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is the owner row and type 1 is every device row; onCreateViewHolder and
        // onBindViewHolder branch on these.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            OwnerItemHolder ownerItemHolder = (OwnerItemHolder) holder;
            View ownerView = this.ownerView;
            if (ownerView != null) {
                LinearFrameBinding linearFrameBinding = ownerItemHolder.binding;
                // A View can have only one parent, and addView throws for a child that already has
                // one, so the owner view is added only while it is detached; rebinding position 0
                // leaves it where it is.
                if (ownerView.getParent() == null) {
                    linearFrameBinding.contentFrame.addView(ownerView);
                }
            }
            return;
        }
        // Step past the owner row: position 1 reads devices[0].
        int index = position - 1;
        ArrayList devices = this.devices;
        // The cast needs a DeviceEntry; a null element returns early and leaves the recycled row
        // showing whatever it was last bound to.
        DeviceEntry deviceEntry = (DeviceEntry) devices.get(index);
        if (deviceEntry == null) {
            return;
        }
        DeviceItemHolder itemHolder = (DeviceItemHolder) holder;
        // onDeviceClick reads this tag back to find the entry for reporting.
        itemHolder.itemView.setTag(Integer.valueOf(index));
        String nickName = deviceEntry.getNickName();
        boolean noNickName = TextUtils.isEmpty(nickName);
        String deviceName = deviceEntry.getDeviceName();
        // The nickname wins when it is non-empty; an empty or null nickname falls back to the
        // device name.
        String displayName = noNickName ? deviceName : nickName;
        // the group title is shown on the first row of each status group
        boolean showTitle = index >= 0 && index < devices.size()
                ? index == 0 ? true : !TextUtils.equals(getStatusText(position - 2), getStatusText(index))
                : false;
        SideslipMenuBinding binding = itemHolder.binding;
        // getStatusText(position - 2) is the previous entry's status, so titles appear wherever
        // the text changes; statuses A, A, B, A put titles on indexes 0, 2 and 3.
        if (showTitle) {
            binding.toolbar.setVisibility(View.VISIBLE);
            String statusText = getStatusText(index);
            TextView titleView = (TextView) binding.toolbar;
            titleView.setText(statusText);
            titleView.setContentDescription(statusText);
        } else {
            binding.toolbar.setVisibility(View.GONE);
        }
        LinearLayout deviceInfo = (LinearLayout) binding.blankView;
        Context context = this.context;
        com.torviria.core.utils.RoundRects.clipRound(deviceInfo, SystemColors.radiusAtLevel(context, 100, true, 3));
        CircleView circleView = (CircleView) binding.contentLayout;
        circleView.updateText(TextUtils.isEmpty(nickName) ? deviceName : nickName, Boolean.FALSE);
        Rom13FontWeightManager fontWeightManager = Rom13FontWeightManager.getInstance(context);
        AppCompatTextView nameView = (AppCompatTextView) binding.sideslipList;
        Rom13FontWeightManager.Rom14Type type = Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM;
        fontWeightManager.applyFontWeightToView(nameView, type);
        fontWeightManager.applyFontWeightToView((TextView) binding.toolbar, type);
        nameView.setText(displayName);
        int onlineState = deviceEntry.getOnlineState();
        // Online state 0 counts as disconnected for both the icon and the spoken signal text.
        boolean offline = onlineState == 0;
        int rssi = deviceEntry.getDeviceSignal();
        int signalLevel = BluetoothSdkManager.rssiToLevel(rssi);
        DeviceStatusView deviceStatusView = (DeviceStatusView) binding.menuView;
        BatteryView batteryView = deviceStatusView.batteryView;
        // The raw battery value goes both to the battery view and, as a plain number, into the
        // spoken description.
        int battery = deviceEntry.getDeviceBattery();
        batteryView.setElectricQuantity(battery);
        boolean offSea = deviceEntry.isOffline();
        // isOffline() controls the SOS icon here, and also the help and new-message parts of the
        // spoken description further down.
        deviceStatusView.sosIcon.setVisibility(offSea ? View.VISIBLE : View.GONE);
        ImageView bluetoothIcon = deviceStatusView.bluetoothIcon;
        // Disconnected shows ic_bluetooth_0; signal levels 0, 1 and 2 from rssiToLevel show
        // ic_bluetooth_1, _2 and _3.
        if (offline) {
            bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_0);
        } else if (signalLevel == 0) {
            bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_1);
        } else if (signalLevel == 1) {
            bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_2);
        } else if (signalLevel == 2) {
            bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_3);
        }
        nameView.requestLayout();
        // A null location time is formatted as 0. The time row is shown only when formatting
        // returns a non-empty string, and its text is cleared when it is hidden.
        String sosTime = LocationTimeUtils.formatTime((deviceEntry.getLocationTime() == null ? 0L : deviceEntry.getLocationTime()));
        boolean noSosTime = TextUtils.isEmpty(sosTime);
        TextView timeView = (TextView) binding.scrollLayout;
        if (!noSosTime) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(context.getString(R.string.send_sos_time, sosTime));
        } else {
            timeView.setText("");
            timeView.setVisibility(View.GONE);
        }
        TextView locationView = (TextView) binding.blurLayout;
        // A negative previousStatus means there is no distance. Out-of-range coordinates show the
        // no-location text. Otherwise the text is cleared, and the time row stays
        // hidden.
        if (deviceEntry.getPreviousStatus() < 0) {
            locationView.setText("");
            try {
                double lat = deviceEntry.getDeviceLat();
                double lng = deviceEntry.getDeviceLng();
                // The negated comparisons also reject NaN, because every comparison with NaN is
                // false. Lat 95.0 or NaN shows the no-location text, while lat 45.0 with lng 120.0
                // leaves the text empty.
                if (!(lat >= -90.0d) || !(lat <= 90.0d) || !(lng >= -180.0d) || !(lng <= 180.0d)) {
                    locationView.setText(context.getString(R.string.no_location_new));
                }
            } catch (NullPointerException e) {
                LogUtils.d("AllDeviceRecyAdapter", "e:" + e.getMessage());
            }
            timeView.setVisibility(View.GONE);
        } else {
            // Narrow layouts cap the location text at the shorter maximum width; other layouts use
            // the long one.
            if (SystemPropertyUtils.isNarrowLayout(locationView.getContext())) {
                locationView.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.location_text_max_width));
            } else {
                locationView.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.location_text_max_width_long));
            }
            // Distances up to 20 read as nearby. Above that, the plural string receives the
            // distance as both its count and its argument, so 35 formats with 35.
            if (deviceEntry.getPreviousStatus() <= 20) {
                locationView.setText(context.getString(R.string.nearby_des));
            } else {
                Resources resources = context.getResources();
                locationView.setText(resources.getQuantityString(R.plurals.translate_distance, deviceEntry.getPreviousStatus(), Integer.valueOf(deviceEntry.getPreviousStatus())));
            }
            if (!TextUtils.isEmpty(sosTime)) {
                timeView.setVisibility(View.VISIBLE);
            }
        }
        int color;
        // Device status 0 gives the avatar's text, border and fill the SOS color; any other status
        // uses the primary color.
        if (deviceEntry.getDeviceStatus() == 0) {
            color = context.getColor(R.color.ic_bg_photo_bg_sos_slid);
        } else {
            color = context.getColor(R.color.wt_primary_3);
        }
        // Relay devices draw the avatar as type 1, all others as type 0.
        circleView.setType(deviceEntry.isRelay() ? 1 : 0);
        circleView.setTextColor(color);
        circleView.setBorderWidth(DensityUtils.dpToPx(2.0f));
        circleView.setBorderColor(color);
        circleView.setBackgroundColor(color);
        // The spoken description uses the device name, not the nickname. The parts are the name,
        // help text when online state is 1 and isOffline(), new-message text when isOffline() and
        // unread, battery, signal, then location and time. Most parts are separated by '-'.
        StringBuilder sb = new StringBuilder();
        // This reads the text the distance branch above just set, so the description matches what
        // is shown.
        String locationText = locationView.getText().toString();
        sb.append(deviceName);
        sb.append("-");
        if (onlineState == 1 && offSea) {
            sb.append(context.getString(R.string.talkback_map_for_help));
            sb.append("-");
        }
        if (offSea && !deviceEntry.isRead()) {
            sb.append(context.getString(R.string.talkback_new_message));
        }
        sb.append(context.getString(R.string.talkback_electric_quantity));
        sb.append(battery);
        sb.append("-");
        if (onlineState == 0) {
            sb.append(context.getString(R.string.talkback_bluetooth_signal_null));
        } else if (BluetoothSdkManager.rssiToLevel(rssi) == 0) {
            sb.append(context.getString(R.string.talkback_bluetooth_signal_weak));
        } else if (BluetoothSdkManager.rssiToLevel(rssi) == 1) {
            sb.append(context.getString(R.string.talkback_bluetooth_signal_hot));
        } else if (BluetoothSdkManager.rssiToLevel(rssi) == 2) {
            sb.append(context.getString(R.string.talkback_bluetooth_signal_strength));
        }
        // Only the exact no-location text is left out; an empty location text still adds '-' and
        // the time text.
        if (!locationText.equals(context.getString(R.string.no_location_new))) {
            sb.append(locationText);
            sb.append("-");
            sb.append(timeView.getText().toString());
        }
        binding.blankView.setContentDescription(sb.toString());
        NullSafeViews.setFocusable(itemHolder.itemView, true);
        // Each bind replaces the listener so that it captures the entry now shown in this row.
        itemHolder.itemView.setOnClickListener(v -> onDeviceClick(v, deviceEntry));
    }

    /**
     * A device row opens that device's intercom panel (by class name, as the notifications start
     * it); unread messages are marked read first. The view's tag is the row's index in devices;
     * without it nothing is opened or reported.
     */
    private void onDeviceClick(View view, DeviceEntry deviceItem) {
        Integer deviceIndex = (Integer) view.getTag();
        String label = deviceItem.getDeviceId();
        if (this.sheet != null) {
            MessageReadListener messageReadListener = this.sheet.messageReadListener;
            // This runs before the tag check, so an unread entry is reported as read even when the
            // panel is not opened.
            if (messageReadListener != null && !deviceItem.isRead()) {
                messageReadListener.onMessageRead(label);
            }
        }
        if (deviceIndex == null) {
            return;
        }
        // The panel is addressed by class name, with an explicit action and the device id in the
        // device_id extra.
        Intent intent = new Intent().setClassName(this.context, "com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity");
        intent.setAction("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION");
        intent.putExtra("device_id", label);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise the platform throws.
        if (!(this.context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);

        BluetoothDeviceInfo deviceInfo = BluetoothSdkManager.getInstance(this.context).deviceInfo;
        // The report type comes from the entry at the tag index when clicked: status 0 gives "1",
        // any other status "2".
        String type = ((DeviceEntry) this.devices.get(deviceIndex)).getDeviceStatus() == 0 ? "1" : "2";
        // connectStatus 2 with a matching label reports entering the panel; any other state
        // reports the start exposure.
        if (deviceInfo != null && deviceInfo.connectStatus == 2 && TextUtils.equals(deviceInfo.label, label)) {
            AppDataReportManager.getInstance(this.context).reportEnterIntercomPanel("3", type);
        } else {
            AppDataReportManager.getInstance(this.context).reportStartIntercomExpo("3", type);
        }
        AppDataReportManager reportManager = AppDataReportManager.getInstance(this.context);
        LogUtils.info("AppDataReportManager", "reportAllDeviceClick..." + type);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // The click event, carrying the type and the current time, is queued on the background
        // pool after the panel has been started.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG,
                new EventReportTaskB(reportManager, System.currentTimeMillis(), params, 5));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = this.context;
        // Type 0 reuses ownerHolder once it exists, so the owner layout is inflated only once and
        // every owner-row request gets the same holder.
        if (viewType == 0) {
            if (this.ownerHolder == null) {
                // attachToRoot is false because RecyclerView attaches the row itself.
                View inflate = LayoutInflater.from(context).inflate(R.layout.all_device_item_owner, viewGroup, false);
                int viewId = R.id.owner_container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, viewId);
                if (frameLayout == null) {
                    // A layout without owner_container fails here with the missing resource name.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
                }
                LinearLayout root = (LinearLayout) inflate;
                LinearFrameBinding linearFrameBinding = new LinearFrameBinding(root, frameLayout);
                OwnerItemHolder ownerItemHolder = new OwnerItemHolder(root);
                ownerItemHolder.binding = linearFrameBinding;
                this.ownerHolder = ownerItemHolder;
            }
            return this.ownerHolder;
        }
        // Every required child must exist; viewId tracks the last id looked up, so the exception names
        // the missing view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_all_device_item, viewGroup, false);
        int viewId = R.id.avatarImg;
        CircleView circleView = (CircleView) ViewBindings.findChildViewById(inflate, viewId);
        if (circleView != null) {
            viewId = R.id.device_info;
            LinearLayout deviceInfo = (LinearLayout) ViewBindings.findChildViewById(inflate, viewId);
            if (deviceInfo != null) {
                viewId = R.id.device_status_view;
                DeviceStatusView deviceStatusView = (DeviceStatusView) ViewBindings.findChildViewById(inflate, viewId);
                if (deviceStatusView != null) {
                    viewId = R.id.location;
                    TextView locationView = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                    if (locationView != null) {
                        viewId = R.id.name;
                        AppCompatTextView nameView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, viewId);
                        if (nameView != null) {
                            viewId = R.id.name_linear;
                            // name_linear is only checked for presence; the binding does not keep
                            // it.
                            if (((DeviceInfoWrapView) ViewBindings.findChildViewById(inflate, viewId)) != null) {
                                viewId = R.id.time;
                                TextView timeView = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                                if (timeView != null) {
                                    viewId = R.id.title;
                                    TextView titleView = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                                    if (titleView != null) {
                                        LinearLayout root = (LinearLayout) inflate;
                                        SideslipMenuBinding sideslipMenuBinding = new SideslipMenuBinding(root, circleView, deviceInfo, deviceStatusView, locationView, nameView, timeView, titleView, 1);
                                        // Font levels above 5 are capped at 5, for the time text
                                        // only.
                                        if (SystemPropertyUtils.getFontLevel(context) > 5) {
                                            SystemPropertyUtils.limitFontLevel(context, timeView, 5);
                                        }
                                        // When blur is neither supported nor enabled, the card
                                        // gets the no-blur background drawable.
                                        if (!NavigationUtils.isBlurSupported(context) && !NavigationUtils.isBlurEnabled(context)) {
                                            deviceInfo.setBackground(DensityUtils.getDrawable(context, R.drawable.device_card_bg_no_blur));
                                        }
                                        // The binding is set after construction; onBindViewHolder
                                        // reads it through the holder.
                                        DeviceItemHolder deviceItemHolder = new DeviceItemHolder(root);
                                        deviceItemHolder.binding = sideslipMenuBinding;
                                        return deviceItemHolder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
    }

    /**
     * A device counts as speaking when the SDK's current info has connectStatus 2 and a label
     * equal to its id. Otherwise relay devices get the relay label and the rest the connect label.
     * Because this reads live SDK state during bind, the titles change only when rows are rebound.
     */
    public final String getStatusText(int index) {
        DeviceEntry deviceEntry = (DeviceEntry) this.devices.get(index);
        String deviceId = deviceEntry.getDeviceId();
        Context context = this.context;
        BluetoothDeviceInfo bluetoothDeviceInfo = BluetoothSdkManager.getInstance(context).deviceInfo;
        if (bluetoothDeviceInfo != null && bluetoothDeviceInfo.connectStatus == 2 && TextUtils.equals(deviceId, bluetoothDeviceInfo.label)) {
            return context.getString(R.string.all_device_adapter_speaking);
        }
        if (deviceEntry.isRelay()) {
            return context.getString(R.string.all_device_adapter_relay);
        }
        return context.getString(R.string.all_device_adapter_connect);
    }

    public final void setSheet(AllDeviceSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * The new view is attached the next time position 0 is bound.
     */
    public final void setOwnerView(FrameLayout frameLayout) {
        this.ownerView = frameLayout;
    }
}

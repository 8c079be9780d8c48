/*
 * Binds help-message entries into RecyclerView rows: each row shows the sender's avatar, a state
 * label, a location line, times, battery and signal, and a body-condition summary.
 * onCreateViewHolder inflates the row and checks that every child view exists before wrapping them
 * in a HelpMessageItemBinding. onBindViewHolder either runs the full bindItem or, when the
 * PAYLOAD_REFRESH marker arrives through refresh(), only updateItemState. bindItem sets every view
 * first and then builds the row's accessibility text from the finished view texts, so that text
 * must stay last. All rows share the messages list, the activity, the location view model, the
 * edit manager and the pixel sizes, and initDimens must run before the first bind.
 */
package app.body.list;

import app.util2.ReflectUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.HelpMessageItemBinding;
import app.location.LocationTimeUtils;
import model.HelpMessageEntry;
import app.route.DensityUtils;
import app.sideslip.animation.SlipEditorManager;
import app.ui.text.SystemPropertyUtils;
import androidx.viewbinding.ViewBindings;
import com.torviria.core.utils.RoundRects;
import com.torviria.core.utils.SystemColors;
import app.ui.anim.ViewTouchAnimHelper;
import com.torviria.widget.sideslip.CheckableRelativeLayout;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libmap.utils.MapUtils;
import com.vivo.walkietalkie.biz_common.BaseApplication;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkie.biz_common.data.UserViewData;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.DeviceInfoWrapView;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;
import com.vivo.walkietalkie.biz_common.utils.BodyWordChecker;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_common.views.BatteryView;
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity;
import com.vivo.walkietalkie.biz_find.viewmodel.HelpLocationData;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive untyped and are cast to
 * EndMarginViewHolder; the cast holds because onCreateViewHolder only ever returns that type.
 */
public final class HelpMessageAdapter
    extends RecyclerView.Adapter
{
    /**
     * A marker compared by identity (==), not by equals, so only this exact instance triggers the
     * light refresh path.
     */
    public static final Object PAYLOAD_REFRESH = new Object();

    /**
     * Indexed by adapter position; it must be non-null for getItemCount, but single entries may be
     * null, which bindItem handles by blanking the row.
     */
    public ArrayList<HelpMessageEntry> messages;
    /**
     * Supplies inflation, resources, colors and strings for every row, and is also handed to each
     * row's click listener.
     */
    public HelpMessageListActivity context; 
    /** Runs a row's click (off the UI thread): the list screen opens the sender's intercom panel. */
    public java.util.function.Consumer<HelpMessageEntry> repository;
    /**
     * Optional; when null, rows are not registered for list editing in updateItemState.
     */
    public SlipEditorManager editManager;

    /**
     * Supplies the viewer's own latitude, longitude and location switch; when it is null, no
     * distance to a sender is ever computed.
     */
    public HelpLocationData locationViewModel;

    /**
     * Start margin of a row's detail sheet while its entry is not enabled, and the end margin of
     * every row.
     */
    public int narrowMargin;
    /**
     * Start margin of the detail sheet while the entry is enabled, 56dp converted to pixels.
     */
    public int wideMargin;
    /**
     * Avatar width and height in pixels; bindAvatar truncates it to an int, so 47.9 gives 47.
     */
    public float avatarSize;

    @Override
    public final int getItemCount()
    {
        return this.messages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
    {
        // A full bind with no payloads.
        bindItem((EndMarginViewHolder) viewHolder, index);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index, List payloads)
    {
        // RecyclerView merges pending payloads for one position into this list, so it may hold
        // several objects.
        EndMarginViewHolder holder = (EndMarginViewHolder) viewHolder;

        // Check if there are incremental update payloads
        if (!payloads.isEmpty())
        {
            // Looked up once for the whole payload loop.
            HelpMessageEntry entry = this.messages.get(index);

            for (Object payload : payloads)
            {
                if (payload == PAYLOAD_REFRESH)
                {
                    // Update the state of the item without rebinding all views
                    this.updateItemState(holder, entry);
                    // Returns at the first refresh marker, so several merged refresh requests
                    // still update the row only once.
                    return;
                }
            }
            // Payloads that are not the refresh marker leave the row unchanged instead of falling
            // back to a full rebind.
            return;
        }

        // No payloads: perform a complete binding
        bindItem(holder, index);
    }

    /** Re-applies each row's state (margins, enabled, edit control) without a full rebind. */
    public final void refresh()
    {
        // Marks every position with the refresh payload; with 5 messages this covers positions 0
        // to 4, and with an empty list the count is 0 and nothing is refreshed.
        notifyItemRangeChanged(0, this.messages.size(), PAYLOAD_REFRESH);
    }

    public final void initDimens()
    {
        // Both margins start at 0 as int fields, so binding before this call gives every row zero
        // start and end margins.
        this.narrowMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        this.wideMargin = DensityUtils.dp2px(56.0f);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = LayoutInflater.from(this.context)
            .inflate(com.vivo.walkietalkie.biz_find.R.layout.adapter_help_message_item, parent, false);

        // Look up every child view; the first missing one is reported below
        int viewId;
        // A labelled block: each failed lookup breaks out with viewId still holding the missing
        // id, and the only way out without a break is the return inside.
        lookup:
        {
            viewId = com.vivo.walkietalkie.biz_find.R.id.body_tip;
            TextView bodyTip = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (bodyTip == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.help_detail_line;
            View helpDetailLine = ViewBindings.findChildViewById(root, viewId);
            if (helpDetailLine == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.help_item_container;
            LinearLayout itemContainer = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
            if (itemContainer == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.help_message_item_state_guide;
            Guideline stateGuide = (Guideline) ViewBindings.findChildViewById(root, viewId);
            if (stateGuide == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.help_message_item_state_wrap;
            ConstraintLayout stateWrap = (ConstraintLayout) ViewBindings.findChildViewById(root, viewId);
            if (stateWrap == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_avatar;
            CircleView avatar = (CircleView) ViewBindings.findChildViewById(root, viewId);
            if (avatar == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_battery;
            BatteryView battery = (BatteryView) ViewBindings.findChildViewById(root, viewId);
            if (battery == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_bluetooth;
            ImageView bluetooth = (ImageView) ViewBindings.findChildViewById(root, viewId);
            if (bluetooth == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_body;
            TextView body = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (body == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_body_time;
            TextView bodyTime = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (bodyTime == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_device_info;
            // The device info view must exist for creation to succeed, but it is not passed into
            // the binding.
            if ((DeviceInfoWrapView) ViewBindings.findChildViewById(root, viewId) == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_location;
            NoPaddingTextView location = (NoPaddingTextView) ViewBindings.findChildViewById(root, viewId);
            if (location == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_name;
            TextView name = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (name == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_sos;
            ImageView sos = (ImageView) ViewBindings.findChildViewById(root, viewId);
            if (sos == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.message_item_state;
            TextView state = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (state == null) break lookup;

            viewId = com.vivo.walkietalkie.biz_find.R.id.sos_start_time;
            TextView sosStartTime = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (sosStartTime == null) break lookup;

            // The root is cast without a check, so the layout's root element must be a
            // CheckableRelativeLayout.
            CheckableRelativeLayout item = (CheckableRelativeLayout) root;
            // The binding's constructor takes the views by position, so this argument order has to
            // match its parameter order.
            HelpMessageItemBinding binding = new HelpMessageItemBinding(item, bodyTip, helpDetailLine,
                itemContainer, stateGuide, stateWrap, avatar, battery, bluetooth, body, bodyTime,
                location, name, sos, state, sosStartTime);
            EndMarginViewHolder holder = new EndMarginViewHolder(item);
            holder.binding = binding;
            return holder;
        }
        // Reached only through a break; getResourceName gives the full package:type/name of the
        // missing view.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }

    /**
     * Applies the parts of a row that can change without new data: the detail sheet's start
     * margin, whether the row is enabled and clickable, and its edit-control registration; both
     * the refresh path and the end of bindItem call it.
     */
    public final void updateItemState(EndMarginViewHolder holder, HelpMessageEntry entry)
    {
        // For example, an enabled entry gets wideMargin (56dp in pixels), and any other entry gets
        // the dp_20 dimension.
        int startMargin = entry.enabled ? wideMargin : narrowMargin;

        HelpMessageItemBinding binding =
            holder.binding;
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) ((LinearLayout) binding.helpDetailSheet).getLayoutParams();

        // Layout params are written back only on a change, which avoids a new layout pass on every
        // refresh.
        if (params.getMarginStart() != startMargin)
        {
            params.setMarginStart(startMargin);
            ((LinearLayout) binding.helpDetailSheet).setLayoutParams(params);
        }

        // Owner items follow the enabled flag; other items always stay clickable
        if (entry.isOwner) {
            holder.itemView.setEnabled(entry.enabled);
            holder.itemView.setClickable(entry.enabled);
        } else {
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
        }

        try
        {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) for a holder that is
            // being removed, and that value is passed to the edit manager unchanged.
            if (this.editManager != null)
            {
                this.editManager.addListEditControl(
                    holder.getAdapterPosition(),
                    holder.itemView);
            }
        }
        catch (Exception e)
        {
            // Any exception from the edit manager is logged and swallowed, so a failed
            // registration does not stop the bind or the refresh.
            LogUtils.error("HelpMessageAdapter", e.getMessage());
        }
    }

    /**
     * Fills every view of one row from messages[index], sets the state label and the accessibility
     * text, and attaches the click listener; views are set unconditionally because holders are
     * recycled and still carry the previous row's content.
     */
    public final void bindItem(
        final EndMarginViewHolder holder,
        final int index)
    {
        final HelpMessageEntry entry = this.messages.get(index);

        // A null entry or null data clears the row's name, description and click listener, then returns early.
        if (entry == null || entry.data == null)
        {
            ((TextView) holder.binding.contentLayout).setText("");
            holder.itemView.setContentDescription(null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        final UserViewData messageItem = entry.data;

        // The background is reset on every bind for the same recycling reason.
        holder.itemView.setBackgroundColor(context.getColor(R.color.account_bg_color));

        final HelpMessageItemBinding binding = holder.binding;

        ReflectUtils.setViewNightMode(0, ((LinearLayout) binding.helpDetailSheet));
        CircleView locationText = (CircleView) binding.locationText;
        LinearLayout helpDetailSheet = (LinearLayout) binding.helpDetailSheet;
        TextView coordinatorLayout = (TextView) binding.coordinatorLayout;
        // Message sender
        if (entry.isOwner)
        {
            ViewTouchAnimHelper.attachTouchListener(holder.itemView);
            ThemeColorUtils.setViewBackgroundColor(context, helpDetailSheet,
                    context.getResources().getColor(R.color.sos_message_item_bg_me));
            bindAvatar(locationText, messageItem.getState() == 0, messageItem.isRelay(),
                    messageItem.getOnlineState() == 1, true, messageItem.getProductName(),
                    messageItem.isRead() == 0);

            if (messageItem.getState() == 0)
            {
                coordinatorLayout.setText("");
                coordinatorLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                coordinatorLayout.setVisibility(View.VISIBLE);
                coordinatorLayout.setTextColor(context.getColor(R.color.color_4d000000));
                coordinatorLayout.setBackgroundResource(R.drawable.help_message_list_item_state_gray);
                coordinatorLayout.setText(context.getString(R.string.help_message_end));
            }
            LogUtils.debug("HelpMessageAdapter", "debug_state userState: "+ messageItem.getState()+" isOwner: "+entry.isOwner);
        }
        else
        {
            // Falls back to the product name when the nickname is null or empty, since
            // TextUtils.isEmpty treats both the same way.
            String alias = (TextUtils.isEmpty(messageItem.getNickName()) ? messageItem.getProductName() : messageItem.getNickName());
            bindAvatar(locationText, messageItem.getState() == 0, messageItem.isRelay(),
                    messageItem.getOnlineState() == 1, false, alias,
                    messageItem.isRead() == 0);
            ThemeColorUtils.setViewBackgroundColor(context, helpDetailSheet,
                    context.getResources().getColor(R.color.sos_message_item_bg));
            coordinatorLayout.setVisibility(View.VISIBLE);
            ViewTouchAnimHelper.attachTouchListener(holder.itemView);
            // Other senders' rows are always enabled here; updateItemState sets the same values
            // again later.
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
        }

        // The clip radius comes from SystemColors.radiusFor with the argument 100.
        RoundRects.clipRound(helpDetailSheet, SystemColors.radiusFor(context, 100));

        holder.setEndMargin(narrowMargin);
        ((ImageView) binding.mapToolContainer)
            .setVisibility(messageItem.getState() == 0 ? View.VISIBLE : View.GONE);
        // The set is cloned from the row's current constraints, edited, then applied back below;
        // constraints edited without the clone would not start from the row's layout.
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout constraintLayout = binding.root;
        set.clone(constraintLayout);
        NoPaddingTextView startupGuideView = (NoPaddingTextView) binding.startupGuideView;
        // The location line shows only when neither coordinate equals 1000; otherwise it stays
        // INVISIBLE and every constraint on the state label is cleared.
        if (messageItem.getLat() != 1000 && messageItem.getLng() != 1000)
        {
            startupGuideView.setVisibility(View.VISIBLE);
            set.connect(coordinatorLayout.getId(), ConstraintSet.START,
                    ((Guideline) binding.helpListSheet).getId(), ConstraintSet.END, 0);
            // True when a non-empty address exists, in which case the address fills the location
            // template; otherwise the formatted coordinates do.
            boolean addressEmpty = entry.location != null && !TextUtils.isEmpty(entry.location.getAddress());
            startupGuideView.setText(String.format(context.getResources().getString(R.string.sos_location),
                    addressEmpty ?
                            entry.location.getAddress() :
                            LocationTimeUtils.formatLocation(messageItem.getLat(), messageItem.getLng())));
        }
        else
        {
            startupGuideView.setVisibility(View.INVISIBLE);
            set.clear(coordinatorLayout.getId());
        }
        set.applyTo(constraintLayout);
        startupGuideView.requestLayout();

        TextView bluetoothView = (TextView) binding.bluetoothView;
        // Receive time; the accessibility text reads it back from this view later.
        bluetoothView.setText(LocationTimeUtils.formatTime(messageItem.getSosReceiverTime()));

        String updateTimeText = LocationTimeUtils.formatSosUpdateTime(messageItem.getUpdateTimeStamp()) + " ";
        // Adds a note when the update time and the receive time are more than 30 whole days apart
        // in either direction, so 31 days gives the note and 30 does not; without the note the
        // text keeps the trailing space of updateTimeText.
        String clockNote = Math.abs(ChronoUnit.DAYS.between(Instant.ofEpochMilli(messageItem.getSosReceiverTime()), Instant.ofEpochMilli(messageItem.getUpdateTimeStamp()))) > 30 ? context.getString(R.string.maybe_different_system_time_new) : "";
        TextView allDeviceSheet = (TextView) binding.allDeviceSheet;
        allDeviceSheet.setText(updateTimeText + clockNote);

        BatteryView statusView = (BatteryView) binding.statusView;
        // Battery and signal are hidden for the viewer's own row and for a sender whose online
        // state is 0.
        if (messageItem.getOnlineState() == 0 || entry.isOwner)
        {
            binding.iconView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
        else
        {
            binding.iconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setElectricQuantity(messageItem.getDevicePower());
            // Only levels 0, 1 and 2 set an icon; any other level leaves the icon from an earlier
            // bind of this holder.
            if (BluetoothSdkManager.rssiToLevel(messageItem.getSignalStrenth()) == 0)
            {
                binding.iconView.setImageResource(R.drawable.ic_bluetooth_1);
            }
            else if (BluetoothSdkManager.rssiToLevel(messageItem.getSignalStrenth()) == 1)
            {
                binding.iconView.setImageResource(R.drawable.ic_bluetooth_2);
            }
            else if (BluetoothSdkManager.rssiToLevel(messageItem.getSignalStrenth()) == 2)
            {
                binding.iconView.setImageResource(R.drawable.ic_bluetooth_3);
            }
        }
        TextView tipView = (TextView) binding.tipView;
        // joinKnownWords fills the builder with the recognised words. The tip shows whenever the
        // builder is non-empty, while the title follows the returned flag instead, so the two can
        // differ.
        if (!TextUtils.isEmpty(messageItem.getBodyCondition()))
        {
            StringBuilder knownBuilder = new StringBuilder();
            boolean hasKnownWords = BodyWordChecker.getInstance(context)
                .joinKnownWords(messageItem.getBodyCondition(), knownBuilder, SystemPropertyUtils.isChineseLanguage(context));
            if (knownBuilder.length() > 0)
            {
                tipView.setText(knownBuilder.toString());
                tipView.setVisibility(View.VISIBLE);
            }
            else
            {
                tipView.setText("");
                tipView.setVisibility(View.GONE);
            }
            binding.titleText.setVisibility(hasKnownWords ? View.VISIBLE : View.GONE);
        }
        else
        {
            tipView.setText("");
            tipView.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
        }

        // Apply font weight
        TextView contentLayout = (TextView) binding.contentLayout;
        // Font weights are applied on every bind, after all texts are set.
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(startupGuideView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(coordinatorLayout, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(contentLayout, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(tipView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(bluetoothView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);

        // Sets the state label for other senders: a distance or nearby text when the state is 0,
        // and the gray "end" label otherwise.
        if (entry.isOwner == false)
        {
            if (messageItem.getState() == 0)
            {
                try
                {
                    // -1 means not computed; a distance is computed only when the view model
                    // exists, the viewer's own coordinates are in range and its switch is on.
                    float distance = -1f;
                    if (locationViewModel != null && isValidCoordinate(locationViewModel.getLatitude(), locationViewModel.getLongitude()) && locationViewModel.getSwitchOn()){
                        distance = MapUtils.INSTANCE.calculateDistance(locationViewModel.getLatitude(),
                                locationViewModel.getLongitude(),messageItem.getLat(),messageItem.getLng(),true);
                    }
                    if (distance >= 0)
                    {
                        // At 20.0 or less the nearby text is shown; above that the distance is
                        // truncated to an int for the plural, so 125.7 shows 125.
                        if (distance <= 20.0f)
                        {
                            coordinatorLayout
                                .setText(context.getResources().getString(R.string.nearby_des));
                        }
                        else
                        {
                            coordinatorLayout.setText(
                                context.getResources().getQuantityString(
                                    R.plurals.translate_distance, (int) distance, (int) distance));
                        }
                        coordinatorLayout
                            .setTextColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                        coordinatorLayout.setBackgroundResource(
                            R.drawable.help_message_list_item_state_red);
                    }
                    else
                    {
                        // The same conditions as above but with a negative distance give the
                        // no-location text; without a usable own position the label is emptied and
                        // hidden.
                        if (locationViewModel != null && isValidCoordinate(locationViewModel.getLatitude(), locationViewModel.getLongitude()) && locationViewModel.getSwitchOn()){
                            coordinatorLayout
                                    .setText(context.getResources().getString(R.string.no_location_new));
                            coordinatorLayout
                                    .setTextColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                            coordinatorLayout.setBackgroundResource(
                                    R.drawable.help_message_list_item_state_red);
                        }else {
                            coordinatorLayout.setText("");
                            coordinatorLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    // The label keeps whatever was set before the exception.
                    LogUtils.error("HelpMessageAdapter", e.getMessage());
                }
            }
            else
            {
                coordinatorLayout.setTextColor(context.getColor(R.color.color_4d000000));
                coordinatorLayout.setBackgroundResource(R.drawable.help_message_list_item_state_gray);
                coordinatorLayout.setText(context.getString(R.string.help_message_end));
            }

            // Runs after the branches above and overrides them: an offline sender or a relayed
            // entry always shows the visible gray relay label.
            if (messageItem.getOnlineState() == 0 || messageItem.isRelay()){
                coordinatorLayout.setVisibility(View.VISIBLE);
                coordinatorLayout
                        .setTextColor(context.getColor(R.color.color_4d000000));
                coordinatorLayout.setBackgroundResource(R.drawable.help_message_list_item_state_gray);
                coordinatorLayout.setText(context.getString(R.string.all_device_adapter_relay));
            }
        }

        // Same nickname-or-product-name fallback as the avatar alias.
        contentLayout.setText(TextUtils.isEmpty(messageItem.getNickName()) ? messageItem.getProductName() : messageItem.getNickName());
        contentLayout.requestLayout();

        // Called after the full bind, so a bound row and a refreshed row end up in the same
        // margin, enabled and edit state.
        updateItemState(holder, entry);

        // Talkback reads content
        String stateText = coordinatorLayout.getText().toString();
        String pointText = startupGuideView.getText().toString();

        // Built from the texts the views now show, so every setText above must come before this
        // point.
        StringBuilder talkbackContent = new StringBuilder();

        if (entry.isOwner)
        {
            talkbackContent.append(context.getString(R.string.help_messages_me));
        }

        // Read after all binding, so an owner row starts "me", then "-", then the location.
        String pointFinalText = startupGuideView.getText().toString();
        if (!TextUtils.isEmpty(pointFinalText))
        {
            if (entry.isOwner)
            {
                talkbackContent.append("-");
            }

            talkbackContent.append(pointFinalText);
        }

        // When the state is visible and not empty, the status is appended
        String stateFinalText = coordinatorLayout.getText().toString();
        // An INVISIBLE label, such as the owner's label while its state is 0, is left out even
        // when it holds text.
        if (coordinatorLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(stateFinalText))
        {
            talkbackContent.append("-");
            talkbackContent.append(stateFinalText);
        }

        // Add device name
        talkbackContent.append(messageItem.getProductName());
        talkbackContent.append("-");
        if (!entry.isOwner)
        {
            // The map hint is read only for other senders who are online (1) with state 0.
            if (messageItem.getOnlineState() == 1 && messageItem.getState() == 0)
            {
                talkbackContent.append(context.getString(R.string.talkback_map_for_help));
                talkbackContent.append("-");
            }
        }
        // Add message status
        if (entry.data.isRead() == 1)
        {
            talkbackContent.append(context.getString(R.string.talkback_new_message));
        }
        // Add battery status
        talkbackContent.append(context.getString(R.string.talkback_electric_quantity));
        talkbackContent.append(entry.data.getDevicePower());
        talkbackContent.append("-");

        // Add signal status
        if (messageItem.getOnlineState() == 0)
        {
            talkbackContent.append(context.getString(R.string.talkback_bluetooth_signal_null));
        }
        else if (BluetoothSdkManager.rssiToLevel(entry.data.getSignalStrenth()) == 0)
        {
            talkbackContent.append(context.getString(R.string.talkback_bluetooth_signal_weak));
        }
        else if (BluetoothSdkManager.rssiToLevel(entry.data.getSignalStrenth()) == 1)
        {
            talkbackContent.append(context.getString(R.string.talkback_bluetooth_signal_hot));
        }
        else if (BluetoothSdkManager.rssiToLevel(entry.data.getSignalStrenth()) == 2)
        {
            talkbackContent.append(context.getString(R.string.talkback_bluetooth_signal_strength));
        }

        // Add receive time
        talkbackContent.append(bluetoothView.getText().toString());

        // Add description
        if (!TextUtils.isEmpty(entry.data.getBodyCondition()))
        {
            talkbackContent.append("-");
            talkbackContent.append(entry.data.getBodyCondition());
        }

        // Add update time
        String sosTimeFinalText = allDeviceSheet.getText().toString();
        if (!TextUtils.isEmpty(sosTimeFinalText))
        {
            talkbackContent.append("-");
            talkbackContent.append(sosTimeFinalText);
        }

        holder.itemView.setContentDescription(talkbackContent.toString());

        // A new listener on every bind, carrying this entry and holder, replaces the one left on
        // the recycled view.
        holder.itemView.setOnClickListener(new ItemClickListener(this, entry, holder));
    }

    /**
     * Bounds are inclusive, so (90, 180) is valid and (90.1, 0) is not; NaN fails every comparison
     * and returns false.
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    /**
     * Styles one avatar in one of four ways: the viewer's own (no red point, "myself", colored by
     * positioning), then for others: positioning and online, online only, or offline in gray.
     */
    public final void bindAvatar(
        CircleView avatarView,
        boolean positioning,
        boolean isRelay,
        boolean isOnline,
        boolean isMySelf,
        String deviceName,
        boolean isRead)
    {
        // Reset to type 0 first, so a type 1 set for a relayed sender does not carry over to the
        // next row bound into this view.
        avatarView.setType(0);
        int avatarSizePx = (int) avatarSize;
        int brandColor = context.getColor(R.color.wt_primary_3);
        if (isMySelf)
        {
            avatarView.setRedPoint(false);
            avatarView.getLayoutParams().width = avatarSizePx;
            avatarView.getLayoutParams().height = avatarSizePx;
            avatarView.requestLayout();
            avatarView.setOwnerType(true);
            avatarView.updateText(context.getString(R.string.myself), true);
            // A positioning owner uses the SOS color, and any other owner uses the brand color.
            if (positioning == true)
            {
                avatarView.setBorderColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                avatarView.setBackgroundColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
            }
            else
            {
                avatarView.setBorderColor(brandColor);
                avatarView.setBackgroundColor(brandColor);
            }
        }
        else
        {
            // Type 1 is set only when positioning, online and relayed all hold; a relayed sender
            // that is offline keeps type 0.
            if (positioning && isOnline){
                if (isRelay) {
                    avatarView.setType(1);
                }
                // The red point shows when isRead is false, which bindItem passes for any read
                // value other than 0.
                avatarView.setRedPoint(!isRead);
                avatarView.getLayoutParams().width = avatarSizePx;
                avatarView.getLayoutParams().height = avatarSizePx;
                avatarView.setOwnerType(false);
                avatarView.requestLayout();
                avatarView.setText(deviceName);
                avatarView.setTextColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                avatarView.setBorderColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                avatarView.setBackgroundColor(context.getColor(R.color.ic_bg_photo_bg_sos_slid));
            } else if (isOnline){
                avatarView.setRedPoint(!isRead);
                avatarView.getLayoutParams().width = avatarSizePx;
                avatarView.getLayoutParams().height = avatarSizePx;
                avatarView.requestLayout();
                avatarView.setOwnerType(false);
                avatarView.setText(deviceName);
                avatarView.setTextColor(brandColor);
                avatarView.setBorderColor(brandColor);
                avatarView.setBackgroundColor(brandColor);
            }else {
                avatarView.setRedPoint(!isRead);
                avatarView.getLayoutParams().width = avatarSizePx;
                avatarView.getLayoutParams().height = avatarSizePx;
                avatarView.requestLayout();
                avatarView.setOwnerType(false);
                avatarView.setText(deviceName);
                avatarView.setTextColor(context.getColor(R.color.color_4d000000));
                avatarView.setBorderColor(context.getColor(R.color.color_4d000000));
                avatarView.setBackgroundColor(context.getColor(R.color.color_4d000000));
            }
        }
    }
}

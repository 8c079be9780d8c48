/*
 * Inflates the help detail title sheet without a parent and exposes its required descendant views
 * as final fields. The static inflate factory looks up each listed ID in a fixed order and throws
 * a NullPointerException naming the first one not found. Otherwise it builds the binding with the
 * RelativeLayout root. Field names often differ from their layout IDs, so the field comments below
 * name the ID each one comes from.
 */
package app.ui.binding2;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailDeviceNameView;
import com.vivo.walkietalkie.biz_common.views.BatteryView;

public final class HelpDetailTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound from R.id.address_loading_process, which must be a VProgressBar.
   */
  @NonNull
  public final VProgressBar locationTipIcon;

  /**
   * Bound from R.id.help_detail_blue_tips and typed as a TextView.
   */
  @NonNull
  public final TextView weakSignalIcon;

  /**
   * Bound from R.id.help_detail_bluetooth.
   */
  @NonNull
  public final ImageView bluetoothIcon;

  /**
   * Bound from R.id.help_detail_close.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Bound from R.id.help_detail_electricity, which must be a BatteryView.
   */
  @NonNull
  public final BatteryView batteryView;

  /**
   * Bound from R.id.help_detail_location_title.
   */
  @NonNull
  public final TextView locationText;

  /**
   * Bound from R.id.help_detail_name.
   */
  @NonNull
  public final HelpDetailDeviceNameView deviceNameView;

  /**
   * Bound from R.id.help_detail_rl, which must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout titleContainer;

  /**
   * Bound from R.id.help_detail_sos.
   */
  @NonNull
  public final ImageView helpTag;

  /**
   * Bound from R.id.help_detail_title_device_info.
   */
  @NonNull
  public final LinearLayout deviceInfoLayout;

  /**
   * Bound from R.id.nick_name.
   */
  @NonNull
  public final TextView nickNameText;

  /**
   * Bound from R.id.sheet_move_icon.
   */
  @NonNull
  public final ImageView titleIndicator;

  /**
   * Bound from R.id.update_time_desc.
   */
  @NonNull
  public final TextView locationTimeText;

  /**
   * Stores each argument unchanged and performs no lookup or validation.
   */
  public HelpDetailTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull VProgressBar locationTipIcon, @NonNull TextView weakSignalIcon,
      @NonNull ImageView bluetoothIcon, @NonNull ImageView closeButton,
      @NonNull BatteryView batteryView, @NonNull TextView locationText,
      @NonNull HelpDetailDeviceNameView deviceNameView, @NonNull ConstraintLayout titleContainer,
      @NonNull ImageView helpTag, @NonNull LinearLayout deviceInfoLayout,
      @NonNull TextView nickNameText, @NonNull ImageView titleIndicator, @NonNull TextView locationTimeText) {
    this.rootView = rootView;
    this.locationTipIcon = locationTipIcon;
    this.weakSignalIcon = weakSignalIcon;
    this.bluetoothIcon = bluetoothIcon;
    this.closeButton = closeButton;
    this.batteryView = batteryView;
    this.locationText = locationText;
    this.deviceNameView = deviceNameView;
    this.titleContainer = titleContainer;
    this.helpTag = helpTag;
    this.deviceInfoLayout = deviceInfoLayout;
    this.nickNameText = nickNameText;
    this.titleIndicator = titleIndicator;
    this.locationTimeText = locationTimeText;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout.
   */
  public RelativeLayout asRelativeLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater returns the layout root itself. The caller is responsible
    // for adding getRoot to a container.
    View rootView = inflater.inflate(R.layout.sheet_help_detail_title, null, false);
    int id;
    // Any null lookup breaks out to the error path with id set to the failing ID. A view of the
    // wrong class throws a ClassCastException at its own cast instead.
    missingId: {
      id = R.id.address_loading_process;
      VProgressBar locationTipIcon = (VProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (locationTipIcon == null) {
        break missingId;
      }

      id = R.id.barrier_for_close;
      Barrier barrierForClose = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierForClose == null) {
        break missingId;
      }

      id = R.id.help_detail_blue_tips;
      TextView weakSignalIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weakSignalIcon == null) {
        break missingId;
      }

      id = R.id.help_detail_bluetooth;
      ImageView bluetoothIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.help_detail_close;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.help_detail_electricity;
      BatteryView batteryView = (BatteryView) ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.help_detail_location_title;
      TextView locationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.help_detail_name;
      HelpDetailDeviceNameView deviceNameView = (HelpDetailDeviceNameView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNameView == null) {
        break missingId;
      }

      id = R.id.help_detail_rl;
      ConstraintLayout titleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.help_detail_sos;
      ImageView helpTag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (helpTag == null) {
        break missingId;
      }

      id = R.id.help_detail_title_device_info;
      LinearLayout deviceInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = R.id.sheet_move_icon;
      ImageView titleIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleIndicator == null) {
        break missingId;
      }

      id = R.id.update_time_desc;
      TextView locationTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationTimeText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout; otherwise it
      // throws a ClassCastException after all child lookups have passed.
      return new HelpDetailTitleBinding((RelativeLayout) rootView, locationTipIcon, weakSignalIcon,
          bluetoothIcon, closeButton, batteryView, locationText, deviceNameView, titleContainer,
          helpTag, deviceInfoLayout, nickNameText, titleIndicator, locationTimeText);
    }
    // For example, a missing nick_name produces a message ending in id/nick_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

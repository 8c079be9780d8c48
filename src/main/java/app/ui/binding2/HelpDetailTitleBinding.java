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

/**
 * Binding for sheet_help_detail_title; the root must be a RelativeLayout, and every field is
 * resolved once in inflate.
 */
public final class HelpDetailTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final VProgressBar addressLoadingProcess;

  @NonNull
  public final TextView blueTips;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final BatteryView electricityView;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final HelpDetailDeviceNameView deviceNameView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView sosButton;

  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView moveIcon;

  @NonNull
  public final TextView updateTimeDesc;

  public HelpDetailTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull VProgressBar addressLoadingProcess, @NonNull TextView blueTips,
      @NonNull ImageView bluetoothIcon, @NonNull ImageView closeButton,
      @NonNull BatteryView electricityView, @NonNull TextView locationTitle,
      @NonNull HelpDetailDeviceNameView deviceNameView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView sosButton, @NonNull LinearLayout deviceInfoLayout,
      @NonNull TextView nickName, @NonNull ImageView moveIcon, @NonNull TextView updateTimeDesc) {
    this.rootView = rootView;
    this.addressLoadingProcess = addressLoadingProcess;
    this.blueTips = blueTips;
    this.bluetoothIcon = bluetoothIcon;
    this.closeButton = closeButton;
    this.electricityView = electricityView;
    this.locationTitle = locationTitle;
    this.deviceNameView = deviceNameView;
    this.contentLayout = contentLayout;
    this.sosButton = sosButton;
    this.deviceInfoLayout = deviceInfoLayout;
    this.nickName = nickName;
    this.moveIcon = moveIcon;
    this.updateTimeDesc = updateTimeDesc;
  }

  /**
   * Typed accessor for the same root that getRoot returns.
   */
  public RelativeLayout asRelativeLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent; the caller is responsible for adding the root to a
   * container.
   */
  @NonNull
  public static HelpDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.sheet_help_detail_title, null, false);
    int id;
    // The first missing id breaks out of this block, and the lookups after it are skipped.
    missingId: {
      id = R.id.address_loading_process;
      VProgressBar addressLoadingProcess = (VProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (addressLoadingProcess == null) {
        break missingId;
      }

      // The Barrier must be present but is discarded, so the layout cannot drop it without making
      // inflate throw.
      id = R.id.barrier_for_close;
      Barrier barrierForClose = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierForClose == null) {
        break missingId;
      }

      id = R.id.help_detail_blue_tips;
      TextView blueTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (blueTips == null) {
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
      BatteryView electricityView = (BatteryView) ViewBindings.findChildViewById(rootView, id);
      if (electricityView == null) {
        break missingId;
      }

      id = R.id.help_detail_location_title;
      TextView locationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.help_detail_name;
      HelpDetailDeviceNameView deviceNameView = (HelpDetailDeviceNameView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNameView == null) {
        break missingId;
      }

      id = R.id.help_detail_rl;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.help_detail_sos;
      ImageView sosButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sosButton == null) {
        break missingId;
      }

      id = R.id.help_detail_title_device_info;
      LinearLayout deviceInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.sheet_move_icon;
      ImageView moveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.update_time_desc;
      TextView updateTimeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateTimeDesc == null) {
        break missingId;
      }

      // Arguments follow constructor order; many are ImageView or TextView, so reordering compiles
      // and mixes up views.
      return new HelpDetailTitleBinding((RelativeLayout) rootView, addressLoadingProcess, blueTips,
          bluetoothIcon, closeButton, electricityView, locationTitle, deviceNameView, contentLayout,
          sosButton, deviceInfoLayout, nickName, moveIcon, updateTimeDesc);
    }
    // Converts the id of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

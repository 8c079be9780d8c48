/*
 * One binding type holds views from three layouts: the owner row of the all-devices sheet (variant
 * 0), the help-content block (variant 1) and a list screen from another module's resources
 * (variant 2). Each factory inflates its layout, checks six ids in order and throws a
 * NullPointerException naming the first missing one. It then fills the same seven generic fields
 * with different views. getRoot and the typed root accessors pick the field and the cast by
 * variant, so callers must know which factory made the object before casting any field back.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout;
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView;
import com.vivo.walkietalkie.biz_common.ui.GuideView;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;
import com.vivo.walkietalkie.biz_find.R;
import com.vivo.walkietalkie.biz_find.view.SheetTitleLocation;

public final class OwnerHelpSheetBinding implements ViewBinding {
    // Tells which layout the shared fields were bound from; decides which field is the root.
    public final int variant;
    /**
     * This is the top view for variants 0 and 2. For variant 1 it holds the empty_barrier view
     * instead, and the root is in containerLayout.
     */
    public final View rootView;
    /**
     * For variants 0, 1 and 2 in turn, this holds avatarImg, help_body_none and
     * bluetooth_guide_view.
     */
    public final View avatarView;
    /**
     * In the same variant order: device_sheet_owner, the help-content root, common_layout.
     */
    public final ViewGroup containerLayout;
    /**
     * In the same variant order: location_text, help_detail_body, history_device_recyclerview.
     */
    public final View locationView;
    /**
     * In the same variant order: name, help_body_edit, no_devices_blank_view.
     */
    public final View nameText;
    /**
     * In the same variant order: sos_status, help_detail_body_title, scroll_layout.
     */
    public final View statusView;
    /**
     * In the same variant order: switch_btn, help_detail_loc_constr, startup_guide_view.
     */
    public final ViewGroup actionView;

    /**
     * Used by the variant 0 and 2 factories. The variant is passed in, and rootView must be the
     * layout root for getRoot to work.
     */
    public OwnerHelpSheetBinding(ViewGroup rootView, View avatarView, ViewGroup containerLayout,
            ViewGroup locationView, View nameText, View statusView, ViewGroup actionView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.containerLayout = containerLayout;
        this.locationView = locationView;
        this.nameText = nameText;
        this.statusView = statusView;
        this.actionView = actionView;
    }

    /**
     * Fixes variant 1 and takes the layout root as containerLayout. The parameter named rootView
     * receives empty_barrier, while nameText and avatarView receive the two help body texts.
     */
    public OwnerHelpSheetBinding(LinearLayout containerLayout, View rootView, TextView nameText, TextView avatarView,
            NoPaddingTextView locationView, TextView statusView, ConstraintLayout actionView) {
        variant = 1;
        this.containerLayout = containerLayout;
        this.rootView = rootView;
        this.nameText = nameText;
        this.avatarView = avatarView;
        this.locationView = locationView;
        this.statusView = statusView;
        this.actionView = actionView;
    }

    public static OwnerHelpSheetBinding inflateOwnerSheet(LayoutInflater inflater) {
        // With no parent, the caller attaches getRoot(). The root cast to FrameLayout requires the
        // owner layout's top element to be one.
        View rootView = inflater.inflate(R.layout.all_device_sheet_owner, null, false);
        int id = R.id.avatarImg;
        CircleView avatarImg = (CircleView) ViewBindings.findChildViewById(rootView, id);
        if (avatarImg != null) {
            id = R.id.device_sheet_owner;
            LinearLayout deviceSheetOwner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deviceSheetOwner != null) {
                id = R.id.location_text;
                SheetTitleLocation locationText = (SheetTitleLocation) ViewBindings.findChildViewById(rootView, id);
                if (locationText != null) {
                    id = R.id.name;
                    TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        id = R.id.sos_status;
                        ImageView sosStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (sosStatus != null) {
                            id = R.id.switch_btn;
                            VButton switchBtn = (VButton) ViewBindings.findChildViewById(rootView, id);
                            if (switchBtn != null) {
                                return new OwnerHelpSheetBinding((FrameLayout) rootView, avatarImg, deviceSheetOwner,
                                        locationText, name, sosStatus, switchBtn, 0);
                            }
                        }
                    }
                }
            }
        }
        // id is the last id tried, so a missing sos_status, for example, is reported under its own
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OwnerHelpSheetBinding inflateIntercomList(LayoutInflater inflater, ViewGroup parent) {
        // Because attach is false, parent only supplies layout params. The result is never added
        // to it here, and parent may be null.
        View rootView = inflater.inflate(com.vivo.walkietalkie.biz_chat.R.layout.fragment_intercom_list, parent,
                false);
        int id = com.vivo.walkietalkie.biz_chat.R.id.bluetooth_guide_view;
        GuideBlueToothView bluetoothGuideView = (GuideBlueToothView) ViewBindings.findChildViewById(rootView, id);
        if (bluetoothGuideView != null) {
            id = com.vivo.walkietalkie.biz_chat.R.id.common_layout;
            VCommonLayoutCoordinator commonLayout = (VCommonLayoutCoordinator) ViewBindings.findChildViewById(rootView, id);
            if (commonLayout != null) {
                id = com.vivo.walkietalkie.biz_chat.R.id.history_device_recyclerview;
                VRecyclerView historyDeviceRecyclerview = (VRecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (historyDeviceRecyclerview != null) {
                    id = com.vivo.walkietalkie.biz_chat.R.id.no_devices_blank_view;
                    VBlankView noDevicesBlankView = (VBlankView) ViewBindings.findChildViewById(rootView, id);
                    if (noDevicesBlankView != null) {
                        id = com.vivo.walkietalkie.biz_chat.R.id.scroll_layout;
                        CustomRefreshLayout scrollLayout = (CustomRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                        if (scrollLayout != null) {
                            id = com.vivo.walkietalkie.biz_chat.R.id.startup_guide_view;
                            GuideView startupGuideView = (GuideView) ViewBindings.findChildViewById(rootView, id);
                            if (startupGuideView != null) {
                                // Variant 2. getRoot reaches it through the default branch, which
                                // casts rootView to RelativeLayout.
                                return new OwnerHelpSheetBinding((RelativeLayout) rootView, bluetoothGuideView,
                                        commonLayout, historyDeviceRecyclerview, noDevicesBlankView, scrollLayout,
                                        startupGuideView, 2);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OwnerHelpSheetBinding inflateHelpContent(LayoutInflater inflater) {
        // Inflated from this module's resources, unlike the list factory above; all six views must
        // exist.
        View rootView = inflater.inflate(R.layout.sheet_help_content, null, false);
        int id = R.id.empty_barrier;
        View emptyBarrier = ViewBindings.findChildViewById(rootView, id);
        if (emptyBarrier != null) {
            id = R.id.help_body_edit;
            TextView helpBodyEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpBodyEdit != null) {
                id = R.id.help_body_none;
                TextView helpBodyNone = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (helpBodyNone != null) {
                    id = R.id.help_detail_body;
                    NoPaddingTextView helpDetailBody = (NoPaddingTextView) ViewBindings.findChildViewById(rootView, id);
                    if (helpDetailBody != null) {
                        id = R.id.help_detail_body_title;
                        TextView helpDetailBodyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (helpDetailBodyTitle != null) {
                            id = R.id.help_detail_loc_constr;
                            ConstraintLayout helpDetailLocConstr = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (helpDetailLocConstr != null) {
                                // Calls the second constructor, which sets variant 1. The root
                                // goes to containerLayout, matching getRoot's case 1 and
                                // getLinearRoot.
                                return new OwnerHelpSheetBinding((LinearLayout) rootView, emptyBarrier,
                                        helpBodyEdit, helpBodyNone, helpDetailBody, helpDetailBodyTitle,
                                        helpDetailLocConstr);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The cast holds for variant 0, whose root was checked as a FrameLayout when built.
     */
    public FrameLayout getFrameRoot() {
        return (FrameLayout) rootView;
    }

    /**
     * Returns the root only for variant 1. For variant 0, the same cast yields device_sheet_owner,
     * a view inside the owner layout, not its root.
     */
    public LinearLayout getLinearRoot() {
        return (LinearLayout) containerLayout;
    }

    /**
     * The cast holds for variant 2, whose root was cast to RelativeLayout when built.
     */
    public RelativeLayout getRelativeRoot() {
        return (RelativeLayout) rootView;
    }

    @Override
    public final View getRoot() {
        // Case 1 reads containerLayout because the second constructor put the root there. Variant
        // 2 and any other value fall to the default RelativeLayout cast.
        switch (variant) {
            case 0:
                return (FrameLayout) rootView;
            case 1:
                return (LinearLayout) containerLayout;
            default:
                return (RelativeLayout) rootView;
        }
    }
}

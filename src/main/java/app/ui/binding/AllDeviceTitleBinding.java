/*
 * Inflates the sheet_all_device_title layout with no parent and hands out its title text, owner
 * container, help image and search-status text as typed fields. The factory looks up each id in a
 * fixed order and stops at the first one that is absent. A layout change therefore shows up at
 * inflation as a NullPointerException naming that id, not later as a null field.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.vivo.walkietalkie.biz_find.R;

public final class AllDeviceTitleBinding implements ViewBinding {
    public final RelativeLayout root;
    public final AppCompatTextView allDeviceText;
    public final FrameLayout deviceSheetOwnerContainer;
    public final ImageView helpMoveImage;
    public final TextView searchStatus;

    public AllDeviceTitleBinding(RelativeLayout root, AppCompatTextView allDeviceText,
            FrameLayout deviceSheetOwnerContainer, ImageView helpMoveImage, TextView searchStatus) {
        this.root = root;
        this.allDeviceText = allDeviceText;
        this.deviceSheetOwnerContainer = deviceSheetOwnerContainer;
        this.helpMoveImage = helpMoveImage;
        this.searchStatus = searchStatus;
    }

    /**
     * Parent is null and attach is false, so the caller must add getRoot() to a container itself.
     * The root is cast to RelativeLayout, so the layout's top element must be one.
     */
    public static AllDeviceTitleBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.sheet_all_device_title, null, false);
        int id = R.id.all_device_text;
        AppCompatTextView allDeviceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (allDeviceText != null) {
            id = R.id.device_sheet_owner_container;
            FrameLayout deviceSheetOwnerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (deviceSheetOwnerContainer != null) {
                // device_title_layout must exist, but it is not kept in any field.
                id = R.id.device_title_layout;
                if ((RelativeLayout) ViewBindings.findChildViewById(rootView, id) != null) {
                    id = R.id.help_move_img;
                    ImageView helpMoveImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (helpMoveImg != null) {
                        id = R.id.search_status;
                        TextView searchStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (searchStatus != null) {
                            return new AllDeviceTitleBinding((RelativeLayout) rootView, allDeviceText,
                                    deviceSheetOwnerContainer, helpMoveImg, searchStatus);
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the missing one. For example, if
        // help_move_img is absent, the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot(), typed as the RelativeLayout it is.
     */
    public final RelativeLayout getRelativeRoot() {
        return root;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}

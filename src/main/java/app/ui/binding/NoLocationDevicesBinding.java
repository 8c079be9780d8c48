/*
 * Inflates no_location_devices without a parent and exposes its more-devices text and device
 * container. The lookups run in order, and the first absent id aborts inflation with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.vivo.walkietalkie.biz_find.R;

public final class NoLocationDevicesBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView moreDevicesText;
    public final LinearLayout deviceContainer;

    public NoLocationDevicesBinding(ConstraintLayout root, TextView moreDevicesText, LinearLayout deviceContainer) {
        this.root = root;
        this.moreDevicesText = moreDevicesText;
        this.deviceContainer = deviceContainer;
    }

    /**
     * The caller attaches getRoot() itself.
     */
    public static NoLocationDevicesBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.no_location_devices, null, false);
        int id = R.id.more_devices;
        TextView moreDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (moreDevices != null) {
            id = R.id.no_location_device_container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                // no_location_device_label must be present, but it is not stored.
                id = R.id.no_location_device_label;
                if ((TextView) ViewBindings.findChildViewById(rootView, id) != null) {
                    // The root cast requires the layout's top element to be a ConstraintLayout.
                    return new NoLocationDevicesBinding((ConstraintLayout) rootView, moreDevices, container);
                }
            }
        }
        // id holds the last id assigned, which is the one that failed. For example, if the
        // container is missing, the message names no_location_device_container.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return root;
    }
}

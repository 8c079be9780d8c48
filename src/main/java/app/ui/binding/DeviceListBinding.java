/*
 * One binding type serves two unrelated layouts: the device-list sheet and a shared edit dialog.
 * Each factory inflates its layout without a parent and checks its required ids in order. It then
 * stores two of the found views in primaryView and secondaryView and records a variant number that
 * getRoot uses to cast root. Callers must know which factory built the object before casting the
 * two views back to their real types.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.walkietalkie.biz_find.R;

public final class DeviceListBinding implements ViewBinding {
    // Tells which layout the shared fields were bound from; decides the root's type.
    public final int variant;
    public final ViewGroup root;
    /**
     * Variant 1 holds the blank view here; variant 5 holds the input field.
     */
    public final View primaryView;
    /**
     * Variant 1 holds the recycler list here; variant 5 holds the text_limit text.
     */
    public final View secondaryView;

    public DeviceListBinding(ViewGroup root, View primaryView, View secondaryView, int variant) {
        this.variant = variant;
        this.root = root;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    public static DeviceListBinding inflateDeviceList(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.sheet_all_device_list, null, false);
        int id = R.id.sheet_device_blank;
        VBlankView blankView = (VBlankView) ViewBindings.findChildViewById(rootView, id);
        if (blankView != null) {
            id = R.id.sheet_device_list;
            VRecyclerView deviceList = (VRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (deviceList != null) {
                // Variant 1 makes getRoot cast root to RelativeLayout. Here the blank view and
                // list fill primaryView and secondaryView.
                return new DeviceListBinding((RelativeLayout) rootView, blankView, deviceList, 1);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates custom_edit_dialog from the common module's resources. The delete icon and
     * input_layout must exist, but only the input and the limit text are kept.
     */
    public static DeviceListBinding inflateEditDialog(LayoutInflater inflater) {
        View root = inflater.inflate(com.vivo.walkietalkie.biz_common.R.layout.custom_edit_dialog, null, false);
        int i = com.vivo.walkietalkie.biz_common.R.id.edDeleteIcon;
        ImageView edDeleteIcon = (ImageView) ViewBindings.findChildViewById(root, i);
        if (edDeleteIcon != null) {
            i = com.vivo.walkietalkie.biz_common.R.id.etInput;
            // Checked as an EditText (it is the dialog's WalkietalkieEditText); the rename callers
            // cast primaryView to WalkietalkieEditText themselves.
            EditText etInput = (EditText) ViewBindings.findChildViewById(root, i);
            if (etInput != null) {
                i = com.vivo.walkietalkie.biz_common.R.id.input_layout;
                FrameLayout inputLayout = (FrameLayout) ViewBindings.findChildViewById(root, i);
                if (inputLayout != null) {
                    i = com.vivo.walkietalkie.biz_common.R.id.text_limit;
                    TextView limitText = (TextView) ViewBindings.findChildViewById(root, i);
                    if (limitText != null) {
                        // Variant 5 has no case in getRoot, so it reaches the default branch,
                        // whose LinearLayout cast matches this root.
                        return new DeviceListBinding((LinearLayout) root, etInput, limitText, 5);
                    }
                }
            }
        }
        // This is the same failure path as the list factory: i names the first id not found, for
        // example text_limit if only that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    /**
     * Casts without checking variant, so it holds only for variant 1 roots. Variant 5 roots are
     * LinearLayouts, and this cast throws ClassCastException on them.
     */
    public RelativeLayout getRelativeRoot() {
        return (RelativeLayout) root;
    }

    @Override
    public final View getRoot() {
        // Each case only casts root, and the result is always the same object. A root whose class
        // does not match its variant fails here with ClassCastException.
        switch (variant) {
            case 0:
                return (LinearLayout) root;
            case 1:
                return (RelativeLayout) root;
            case 2:
                return (ConstraintLayout) root;
            case 3:
                return (ConstraintLayout) root;
            case 4:
                return (ConstraintLayout) root;
            default:
                return (LinearLayout) root;
        }
    }
}

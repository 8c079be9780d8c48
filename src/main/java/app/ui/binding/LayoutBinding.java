/*
 * Wraps views from one of two layouts in a single view binding: a help-list title sheet whose root
 * is a RelativeLayout, and an offline-map city row whose root is a ConstraintLayout. Each static
 * inflate method inflates its layout and looks up the required children one after another. It then
 * either builds the binding through the constructor for that root type or throws
 * NullPointerException naming the first id it could not find. The constructor used sets variant,
 * and getRoot switches on it to cast the shared root field back. The title layout's views go into
 * the same fields, so the field names fit only the city case.
 */
package app.ui.binding;

import com.vivo.walkietalkie.biz_find.R;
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
import androidx.constraintlayout.widget.Guideline;

import com.torviria.widget.button.VButton;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailDeviceNameView;
import com.vivo.walkietalkie.biz_find.view.LocationTextView;

import app.util.ViewFinder;

public final class LayoutBinding implements androidx.viewbinding.ViewBinding {
    /**
     * 0 when built from a RelativeLayout root, 1 from a ConstraintLayout root; getRoot reads it to
     * choose the cast.
     */
    public final int variant;
    public final View citySize;
    public final TextView cityName;
    public final View dividerView;
    /**
     * Typed ViewGroup so it can hold the location view in variant 0 and a VButton in variant 1.
     */
    public final ViewGroup normalButton;
    public final View processButton;
    public final ViewGroup root;

    /**
     * Variant 0 mapping: close image to citySize, location view to normalButton, move image to
     * dividerView, close title text to cityName, device name view to processButton.
     */
    public LayoutBinding(RelativeLayout relativeLayout, ImageView imageView, LocationTextView locationTextView, ImageView imageView2, TextView textView, HelpDetailDeviceNameView helpDetailDeviceNameView) {
        this.variant = 0;
        this.root = relativeLayout;
        this.citySize = imageView;
        this.normalButton = locationTextView;
        this.dividerView = imageView2;
        this.cityName = textView;
        this.processButton = helpDetailDeviceNameView;
    }

    public static LayoutBinding inflateHelpTitle(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root; the later cast to
        // RelativeLayout must match the layout's root or it throws ClassCastException.
        View listRoot = inflater.inflate(R.layout.sheet_help_list_title, null, false);
        int rID;
        // The nested checks run in a fixed order and the first missing view sets rID, so only the
        // earliest absent id is reported.
        ImageView closeSos = (ImageView) ViewBindings.findChildViewById(listRoot, R.id.help_close_sos);
        if (closeSos != null) {
            // help_detail_rl must exist, but the binding does not keep it.
            if (((RelativeLayout) ViewBindings.findChildViewById(listRoot, R.id.help_detail_rl)) != null) {
                LocationTextView location = (LocationTextView) ViewBindings.findChildViewById(listRoot, R.id.help_location);
                if (location != null) {
                    ImageView moveImage = (ImageView) ViewBindings.findChildViewById(listRoot, R.id.help_move_img);
                    if (moveImage != null) {
                        TextView titleClose = (TextView) ViewBindings.findChildViewById(listRoot, R.id.help_title_close);
                        if (titleClose != null) {
                            // help_title_layout is likewise checked for presence and not stored.
                            if (((LinearLayout) ViewBindings.findChildViewById(listRoot, R.id.help_title_layout)) != null) {
                                HelpDetailDeviceNameView titleName = (HelpDetailDeviceNameView) ViewBindings.findChildViewById(listRoot, R.id.help_title_name);
                                if (titleName != null) {
                                    return new LayoutBinding((RelativeLayout) listRoot, closeSos, location, moveImage, titleClose, titleName);
                                }
                                rID = R.id.help_title_name;
                            } else {
                                rID = R.id.help_title_layout;
                            }
                        } else {
                            rID = R.id.help_title_close;
                        }
                    } else {
                        rID = R.id.help_move_img;
                    }
                } else {
                    rID = R.id.help_location;
                }
            } else {
                rID = R.id.help_detail_rl;
            }
        } else {
            rID = R.id.help_close_sos;
        }
        // getResourceName gives the id's full resource name (package, type and entry), so the
        // message names the view instead of a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(listRoot.getResources().getResourceName(rID)));
    }

    public static LayoutBinding inflateCityLayout(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent lets the inflater build layout parameters for the root, while false
        // leaves attaching it to the caller.
        View listRoot = inflater.inflate(com.vivo.walkietalkie.biz_common.R.layout.offline_map_city_layout, parent, false);
        int rID;
        TextView textView = (TextView) ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.city_name);
        if (textView != null) {
            TextView textView2 = (TextView) ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.city_size);
            if (textView2 != null) {
                View divider = ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.divider);
                if (divider != null) {
                    // download_button and, further down, guideline must exist but are not stored.
                    if (((FrameLayout) ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.download_button)) != null) {
                        VButton vButton = (VButton) ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.download_normal);
                        if (vButton != null) {
                            VButton vButton2 = (VButton) ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.download_process);
                            if (vButton2 != null) {
                                if (((Guideline) ViewBindings.findChildViewById(listRoot, com.vivo.walkietalkie.biz_common.R.id.guideline)) != null) {
                                    // Argument order matters: city_name then city_size, matching
                                    // the variant 1 constructor's cityName and citySize
                                    // assignments.
                                    return new LayoutBinding((ConstraintLayout) listRoot, textView, textView2, divider, vButton, vButton2);
                                }
                                rID = com.vivo.walkietalkie.biz_common.R.id.guideline;
                            } else {
                                rID = com.vivo.walkietalkie.biz_common.R.id.download_process;
                            }
                        } else {
                            rID = com.vivo.walkietalkie.biz_common.R.id.download_normal;
                        }
                    } else {
                        rID = com.vivo.walkietalkie.biz_common.R.id.download_button;
                    }
                } else {
                    rID = com.vivo.walkietalkie.biz_common.R.id.divider;
                }
            } else {
                rID = com.vivo.walkietalkie.biz_common.R.id.city_size;
            }
        } else {
            rID = com.vivo.walkietalkie.biz_common.R.id.city_name;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(listRoot.getResources().getResourceName(rID)));
    }

    @Override
    public final View getRoot() {
        // Any variant other than 0 is cast to ConstraintLayout; the constructors set only 0 or 1.
        switch (this.variant) {
            case 0:
                return (RelativeLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    /**
     * Throws ClassCastException on a variant 1 binding, as getConstraintRoot does on variant 0.
     */
    public RelativeLayout getRelativeRoot() {
        return (RelativeLayout) this.root;
    }

    public ConstraintLayout getConstraintRoot() {
        return (ConstraintLayout) this.root;
    }

    /**
     * Variant 1 mapping, with field names matching their views: name and size texts, divider, and
     * the download_normal and download_process buttons.
     */
    public LayoutBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, View view, VButton vButton, VButton vButton2) {
        this.variant = 1;
        this.root = constraintLayout;
        this.cityName = textView;
        this.citySize = textView2;
        this.dividerView = view;
        this.normalButton = vButton;
        this.processButton = vButton2;
    }
}

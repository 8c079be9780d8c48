package com.vivo.walkietalkie.biz_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.vivo.walkietalkie.biz_common.R;

/**
 * View binding of offline_map_city_layout: one city row of the offline-map manager (name, size,
 * the download and progress buttons, the divider). It was the city variant of app.ui.binding.LayoutBinding.
 */
public final class OfflineMapCityLayoutBinding implements ViewBinding {
    public final ConstraintLayout constraintRoot;
    public final TextView cityName;
    public final TextView citySize;
    public final View dividerView;
    public final VButton normalButton;
    public final VButton processButton;

    private OfflineMapCityLayoutBinding(ConstraintLayout root, TextView cityName, TextView citySize, View divider,
            VButton normalButton, VButton processButton) {
        this.constraintRoot = root;
        this.cityName = cityName;
        this.citySize = citySize;
        this.dividerView = divider;
        this.normalButton = normalButton;
        this.processButton = processButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return constraintRoot;
    }

    /**
     * There is no attach flag: the row is always inflated detached, and the parent only supplies
     * the layout params.
     */
    public static OfflineMapCityLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.offline_map_city_layout, parent, false);
        // id always holds the last id looked up, so the exception below names the first view that
        // is missing.
        int id = R.id.city_name;
        TextView cityName = ViewBindings.findChildViewById(root, id);
        if (cityName != null) {
            id = R.id.city_size;
            TextView citySize = ViewBindings.findChildViewById(root, id);
            if (citySize != null) {
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(root, id);
                if (divider != null) {
                    id = R.id.download_normal;
                    VButton normal = ViewBindings.findChildViewById(root, id);
                    if (normal != null) {
                        id = R.id.download_process;
                        VButton process = ViewBindings.findChildViewById(root, id);
                        if (process != null) {
                            // The cast relies on the layout's root being a ConstraintLayout.
                            return new OfflineMapCityLayoutBinding((ConstraintLayout) root, cityName, citySize, divider,
                                    normal, process);
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, if the divider is
        // missing, the message names R.id.divider's resource name.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}

/*
 * Creates data-binding objects for two layouts of this module. A static table maps each layout
 * resource id to a local index. b checks the root view's tag against the expected layout tag,
 * fills an array via z0, wraps the views in the matching binding class and stores it on the view.
 * Layout names are resolved through a shared map.
 */
package com.vivo.walkietalkie.biz_find;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.EntryItemBindingImpl;
import app.ui.binding.LocationBindingImpl;

import com.torviria.widget.components.progress.VProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.layoutmap.LayoutIdMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the local indices 1 and 2; SparseIntArray.get
     * returns 0 for any other id, which b treats as not handled.
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(2);
        layoutIds.put(R.layout.location_text_view, 1);
        layoutIds.put(R.layout.sheet_title_location_text, 2);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(int layoutId, View view) {
        // Example: an id missing from the table gives 0, so the method falls through to return
        // null without touching the view.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only the _0 tag is accepted for this layout; any other tag is rejected even
                    // though the layout id matched.
                    if (!"layout/location_text_view_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for location_text_view is invalid. Received: " + tag);
                    }
                    // Five slots: index 0 is cast to the root ConstraintLayout and slots 1 to 4 to
                    // the four child views handed to the binding.
                    Object[] bindings = new Object[5];
                    ViewDataBinding.z0(view, bindings, true);
                    TextView locationClickAction = (TextView) bindings[3];
                    TextView locationContent = (TextView) bindings[1];
                    TextView locationLabel = (TextView) bindings[2];
                    VProgressBar locationLoading = (VProgressBar) bindings[4];
                    EntryItemBindingImpl binding = new EntryItemBindingImpl(view, locationClickAction, locationContent,
                            locationLabel, locationLoading);
                    // dirtyFlags starts at -1 (all bits set) while the child tags are cleared,
                    // then is set to 4 before A0 is called.
                    binding.dirtyFlags = -1L;
                    binding.locationClickAction.setTag(null);
                    binding.locationContent.setTag(null);
                    binding.locationLabel.setTag(null);
                    binding.locationLoading.setTag(null);
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
                    // mark everything dirty, then schedule the first rebind
                    synchronized (binding) {
                        binding.dirtyFlags = 4L;
                    }
                    binding.A0();
                    return binding;
                }
                case 2: {
                    if (!"layout/sheet_title_location_text_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for sheet_title_location_text is invalid. Received: " + tag);
                    }
                    // Three slots: index 0 is the root ConstraintLayout, 1 the title view and 2
                    // the location text view.
                    Object[] bindings = new Object[3];
                    ViewDataBinding.z0(view, bindings, true);
                    TextView locationText = (TextView) bindings[2];
                    TextView title = (TextView) bindings[1];
                    LocationBindingImpl binding = new LocationBindingImpl(view, locationText, title);
                    binding.dirtyFlags = -1L;
                    binding.locationText.setTag(null);
                    binding.title.setTag(null);
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
                    // mark everything dirty, then schedule the first rebind
                    synchronized (binding) {
                        binding.dirtyFlags = 4L;
                    }
                    binding.A0();
                    return binding;
                }
            }
        }
        // Reached only for a layout id outside the table; a matched id with a valid tag returns
        // from its case, and an invalid tag throws.
        return null;
    }

    @Override
    public final int getLayoutId(String key) {
        // A null key gives 0, the same result as a name missing from LayoutIdMapper's shared map.
        if (key == null) {
            return 0;
        }
        Integer tmpVal = (Integer) LayoutIdMapper.layoutIds.get(key);
        return tmpVal != null ? tmpVal.intValue() : 0;
    }
}

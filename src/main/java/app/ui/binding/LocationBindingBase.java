/*
 * Abstract data binding over a title and a location TextView that holds the entry and updating
 * values a subclass copies into them; inflate builds the concrete LocationBindingImpl.
 */
package app.ui.binding;

import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;


import com.vivo.walkietalkie.biz_find.entry.LocationEntry;

public abstract class LocationBindingBase extends ViewDataBinding {
    public static final int UNSET = 0;
    public LocationEntry entry;
    public final TextView locationView;
    public final TextView titleView;
    public Boolean updating;

    public abstract void setUpdating(Boolean bool);

    public LocationBindingBase(View view, TextView textView, TextView textView2) {
        // A null binding component and zero local fields mean no observable fields are tracked, so
        // changes arrive only through setUpdating and invalidation.
        super(null, view, 0);
        this.titleView = textView;
        this.locationView = textView2;
    }

    /** Inflates sheet_title_location_text and binds its title and location text (the layout's ids). */
    public static LocationBindingBase inflate(LayoutInflater inflater) {
        View root = inflater.inflate(com.vivo.walkietalkie.biz_find.R.layout.sheet_title_location_text, null, false);
        LocationBindingImpl binding = new LocationBindingImpl(root,
                root.findViewById(com.vivo.walkietalkie.biz_find.R.id.title),
                root.findViewById(com.vivo.walkietalkie.biz_find.R.id.location));
        // Marks everything dirty so the first binding pass fills both views.
        binding.invalidateAll();
        return binding;
    }
}

package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.walkietalkie.biz_find.R;
import com.vivo.walkietalkie.biz_find.entry.LocationEntry;

/**
 * Data-binding base of location_text_view (LocationTextView): the error action (titleText), the
 * label (subtitleText), the location text (badgeText) and the loading bar. entry and enabled (the
 * loading flag) are the bound variables the subclass reads on each rebind.
 */
public abstract class EntryItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public Boolean enabled;
    public LocationEntry entry;
    public final TextView titleText;
    public final TextView badgeText;
    public final TextView subtitleText;
    public final VProgressBar progressBar;

    static {
        DEFAULT_FLAGS = 0;
    }

    public EntryItemBinding(View root, TextView titleText, TextView badgeText, TextView subtitleText,
            VProgressBar progressBar) {
        super(null, root, 0);
        this.titleText = titleText;
        this.badgeText = badgeText;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
    }

    /** Inflates location_text_view and binds its four views (the layout's ids). */
    public static EntryItemBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.location_text_view, null, false);
        EntryItemBindingImpl binding = new EntryItemBindingImpl(root,
                root.findViewById(R.id.location_click_action), root.findViewById(R.id.location_content),
                root.findViewById(R.id.location_label), root.findViewById(R.id.location_loading));
        binding.invalidateAll();
        return binding;
    }
}

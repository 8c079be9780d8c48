package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.walkietalkie.biz_find.entry.LocationEntry;

/**
 * Data-binding base for one location entry row. isOwn and entry are the bound variables the
 * subclass reads on each rebind.
 */
public abstract class EntryItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public Boolean isOwn;
    public LocationEntry entry;
    public final TextView descriptionText;
    public final TextView statusText;
    public final TextView timeText;
    public final VProgressBar progressBar;

    static {
        DEFAULT_FLAGS = 0;
    }

    public EntryItemBinding(View root, TextView descriptionText, TextView statusText, TextView timeText,
            VProgressBar progressBar) {
        super(root);
        this.descriptionText = descriptionText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.progressBar = progressBar;
    }
}

/*
 * A preference row that swaps its summary for a progress bar while loading. setLoading records the
 * new state and forces a rebind, and onBindViewHolder then applies that state to the bound
 * VListContent. The row view is captured during binding and shared with timeoutTask. Because of
 * this, the delayed height release is only scheduled once the row has been bound at least once.
 */
package com.vivo.libuicore.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.VListContent;

public class UpdateCheckPreference extends Preference {
    /**
     * Bound to the main looper, so timeoutTask touches the view on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Lets the row grow to hold the progress bar: the content's fixed and minimum heights are released. */
    public final Runnable timeoutTask = () -> {
        VListContent content = this.listContent;
        if (content != null) {
            content.mDisableHeightAdjust = false;
            content.mFixItemHeight = 0;
            content.mDisableMinHeight = false;
            content.requestLayout();
        }
    };
    public VListContent listContent;
    public boolean loading;
    /**
     * Created lazily on the first loading bind and reused on later binds.
     */
    public com.torviria.widget.components.progress.VProgressBar progressBar;


    public UpdateCheckPreference(
            @NonNull Context context,
            AttributeSet attributeSet,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public UpdateCheckPreference(
            @NonNull Context context,
            AttributeSet attributeSet,
            int defStyleAttr
    ) {
        super(context, attributeSet, defStyleAttr);
    }

    public UpdateCheckPreference(
            @NonNull Context context,
            AttributeSet attributeSet
    ) {
        super(context, attributeSet);
    }

    /**
     * True while an update is known to be available; a click on the row clears it first.
     */
    public boolean collapsible;

    public final boolean isCollapsible() {
        return collapsible;
    }

    public final void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    /** Rebinds the row. */
    public final void refresh() {
        notifyChanged();
    }

    /** The summary shows the installed version. */
    public final void setCurrentVersion(String version) {
        setSummary(version);
    }

    public final void setLoading(boolean newLoading) {
        // Setting the current value again does nothing: no rebind and no extra post.
        if (newLoading != this.loading) {
            this.loading = newLoading;
            if (newLoading && listContent != null) {
                // Runs timeoutTask 200 ms after loading starts, and only when a row view has
                // already been captured.
                handler.postDelayed(timeoutTask, 200L);
            }
            // Triggers a rebind, so onBindViewHolder applies the new loading state to the view.
            notifyChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        if (view instanceof VListContent) {
            VListContent vListContent = (VListContent) view;
            // Stored so that timeoutTask and setLoading can reach the latest bound row.
            this.listContent = vListContent;
            if (!loading) {
                if (vListContent.getSummaryView() != null) {
                    vListContent.getSummaryView().setVisibility(View.VISIBLE);
                }
                vListContent.setWidgetType(2);
                if (progressBar != null) {
                    // An existing bar restarts its animation even when loading is off.
                    progressBar.restartAnimation();
                }
            } else {
                if (vListContent.getSummaryView() != null) {
                    vListContent.getSummaryView().setVisibility(View.GONE);
                }
                if (progressBar == null) {
                    // Built with no attributes. The max of 100 is set once, at creation.
                    progressBar = new VProgressBar(getContext(), null);
                    progressBar.setMax(100);
                }
                // Hands the shared progress bar to the row through event code 4.
                vListContent.onEvent(4, progressBar);
            }
        }
    }

}

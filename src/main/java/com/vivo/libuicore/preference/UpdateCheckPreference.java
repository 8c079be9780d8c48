package com.vivo.libuicore.preference;

import app.body.list.DelayedTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceScreen;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.VListContent;

/**
 * Settings row that swaps its summary for a progress bar while loading is true.
 */
public class UpdateCheckPreference extends PreferenceScreen {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DelayedTask timeoutTask = new DelayedTask(19, this);
    public VListContent listContent;
    public boolean loading;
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

    public final void setLoading(boolean newLoading) {
        // Repeat calls with the same value do nothing, so the timeout is posted at most once for
        // each change to true.
        if (newLoading != this.loading) {
            this.loading = newLoading;
            if (newLoading && listContent != null) {
                if (listContent.p(listContent.a_4)) {
                    listContent.J0 = true;
                    // Records the measured height before the row relayouts for loading.
                    listContent.K0 = listContent.getMeasuredHeight();
                }
                if (listContent.p(listContent.a_4)) {
                    listContent.L0 = true;
                }
                // Runs timeoutTask after 200 ms on the main looper. Nothing here removes it when
                // loading turns false.
                handler.postDelayed(timeoutTask, 200L);
            }
            // Triggers a rebind, so s() applies the new loading state to the view.
            m();
        }
    }


    @Override
    public final void s(View view) {
        super.s(view);
        if (view instanceof VListContent) {
            VListContent vListContent = (VListContent) view;
            this.listContent = vListContent;
            if (!loading) {
                if (vListContent.getSummaryView() != null) {
                    vListContent.getSummaryView().setVisibility(View.VISIBLE);
                }
                // Widget type 2 shows the normal row widget again once loading has ended.
                vListContent.setWidgetType(2);
                if (progressBar != null) {
                    progressBar.i();
                }
            } else {
                if (vListContent.getSummaryView() != null) {
                    vListContent.getSummaryView().setVisibility(View.GONE);
                }
                if (progressBar == null) {
                    // The bar is created once and reused across binds, with a 0 to 100 range.
                    progressBar = new VProgressBar(Z, null);
                    progressBar.setMax(100);
                }
                vListContent.c(4, progressBar);
            }
        }
    }

}

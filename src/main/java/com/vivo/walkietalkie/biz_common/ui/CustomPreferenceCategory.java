/*
 * Preference category whose row height is forced on each bind: itemHeight plus 12 dp when
 * itemHeight is positive, otherwise the nav_tab_bottom_height dimension plus 12 dp. The bound row
 * is kept in itemView. Binding skips the resize when context is null.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import app.route.DensityUtils;

import com.vivo.walkietalkie.biz_common.R;

public class CustomPreferenceCategory extends PreferenceCategory {
    public final Context context;
    public View itemView;
    /**
     * Row content height in pixels set by callers; 0 or less falls back to the dimension resource.
     */
    public int itemHeight = 0;

    public CustomPreferenceCategory(Context context) {
        super(context, null);
        this.context = context;
    }

    public CustomPreferenceCategory(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public CustomPreferenceCategory(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public CustomPreferenceCategory(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        Context context = this.context;
        if (context == null) {
            return;
        }
        // Overwritten on each bind, since a holder's row view can differ between binds.
        this.itemView = preferenceViewHolder.itemView;
        int iDpToPx = DensityUtils.dpToPx(12.0f);
        if (this.itemHeight > 0) {
            // Writes into the existing LayoutParams, which must be non-null, and requestLayout
            // applies the change; if 12 dp is 36 px, itemHeight 150 gives 186.
            this.itemView.getLayoutParams().height = iDpToPx + this.itemHeight;
            this.itemView.requestLayout();
        } else {
            this.itemView.getLayoutParams().height = iDpToPx + context.getResources().getDimensionPixelSize(R.dimen.nav_tab_bottom_height);
            this.itemView.requestLayout();
        }
    }
}

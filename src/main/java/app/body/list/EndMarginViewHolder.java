/*
 * Row holder for help messages whose setEndMargin changes the end margin of the binding's
 * helpDetailSheet; binding must be assigned before that call.
 */
package app.body.list;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import app.databinding.HelpMessageItemBinding;

public final class EndMarginViewHolder extends RecyclerView.ViewHolder {
    public HelpMessageItemBinding binding;

    public EndMarginViewHolder(View view) {
        super(view);
    }

    public final void setEndMargin(int margin) {
        HelpMessageItemBinding binding = this.binding;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((LinearLayout) binding.helpDetailSheet).getLayoutParams();
        // Skipping an unchanged margin avoids setLayoutParams, which requests a new layout each
        // time it is called.
        if (layoutParams.getMarginEnd() != margin) {
            layoutParams.setMarginEnd(margin);
            ((LinearLayout) binding.helpDetailSheet).setLayoutParams(layoutParams);
        }
    }
}

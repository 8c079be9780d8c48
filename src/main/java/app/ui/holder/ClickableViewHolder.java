/*
 * RecyclerView holder whose root layout listens for its own clicks and reports the adapter
 * position to the listener.
 */
package app.ui.holder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.offlinemap.ui.ItemClickListener;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ItemClickListener listener;

    public ClickableViewHolder(ConstraintLayout layout) {
        super(layout);
        layout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored until a listener is set. NO_POSITION (-1) is passed on unchanged.
        if (this.listener != null) {
            this.listener.onItemClick(this.getAdapterPosition());
        }
    }

}

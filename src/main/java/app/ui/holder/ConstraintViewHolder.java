/*
 * RecyclerView holder base that takes a ConstraintLayout as its item view, adding nothing else.
 */
package app.ui.holder;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ConstraintViewHolder extends RecyclerView.ViewHolder {

    public ConstraintViewHolder(ConstraintLayout constraintLayout) {
        super(constraintLayout);
    }
}

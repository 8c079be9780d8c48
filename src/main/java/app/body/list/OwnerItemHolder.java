/*
 * Holds the owner row and its frame binding; AllDeviceAdapter creates one, fills its binding and
 * returns it for every owner row.
 */
package app.body.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LinearFrameBinding;

public final class OwnerItemHolder extends RecyclerView.ViewHolder {

    public LinearFrameBinding binding;

    public OwnerItemHolder(View view) {
        super(view);
    }
}

/*
 * RecyclerView holder that pairs a row view with a DeviceListBinding; the binding is assigned
 * after construction, because the constructor takes only the view.
 */
package app.body.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DeviceListBinding;

public final class ExtraItemHolder extends RecyclerView.ViewHolder {

    public DeviceListBinding binding;

    public ExtraItemHolder(View view) {
        super(view);
    }
}

/*
 * Holds a device row's root view and its binding, which AllDeviceAdapter assigns right after
 * constructing the holder.
 */
package app.body.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SideslipMenuBinding;

public final class DeviceItemHolder extends RecyclerView.ViewHolder {

    public SideslipMenuBinding binding;

    public DeviceItemHolder(View view) {
        super(view);
    }
}

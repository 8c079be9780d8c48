/*
 * Handles a row click by copying the row's checked state from listView into builder.checkedItems,
 * when that array exists, then passing the dialog, the position and that state to
 * builder.itemClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final CompatDialogBuilder builder;
    public final ListView listView;
    public final Dialog dialog;

    public ListItemClickListener(CompatDialogBuilder builder, ListView listView, Dialog dialog) {
        this.builder = builder;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.builder.checkedItems != null) {
            this.builder.checkedItems[position] = this.listView.isItemChecked(position);
        }

        // itemClickListener must be set, since it is called even when checkedItems is null.
        this.builder.itemClickListener.onClick(this.dialog, position, this.listView.isItemChecked(position));
    }
}

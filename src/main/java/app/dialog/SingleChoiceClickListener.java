/*
 * Handles a row click in a single-choice list: it checks that row in the list view, selects it and
 * records it as DialogParams.checkedItem. Lists that are not single-choice, and clicks on the row
 * already checked, do nothing.
 */
package app.dialog;

import android.view.View;

import com.torviria.widget.dialog.RecycleListView;

public final class SingleChoiceClickListener implements View.OnClickListener {
    public final SingleChoiceAdapter adapter;
    public final int position;

    public SingleChoiceClickListener(SingleChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        DialogParams params = adapter.dialogParams;

        if (params.singleChoice) {
            int checkedItem = params.checkedItem;
            // Example: with checkedItem -1, clicking row 3 checks it and stores 3; a second click
            // on row 3 is ignored.
            if (position != checkedItem) {
                RecycleListView listView = adapter.listView;
                listView.setItemChecked(position, true);
                listView.setSelection(position);
                params.checkedItem = position;
            }
        }
    }
}

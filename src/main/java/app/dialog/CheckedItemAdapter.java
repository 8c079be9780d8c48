/*
 * Renders the builder's items in rows whose android.R.id.text1 view must be a CheckedTextView, and
 * ticks the rows marked in the builder's checkedItems array.
 */
package app.dialog;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

public final class CheckedItemAdapter extends ArrayAdapter {
    public final CompatDialogBuilder builder;

    public CheckedItemAdapter(CompatDialogBuilder builder, ContextWrapper context, int layout, ArrayList items) {
        super(context, layout, android.R.id.text1, items);
        this.builder = builder;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        var itemView = super.getView(position, convertView, parent);
        // Without a checkedItems array the default row is returned unstyled.
        if (this.builder.checkedItems == null) {
            return itemView;
        }

        CheckedTextView textView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        com.torviria.core.utils.FontWeights.setBody(textView);
        // checkedItems needs an entry for each position; a true entry ticks the row, and a false
        // one leaves its checked state unchanged.
        if (this.builder.checkedItems[position]) {
            if (textView != null) {
                textView.setChecked(true);
            }
        }

        return itemView;
    }
}

/*
 * Click handler for one bound row of ContentAdapter, holding the mode flags, item and position
 * captured at bind time. In checkbox mode it toggles the item, updates the row's checkbox and the
 * adapter's checkedStates, and reports the new value. In radio mode it moves the selection from
 * adapter.selectedPosition to this row, updates both items and any reachable radio buttons, and
 * reports the position. After each state change it installs a new accessibility delegate for the
 * row.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.torviria.widget.dialog.R;

public final class ListItemClickListener2 implements View.OnClickListener {
    public final ContentAdapter adapter;
    public final boolean checkable;
    public final ListItemData item;
    public final int position;
    public final boolean radioMode;
    public final ViewGroup listView;

    public ListItemClickListener2(
            ContentAdapter adapter,
            boolean checkable,
            ListItemData item,
            int position,
            boolean radioMode,
            ViewGroup listView
    ) {
        this.adapter = adapter;
        this.checkable = checkable;
        this.item = item;
        this.position = position;
        this.radioMode = radioMode;
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        if (checkable) {
            item.selected = !item.selected;
            View checkBox = v.findViewById(R.id.list_select_item_container_checkbox);
            if (checkBox instanceof CheckBox) {
                ((CheckBox) checkBox).setChecked(item.selected);
            }

            // checkedStates is optional and is written only within its bounds.
            if (adapter.checkedStates != null && position >= 0 && position < adapter.checkedStates.length) {
                adapter.checkedStates[position] = item.selected;
            }

            // dialogRef.get() may be null; the callback receives whatever it returns.
            adapter.preference.onClick(adapter.dialogRef.get(), position, item.selected);

            v.setAccessibilityDelegate(
                    new ContentChangeListener(item.selected, null, v, item.text)
            );
        } else if (radioMode) {
            // Example: with selectedPosition 2, clicking row 4 toggles items 4 and 2, unchecks row
            // 2's button if a child exists at index 2, sets selectedPosition to 4, and passes 4 to
            // the listener. Clicking row 4 again only repeats the callback.
            if (position != adapter.selectedPosition) {
                item.selected = !item.selected;
                // 更新当前点击项的RadioButton
                View currentRadioButton = v.findViewById(R.id.list_select_item_container_radiobtn);
                if (currentRadioButton instanceof RadioButton) {
                    ((RadioButton) currentRadioButton).setChecked(item.selected);
                }

                // 更新之前选中项的RadioButton
                if (adapter.selectedPosition != -1) {
                    ListItemData prevItem = adapter.items.get(adapter.selectedPosition);
                    prevItem.selected = !prevItem.selected;

                    // The previous row is found by child index; if no child is there, only its
                    // data changes, and getView restores the button when that row is bound again.
                    View prevChild = listView.getChildAt(adapter.selectedPosition);
                    if (prevChild != null) {
                        View prevRadioButton = prevChild.findViewById(R.id.list_select_item_container_radiobtn);
                        if (prevRadioButton instanceof RadioButton) {
                            ((RadioButton) prevRadioButton).setChecked(prevItem.selected);
                        }
                    }
                }

                adapter.selectedPosition = position;
                adapter.listener.onClick(adapter.dialogRef.get(), position);

                v.setAccessibilityDelegate(
                        new ContentChangeListener(item.selected, "android.widget.RadioButton", v, item.text)
                );
            } else {
                adapter.listener.onClick(adapter.dialogRef.get(), position);
            }
        }
    }
}

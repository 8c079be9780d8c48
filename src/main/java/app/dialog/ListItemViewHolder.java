/*
 * Caches a row's child views so a recycled row can be rebound without new lookups; at most one of
 * checkBox and radioButton is set, depending on the mode.
 */
package app.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ListItemViewHolder {
    public ImageView icon;
    public TextView mainText;
    public TextView subText;
    public View divider;
    public CheckBox checkBox;
    public RadioButton radioButton;
}

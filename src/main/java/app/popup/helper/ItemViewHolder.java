/*
 * Caches a row's subviews, looked up once in DropDownAdapter.getView and stored as the row root's
 * tag, so recycled rows skip the lookups.
 */
package app.popup.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {

    public View rootView;

    public View contentView;

    public View contentWithDotView;

    public TextView titleView;

    public ImageView leftIconView;

    public ImageView rightIconView;

    public ImageView rightSelectedIconView;

    public ImageView dotView;

    public View dividerView;

    public View normalDividerView;

}

/*
 * Holds the views of one inflated menu row. The adapter fills every field by id right after
 * inflating; the public itemView field hides the superclass field of the same name.
 */
package menu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 区域菜单的数据绑定类。
 */
public final class MenuItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * 展示区域菜单某个菜单项的布局。
     */
    public View itemView;

    /**
     * 支持点击区域的控件。
     */
    public View itemRoot;

    // 文本标题。
    public TextView titleView;

    // 布局容器。
    public View anchorView;

    // 菜单项的图标。
    public ImageButton iconView;

    public MenuItemViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Holds the icon, title, divider and container views of one tool row;
 * ToolsAdapter.onCreateViewHolder fills these fields after construction.
 */
package app.map.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dividerline.VDivider;

public final class ToolItemViewHolder extends RecyclerView.ViewHolder {

    public View container;
    public VDivider divider;
    public ImageView icon;
    public TextView title;

    public ToolItemViewHolder(View itemView) {
        super(itemView);
    }

}

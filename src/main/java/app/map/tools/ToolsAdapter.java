/*
 * Binds a list of map tool items into rows of a RecyclerView shown by a tool control container.
 * onCreateViewHolder inflates each row, caches the parent's context and looks up the row's views.
 * onBindViewHolder then sets the icon and its tint, the styled title, the divider, accessibility
 * and click handling from the item at that position. Binding the first row also measures it and
 * stores its height on the container. A row whose title wraps past the simple-style line limit
 * asks the container to lay out again.
 */
package app.map.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;
import app.route.DensityUtils;
import app.ui.theme.CompatUtils;

import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.dividerline.VDivider;
import com.vivo.libvmap.R;
import com.vivo.libvmap.tools.VMapToolItem;
import com.vivo.libvmap.view.VMapToolControlContainerRl;
import com.vivo.walkietalkie.biz_common.map.MapResponsiveView;

import app.ui.text.LayoutUtils;
import app.ui.text.SystemPropertyUtils;

import app.util.ViewFinder;

import java.util.ArrayList;

public final class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final VMapToolControlContainerRl container;
    public final int textSizeLevel;
    public final ArrayList items;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; every bind reads it.
     */
    public Context context;

    public ToolsAdapter(VMapToolControlContainerRl container) {
        this.container = container;
        // Fixed font level that applyFontLevel receives for every title.
        this.textSizeLevel = 6;
        this.items = new ArrayList();
        this.context = null;
    }

    @Override
    public final int getItemCount() {
        return CompatUtils.sizeOf(items);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ToolItemViewHolder itemHolder = (ToolItemViewHolder) holder;
        ArrayList list = this.items;
        VMapToolItem item = (VMapToolItem) CompatUtils.getListItem(position, list);

        // toolState 1 shows the choose-layer drawable; any other state uses the item's toolCode as
        // the drawable resource id.
        int iconRes = item.toolState == 1 ? R.drawable.torviria_vmapviewgaode_icon_chooselayer_rom16_0 : item.toolCode;
        NullSafeViews.setImageDrawable(itemHolder.icon, ViewFinder.getDrawable(this.context, iconRes));

        // toolState -1 marks an emergency item, which picks the other symbol id, the SOS colour
        // and no tint.
        boolean isEmergency = item.toolState == -1;
        int iconSize = DensityUtils.dpToPx(this.context, 20.0f);

        IconBuilder builder = new IconBuilder();
        builder.symbolId = isEmergency ? 1061524 : 1061523;

        iconRes = item.toolState == 1 ? R.drawable.torviria_vmapviewgaode_icon_chooselayer_rom16_0 : item.toolCode;
        builder.defaultResId = iconRes;
        builder.fontSize = iconSize;
        builder.setColor(this.context.getColor(isEmergency ? R.color.symbols_sos_color : R.color.symbols_message_color));
        builder.weight = 400;

        PritaDexHelper.getInstance().applySymbolToView(itemHolder.icon, builder);

        ImageView icon = itemHolder.icon;
        VMapToolControlContainerRl container = this.container;

        // Holders are reused, so an emergency row clears any tint that an earlier non-emergency
        // bind may have set on this icon.
        if (!isEmergency) {
            ImageView imageView = itemHolder.icon;
            NullSafeViews.setTint(imageView, LayoutUtils.getMenuTextColorStateList(this.context, container.mapFragment));
        }
        else if (icon != null) {
            icon.setImageTintList(null);
        }


        TextView title = itemHolder.title;
        FontWeights.setWeight(title, 500);
        SystemPropertyUtils.applyFontLevel(this.context, title, this.textSizeLevel);

        String titleText = item.title;
        if (title != null) {
            title.setText(titleText);
        }

        int defaultColor = R.color.torviria_vmapviewgaode_tools_textcolor_rom16_0;

        if (container.mapFragment != null) {
            Context context = this.context;
            boolean followSystem = ((MapResponsiveView) container.mapFragment).getMapConfig().updateState(this.context);
            // When a map fragment is attached, the text colour follows the system colour if it is on.
            defaultColor = GlobalThemePackage.color(context, defaultColor, followSystem, "text_menu_color");
        }

        int color = ViewFinder.getColor(this.context, defaultColor);
        // The second colour state is the same colour with its alpha multiplied by 0.3.
        title.setTextColor(NullSafeViews.stateColors(color, NullSafeViews.multiplyAlpha(0.3f, color), 0, 0, color));

        // The simple style reads a different max-line integer resource; the simple-style value is
        // read again below for the comparison.
        int maxLine = ViewFinder.isSimpleStyle(this.context)
                ? R.integer.torviria_vmapviewgaode_tools_itemview_txt_simple_maxline_rom16_0
                : R.integer.torviria_vmapviewgaode_tools_itemview_txt_other_maxline_rom16_0;

        maxLine = ViewFinder.getInteger(this.context, maxLine);
        title.setMaxLines(maxLine);

        int simpleMaxLine = ViewFinder.getInteger(this.context, R.integer.torviria_vmapviewgaode_tools_itemview_txt_simple_maxline_rom16_0);

        // When the chosen limit is not above the simple-style limit, the title cannot pass it, so
        // no check is posted.
        if (maxLine > simpleMaxLine) {
            // Once laid out, a title that took more lines than the simple style allows makes the
            // tool column measure its rows again.
            final int simpleLines = simpleMaxLine;
            final TextView laidOutTitle = title;
            title.post(() -> {
                if (laidOutTitle.getLineCount() > simpleLines) {
                    container.requestLayout();
                }
            });
        }

        // Every row but the last shows its divider; with five items, position 4 hides it.
        int dividerVisibility = position == CompatUtils.sizeOf(list) - 1 ? View.GONE : View.VISIBLE;
        NullSafeViews.setVisibility(dividerVisibility, itemHolder.divider);

        ImageView iconView = itemHolder.icon;
        // Values 4 and 1 match View's no-hide-descendants and yes constants, so the icon and title
        // are kept out of accessibility and the container is read as one element.
        NullSafeViews.setImportantForAccessibility(4, iconView);

        TextView titleView = itemHolder.title;
        NullSafeViews.setImportantForAccessibility(4, titleView);

        View containerView = itemHolder.container;
        NullSafeViews.setImportantForAccessibility(1, containerView);

        // Announced as a button named by the item's description, or its title without one.
        final VMapToolItem describedItem = item;
        ViewCompat.setAccessibilityDelegate(containerView, new androidx.core.view.AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(android.widget.Button.class.getName());
                info.setContentDescription(describedItem.contentDescription != null ? describedItem.contentDescription : describedItem.title);
            }
        });
        NullSafeViews.setFocusable(containerView, true);
        // A tap hands the tool item to every listener of the control container; null ones are skipped.
        final VMapToolItem clickedItem = item;
        // The listener is set on each bind and replaces the one left by the item this holder
        // showed before.
        containerView.setOnClickListener(v -> {
            for (kotlin.jvm.functions.Function1<VMapToolItem, kotlin.Unit> listener : container.itemClickListeners) {
                if (listener != null) {
                    listener.invoke(clickedItem);
                }
            }
        });

        // Only the first row is measured; zero-size unspecified measure specs let it report its
        // natural size, and its height becomes container.itemHeight.
        if (position == 0) {

            View itemView = itemHolder.itemView;
            int[] size = new int[2];

            if (itemView != null) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                itemView.measure(widthSpec, heightSpec);
                size[0] = itemView.getMeasuredWidth();
                size[1] = itemView.getMeasuredHeight();
            }

            container.itemHeight = size[1];
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        this.context = context;

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets its layout params.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.torviria_vamap_tools_tools_layout_item, parent, false);

        ToolItemViewHolder hodler = new ToolItemViewHolder(itemView);
        hodler.icon = (ImageView) itemView.findViewById(R.id.tools_item_icon);
        hodler.title = (TextView) itemView.findViewById(R.id.tools_item_title);
        hodler.container = itemView.findViewById(R.id.tools_item_container);
        hodler.divider = (VDivider) itemView.findViewById(R.id.tools_item_divider);
        return hodler;

    }

}

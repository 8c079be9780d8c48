/*
 * Shows ContactEntry items in a RecyclerView as tappable text chips, each laid out at the fixed
 * itemWidth. setItems replaces the adapter's own list and redraws every row. A tap goes to
 * BodyStateClickListener, which finds the entry through the position stored in the chip's tag,
 * flips its selected flag and rebinds that row. onBindViewHolder derives colour, background and
 * spoken description from that flag, and getSelectedItems reads the flags back out. layoutMode
 * both picks the two-line layout and decides on which rows the secondary view is hidden.
 */
package app.body.list;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.vivo.walkietalkie.biz_common.R;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;


import com.torviria.core.utils.SystemColors;
import com.vivo.walkietalkie.biz_common.ui.FontWeightTextView;
import com.vivo.walkietalkie.biz_common.utils.LocaleUtils;
import com.vivo.walkietalkie.biz_find.activity.SosPermissionCallback;

import app.util.ViewFinder;
import app.route.DensityUtils;
import app.ui.text.SystemPropertyUtils;
import app.ui.binding.DeviceListBinding;
import model.ContactEntry;
import screen.ScreenHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class BodyItemAdapter extends RecyclerView.Adapter {
    /**
     * setItems copies the given list into this one rather than keeping the caller's list.
     */
    public final ArrayList<ContactEntry> items = new ArrayList<>();
    public final Context context;
    public final int itemWidth;
    public final boolean isCompact;
    public final int layoutMode;
    public SosPermissionCallback owner;

    public BodyItemAdapter(Context context, int itemWidth, int layoutMode) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.layoutMode = layoutMode;
        // Set once from LocaleUtils.isChineseLocale; when false, every row takes the two-line
        // layout in onBindViewHolder whatever layoutMode is.
        this.isCompact = LocaleUtils.isChineseLocale(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExtraItemHolder extraItemHolder;
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_body_item, parent, false);
        // id tracks the last lookup, so the exception below names whichever of the two required
        // views is missing.
        int id = R.id.body_state;
        FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (fontWeightTextView != null) {
            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(view, id);
            if (emptyView != null) {
                DeviceListBinding deviceListBinding = new DeviceListBinding((LinearLayout) view, fontWeightTextView, emptyView, 0);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.MarginLayoutParams(this.itemWidth, -2);
                } else {
                    layoutParams.width = this.itemWidth;
                }
                view.setLayoutParams(layoutParams);
                com.torviria.core.utils.RoundRects.clipRound(fontWeightTextView, SystemColors.radiusAtLevel(context, 100, true, 3));
                SystemPropertyUtils.applyFontLevel(context, fontWeightTextView, 5);
                extraItemHolder = new ExtraItemHolder(view);
                extraItemHolder.binding = deviceListBinding;
                return extraItemHolder;
            }
        }
        Resources resources = view.getResources();
        // Reached only when body_state or empty_view is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(resources.getResourceName(id)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExtraItemHolder extraItemHolder = (ExtraItemHolder) holder;
        ContactEntry contactEntry = this.items.get(position);
        if (contactEntry != null) {
            ((FontWeightTextView) extraItemHolder.binding.primaryView).setTag(Integer.valueOf(position));
            View[] views = new View[1];
            DeviceListBinding deviceListBinding = extraItemHolder.binding;
            ((FontWeightTextView) deviceListBinding.primaryView).setMinHeight(DensityUtils.dpToPx(35.0f));
            FontWeightTextView fontWeightTextView = (FontWeightTextView) deviceListBinding.primaryView;
            views[0] = fontWeightTextView;
            String text = contactEntry.content;
            fontWeightTextView.setText(text);
            ScreenHelper.getInstance();
            String name = CheckBox.class.getName();
            // Passes CheckBox's class name to ScreenHelper for the chip, matching the checked or
            // not-checked prefix put into the content description below.
            ScreenHelper.setAccessibilityClassName(name, views);
            if (contactEntry.selected) {
                fontWeightTextView.setTextColor(this.context.getColor(R.color.ic_bg_photo_bg_sos_slid));
                fontWeightTextView.setContentDescription(this.context.getString(R.string.talkback_check) + " , " + text);
                fontWeightTextView.setBackgroundResource(R.drawable.body_select_bg);
            } else {
                fontWeightTextView.setTextColor(this.context.getColor(R.color.body_state_color));
                fontWeightTextView.setContentDescription(this.context.getString(R.string.talkback_check_not) + " , " + text);
                fontWeightTextView.setBackgroundResource(R.drawable.body_normal_bg);
            }
            fontWeightTextView.setOnClickListener(new BodyStateClickListener(0, this));
            int layoutMode = this.layoutMode;
            // Example: with isCompact true and layoutMode 3 this block is skipped and the chip
            // keeps its layout defaults.
            if (layoutMode == 5 || !this.isCompact) {
                fontWeightTextView.setMaxLines(2);
                ((LinearLayout.LayoutParams) fontWeightTextView.getLayoutParams()).height = DensityUtils.dpToPx(40.0f);
                int measuredWidth = fontWeightTextView.getMeasuredWidth();
                // Before the first layout pass the view has not been measured and reports 0, so
                // the configured itemWidth stands in.
                if (measuredWidth <= 0) {
                    measuredWidth = this.itemWidth;
                }
                if (measuredWidth > 0) {
                    // Example: if dpToPx(40) gives 80, a width of 300 px sets a limit of 600 - 80
                    // = 520 px, so text measuring 530 px becomes a single line while 500 px stays
                    // on two lines.
                    String shownText = fontWeightTextView.getText().toString();
                    TextPaint paint = fontWeightTextView.getPaint();
                    // text longer than two lines minus padding
                    if (paint.measureText(shownText) > (measuredWidth * 2) - DensityUtils.dpToPx(40.0f)) {
                        // Too long for two lines: one marquee line instead.
                        fontWeightTextView.post(() -> {
                            // post queues this on the view's message queue, so these changes land
                            // after the current bind has returned.
                            fontWeightTextView.setSingleLine(true);
                            fontWeightTextView.setSelected(true);
                            fontWeightTextView.setFocusable(true);
                        });
                    } else {
                        // Undoes a single-line setting left on a recycled view by an earlier bind
                        // of long text.
                        fontWeightTextView.setSingleLine(false);
                        fontWeightTextView.setMaxLines(2);
                    }
                }
            }
            View view = deviceListBinding.secondaryView;
            // Hides the secondary view on the last layoutMode items: with 7 items and layoutMode
            // 3, positions 4, 5 and 6 have 2, 1 and 0 items after them and hide it, while position
            // 3 has 3 and shows it. With fewer items than layoutMode, every row hides it.
            if (this.items.size() - (position + 1) < layoutMode) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final void setItems(java.util.List<ContactEntry> list) {
        this.items.clear();
        // addAll with a null list throws NullPointerException; an empty list leaves the adapter
        // with no rows.
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in adapter order holding the same ContactEntry objects; it is empty when
     * nothing is selected.
     */
    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        Iterator<ContactEntry> it = this.items.iterator();
        while (it.hasNext()) {
            ContactEntry next = it.next();
            if (next.selected) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /** kind 0: a chip's tap toggles its body condition (the row's tag holds its position). */
    static final class BodyStateClickListener implements View.OnClickListener {
        final int kind;
        final BodyItemAdapter adapter;

        BodyStateClickListener(int kind, BodyItemAdapter adapter) {
            this.kind = kind;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (!(tag instanceof Integer)) {
                return;
            }
            int position = (Integer) tag;
            // The tag may come from a bind made before setItems installed a shorter list, so
            // out-of-range positions are ignored rather than thrown on.
            if (position < 0 || position >= adapter.items.size()) {
                return;
            }
            ContactEntry entry = adapter.items.get(position);
            entry.selected = !entry.selected;
            // Rebinding just this row reapplies the colour, background and description for the new
            // state.
            adapter.notifyItemChanged(position);
        }
    }
}

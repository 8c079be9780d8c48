/*
 * Array adapter for plain or single-choice dialog lists whose rows are text items. Each getView
 * call may discard a recycled row after a screen-size change. It then applies the body font, a
 * press selector background for lists that are not single-choice, and divider visibility. Finally
 * it attaches a SingleChoiceClickListener for the position. The RecycleListView keeps the checked
 * state, driven by that click listener.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.anim.ClickSelectorDrawable;
import app.sps.DisplayUtils;

import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.RecycleListView;

import java.util.ArrayList;

public final class SingleChoiceAdapter extends ArrayAdapter<CharSequence> {
    /**
     * Shared with the click listener, which reads singleChoice and writes checkedItem.
     */
    public final DialogParams dialogParams;
    public final RecycleListView listView;

    public SingleChoiceAdapter(
            DialogParams params,
            ContextThemeWrapper contextWrapper,
            int resId,
            ArrayList<CharSequence> items,
            RecycleListView recycleListView,
            DialogController dialogController
    ) {
        super(contextWrapper, resId, 16908308, items);
        dialogParams = params;
        listView = recycleListView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DialogParams params = dialogParams;

        boolean shouldReconfigureView = false;
        if (convertView != null) {
            Configuration configuration = params.context.getResources().getConfiguration();
            // The key holds width and height in dp only, for example "411-891"; uiMode is not part
            // of it here.
            String configKey = configuration.screenWidthDp + "-" + configuration.screenHeightDp;
            String storedKey = (String) convertView.getTag(R.id.torviria_vdialog_single_choice_view_tag);
            if (!configKey.equals(storedKey)) {
                shouldReconfigureView = true;
                convertView.setTag(R.id.torviria_vdialog_single_choice_view_tag, configKey);
            }
        }

        // Passing null makes ArrayAdapter inflate a new row from resId instead of reusing the
        // stale one.
        View result = shouldReconfigureView
                ? super.getView(position, null, parent)
                : super.getView(position, convertView, parent);

        TextView textView = result.findViewById(android.R.id.text1);
        com.torviria.core.utils.FontWeights.setBody(textView);

        // Single-choice rows keep the layout's own background; other rows get the press selector,
        // tinted on ROM 15 and later.
        if (!params.singleChoice) {
            Context context = params.context;
            if (DisplayUtils.getRomVersion(context) >= 15) {
                result.setBackground(new ClickSelectorDrawable(context, context.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
            } else {
                result.setBackground(new ClickSelectorDrawable(params.context));
            }
        }

        View divider = result.findViewById(R.id.divider);
        // The divider is optional in the layout; when it is present on ROM 15 and later, only the
        // last row hides it.
        if (DeviceConfig.isRomAtLeast15(params.context) && divider != null) {
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        // Rebuilt on each bind so the listener carries the current position.
        SingleChoiceClickListener singleChoiceClickListener = new SingleChoiceClickListener(this, position);
        result.setOnClickListener(singleChoiceClickListener);

        return result;
    }
}

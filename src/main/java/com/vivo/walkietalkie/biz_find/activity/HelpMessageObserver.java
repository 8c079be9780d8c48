/*
 * Reacts to live data changes for the help message screen, with type choosing the behaviour. Type
 * 0 redraws the toolbar title with or without a do-not-disturb icon, type 1 closes the screen when
 * the value turns false, and type 2 applies a new message list. Lists arriving during edit mode or
 * while deferUpdates is set are parked in pendingMessages instead of shown, and a confirmed delete
 * discards them. Any other type does nothing.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.body.list.HelpMessageAdapter;
import app.body.list.ListDiffCallback;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class HelpMessageObserver implements Observer {
    public final BaseActivity activity;
    // Selects which of the observer behaviours below this instance runs.
    public final int type;

    public HelpMessageObserver(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0:
                HelpMessageListActivity helpMessageListActivity = (HelpMessageListActivity) this.activity;
                boolean isDisturb = (boolean) obj;
                String title = helpMessageListActivity.getResources().getString(R.string.help_messages_title);
                // Without the flag, the plain title replaces any earlier spanned one.
                if (!isDisturb) {
                    ((VToolbar) helpMessageListActivity.binding.toolbar).setTitle(title);
                    return;
                }
                // Append the do-not-disturb icon after the title.
                SpannableString spannableString = new SpannableString(title + " ");
                Drawable icon = helpMessageListActivity.getResources().getDrawable(com.vivo.walkietalkie.biz_common.R.drawable.disturb_icon);
                // ImageSpan needs drawable bounds to size itself; here they are the icon's
                // intrinsic size.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                // Span covers exactly the one added space, from title.length() to
                // title.length()+1; SPAN_EXCLUSIVE_EXCLUSIVE makes it exclusive on both ends.
                spannableString.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_CENTER), title.length(), title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((VToolbar) helpMessageListActivity.binding.toolbar).setTitle(spannableString);
                return;
            case 1:
                HelpMessageListActivity helpMessageListActivity2 = (HelpMessageListActivity) this.activity;
                // Only false closes the screen; true leaves it as is.
                if (!((Boolean) obj).booleanValue()) {
                    helpMessageListActivity2.finish();
                    return;
                }
                return;
            case 2:
                HelpMessageListActivity helpMessageListActivity3 = (HelpMessageListActivity) this.activity;
                List list = (List) obj;
                // A non-empty list is shown at once only outside edit mode and when deferUpdates
                // is off, because selectedItems holds positions into the current list. Otherwise
                // only the latest list is kept, replacing any earlier parked one.
                if (list != null && !list.isEmpty()) {
                    if (!helpMessageListActivity3.editMode && !helpMessageListActivity3.deferUpdates) {
                        HelpMessageListActivity.refreshMessageList(helpMessageListActivity3, list);
                        return;
                    } else {
                        helpMessageListActivity3.pendingMessages = list;
                        return;
                    }
                } else if (!((VBlankView) helpMessageListActivity3.binding.blankView).isShown()) {
                    // No messages left: show the blank view and empty the adapter.
                    helpMessageListActivity3.pendingMessages = null;
                    ((VBlankView) helpMessageListActivity3.binding.blankView).show();
                    ((NestedScrollLayout) helpMessageListActivity3.binding.scrollLayout).setVisibility(View.GONE);
                    VToolbar vToolbar = (VToolbar) helpMessageListActivity3.binding.toolbar;
                    vToolbar.setMenuItemVisibility(1, false);
                    HelpMessageAdapter helpMessageAdapter = helpMessageListActivity3.messageAdapter;
                    ArrayList emptyList = new ArrayList();
                    ArrayList shownMessages = helpMessageAdapter.messages;
                    // The diff is taken before the adapter's list is cleared, since clearing first
                    // would compare two empty lists and dispatch no removals. The list is then
                    // changed in place because the adapter keeps this same object.
                    androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new ListDiffCallback(shownMessages, emptyList, 1), true);
                    shownMessages.clear();
                    shownMessages.addAll(emptyList);
                    diffResult.dispatchUpdatesTo(helpMessageAdapter);
                    return;
                } else {
                    return;
                }
            default:
                // The other kind (the request screen's layout on rotation) has no caller left:
                // ReceiveIntercomReqActivity lays itself out.
                return;
        }
    }
}

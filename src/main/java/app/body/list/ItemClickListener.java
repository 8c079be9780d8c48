/*
 * Handles taps on a help message row by handing its HelpMessageEntry to the adapter's repository
 * consumer through ThreadPoolManager's FG pool rather than running it inline.
 */
package app.body.list;

import android.view.View;

import model.HelpMessageEntry;
import com.vivo.libbase.executor.ThreadPoolType;
import threadpool.ThreadPoolManager;

public final class ItemClickListener implements View.OnClickListener {

    public final HelpMessageAdapter adapter;
    public final HelpMessageEntry item;
    public final EndMarginViewHolder holder;

    public ItemClickListener(HelpMessageAdapter adapter, HelpMessageEntry item, EndMarginViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Entries with enabled set ignore taps.
        if (this.item.enabled) return;
        // Read at click time, so a repository set after this listener was built still applies;
        // when it is null the tap does nothing.
        java.util.function.Consumer<HelpMessageEntry> repo = this.adapter.repository;
        if (repo != null) {
            this.holder.getAdapterPosition();
            ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, () -> repo.accept(this.item));
        }
    }
}

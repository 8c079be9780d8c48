/*
 * Animator listener that connects a SearchViewImpl's animations to its callbacks, chosen by kind.
 * Kind 0 starts the search transition at the start and reports that search started at the end.
 * Kind 1 resets the input at the start and exits search mode at the end. Kind 2 shows the search
 * list at the start and kind 3 hides it at the end, and both skip a null list.
 */
package app.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SearchAnimListener extends AnimatorListenerAdapter {

    public final SearchViewImpl host;
    public final int kind; // 0 and 1 forward to host callbacks, 2 shows and 3 hides the search list

    public SearchAnimListener(SearchViewImpl host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    private void handleAnimatorEvent(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                host.startSearchTransition();
                break;
            case 1:
                host.resetSearchInput();
                break;
            case 2:
                super.onAnimationStart(animation);
                if (host.searchList != null) host.searchList.setVisibility(View.VISIBLE);
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling a kind 1 animation adds nothing here; exitSearchMode still runs from the end
        // callback.
        if (kind != 1) super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 1) {
            host.exitSearchMode();
            return;
        }
        if (kind == 0) {
            host.onSearchStarted();
            return;
        }
        super.onAnimationEnd(animation);
        if (kind == 3) {
            if (host.searchList != null) host.searchList.setVisibility(View.GONE);
        }
    }
}

package zalrinix;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * Binds a scrolling container to the title-bar blur: picks the container's RefreshHelper by its
 * type and reports the top and bottom blur percents to an ActionHandler, once at bind time and
 * again on each scroll (applyZalriNix).
 */
public final class ZalriNixHelper {
    public RefreshHelper refreshHelper;

    public void bindScrollView(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler actionHandler) {
        // Any other container type clears the helper, so later applyZalriNix calls do nothing.
        if (scrollView instanceof NestedScrollView) {
            refreshHelper = new NestScrollViewZalriNix();
        } else if (scrollView instanceof ScrollView) {
            refreshHelper = new ScrollViewZalriNix();
        } else if (scrollView instanceof ListView) {
            refreshHelper = new ListViewZalriNix();
        } else {
            refreshHelper = null;
        }
        // Applied once right away so the blur matches the starting scroll position before any
        // scroll happens.
        applyZalriNix(scrollView, topMargin, bottomMargin, topView, bottomView, actionHandler);
    }

    public void applyZalriNix(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler actionHandler) {
        // Does nothing for an unsupported container or a null view.
        if (refreshHelper != null && scrollView != null) {
            refreshHelper.calculateScroll(scrollView, topMargin, bottomMargin, topView, bottomView, actionHandler);
        }
    }
}

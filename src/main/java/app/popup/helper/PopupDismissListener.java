package app.popup.helper;

import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.ui.theme.CompatUtils;

import com.torviria.widget.popup.VListPopupWindow;

import java.util.HashSet;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final VListPopupWindow popup;
    public boolean dismissHandled;

    public PopupDismissListener(VListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        final VListPopupWindow p = popup;
        // The static field doubles as a guard, so only the first dismissal is handled; later calls
        // return at once.
        if (app.toolbar.V == null) return;
        app.toolbar.V = null;
        VListPopupWindow.b(p);
        // A dismissal already handled skips this call, and the flag is reset for the next one.
        if (!dismissHandled) {
            p.f();
        }
        dismissHandled = false;
        p.h = false;
        app.toolbar.B(false);
        ListView lv = ((ListPopupWindow) p).getListView();
        if (lv != null && lv.getParent() instanceof View) {
            ((View) lv.getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(p);
        }
        // Listeners are copied into a set first, so each distinct listener runs once and the loop
        // never iterates the source collection.
        HashSet<PopupWindow.OnDismissListener> listeners = new HashSet<PopupWindow.OnDismissListener>();
        CompatUtils.addAllIfNotNull(listeners, p.d);
        for (PopupWindow.OnDismissListener l : listeners) {
            if (l != null) l.onDismiss();
        }
    }
}

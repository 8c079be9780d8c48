/*
 * One focus listener reused for five widgets: kind picks the branch and target holds the widget,
 * cast inside that branch. Kind 0 makes a VEditText's cursor visible on focus gain, then forwards
 * to the edit text's own stored listener. Kind 1 forwards to SearchView's query-text focus
 * listener, kind 2 collapses a ButtonStyler's text to one ellipsized line on blur, and kind 3
 * posts a DispatchRunnable on blur. Any other kind shows the soft keyboard for a VSearchViewImpl.
 * A target whose type does not match kind throws ClassCastException at the cast.
 */
package ui.edittext.stroke;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import animation2.ButtonStyler;
import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.search.VSearchEditText;
import lazy.LazyValue;
import app.search.VSearchViewImpl;
import app.tasks.DispatchRunnable;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    // selects which view's focus change this listener handles
    public final int kind;
    /**
     * Widget the branch works on; its type must match kind.
     */
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                int n = VEditText.n;
                VEditText editText = (VEditText) obj;
                if (z) {
                    // Only turns the cursor on; on focus loss the cursor is left as it is.
                    if (!editText.isCursorVisible()) {
                        editText.setCursorVisible(z);
                    }
                } else {
                    editText.getClass();
                }
                // Forwarded after the cursor change, so the outer listener already sees a visible
                // cursor.
                View.OnFocusChangeListener listener = editText.m_2;
                if (listener != null) {
                    listener.onFocusChange(view, z);
                }
                return;
            }
            case 1: {
                SearchView searchView = (SearchView) obj;
                View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
                if (listener != null) {
                    // Passes searchView as the source rather than the focused child view.
                    listener.onFocusChange(searchView, z);
                }
                return;
            }
            case 2:
                if (!z) {
                    ButtonStyler styler = (ButtonStyler) obj;
                    // Only layoutMode 5 with singleLineOnBlur set truncates; other modes just log
                    // when debugging.
                    if (styler.layoutMode == 5) {
                        TextView textView = styler.textView;
                        if (textView != null && styler.singleLineOnBlur) {
                            textView.setMaxLines(1);
                            styler.textView.setEllipsize(TextUtils.TruncateAt.END);
                            if (WidgetLog.debugOn) {
                                WidgetLog.d("vbutton_6.1.0.1", "View loses focus");
                            }
                        }
                    }
                } else if (WidgetLog.debugOn) {
                    WidgetLog.d("vbutton_6.1.0.1", "View focus");
                }
                return;
            case 3:
                if (!z) {
                    // The runnable gets this listener and runs on a later pass of the view's
                    // message loop, after the focus change finishes.
                    DispatchRunnable runnable = new DispatchRunnable(23, this);
                    ((VSearchEditText) obj).post(runnable);
                }
                return;
            default: {
                VSearchViewImpl searchView = (VSearchViewImpl) obj;
                LazyValue searchEditLazy = searchView.searchEditLazy;
                // Skips when the edit text was never created, so the lazy value is not forced
                // here.
                if (searchEditLazy != null && searchEditLazy.isInitialized()) {
                    VSearchEditText editText = (VSearchEditText) searchView.searchEditLazy.getValue();
                    WidgetLog.d("vsearchview_6.1.0.5_de",
                            "Show inputmethod when edit gain focus delayed, view focused is " + editText.hasFocus());
                    // The keyboard is requested only on gaining focus while the edit still has
                    // focus at this moment.
                    if (z && editText.hasFocus()) {
                        WidgetLog.d("vsearchview_6.1.0.5_de", "Show inputmethod when edit gain focus delayed");
                        InputMethodManager inputMethodManager = (InputMethodManager) searchView.context.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(searchView.getSearchEdit(), 0);
                        }
                        editText.d.remove(searchView.showInputListener);
                    }
                }
                return;
            }
        }
    }
}

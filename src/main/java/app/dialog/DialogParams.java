/*
 * Mutable holder for a dialog's settings: title, icon, message or custom view, list adapter, the
 * three button labels and callbacks, and cancel and dismiss behavior.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public final class DialogParams {
    public final ContextThemeWrapper context;
    public DialogInterface.OnCancelListener cancelListener;
    /**
     * Dialogs can be cancelled unless this is cleared.
     */
    public boolean cancelable = true;
    public DialogInterface.OnDismissListener dismissListener;
    public CharSequence title;
    public Drawable icon;
    public CharSequence message;
    public View customView;
    public ContentAdapter adapter;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public boolean singleChoice;
    /**
     * Index of the checked single-choice row; -1 means none, and SingleChoiceClickListener updates
     * it on clicks.
     */
    public int checkedItem = -1;
    public final LayoutInflater inflater;

    public DialogParams(ContextThemeWrapper context) {
        this.context = context;
        // "layout_inflater" is the platform service name for LayoutInflater, so inflation uses
        // this themed context.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}

/*
 * Adapts the platform AlertDialog to DialogWrapper, themed by the style id ThemeUtil picks. Calls
 * split into two phases: title, message, view and button setters go to the builder and must come
 * before create. Cancel flags, listeners, getButton and show act on the built dialog, and until
 * create has run they do nothing or return null or false.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.vivostyledialog.theme.ThemeUtil;

public final class AlertDialogWrapper implements DialogWrapper {

    private final AlertDialog.Builder builder;
    /**
     * Null until create; each create call builds a new dialog from the same builder and replaces
     * this one.
     */
    private AlertDialog dialog;

    public AlertDialogWrapper(Context context) {
        // ThemeUtil returns one shared, process-wide theme, so every wrapper uses the same style
        // id.
        int theme = ThemeUtil.getThemeUtil(context).getDialogTheme();
        builder = new AlertDialog.Builder(context, theme);
    }

    @Override
    public final DialogWrapper create() {
        // Returns the wrapper rather than the dialog, so callers keep using the same chaining
        // interface.
        dialog = builder.create();
        return this;
    }

    @Override
    public final void dismiss() {
        // Does nothing before create or while the dialog is hidden; an exception from the platform
        // dismiss is logged, not rethrown.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            UpgradeLog.info("CompatDialog", "Exception:" + ex);
        }
    }

    @Override
    public final Button getButton(int whichButton) {
        if (dialog != null) {
            return dialog.getButton(whichButton);
        }
        return null;
    }

    @Override
    public final Dialog getDialog() {
        return dialog;
    }

    @Override
    public final boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        // Settings made before create are lost, because they go to the dialog, not the builder.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    @Override
    public final void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    @Override
    public final DialogWrapper setMessage(String msg) {
        // Builder setters take effect only on dialogs created after the call.
        builder.setMessage(msg);
        return this;
    }

    @Override
    public final DialogWrapper setMiddleButton(String middleText, final DialogInterface.OnClickListener listener) {
        // The middle button maps to the platform's neutral button slot.
        builder.setNeutralButton(middleText, listener);
        return this;
    }

    @Override
    public final DialogWrapper setMiddleButton(int middleTextResId, DialogInterface.OnClickListener listener) {

        builder.setNeutralButton(middleTextResId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(String cancelText, final DialogInterface.OnClickListener listener) {

        builder.setNegativeButton(cancelText, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(int cancelTextResId, DialogInterface.OnClickListener listener) {

        builder.setNegativeButton(cancelTextResId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(String okText, final DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(okText, listener);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(int okTextResId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(okTextResId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    @Override
    public final DialogWrapper setTitle(int titleTex) {
        builder.setTitle(titleTex);
        return this;
    }

    @Override
    public final DialogWrapper setView(View v) {
        builder.setView(v);
        return this;
    }

    @Override
    public final void show() {
        try {
            // Any exception is dropped, including the one thrown when create has not run, so the
            // dialog just does not appear.
            dialog.show();
        } catch (Exception ex) {
        }
    }
}

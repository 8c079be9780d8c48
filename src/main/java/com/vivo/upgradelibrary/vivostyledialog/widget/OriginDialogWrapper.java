/*
 * Adapts VDialogBuilder to DialogWrapper using the library's dialog style. Content and button
 * setters go to the builder's inner builder field and must come before create. Cancel flags,
 * listeners and show act on the created dialog, and before create they are ignored or return
 * false. The resource-id overloads use the inner builder's Res methods, and setView uses
 * setCustomView.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.dialog.VDialogBuilder;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

public final class OriginDialogWrapper implements DialogWrapper {

    /**
     * Null until create; each create call replaces it with whatever the inner builder returns.
     */
    private Dialog dialog;

    private final VDialogBuilder builder;

    public OriginDialogWrapper(Context context) {
        builder = new VDialogBuilder(context, R.style.vivo_upgrade_VDialog_Theme);
    }

    @Override
    public final DialogWrapper create() {
        // Builds from the inner builder, so every earlier setter call applies to this dialog.
        dialog = builder.builder.create();
        return this;
    }

    @Override
    public final void dismiss() {
        // Returns early before create or while the dialog is hidden; an exception from dismiss is
        // only logged.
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
        // Always null in this backend, whatever the button id, so CompatDialog.getButton returns
        // null whenever this wrapper is in use.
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
        // Applies only to a dialog that has already been created; earlier calls have no effect.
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
        // Replaces any listener set earlier, including the Back handler from
        // CompatDialog.setCanceledWhenKeyBack.
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    @Override
    public final DialogWrapper setMessage(String msg) {
        builder.builder.setMessage(msg);
        return this;
    }

    @Override
    public final DialogWrapper setMiddleButton(String middleText, final DialogInterface.OnClickListener listener) {
        builder.builder.setNeutralButton(middleText, listener);
        return this;
    }

    @Override
    public final DialogWrapper setMiddleButton(int middleTextResId, DialogInterface.OnClickListener listener) {
        // The int overloads route to the Res variants, which take a string resource id.
        builder.builder.setNeutralButtonRes(middleTextResId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(String cancelText, final DialogInterface.OnClickListener listener) {
        builder.builder.setNegativeButton(cancelText, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(int cancelTextResId, DialogInterface.OnClickListener listener) {
        builder.builder.setNegativeButtonRes(cancelTextResId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(String okText, final DialogInterface.OnClickListener listener) {
        builder.builder.setPositiveButton(okText, listener);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(int okTextResId, DialogInterface.OnClickListener listener) {
        builder.builder.setPositiveButtonRes(okTextResId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setTitle(String title) {
        builder.builder.setTitle(title);
        return this;
    }

    @Override
    public final DialogWrapper setTitle(int titleTex) {
        builder.builder.setTitleRes(titleTex);
        return this;
    }

    @Override
    public final DialogWrapper setView(View v) {
        // The view goes to the builder's custom view slot.
        builder.builder.setCustomView(v);
        return this;
    }

    @Override
    public final void show() {
        try {
            // Exceptions are swallowed, including when create has not run, so a failed show leaves
            // no dialog on screen and no log entry.
            dialog.show();
        } catch (Exception ex) {
        }
    }
}

/*
 * Contract shared by the two dialog backends that CompatDialog drives. The setters that return
 * DialogWrapper configure the builder and allow chaining. create builds the dialog, and after that
 * the void methods and getters act on it.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

interface DialogWrapper {
    DialogWrapper create();

    void dismiss();

    /**
     * OriginDialogWrapper always returns null here, so callers must handle a missing button.
     */
    Button getButton(int whichButton);

    Dialog getDialog();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    DialogWrapper setMessage(String msg);

    /**
     * The middle button is the builder's neutral button in both implementations.
     */
    DialogWrapper setMiddleButton(String middleText, final DialogInterface.OnClickListener listener);

    DialogWrapper setMiddleButton(int middleTextResId, DialogInterface.OnClickListener listener);

    DialogWrapper setNegativeButton(String cancelText, final DialogInterface.OnClickListener listener);

    DialogWrapper setNegativeButton(int cancelTextResId, DialogInterface.OnClickListener listener);

    DialogWrapper setPositiveButton(String okText, final DialogInterface.OnClickListener listener);

    DialogWrapper setPositiveButton(int okTextResId, DialogInterface.OnClickListener listener);

    DialogWrapper setTitle(String title);

    DialogWrapper setTitle(int titleTex);

    DialogWrapper setView(View v);

    void show();
}

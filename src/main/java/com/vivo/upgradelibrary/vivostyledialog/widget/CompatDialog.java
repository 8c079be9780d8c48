/*
 * Builds upgrade dialogs through one DialogWrapper, chosen in the constructor by an OS-version
 * check: OriginDialogWrapper when the check passes, AlertDialogWrapper otherwise. Callers set
 * title, message, view and buttons, call buildDialog, then apply cancel flags and listeners, and
 * finally call show. The single-argument button setters install a ButtonClickListener. It records
 * which button was pressed, dismisses the dialog, and forwards the click to the listener
 * registered through the matching set...ButtonClick method. Overloads that take a listener skip
 * that tracking.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.common.utils.VivoOsUtils;

public class CompatDialog {

    /**
     * Button codes stored in mClickBtnType; -1 there means no tracked button has been pressed.
     */
    private static final int OK_BTN = 1;
    private static final int CANCEL_BTN = 2;
    private static final int MIDDLE_BTN = 3;
    private DialogWrapper mDialogWrapper;
    private int mClickBtnType = -1;
    /**
     * These callbacks are reached only through ButtonClickListener, so they fire only for buttons
     * added with the single-argument setters.
     */
    private DialogInterface.OnClickListener mMiddleClickListener;
    private DialogInterface.OnClickListener mNegativeClickListener;
    private DialogInterface.OnClickListener mPositiveClickListener;
    private Context mContext;

    public CompatDialog(Context context) {
        this.mContext = context;
        if(VivoOsUtils.isFuntouchAtLeast13()){
            this.mDialogWrapper = new OriginDialogWrapper(context);
        }else{
            this.mDialogWrapper = new AlertDialogWrapper(context);
        }
    }

    /**
     * A null or non-Activity context counts as finished, so show does nothing unless the context
     * is an Activity that is not finishing.
     */
    private boolean isActivityFinish() {
        if (mContext == null) {
            return true;
        } else if (mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }
        return true;
    }

    public CompatDialog buildDialog() {
        // Must run after the content and button setters and before the cancel, listener and show
        // calls, which act on the built dialog.
        mDialogWrapper.create();
        return this;
    }

    public void dismiss() {
        mDialogWrapper.dismiss();
    }


    public Button getButton(int whichButton) {
        if (mDialogWrapper != null) {
            return mDialogWrapper.getButton(whichButton);
        }
        return null;
    }

    /**
     * Holds the last tracked button pressed, or -1; it is not reset when the dialog is rebuilt or
     * shown again.
     */
    public int getClickBtnType() {
        return mClickBtnType;
    }

    public Dialog getDialog() {
        return mDialogWrapper.getDialog();
    }

    public boolean isShowing() {
        return mDialogWrapper.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * Replaces any key listener set through setOnKeyListener, and the reverse; both need
     * buildDialog first. Both the press and release events for Back are consumed, but dismissal
     * happens once, on the release.
     */
    public void setCanceledWhenKeyBack(boolean flag) {
        if (mDialogWrapper != null) {
            // Back dismisses the dialog.
            mDialogWrapper.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                    if (keyCode != android.view.KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
            });
        }
    }

    public CompatDialog setMessage(String message) {
        mDialogWrapper.setMessage(message);
        return this;
    }

    public CompatDialog setMiddleButton(int middleTextResId) {
        mDialogWrapper.setMiddleButton(middleTextResId, new ButtonClickListener(MIDDLE_BTN));
        return this;
    }

    public CompatDialog setMiddleButton(String middleText) {
        mDialogWrapper.setMiddleButton(middleText, new ButtonClickListener(MIDDLE_BTN));
        return this;
    }

    public CompatDialog setMiddleButton(String middleText, DialogInterface.OnClickListener listener) {
        mDialogWrapper.setMiddleButton(middleText, listener);
        return this;
    }

    public CompatDialog setMiddleButton(int middleTextResId, DialogInterface.OnClickListener listener) {
        mDialogWrapper.setMiddleButton(middleTextResId, listener);
        return this;
    }

    /**
     * The int overloads pass a string resource id, which the wrapped builder resolves.
     */
    public CompatDialog setNegativeButton(int cancelTextResId) {
        mDialogWrapper.setNegativeButton(cancelTextResId, new ButtonClickListener(CANCEL_BTN));
        return this;
    }

    public CompatDialog setNegativeButton(String cancelText) {
        mDialogWrapper.setNegativeButton(cancelText, new ButtonClickListener(CANCEL_BTN));
        return this;
    }

    /**
     * A listener passed directly bypasses ButtonClickListener, so mClickBtnType is not updated and
     * the listener from setNegativeButtonClick is not called.
     */
    public CompatDialog setNegativeButton(String cancelText, DialogInterface.OnClickListener listener) {
        mDialogWrapper.setNegativeButton(cancelText, listener);
        return this;
    }

    public CompatDialog setNegativeButton(int cancelTextResId, DialogInterface.OnClickListener listener) {
        mDialogWrapper.setNegativeButton(cancelTextResId, listener);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setOnDismissListener(listener);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setOnKeyListener(listener);
        }
    }

    public CompatDialog setPositiveButton(int okTextResId) {
        mDialogWrapper.setPositiveButton(okTextResId, new ButtonClickListener(OK_BTN));
        return this;
    }

    public CompatDialog setPositiveButton(String okText) {
        mDialogWrapper.setPositiveButton(okText, new ButtonClickListener(OK_BTN));
        return this;
    }

    public CompatDialog setPositiveButton(String okText, DialogInterface.OnClickListener listener) {
        mDialogWrapper.setPositiveButton(okText, listener);
        return this;
    }

    public CompatDialog setPositiveButton(int okTextResId, DialogInterface.OnClickListener listener) {
        mDialogWrapper.setPositiveButton(okTextResId, listener);
        return this;
    }

    public CompatDialog setTitle(String title) {
        mDialogWrapper.setTitle(title);
        return this;
    }

    public CompatDialog setTitle(int titleResId) {
        mDialogWrapper.setTitle(titleResId);
        return this;
    }

    public CompatDialog setView(View view) {
        mDialogWrapper.setView(view);
        return this;
    }

    public void show() {
        if (mDialogWrapper != null) {
            // Skips a second show while the dialog is visible and any show once the Activity is
            // finishing; exceptions from the wrapper are swallowed.
            if (!isShowing() && !isActivityFinish()) {
                try {
                    mDialogWrapper.show();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * One instance per tracked button; buttonType is one of the three button codes.
     */
    public final class ButtonClickListener implements DialogInterface.OnClickListener {
        private int buttonType;

        public ButtonClickListener(int type) {
            buttonType = type;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The type is recorded before dismissing, so a dismiss listener already sees the new
            // value.
            mClickBtnType = buttonType;
            if (mDialogWrapper != null && mDialogWrapper.isShowing()) {
                mDialogWrapper.dismiss();
            }
            // Example: a button added with setPositiveButton("OK") sets the type to 1, dismisses
            // the dialog, then calls the listener from setPositiveButtonClick if one is set.
            switch (buttonType) {
                case OK_BTN:
                    if (mPositiveClickListener != null) {
                        mPositiveClickListener.onClick(dialog, which);
                    }
                    break;
                case CANCEL_BTN:
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick(dialog, which);
                    }
                    break;
                case MIDDLE_BTN:
                    if (mMiddleClickListener != null) {
                        mMiddleClickListener.onClick(dialog, which);
                    }
                    break;
            }
        }
    }

    /**
     * The click listeners can be set before or after the buttons, since ButtonClickListener reads
     * them at click time.
     */
    public CompatDialog setMiddleButtonClick(DialogInterface.OnClickListener listener) {
        this.mMiddleClickListener = listener;
        return this;
    }

    public CompatDialog setNegativeButtonClick(DialogInterface.OnClickListener listener) {
        this.mNegativeClickListener = listener;
        return this;
    }

    public CompatDialog setPositiveButtonClick(DialogInterface.OnClickListener listener) {
        this.mPositiveClickListener = listener;
        return this;
    }

}

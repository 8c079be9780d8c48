package com.vivo.upgradelibrary.moduleui.dialog;

import android.view.View;

/**
 * One upgrade dialog style (BaseUpgradeDialog and its phone, pad and OS variants), driven by the
 * dialog activity's lifecycle and by UpgradeDialogManager.
 */
public interface DialogUi {
    /**
     * Each call below is driven by the dialog activity's lifecycle or by UpgradeDialogManager, as
     * the interface doc says.
     */
    void start();

    void update();

    void resume();

    void saveState();

    void onUserLeave();

    void onConfigurationChanged();

    void destroy();

    void notifyDestroyed(boolean globalEnabled);

    void showDialog();

    void dismissDialog();

    void updateProgress(int progress);

    void notifyState(int state, String message);

    /**
     * Has the text spoken by accessibility services on behalf of the given view.
     */
    void announceText(View view, String text);
}

package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * One upgrade under way (UpgradeTask): its update info and level, and the steps the dialogs and
 * checks drive — download, move it to the background, stop, install.
 */
public interface UpgradeController {
    /**
     * May be null; the dialog listeners check it before reading the version code.
     */
    AppUpdateInfo getAppupdateInfo();

    int getUpgradeLevel();

    OnExitApplicationCallback getExitApplicationCallback();

    OnUpgradeButtonOnClickListener getOnUpgradeButtonOnClickListener();

    boolean checkCanContinueUpgrade();

    void startDownload(boolean isProcessOnStop);

    void download(boolean notification);

    void setComplateModeDownload();

    void switchDownloadToBack();

    void cancelDownload();

    /**
     * The close button calls this after toggling the dialog state.
     */
    void stopUpgrade();

    void installByorder(String path);

    void installWhenFileExist(String path);
}

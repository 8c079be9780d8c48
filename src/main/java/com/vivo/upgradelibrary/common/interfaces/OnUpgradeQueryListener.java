package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** Gets the answer of an update query (stat 210 update, 200 none, 300 error). */
public interface OnUpgradeQueryListener {
    /**
     * Only stat 210 offers a new version; 200 and 300 carry no update.
     */
    void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo);
}

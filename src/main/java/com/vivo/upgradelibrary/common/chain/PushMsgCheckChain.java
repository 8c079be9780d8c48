/*
 * Vets an urgent push update and does nothing unless request flag 16 is set. When the result
 * carries no PushUpdateInfo, one is rebuilt from the name of the first entry in the light-push
 * directory. That name must hold five '|'-separated fields: type, package, base version code,
 * target version code and network config. The rebuilt info is rejected if the app already has the
 * target version, if it fails checkPushInfo, or if the network config does not match; otherwise an
 * exposure is reported. A carried PushUpdateInfo is checked the same way and then written out with
 * createPushMsgFile. Each rejection returns false.
 */
package com.vivo.upgradelibrary.common.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;

/**
 * Checks the push update message.
 */
public final class PushMsgCheckChain implements ChainHandler {

    @Override
    public final boolean handle(Object object, RequestThread requestThread) {
        final AppUpdateInfo appinfo = (AppUpdateInfo) object;


        // Without flag 16 the check is skipped and true is returned, even for a null result.
        if (!BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), 16)) {
            return true;
        }

        if (appinfo == null) {
            return false;
        }

        PushUpdateInfo pushUpdateInfo = appinfo.mPushUpdateInfo;

        if (pushUpdateInfo == null) {
            String filePath = PathManager.getInstance().getLightPushPath(); //light push file
            File file = new File(filePath);
            if (!file.exists() || !file.isDirectory()) {
                UpgradeLog.error("CheckPushMsgChain", "push msg file dir not exist!!!");
                return false;
            } else {
                // File.list gives no guaranteed order, so when several entries exist, which one is
                // read as listFiles[0] is not fixed.
                String[] listFiles = file.list();
                if (listFiles == null || listFiles.length == 0) {
                    UpgradeLog.error("CheckPushMsgChain", "push msg file not exist!!!");
                    return false;
                } else {
                    String fileName = listFiles[0];
                    // The pipe is escaped because split takes a regex; for example,
                    // "appup_urgent|pkg|100|101|x" gives five fields. Trailing empty fields are
                    // dropped by split, so a name ending in '|' yields fewer than five and is
                    // rejected.
                    String[] split = fileName.split("\\|");
                    if (split == null || split.length != 5) {
                        UpgradeLog.error("CheckPushMsgChain", "push msg file info error!!!" + split
                                .length);
                        return false;
                    }
                    String type = split[0];
                    String pkgName = split[1];
                    String baseVercode = split[2];
                    String vercode = split[3];
                    String netConfig = split[4];
                    pushUpdateInfo = new PushUpdateInfo();
                    pushUpdateInfo.setType(type);
                    pushUpdateInfo.setPkgName(pkgName);
                    pushUpdateInfo.setBaseVersionCode(baseVercode);
                    pushUpdateInfo.setTargetVersionCode(vercode);
                    pushUpdateInfo.setExtraData(netConfig);

                    String curVercode = String
                            .valueOf(PackageInfoManager.getInstance().getVersionCode());
                    String curPkgName = PackageInfoManager.getInstance().getPackageName();

                    // If the installed version code already equals the target and the package
                    // matches, the directory is cleaned asynchronously and false is returned.
                    if (curVercode.equals(vercode) && curPkgName.equals(
                            pushUpdateInfo.getPkgName())) {
                        PathManager.getInstance().startCleanupAsync();
                        return false;
                    }

                    // An invalid push also cleans the directory and reports flag "-1" before
                    // returning false.
                    if (!checkPushInfo(pushUpdateInfo)) {
                        PathManager.getInstance().startCleanupAsync();
                        ModuleBridgeManager.getInstance().getUiListener()
                            .reportFlag("-1", "push info error", "", "", true);
                        return false;
                    }

                    // A network mismatch reports and returns false without cleanup, so the push
                    // file stays in place.
                    if (!ExtendUtils2
                            .isNetConfigMatch(netConfig)) {
                        ModuleBridgeManager.getInstance().getUiListener()
                            .reportFlag("-1", "network not match", "", "", true);
                        return false;
                    }

                    //上报光推event
                    UpgradeListener uiListener = ModuleBridgeManager.getInstance().getUiListener();
                    PackageInfoManager.getInstance().getPackageName();
                    uiListener.reportExposure("00037|165",
                                    vercode, "10", "2",
                                    "10", null);
                    // After the exposure report the directory is cleaned asynchronously. The
                    // rebuilt pushUpdateInfo stays local and is not stored on appinfo.
                    PathManager.getInstance().startCleanupAsync();
                }

            }
        } else {
            //后台推送消息
            if (!checkPushInfo(pushUpdateInfo)) {
                ModuleBridgeManager.getInstance().getUiListener()
                    .reportFlag("-1", "push info error", "", "", true);
                return false;
            }

            // Only a carried push that passed checkPushInfo is written out; a failing one returns
            // false before this.
            ExtendUtils2.createPushMsgFile(appinfo);
        }
        return true;
    }

    /**
     * 判断消息合法性
     *
     * @param pushUpdateInfo pushupdateinfo
     * @return boolean
     */
    private static boolean checkPushInfo(PushUpdateInfo pushUpdateInfo) {
        // Type, package, base version code and target version code must all be non-empty; the
        // extra data is not checked here.
        if (pushUpdateInfo == null
                || TextUtils.isEmpty(pushUpdateInfo.getType())
                || TextUtils.isEmpty(pushUpdateInfo.getPkgName())
                || TextUtils.isEmpty(pushUpdateInfo.getBaseVersionCode())
                || TextUtils.isEmpty(pushUpdateInfo.getTargetVersionCode())) {
            UpgradeLog.error("CheckPushMsgChain", "push params error!!!");
            return false;
        }
        // Only the type string "appup_urgent" is accepted, compared exactly.
        if (!"appup_urgent".equals(pushUpdateInfo.getType())) {
            UpgradeLog.error("CheckPushMsgChain", "push type error!!!");
            return false;
        }
        String curVercode = String.valueOf(PackageInfoManager.getInstance().getVersionCode());
        String curPkgName = PackageInfoManager.getInstance().getPackageName();
        // The base version code must equal the installed code as a decimal string, so installed
        // 100 matches "100" but not "0100". The package name must also match exactly.
        if (!curVercode.equals(pushUpdateInfo.getBaseVersionCode()) || !curPkgName
                .equals(pushUpdateInfo.getPkgName())) {
            UpgradeLog.error("CheckPushMsgChain", "push pkg info error!!!");
            return false;
        }
        return true;
    }

}

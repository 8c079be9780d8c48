/*
 * Runs the upgrade query on the request thread and vets the response. It builds a request through
 * ModuleBridgeManager, fires onStart, may clear request flag bit 2, queries, and writes any push
 * message from the response. A missing request or a stopped thread posts code 1 with 4 to the main
 * handler. A null response posts code 3 with 6 and a copy of the input whose stat is 303. A patch
 * response that fails its consistency checks has flag 2 cleared and may have its patch emptied.
 * Returns true only when a response survives.
 */
package com.vivo.upgradelibrary.common.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Check upgrade info chain
 */
public final class QueryRequestChain implements ChainHandler {

    /**
     * Set true by the constructor and not changed in this class. When false, flag 2 is cleared
     * without consulting the patcher.
     */
    private boolean shouldCheckConfig = true;

    /**
     * May be null. Only onStart is called here, and only after a request was created.
     */
    private ChainCallback<AppUpdateInfo> callback;

    /**
     * Instantiates a new Query upgrade information chain.
     *
     * @param callback the callback
     */
    public QueryRequestChain(ChainCallback<AppUpdateInfo> callback) {
        this.callback = callback;
        this.shouldCheckConfig = true;
    }

    @Override
    public final boolean handle(Object object, RequestThread requestThread) {
        final AppUpdateInfo appinfo = (AppUpdateInfo) object;

        AppUpdateInfo response;
        BaseRequest<AppUpdateInfo> baseRequest = ModuleBridgeManager.getInstance()
                .createUpgradeRequest();
        // With no request, code 1 is posted with the original input before onStart, so the
        // callback never sees a start.
        if (baseRequest == null) {
            requestThread.postToMainHandler(
                    1, appinfo,
                    4);
            return false;
        }

        if (callback != null) {
            callback.onStart(requestThread);
        }

        if (shouldCheckConfig) {
            // Bit 2 is cleared when the patcher config value is "0", for example flags 7 become 5.
            // The null check guards unboxing of the stored flags.
            if (PatchManager.getInstance().getPatcher().getConfigValue()
                    .equals("0") && BaseRequest.requestFlags.get() != null) {
                BaseRequest.requestFlags.set(BaseRequest.requestFlags.get()
                        & ~2);
            }
        } else if (BaseRequest.requestFlags.get() != null) {
            BaseRequest.requestFlags.set(BaseRequest.requestFlags.get()
                    & ~2);
        }

        // Blocking query. Its result, even null, is handed to createPushMsgFile next.
        response = baseRequest.query(appinfo);

        ExtendUtils2.createPushMsgFile(response);

        // Checked after the query, so a stop during the query posts the response, possibly null,
        // instead of going on.
        if (!requestThread.isRunning()) {
            UpgradeLog.info("QueryRequestChain",
                    "this app request has been stop " + Thread.currentThread()
                            .getId());
            requestThread.postToMainHandler(1, response,
                    4);
            return false;
        }

        if (response != null) {
            if (!TextUtils.isEmpty(response.patch)) {
                long oldVerCode = PackageInfoManager.getInstance().getVersionCode();
                // A patch passes only if patchSize > 0, a SHA-256 is present, properties exist,
                // the old code equals the installed one, and the new code exceeds it and equals
                // vercode. For example, installed 100, old 100, new 101 and vercode 101 pass,
                // while vercode 102 fails.
                if (!(response.patchSize > 0 && !TextUtils.isEmpty(
                        response.getPatchSha256())
                        && response.patchProperties != null
                        && response.patchProperties.oldVersionCode
                        == oldVerCode
                        && response.patchProperties.newVersionCode
                        > oldVerCode
                        && response.patchProperties.newVersionCode
                        == response.vercode)) {
                    UpgradeLog.info("QueryRequestChain", "checkUpdateInfo versionCode:" + oldVerCode
                            + " appinfo.vercode:  " + response.vercode);

                    //patch校验失败 , 升级全量包

                    if (BaseRequest.requestFlags.get() != null) {
                        BaseRequest.requestFlags.set(BaseRequest.requestFlags.get()
                                & ~2);
                    }

                    if (!TextUtils.isEmpty(response.filename)
                            && response.filename.endsWith(".patch")) {
                        UpgradeLog.info("QueryRequestChain",
                                " patch check error , change to full mode");
                        // An emptied patch makes later steps treat the response as having no
                        // patch. A filename not ending in .patch keeps its patch value, though
                        // flag 2 is still cleared.
                        response.patch = "";
                    }
                }
            }
        }

        if (response == null) {

            UpgradeLog.info("QueryRequestChain", "response is null  , query fail");

            //网络回调
            if (BitFlagUtils
                    .hasFlag(BaseRequest.requestFlags.get(), 67108864)) {
                ModuleBridgeManager.getInstance().getEventReporter()
                        .showResId(ModuleBridgeManager.getInstance().getContext(), 34);
            }
            // The failure copy is made from the input, not the null response, and carries stat 303
            // to the main handler.
            AppUpdateInfo failUpdateAppinfo = appinfo.newInstance();
            failUpdateAppinfo.stat = 303;
            requestThread.postToMainHandler(3,
                    failUpdateAppinfo, 6);
            return false;
        }

        UpgradeLog.debug("QueryRequestChain",
                " QueryRequestChain response " + response);
        return true;
    }

}

/*
 * Runs an update query as an ordered chain of steps on its own thread, starting from a fresh
 * AppUpdateInfo that carries the package name and any parsed push message. doRequest hands that
 * object to each ChainHandler in turn and stops when one returns false or the task is cancelled; a
 * failure is reported through the listener's onReset. Subclasses supply prepare and isReady.
 */
package com.vivo.upgradelibrary.common.request;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.chain.ChainCallback;
import com.vivo.upgradelibrary.common.chain.ChainHandler;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * push升级任务基类
 * 
 */
public abstract class PushChainRequest extends RequestThread<AppUpdateInfo> {

    protected boolean initialized;
    /**
     * 是否应用层push拉起
     */
    protected boolean pushFlag;
    /**
     * //push msg
     */
    private String pushMsg;

    public PushChainRequest(String pkgName, ChainCallback<AppUpdateInfo> listener, boolean pushFlag, String tag) {
        // Passes an empty push message, so parsePushInfo returns null for tasks built this way.
        this(pkgName, listener, pushFlag, "", tag);
    }

    public PushChainRequest(String pkgName, ChainCallback<AppUpdateInfo> listener, boolean pushFlag, String pushMsg, String tag) {
        super(pkgName, listener, tag);
        this.pushFlag = pushFlag;
        this.initialized = true;
        this.pushMsg = pushMsg;
    }

    private PushUpdateInfo parsePushInfo() {
        if (TextUtils.isEmpty(pushMsg)) { // 非push升级不解析msg
            return null;
        }
        PushUpdateInfo pushUpdateInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(pushMsg);
            String type = JsonUtils.getString("type", jsonObject);
            String pkgName = JsonUtils.getString("pkgName", jsonObject);
            String baseVersionCode = JsonUtils.getString("baseVersionCode", jsonObject);
            String targetVersionCode = JsonUtils.getString("targetVersionCode", jsonObject);
            pushUpdateInfo = new PushUpdateInfo();
            pushUpdateInfo.setType(type);
            pushUpdateInfo.setPkgName(pkgName);
            pushUpdateInfo.setBaseVersionCode(baseVersionCode);
            pushUpdateInfo.setTargetVersionCode(targetVersionCode);
            HashMap<String, String> params = new HashMap<>();
            // The raw message goes out unchanged as the report's only extra parameter.
            params.put("d_param1", pushMsg);

            UpgradeListener uiListener = ModuleBridgeManager.getInstance().getUiListener();
            PackageInfoManager.getInstance().getPackageName();
            uiListener.reportExposure("00037|165", targetVersionCode, "10", "2", "10", params);
        } catch (Exception e) {
            UpgradeLog.error("AppChainManager", "push msg file info error!!!");
            return null;
        }
        return pushUpdateInfo;
    }

    @Override
    public final void doRequest() {
        AppUpdateInfo updateInfo = ModuleBridgeManager.getInstance().createAppUpdateInfo();
        // With nothing to fill or no steps to run, the chain counts as failed at once; run still
        // calls onComplete afterwards.
        if (updateInfo == null || steps.size() == 0) {
            if (listener != null) {
                listener.onReset();
            }
            return;
        }
        String pkgName = this.pkgName;
        if (TextUtils.isEmpty(pkgName)) {
            // Without a package name from the constructor, the name from PackageInfoManager is
            // used instead.
            pkgName = PackageInfoManager.getInstance().getPackageName();
        }
        updateInfo.setPkgName(pkgName);
        updateInfo.mPushUpdateInfo = parsePushInfo();
        for (ChainHandler<AppUpdateInfo> step : steps) {
            // A cancelled task leaves between steps without calling onReset.
            if (!isRunning()) {
                return;
            }
            // A step returning false ends the chain, and later steps never see the update info.
            if (!step.handle(updateInfo, this)) {
                if (listener != null) {
                    listener.onReset();
                }
                break;
            }
        }
    }
}

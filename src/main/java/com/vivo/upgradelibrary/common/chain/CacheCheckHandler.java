/*
 * Decides whether a cached update result can answer a request instead of the remaining chain
 * steps. The cache time and network type are static, so every instance shares them. markCacheTime
 * and setNetworkType record a stored result, and clearCache resets both. checkCache reuses the
 * update info held by AppRequestManager only while it is under 60 seconds old and the active
 * network type still equals the recorded one.
 */
package com.vivo.upgradelibrary.common.chain;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class CacheCheckHandler implements ChainHandler {
    /**
     * Elapsed-realtime stamp of the last stored result. clearCache sets it back to 0, so any
     * uptime of 60 seconds or more then counts as expired.
     */
    private static long cacheTime = 0;
    private static long cachedNetwork;

    @Override
    public boolean handle(Object data, RequestThread requestThread) {
        return checkCache(requestThread);
    }

    /**
     * 检测缓存是否可用，可用时直接回调缓存结果
     * @param threadRequest 请求线程
     * @return true-缓存不可用，执行后续链
     */
    public boolean checkCache(RequestThread<AppUpdateInfo> threadRequest) {
        // Serves as the chain's continue flag. True lets the later handlers run; false means the
        // cached info was queued and the chain stops.
        boolean continueExecute = true;

        // 轻量模式不使用缓存
        if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16))) {
            return true;
        }

        if (AppRequestManager.getInstance().getUpdateInfo() != null) {
            // Example: cached at 100000 ms and checked at 159999 ms gives 59999, so the entry is
            // still valid; checked at 160000 ms, it has expired.
            if (SystemClock.elapsedRealtime() - this.cacheTime >= 60000L) {
                UpgradeLog.debug("CacheChain", "over cache time , can not use cache");
                clearCache();
            } else if (this.cachedNetwork != NetworkHelperUtils.getActiveNetworkType(ModuleBridgeManager.getInstance().getContext())) {
                UpgradeLog.debug("CacheChain", "changed network , can not use cache");
                clearCache();
            } else {
                UpgradeLog.debug("CacheChain", "use cache");
                continueExecute = false;
                threadRequest.queueUpdate(AppRequestManager.getInstance().getUpdateInfo());
            }
        } else {
            UpgradeLog.debug("CacheChain", "no AppUpdateInfo , can not use cache");
            clearCache();
        }

        return continueExecute;
    }

    public static void clearCache() {
        cacheTime = 0;
        // -1 marks that no network type is recorded until setNetworkType runs again.
        cachedNetwork = -1;
    }

    public static void setNetworkType(int cachedNetwork) {
        CacheCheckHandler.cachedNetwork = cachedNetwork;
    }

    public static void markCacheTime() {
        cacheTime = SystemClock.elapsedRealtime();
    }
}

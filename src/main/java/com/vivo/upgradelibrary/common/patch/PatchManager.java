package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

/**
 * 补丁管理类 通过Version 分发不同的Patch实现
 *
 */
public final class PatchManager {
    /**
     * Patcher
     **/
    public Patcher patcher;

    private PatchManager() {

    }

    public static final class PatchManagerHolder {
        private static PatchManager instance = new PatchManager();

        public static PatchManager getInstance() {
            return instance;
        }
    }

    /**
     * 获取PatchManager实例
     *
     * @return
     */
    public static PatchManager getInstance() {
        return PatchManagerHolder.getInstance();
    }

    /**
     * 获取patcher实例
     *
     * @return
     */
    public final Patcher getPatcher() {
        // The first call picks the patcher and caches it, so availability is checked only once per
        // process.
        if (patcher != null) {
            return patcher;
        }

        // DefaultPatcher is the fallback; PatcherV3 takes priority over PatcherV22 when both are
        // available.
        patcher = new DefaultPatcher();
        if (ExtendUtils.isSfPatcherAvailable()) {
            UpgradeLog.debug("PatchManager", "patcher is v3");
            patcher = loadPatcher("com.vivo.upgradelibrary.common.patch.PatcherV3");
        } else if (ExtendUtils.isPatchSdkAvailable()) {
            UpgradeLog.debug("PatchManager", "patcher is v2");
            patcher = loadPatcher("com.vivo.upgradelibrary.common.patch.PatcherV22");
        }
        return patcher;
    }

    /**
     * The V3/V2 patchers ship with the patch libraries (sfpatcher, patcher v2), which this build
     * does not have: they are loaded by name, and DefaultPatcher stays when they are absent.
     */
    private static Patcher loadPatcher(String className) {
        try {
            return (Patcher) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            UpgradeLog.warn("PatchManager", "patcher not found: " + className);
            return new DefaultPatcher();
        }
    }
}

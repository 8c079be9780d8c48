/*
 * Gate that acts only on requests with flag bit 16: it stops the chain unless the patcher reports
 * supported patch type "3", and passes every other request through.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.request2.RequestThread;

public final class LightUpgradeEnvCheck implements ChainHandler {
    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        if (!BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16))) {
            return true;
        }

        // Putting the literal first means a null patch type simply fails the comparison instead of
        // throwing.
        if (!"3".equals(PatchManager.getInstance().getPatcher().getSupportedPatchType())) {
            UpgradeLog.error("CheckLightUpgradeEnvChain", "current version don't support sfpatch");
            return false;
        }

        return true;
    }
}

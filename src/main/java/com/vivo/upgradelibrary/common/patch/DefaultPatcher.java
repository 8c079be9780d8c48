package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.bean.PatchRequest;

/** The patcher when no patch library is in the package: full apks only. */
final class DefaultPatcher implements Patcher {
    @Override
    public String getSupportedPatchType() {
        return "0";
    }

    @Override
    public String getConfigValue() {
        return "0";
    }

    @Override
    public int patch(PatchRequest request) {
        // -1 means no apk is ever written here, so only full apks can be installed.
        return -1;
    }
}

/*
 * Identifier source that ModuleBridgeManager installs when setIdentifierProvider receives null, so
 * callers get a non-null provider with blank values.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

final class EmptyIdentifierProvider implements IIdentifierInter {

    public EmptyIdentifierProvider(ModuleBridgeManager manager) {
    }

    /**
     * Each string identifier getter returns an empty string rather than null.
     */
    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getSn() {
        return "";
    }

    @Override
    public String getGaid() {
        return "";
    }

    @Override
    public boolean getGaidLimited() {
        // The one non-string getter, reporting the GAID as limited.
        return true;
    }

    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }
}

package com.vivo.upgradelibrary.common.bean;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

/** The identifiers a host app hands the library; it overrides those it can give, the rest are empty. */
public abstract class Identifier implements IIdentifierInter {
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

    /**
     * Stays true while getGaid returns empty; a host that overrides getGaid should override this
     * too.
     */
    @Override
    public boolean getGaidLimited() {
        return true;
    }

    /**
     * Empty identifiers are left out of the query (BaseTask.putIfNotEmpty), so the defaults send
     * none.
     */
    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }
}

package com.vivo.upgradelibrary.common.interfaces;

/** The host app's answers to the library: whether the user accepted its protocol (reports go out only then). */
public interface IUserConfig {
    /**
     * Return true only once the user has accepted; return false while the answer is unknown.
     */
    boolean isUserAllowProtocol();
}

package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The UI module's texts: the string resource for one of the library's message codes. */
public interface InstallBridge {
    /**
     * code is one of the library's message codes, not a resource id.
     */
    int getStringResId(int code);
}

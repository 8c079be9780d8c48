package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;

/** The lifecycle bridge handed out before the host registers one: it has seen no activity. */
final class DefaultActivityCallback extends ActivityLifecycleBridge {
    /**
     * The bridge argument is not kept, and every count starts at zero.
     */
    DefaultActivityCallback(UiModuleBridge bridge) {
    }
}

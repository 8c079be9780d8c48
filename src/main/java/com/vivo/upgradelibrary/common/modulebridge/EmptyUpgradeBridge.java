package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeBridge;

/** The bridge when the registered class cannot be made. */
final class EmptyUpgradeBridge implements UpgradeBridge {
    /**
     * The manager is not kept; every call on this bridge has nothing to act on.
     */
    EmptyUpgradeBridge(ModuleBridgeManager manager) {
    }
}

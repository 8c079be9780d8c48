package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeBridge;

/** The normal (app self-upgrade) flavour registered at initialize. */
public final class NormalBridge implements UpgradeBridge {
}

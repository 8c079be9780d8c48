package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The product flavour of the library (NormalBridge), made by ModuleBridgeManager.createBridge. */
public interface UpgradeBridge {
}

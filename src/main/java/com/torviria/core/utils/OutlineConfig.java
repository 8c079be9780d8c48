package com.torviria.core.utils;

/** Whether views clip to their rounded outlines. */
public final class OutlineConfig {

    /**
     * Static and mutable: a change applies to every reader in the process.
     */
    public static boolean enabled = true;

    private OutlineConfig() {
    }
}

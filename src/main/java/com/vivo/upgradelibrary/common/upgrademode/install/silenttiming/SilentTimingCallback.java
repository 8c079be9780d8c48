package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A moment at which a downloaded update may be installed silently (in the background, all pages
 * finished, network or charging change, the host's own trigger); their checks run on one thread.
 */
public interface SilentTimingCallback {
    /**
     * Interface fields are static, so every timing shares this one thread and checks run one after
     * another, never in parallel.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Whether the install should happen now; true also when the file turned out unusable. */
    default boolean checkSilentInstall(Context context) {
        return false;
    }

    /** Stops a pending timed install, if the timing keeps one. */
    default void stopTask() {
    }
}

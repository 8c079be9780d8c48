package com.vivo.vcodecommon;

import android.os.Process;

/**
 * Facts about the current process.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    /** Path of this process's memory map listing. */
    public static String myProcessMaps() {
        // e.g. pid 1234 gives "/proc/1234/maps". It is built anew from the current pid on each
        // call.
        return "/proc/" + Process.myPid() + "/maps";
    }
}

/*
 * Runs tasks on a shared static executor, unless enabled is false; then each task is logged and
 * dropped.
 */
package app.threads;

import com.vivo.vcodecommon.RuleUtil;

import java.util.concurrent.ExecutorService;

import app.util2.ReflectUtils;

public final class TrackerExecutor {

    public final static String tag = RuleUtil.genTag("TrackerCoreThread");

    // Assigned when TrackerThreads is initialized
    public static ExecutorService executor;

    /**
     * While it is false, each execute call drops its task.
     */
    public static boolean enabled = true;

    public static void execute(Runnable command) {
        if (!enabled) {
            ReflectUtils.i(tag, "thread had stop");
            return;
        }
        executor.execute(command);
    }
}

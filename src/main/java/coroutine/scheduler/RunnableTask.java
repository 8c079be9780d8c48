/*
 * Runnable task that pairs a block with the time and context kept by ScheduledTask, runs the
 * block, and describes itself for debugging.
 */
package coroutine.scheduler;

import com.vivo.walkietalkie.biz_setting.offlinemap.GradientBrush;


public final class RunnableTask extends ScheduledTask {
    public final Runnable block;
    public RunnableTask(Runnable runnable, long time, GradientBrush taskContextImpl) {
        super(time, taskContextImpl);
        this.block = runnable;
    }

    /**
     * The finally step dereferences context after the block. A null context therefore throws
     * NullPointerException even when the block itself failed, and that replaces the block's
     * exception.
     */
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.context.getClass();
        }
    }

    public final String toString() {
        // Shows the block's simple class name and identity hex address, then the time and the
        // context.
        return "Task[" + this.block.getClass().getSimpleName() + '@' + kotlinx.coroutines.DebugStringsKt.getHexAddress(this.block) + ", " + this.time + ", " + this.context + ']';
    }


}

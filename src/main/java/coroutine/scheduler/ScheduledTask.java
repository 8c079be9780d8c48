/*
 * Abstract Runnable base giving each task a mutable time and context. TaskQueue reads the
 * context's progress to count blocking tasks.
 */
package coroutine.scheduler;

import com.vivo.walkietalkie.biz_setting.offlinemap.GradientBrush;

public abstract class ScheduledTask implements Runnable {
    public long time;
    public GradientBrush context;
    public ScheduledTask(long time, GradientBrush context) {
        this.time = time;
        this.context = context;
    }

}

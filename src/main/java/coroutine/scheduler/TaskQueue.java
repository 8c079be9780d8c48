/*
 * Ring buffer of 128 slots used as a work queue. addLast appends at the producer index,
 * removeFirst takes from the consumer index, and trySteal claims a single chosen slot. Both
 * indices grow without bound and are masked with 127 to pick a slot, and a taken slot is reset to
 * null. A separate counter tracks buffered tasks whose context progress is 1.
 */
package coroutine.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "blockingTasksInBuffer");
    public final AtomicReferenceArray array = new AtomicReferenceArray(128);
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    private volatile int consumerIndex;
    private volatile int blockingTasksInBuffer;

    // Returns the task itself when the ring buffer is full, otherwise null.
    public final ScheduledTask addLast(ScheduledTask scheduledTask) {
        // The buffer counts as full at 127 pending tasks, one short of the array size. For
        // example, producer 130 and consumer 3 differ by 127, so the task is handed back instead
        // of stored.
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return scheduledTask;
        }
        if (scheduledTask.context.progress == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // Slot 130 & 127 = 2. A consumer may have advanced past this slot without clearing it yet,
        // so the producer yields until the slot is null.
        int fd = producerIndexUpdater.get(this) & 127;
        while (this.array.get(fd) != null) {
            Thread.yield();
        }
        this.array.lazySet(fd, scheduledTask);
        // The slot is written before the index advances, so a consumer that sees the new index
        // finds the task already in place.
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final ScheduledTask removeFirst() {
        ScheduledTask task;
        while (true) {
            int consumerIndex = consumerIndexUpdater.get(this);
            int producerIndex = producerIndexUpdater.get(this);
            if (consumerIndex - producerIndex == 0) {
                return null;
            }
            int fd = consumerIndex & 127;
            // Winning the CAS claims the slot. A null slot means trySteal already took that task,
            // so the loop moves on; a lost CAS also retries with fresh indices.
            if (consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1) && (task = (ScheduledTask)this.array.getAndSet(fd, null)) != null) {
                if (task.context.progress == 1) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        }
    }

    /**
     * Examines only the slot at mode & 127 and takes its task only if its blocking status matches
     * the flag. The consumer index is not moved, so removeFirst later finds this slot null and
     * skips it.
     */
    public final ScheduledTask trySteal(int mode, boolean blocking) {
        int fd = mode & 127;
        ScheduledTask task = (ScheduledTask)this.array.get(fd);
        if (task != null && (task.context.progress == 1) == blocking && this.array.compareAndSet(fd, task, null)) {
            if (blocking) {
                blockingTasksInBufferUpdater.decrementAndGet(this);
            }
            return task;
        }
        return null;
    }


}

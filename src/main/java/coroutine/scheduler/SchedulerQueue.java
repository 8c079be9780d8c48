/*
 * Empty subclass of j_2 that adds no members of its own.
 */
package coroutine.scheduler;

public final class SchedulerQueue extends kotlinx.coroutines.internal.j_2 {
}

package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import model.HelpMessageEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/** The help-message list passes an update on inside its 5 s window only when the list changed. */
class ThrottleCollectorTest {
    @Test
    fun sameListInsideWindowIsDroppedAndChangedListPasses() = runBlocking {
        val received = mutableListOf<Int>()
        // Fresh refs start at zero: the window start and both recorded sizes, which is why the
        // second emit passes even though its list equals the first.
        val collector = ThrottleCollector(
            Ref.LongRef(), TimeUnit.MILLISECONDS, 5000L,
            FlowCollector { received.add(it.size) }, Ref.IntRef(), Ref.IntRef()
        )
        val one = listOf(HelpMessageEntry())
        collector.emit(one) // opens the window
        collector.emit(one) // first in-window list: the size refs still hold 0, so it passes
        collector.emit(one) // unchanged: dropped
        collector.emit(one + HelpMessageEntry()) // one more message: passes
        // Only sizes are recorded, so the dropped third emit leaves no entry.
        assertEquals(listOf(1, 1, 2), received)
    }
}

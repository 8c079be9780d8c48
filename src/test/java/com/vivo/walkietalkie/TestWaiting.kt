package com.vivo.walkietalkie

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (work on the app's own pools finishes meanwhile). */
fun waitFor(done: () -> Boolean): Boolean {
    // A ten-second deadline by the wall clock.
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked after each idle, so work the idle ran counts at once.
        if (done()) return true
        Thread.sleep(20)
    }
    // One last check after the deadline.
    return done()
}

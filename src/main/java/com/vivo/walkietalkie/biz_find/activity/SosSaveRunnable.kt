/*
 * Runs the suspending saveOnSaveClicked with runBlocking, holding the calling thread until the
 * save returns.
 */
package com.vivo.walkietalkie.biz_find.activity

import kotlinx.coroutines.runBlocking

class SosSaveRunnable(private val activity: SendSOSActivityKt, private val message: String?) : Runnable {
    override fun run() {
        runBlocking {
            saveOnSaveClicked(activity, message)
        }
    }
}

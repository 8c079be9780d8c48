/*
 * Runs ReadMessageAction for the device on the IO dispatcher, which keeps its blocking database
 * write off the caller's thread.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@JvmInline
value class ReadMessageLauncher(private val deviceId: String) {

    suspend fun IntercomMessageListViewModel.run() {
        withContext(Dispatchers.IO) {
            ReadMessageAction(deviceId).run { run() }
        }
    }

}

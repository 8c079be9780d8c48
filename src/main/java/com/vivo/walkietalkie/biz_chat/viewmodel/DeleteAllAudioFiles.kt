/*
 * Reads the device's message list, keeps only type 1 or 3 entries, and hands them to the audio
 * manager for file deletion.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import android.content.Context
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal suspend fun IntercomPanelViewModel.deleteAllAudioFiles(context : Context, deviceId : String){
    // first() takes one snapshot, so later list updates are not seen.
    val messages = _queueBinder.observeByKey(deviceId)
        .map { list -> list.filter { it.type == 1 || it.type == 3 } }
        .first()
    IntercomAudioManager.deleteAudioFiles(context, messages)
}

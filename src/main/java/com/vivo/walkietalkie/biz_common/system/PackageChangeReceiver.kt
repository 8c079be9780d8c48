/*
 * Moves each received intent off the main thread by queuing an IntentReceiverTask, tagged 1, on
 * the background pool together with the shared SystemStateManager.
 */
package com.vivo.walkietalkie.biz_common.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.vivo.libbase.executor.ThreadPoolType

import threadpool.ThreadPoolManager

class PackageChangeReceiver(private val systemStateManager: SystemStateManager) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ThreadPoolManager.getInstance().execute(
            ThreadPoolType.BG,
            IntentReceiverTask(1, intent, systemStateManager)
        )
    }
}

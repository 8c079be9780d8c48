/*
 * Queues each received intent as an IntentReceiverTask tagged 0 on the background pool and returns
 * from onReceive at once; PackageChangeReceiver does the same with tag 1.
 */
package com.vivo.walkietalkie.biz_common.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.vivo.libbase.executor.ThreadPoolType

import threadpool.ThreadPoolManager

class StateBroadcastReceiver(private val systemStateManager: SystemStateManager) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ThreadPoolManager.getInstance().execute(
            ThreadPoolType.BG,
            IntentReceiverTask(0, intent, systemStateManager)
        )
    }

}

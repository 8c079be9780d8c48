/*
 * Reacts to a telephony call-state change by steering the shared connect-request queue held in
 * ConnectRequestManager. When the phone returns to idle it resumes the queue. Any other state
 * silences the ringer and puts the current request back at the head of pendingRequests. While the
 * keyguard is locked, both paths are deferred through mainHandler as a RequestTask: 1000 ms for
 * resuming and 500 ms for re-queueing.
 */
package com.vivo.walkietalkie.biz_chat.request

import android.app.KeyguardManager
import android.content.Context
import android.telephony.TelephonyManager
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.clearCurrentRequest
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.currentRequest
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.mContext
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.mainHandler
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.pendingRequests
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.processNextRequest
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.processingCount
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager.stopRinger

class PhoneStateTask(val state: Int) :Runnable {
    override fun run() {
        LogUtils.logWithTag("RequestConn","PhoneState", "state : $state")
        // The raw call state, for example CALL_STATE_IDLE (0) or CALL_STATE_OFFHOOK (2), is
        // written into processingCount unchanged.
        processingCount = state
        if(state == TelephonyManager.CALL_STATE_IDLE){
            val km = mContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // 锁屏状态下延迟处理下一个请求
            if (km.isKeyguardLocked) {
                 mainHandler.postDelayed(RequestTask(RequestTask.ACTION_PROCESS_NEXT_REQUEST), 1000)
            }else{
                processNextRequest()
            }
        }else{
            stopRinger()
            val km = mContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // 锁屏状态下延迟把当前请求放回队列
            if (km.isKeyguardLocked) {
                mainHandler.postDelayed(RequestTask(RequestTask.ACTION_CLEAR_CURRENT_REQUEST),500)
            }else{
                // Inserting at index 0 puts the interrupted request ahead of those already
                // waiting, before the current slot is cleared.
                currentRequest?.let { pendingRequests.add(0, it) }
                clearCurrentRequest()
            }
        }
    }
}

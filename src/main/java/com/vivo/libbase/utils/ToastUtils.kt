/*
 * Shows short toasts through the application context in three modes: a new request replaces a
 * pending one, a repeat of the same message within 2000 ms is dropped, or each distinct message is
 * shown once per process. Each mode keeps its own state in this object, and showOnce goes through
 * showToast.
 */
package com.vivo.libbase.utils

import android.content.Context
import android.widget.Toast
import com.vivo.libbase.log.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ToastUtils {
    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null


    @JvmStatic
    fun showToast(context: Context, msg: String) {
        LogUtils.debug("ToastUtils", "showToast: $msg")
        // A newer toast request replaces a pending one
        job?.cancel()
        // The job starts on Default and switches to Main for the Toast, so cancelling only stops a
        // previous toast that has not yet reached the Main block.
        job = scope.launch {
           withContext(Dispatchers.Main) {
               Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
           }
       }
    }

    private const val TOAST_THROTTLE_DUR_MS: Long = 2000
    private var lastToastMessage: String? = null
    private var lastToastTime: Long = 0

    @JvmStatic
    fun showThrottled(context: Context, message: String?) {
        // Example: A is shown. A again more than 2000 ms after lastToastTime is shown and resets
        // the clock, while A 500 ms after that is dropped. A different message is always shown.
        if (lastToastMessage != null && lastToastMessage == message) {
            val currTimeMs = System.currentTimeMillis()
            if (currTimeMs - lastToastTime < TOAST_THROTTLE_DUR_MS) {
                return
            }
            lastToastTime = currTimeMs
        }

        lastToastMessage = message
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Grows for the life of the process, and messages are matched with equals.
     */
    private val shownMessages = ArrayList<String>()

    fun showOnce(context: Context, message: String) {
        if (!shownMessages.contains(message)) {
            showToast(context, message)
            shownMessages.add(message)
        }
    }
}

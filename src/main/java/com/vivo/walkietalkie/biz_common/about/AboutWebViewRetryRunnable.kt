/*
 * Starts retryWebViewLoad for the activity as a coroutine in its view model's viewModelScope, so
 * the retry is cancelled when that view model is cleared.
 */
package com.vivo.walkietalkie.biz_common.about

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class AboutWebViewRetryRunnable(
    private val activity: AboutWebViewActivity
) : Runnable {

    override fun run() {
        activity.viewModelLazy.value.viewModelScope.launch {
            retryWebViewLoad(activity)
        }
    }
}

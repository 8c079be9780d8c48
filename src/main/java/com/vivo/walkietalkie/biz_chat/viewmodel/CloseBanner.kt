/*
 * Forwards the given code to the status service's fetchItem call and suspends until it returns.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.closeBanner(missCode: Int){
        _queueBinder.statusService.fetchItem(missCode)
}

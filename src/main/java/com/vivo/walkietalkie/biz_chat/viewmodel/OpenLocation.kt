/*
 * Suspends on the record service's awaitReady call until that call returns.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.openLocation(){
    _queueBinder.recordService.awaitReady()
}

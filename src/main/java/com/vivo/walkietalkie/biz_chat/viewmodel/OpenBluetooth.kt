/*
 * Calls the record service's initialize and suspends until that call returns.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.openBluetooth(){
   _queueBinder.recordService.initialize()
}

package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.SosRepository

/**
 * Starts the address look-up of every listed sender (SosRepository.getAllUsers).
 */
internal suspend fun HelpMessageViewModel.startQueryAddressBody() {
    helpMessageInfoProvider.getAllUsers()
}

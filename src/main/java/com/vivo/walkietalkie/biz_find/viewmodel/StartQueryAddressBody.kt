package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.SosRepository

/**
 * Works only if addressSource is a SosRepository, or the cast throws.
 */
internal suspend fun HelpMessageViewModel.startQueryAddressBody() {
    (helpMessageInfoProvider.addressSource as SosRepository).startLocationSync()
}

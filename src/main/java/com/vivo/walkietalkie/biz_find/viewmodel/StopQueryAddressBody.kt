/*
 * Delegates to the provider's refreshOwner and suspends until it returns.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.SosRepository

/**
 * Stops the address look-up (SosRepository.refreshOwner).
 */
internal suspend fun HelpMessageViewModel.stopQueryAddressBody() {
    helpMessageInfoProvider.refreshOwner()
}

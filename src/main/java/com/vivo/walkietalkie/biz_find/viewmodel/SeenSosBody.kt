/*
 * Delegates directly to the provider's loadAll and returns nothing.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal suspend fun HelpMessageViewModel.seenSosBody() {
    helpMessageInfoProvider.loadAll()
}

/*
 * Runs one suspend step that asks the owner's discover info provider to fetch the item for the
 * missCode given at construction.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope

    internal class CloseBannerAction(
        private val owner: DiscoverViewModel,
        private val missCode: Int,
    ) {
        suspend fun invoke(scope: CoroutineScope) {
            owner.discoverInfoProvider.fetchItem(missCode)
        }
    }

/*
 * Runs one suspend step that stores false under the "switch_open" key, the key that
 * SwitchOpenEventCollector watches, through the owner's discover info provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope

    internal class CloseSwitchAction(private val owner: DiscoverViewModel) {
        suspend fun invoke(scope: CoroutineScope) {
            owner.discoverInfoProvider.saveValue("switch_open", false)
        }
    }

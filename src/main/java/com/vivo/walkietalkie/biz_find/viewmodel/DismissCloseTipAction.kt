/*
 * Runs one suspend step that stores true under the "show_close_tip" key through the owner's
 * discover info provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope

    internal class DismissCloseTipAction(private val owner: DiscoverViewModel) {
        suspend fun invoke(scope: CoroutineScope) {
            owner.discoverInfoProvider.saveValue("show_close_tip", true)
        }
    }

/*
 * Suspends while collecting AppContainer2's shared switchOpenFlag flow into an
 * AppContainerCollector bound to the given container.
 */
package com.vivo.walkietalkie.biz_common.container

class AppContainerSwitchCollector(private val container: AppContainer2) {
    suspend fun start() {
        AppContainer2.switchOpenFlag.collect(
            AppContainerCollector(container)
        )
    }
}

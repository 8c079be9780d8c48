/*
 * Resets stored state: clears the database, refreshes the connect status, then saves -1 under the
 * user_state key.
 */
package com.vivo.walkietalkie.biz_common.container

class CleanOldStatusTask(private val container: AppContainer) {
    suspend fun run() {
        val dataManager = container.dataManager
        dataManager.clearDatabase()
        dataManager.updateConnectStatus()
        container.preferenceInfoProvider.saveValue("user_state", -1)
    }
}

package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.system.SystemStateManager

/**
 * What the offline-map manager reads from the app: the system state (Wi-Fi and mobile data) that
 * decides the mobile-data warning.
 */
class OfflineMapProvider(val systemStateManager: SystemStateManager)

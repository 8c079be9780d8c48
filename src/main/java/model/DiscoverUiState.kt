package model

import com.vivo.walkietalkie.biz_find.entry.DeviceEntry
import com.vivo.walkietalkie.biz_find.entry.OwnerDeviceEntry

/**
 * What the Discover tab shows: the owner's entry and the other devices, split into those with a
 * usable position (map markers, listed first) and those without (the no-location list).
 */
data class DiscoverUiState(
    val owner: OwnerDeviceEntry,
    val locatedDevices: List<DeviceEntry>,
    val unlocatedDevices: List<DeviceEntry>,
    val disconnectCount: Int
) {
    /**
     * Only located devices become markers; unlocatedDevices never reach the map through this.
     */
    fun mapDevices(): List<DeviceEntry> = locatedDevices

    fun ownerEntry(): OwnerDeviceEntry = owner
}

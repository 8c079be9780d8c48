/*
 * Compares two item lists for DiffUtil in one of three modes fixed at construction: mode 0 casts
 * items to DeviceEntry, mode 1 to HelpMessageEntry, and any other mode to OfflineMapCity. Sizes
 * and comparisons all read the same oldItems and newItems, which must be set before DiffUtil calls
 * back. Modes 0 and 1 report a null list as size 0, while other modes throw on null. Identity uses
 * a key (device id, help entry data device id, or city name) and content checks compare a fixed
 * set of fields.
 */
package app.body.list

import androidx.recyclerview.widget.DiffUtil
import model.HelpMessageEntry
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry

class ListDiffCallback : DiffUtil.Callback {
    val mode: Int
    var oldItems: ArrayList<*>? = null
    var newItems: List<*>? = null

    /**
     * Leaves both lists null with mode 0, so they must be assigned before diffing.
     */
    constructor() {
        mode = 0
    }

    constructor(oldItems: ArrayList<*>?, newItems: List<*>?, mode: Int) {
        this.mode = mode
        this.oldItems = oldItems
        this.newItems = newItems
    }

    override fun getOldListSize(): Int {
        return if (mode == 0) {
            oldItems?.size ?: 0
        } else if (mode == 1) {
            oldItems?.size ?: 0
        } else {
            // Modes other than 0 and 1 need a non-null list or !! throws.
            oldItems!!.size
        }
    }

    override fun getNewListSize(): Int {
        return if (mode == 0) {
            newItems?.size ?: 0
        } else if (mode == 1) {
            newItems?.size ?: 0
        } else {
            newItems!!.size
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (mode == 0) {
            // Every listed field must match; a change in any one, such as isRead, makes DiffUtil
            // rebind the row.
            val deviceEntry = oldItems!![oldItemPosition] as DeviceEntry
            val deviceEntry1 = newItems!![newItemPosition] as DeviceEntry
            (deviceEntry.deviceName == deviceEntry1.deviceName && deviceEntry.bodyContent == deviceEntry1.bodyContent && deviceEntry.deviceBattery == deviceEntry1.deviceBattery && deviceEntry.deviceStatus == deviceEntry1.deviceStatus && deviceEntry.previousStatus == deviceEntry1.previousStatus && deviceEntry.deviceSignal == deviceEntry1.deviceSignal && deviceEntry.locationTime == deviceEntry1.locationTime && deviceEntry.onlineState == deviceEntry1.onlineState && deviceEntry.isRead == deviceEntry1.isRead)
        } else if (mode == 1) {
            helpContentsTheSame(oldItemPosition, newItemPosition)
        } else {
            // The cast allows null cities, but a null on either side always counts as changed
            // content.
            val offlineMapCity = oldItems!![oldItemPosition] as OfflineMapCity?
            val offlineMapCity1 = newItems!![newItemPosition] as OfflineMapCity?
            (offlineMapCity != null && offlineMapCity1 != null && offlineMapCity.name == offlineMapCity1.name && offlineMapCity.state == offlineMapCity1.state && offlineMapCity.progress == offlineMapCity1.progress)
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val areItemsTheSame: Boolean = if (mode == 0) {
            val deviceEntry = oldItems!![oldItemPosition] as DeviceEntry
            val deviceEntry1 = newItems!![newItemPosition] as DeviceEntry
            deviceEntry.deviceId == deviceEntry1.deviceId
        } else if (mode == 1) {
            helpItemsTheSame(oldItemPosition, newItemPosition)
        } else {
            val offlineMapCity = oldItems!![oldItemPosition] as OfflineMapCity?
            val departmentName = offlineMapCity?.name
            val offlineMapCity1 = newItems!![newItemPosition] as OfflineMapCity?
            departmentName == offlineMapCity1?.name
        }
        return areItemsTheSame
    }

    private fun helpContentsTheSame(oldIndex: Int, newIndex: Int): Boolean {
        // Any null entry or null data returns false, so DiffUtil treats such rows as changed.
        val oldMessage = oldItems?.get(oldIndex) as HelpMessageEntry?
        val newMessage = newItems?.get(newIndex) as HelpMessageEntry?
        if (oldMessage == null || newMessage == null) return false
        val olduser = oldMessage.data ?: return false
        val newuser = newMessage.data ?: return false

        if (olduser.state != newuser.state) return false
        if (olduser.isRelay != newuser.isRelay) return false
        if (olduser.onlineState != newuser.onlineState) return false
        if (olduser.productName != newuser.productName) return false
        if (olduser.isRead != newuser.isRead) return false
        if (olduser.nickName != newuser.nickName) return false
        if (olduser.lat != newuser.lat) return false
        if (olduser.lng != newuser.lng) return false
        if (olduser.sosReceiverTime != newuser.sosReceiverTime) return false
        if (olduser.updateTimeStamp != newuser.updateTimeStamp) return false
        if (olduser.devicePower != newuser.devicePower) return false
        if (olduser.signalStrenth != newuser.signalStrenth) return false
        if (olduser.bodyCondition != newuser.bodyCondition) return false

        if (oldMessage.enabled != newMessage.enabled) return false
        if (oldMessage.selected != newMessage.selected) return false
        // Safe calls make two null locations compare as equal addresses.
        if (oldMessage.location?.address != newMessage.location?.address) return false
        return true
    }

    private fun helpItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
        // When the sizes differ, the last old row never matches. Example: old size 5, new size 6,
        // oldIndex 4 returns false whatever its id.
        val lastSize = oldListSize == newListSize
        val isLast = oldIndex == oldListSize - 1

        if (!lastSize && isLast) return false

        val oldExpanded = (oldItems?.get(oldIndex) as HelpMessageEntry?)?.enabled
        val newExpanded = (newItems?.get(newIndex) as HelpMessageEntry?)?.enabled
        // A flip in enabled makes the rows different items rather than changed content, so
        // DiffUtil removes and reinserts instead of updating.
        if (oldExpanded != newExpanded) return false

        // Both sides null, at any level, also compare equal here.
        return (oldItems?.get(oldIndex) as HelpMessageEntry?)?.data?.deviceId == (newItems?.get(newIndex) as HelpMessageEntry?)?.data?.deviceId
    }
}

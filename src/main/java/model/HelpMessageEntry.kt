package model

import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData

/**
 * One row of the help-message list: the SOS sender's data, whether the row is the owner's own SOS,
 * the edit-mode and selection flags and the looked-up address.
 */
class HelpMessageEntry {
    /**
     * Null until set, so rows must cope with having no sender data.
     */
    @JvmField
    var data: UserViewData? = null

    /** The owner's own SOS row: kept first and shown with a dot. */
    @JvmField
    var isOwner: Boolean = false

    /** Edit mode: the row shows its check box. */
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var selected: Boolean = false

    /**
     * Null until set, so a row can show without an address.
     */
    @JvmField
    var location: LocationChangeInfo? = null
}

package app.compare

import com.vivo.walkietalkie.biz_common.data.UserViewData

/**
 * Orders the intercom tab's devices (mode 7): the one talked with most recently first, then the
 * one heard from most recently.
 */
class DeviceComparator(private val mode: Int) : Comparator<UserViewData> {
    /**
     * b is passed first for descending order; updateTimeStamp only breaks ties on
     * intercomTimestamp.
     */
    override fun compare(a: UserViewData, b: UserViewData): Int =
        compareValuesBy(b, a, { it.intercomTimestamp }, { it.updateTimeStamp })
}

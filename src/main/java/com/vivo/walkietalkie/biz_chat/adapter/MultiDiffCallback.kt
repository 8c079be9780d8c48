/*
 * Tells RecyclerView's DiffUtil how two snapshots of one of three list shapes differ, choosing the
 * shape by mode: 0 is a list of UserViewData, 1 an ArrayList of MessageData, and any other value
 * an ExpandableList whose groups and children are flattened into positions. DiffUtil asks for both
 * sizes, then calls areItemsTheSame for pairs of positions, and calls areContentsTheSame only for
 * pairs it already treats as the same item. Both lists are held as Any? and cast on each call, so
 * the caller must pass lists that match the mode, or the cast throws ClassCastException.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import offlinemap.expandable.ExpandableList

/**
 * Expects oldList and newList to be of the type that mode selects; the instance only reads them
 * and never changes them.
 */
class MultiDiffCallback(mode: Int, oldList: Any?, newList: Any?) : DiffUtil.Callback() {
    val mode: Int
    val oldItems: Any?
    val newItems: Any?

    init {
        this.mode = mode
        oldItems = oldList
        newItems = newList
    }

    /**
     * A null old list counts as size 0 in every mode, so every item of the new list is reported as
     * inserted.
     */
    override fun getOldListSize(): Int {
        return when (mode) {
            0 -> {
                (oldItems as List<UserViewData?>?)?.size ?: 0
            }

            1 -> {
                (oldItems as ArrayList<MessageData?>?)?.size ?: 0
            }

            else -> {
                (oldItems as ExpandableList?)?.getFlattenedCount() ?: 0
            }
        }
    }

    override fun getNewListSize(): Int {
        return when (mode) {
            0 -> {
                (newItems as List<UserViewData?>?)?.size ?: 0
            }

            // In mode 1 the new list is cast as non-null, so it must not be null here or in the
            // comparisons below.
            1 -> {
                (newItems as ArrayList<MessageData?>).size
            }

            else -> {
                (newItems as ExpandableList?)?.getFlattenedCount() ?: 0
            }
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (mode) {
            0 -> {
                //根据当前的adapter位置获取当前的item数据
                val oldItem = (oldItems as List<UserViewData?>?)?.get(oldItemPosition)
                val newItem = (newItems as List<UserViewData?>?)?.get(newItemPosition)
                //根据唯一deviceid判断是同一个数据
                return oldItem?.deviceId == newItem?.deviceId
            }
            1 -> {
                //消息会话
                val oldItem = (oldItems as ArrayList<MessageData?>?)?.get(oldItemPosition)
                val newItem = (newItems as ArrayList<MessageData?>).get(newItemPosition)
                return oldItem?.messageId == newItem?.messageId
            }
            else -> {
                // Turns the flattened adapter position into a group and child position, whose type
                // and childPos pick the row below.
                val oldListPositions = (oldItems as ExpandableList?)?.getExpandableListPosition(oldItemPosition)
                val newListPositions = (newItems as ExpandableList).getExpandableListPosition(newItemPosition)
                // Lazy, so the child lookup by childPos runs only for a city row and is skipped
                // for a group row of type 2.
                val oldMapCity by lazy(LazyThreadSafetyMode.NONE) { oldListPositions?.let { oldItems?.getExpandableGroup(it)?.items?.get(it.childPos) } as? OfflineMapCity }
                val newMapCity by lazy(LazyThreadSafetyMode.NONE) { newItems.getExpandableGroup(newListPositions).items?.get(newListPositions.childPos) as? OfflineMapCity }
                val oldTitle: String?
                val newTitle: String?
                //type为2表示分组项，取分组标题；否则取城市名
                if (oldListPositions?.type == 2) {
                    oldTitle =  oldItems?.getGroupTitle(oldItemPosition)
                } else {
                    oldTitle = oldMapCity?.name
                }
                if (newListPositions.type == 2) {
                    newTitle = newItems.getGroupTitle(newItemPosition)
                } else {
                    newTitle = newMapCity?.name
                }
                LogUtils.debug(TAG,"areItemsTheSame oldItemPosition $oldItemPosition newItemPosition $newItemPosition" + " oldName :" + oldTitle + " newName :" + newTitle + "  oldListPositions "+ oldListPositions + "  newListPositions "+ newListPositions)
                //根据标题判断是同一个数据
                return oldTitle == newTitle
            }
        }
    }

    /**
     * 相同的前提下，进一步内容对比
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (mode) {
            0 -> {
                //位置不超过3的项，位置变化时视为内容不同
                if (newItemPosition != oldItemPosition && newItemPosition <= 3) {
                    return false
                }

                //对比设备名、连线状态、经纬度的变化
                val oldItem = (oldItems as List<UserViewData?>?)?.get(oldItemPosition)
                // A null entry on either side is never treated as unchanged, so its row is
                // rebound.
                if (oldItem == null) {
                    return false
                }
                val newItem = (newItems as List<UserViewData?>?)?.get(newItemPosition)
                if (newItem == null) {
                    return false
                }
                return oldItem.state == newItem.state && oldItem.isRelay == newItem.isRelay && oldItem.onlineState == newItem.onlineState && oldItem.productName == newItem.productName && oldItem.nickName == newItem.nickName && oldItem.lat == newItem.lat && oldItem.lng == newItem.lng && oldItem.devicePower == newItem.devicePower && oldItem.signalStrenth == newItem.signalStrenth && oldItem.locationTime == newItem.locationTime
            }
            1 -> {
                //消息会话对比是否有最新消息内容
                val oldItem = (oldItems as ArrayList<MessageData?>?)?.get(oldItemPosition)
                val newItem = (newItems as ArrayList<MessageData?>).get(newItemPosition)

                // Conversations are equal when product name, last message, state and timestamp
                // match; a null timestamp is read as 0, so null and 0 compare equal.
                return oldItem?.productName == newItem?.productName
                &&  oldItem?.lastMessage == newItem?.lastMessage
                &&  oldItem?.state == newItem?.state
                &&  (oldItem?.updateTimeStamp ?: 0) == (newItem?.updateTimeStamp ?: 0)
            }
            else ->
            {
                val oldListPositions = (oldItems as ExpandableList?)?.getExpandableListPosition(oldItemPosition)
                val newListPositions = (newItems as ExpandableList).getExpandableListPosition(newItemPosition)
                val oldMapCity by lazy(LazyThreadSafetyMode.NONE) { oldListPositions?.let { oldItems?.getExpandableGroup(it)?.items?.get(it.childPos) } as? OfflineMapCity }
                val newMapCity by lazy(LazyThreadSafetyMode.NONE) { newItems.getExpandableGroup(newListPositions).items?.get(newListPositions.childPos) as? OfflineMapCity }
                val oldTitle: String?
                val newTitle: String?
                //type为2表示分组项
                if (oldListPositions?.type == 2) {
                    oldTitle =  oldItems?.getGroupTitle(oldItemPosition)
                } else {
                    oldTitle = oldMapCity?.name
                }
                if (newListPositions.type != 2) {
                    newTitle =  newMapCity?.name
                } else {
                    newTitle =  newItems.getGroupTitle(newItemPosition)
                }
                // Group rows get state CHECKUPDATES and progress 0 on both sides, so two group
                // rows differ only by title.
                val oldState = if (oldListPositions?.type == 2) CHECKUPDATES else oldMapCity?.state
                val newState = if (newListPositions.type == 2) CHECKUPDATES else newMapCity?.state
                // A city in state CHECKUPDATES has its progress set to 0. For example, old
                // CHECKUPDATES at 40 and new CHECKUPDATES at 0 compare equal, so progress changes
                // in that state cause no rebind.
                val oldDlProcess = if (oldListPositions?.type == 2) 0 else if (null != oldState && oldState == CHECKUPDATES) 0 else oldMapCity?.progress
                val newDlProcess = if (newListPositions.type == 2) 0 else if (null != newState && newState == CHECKUPDATES) 0 else newMapCity?.progress
                LogUtils.debug(TAG,"areContentsTheSame oldTitle :" + oldTitle + " newTitle :" + newTitle + "  areContentsTheSame "+ (oldTitle == newTitle && oldState == newState && oldDlProcess == newDlProcess) + "  oldState "+ oldState + " newState "+ newState + " oldDownloadProcess "+ oldDlProcess+ " newDownloadProcess "+ newDlProcess)

                return oldTitle == newTitle && oldState == newState && oldDlProcess == newDlProcess
            }
        }
    }

    companion object {
        /**
         * Log tag for the debug lines that print both positions, titles, states and progress.
         */
        private const val TAG = "VMultiDiffCallBack"
    }
}

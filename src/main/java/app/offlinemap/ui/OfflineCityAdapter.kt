/*
 * Feeds a list of OfflineMapCity entries to a RecyclerView, with one OfflineCityViewHolder per
 * row. Rows are filled through the holder's bind. setData replaces the whole list through a
 * DiffUtil pass, so only the rows that changed are notified.
 */
package app.offlinemap.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.body.list.ListDiffCallback
import com.vivo.walkietalkie.biz_setting.databinding.OfflineMapCityLayoutBinding
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity

/**
 * cities is the list reference passed in, not a copy. setData clears and refills it in place, so
 * the caller's ArrayList changes too.
 */
class OfflineCityAdapter(private val cities: ArrayList<OfflineMapCity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "SearchListViewAdapter"

    override fun getItemCount(): Int {
        LogUtils.debug(TAG, "getItemCount:${cities.size}")
        return cities.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OfflineCityViewHolder(OfflineMapCityLayoutBinding.inflate(LayoutInflater.from(parent.context), parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as OfflineCityViewHolder
        LogUtils.debug(TAG, "onBindViewHolder position:${position} entry:${cities[position]}")
        vh.bind(cities[position])

        // The last row hides its divider. Example: with 3 cities, position 2 gets GONE, while
        // positions 0 and 1 get VISIBLE.
        val lastPosition = cities.size - 1 == position

        vh.binding.dividerView.setVisibility(View.GONE.takeIf { lastPosition } ?: View.VISIBLE)
    }

    fun setData(dataList: List<OfflineMapCity>) {
        LogUtils.debug(TAG, "setData: offlineCities : $cities \n newList: $dataList")
        // The diff is computed from the old contents before they are cleared. Replacing the list
        // first would diff the new list against itself. The true argument enables move detection.
        DiffUtil.calculateDiff(ListDiffCallback(cities, dataList, 2), true).also {
            cities.clear()
            cities.addAll(dataList)
            it.dispatchUpdatesTo(this)
        }
    }
}

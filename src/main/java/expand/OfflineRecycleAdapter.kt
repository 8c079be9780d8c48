package expand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.offlinemap.ui.OfflineCityViewHolder
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_common.offlinemap.models.ExpandableGroup
import com.vivo.walkietalkie.biz_setting.databinding.OfflineMapCityLayoutBinding
import grouplist.OnGroupClickListener
import offlinemap.expandable.ExpandableList

/**
 * The city list tab's adapter: provinces (groups) that a tap expands or collapses, and under an
 * expanded one its cities as download rows. [items] is the list the owner refills;
 * [expandableList] keeps its own copy of the groups with their expanded states.
 */
class OfflineRecycleAdapter(val items: ArrayList<ExpandableGroup<*>>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from a copy of items, so refilling items changes nothing shown until
     * expandableList is replaced. A null items list gives an empty list.
     */
    var expandableList = ExpandableList(ArrayList(items.orEmpty()))

    /** Hears group taps first; the group toggles unless it returns true. */
    var listener: OnGroupClickListener? = null

    override fun getItemCount(): Int = expandableList.getFlattenedCount()

    override fun getItemViewType(position: Int): Int =
        expandableList.getExpandableListPosition(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only TYPE_GROUP makes a header row; every other type is created as a city row.
        return if (viewType == TYPE_GROUP) {
            GroupViewHolder(inflater.inflate(R.layout.offline_map_group_item, parent, false))
        } else {
            OfflineCityViewHolder(OfflineMapCityLayoutBinding.inflate(inflater, parent))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listPosition = expandableList.getExpandableListPosition(position)
        val group = expandableList.getExpandableGroup(listPosition)
        if (holder is GroupViewHolder) {
            holder.title.text = group.title
            holder.itemView.isActivated = expandableList.expandedStates[listPosition.groupPos]
            holder.itemView.setOnClickListener {
                // Read at tap time, not bind time, because expanding a group above shifts this
                // header's flat position. NO_POSITION means the row is being removed.
                val flat = holder.bindingAdapterPosition
                if (flat != RecyclerView.NO_POSITION) {
                    onGroupClick(expandableList.getExpandableListPosition(flat).groupPos, flat)
                }
            }
        } else if (holder is OfflineCityViewHolder) {
            holder.bind(group.items?.get(listPosition.childPos) as OfflineMapCity?)
            // The last city of a group hides its divider.
            val last = listPosition.childPos == (group.items?.size ?: 0) - 1
            holder.binding.dividerView.visibility = if (last) View.GONE else View.VISIBLE
        }
    }

    /** Toggles group [groupIndex] (whose header is at [flatPos]) and shows or hides its cities. */
    fun onGroupClick(groupIndex: Int, flatPos: Int) {
        if (listener?.onGroupClick(groupIndex) == true) {
            return
        }
        val states = expandableList.expandedStates
        // Counted before the toggle. A group with null items changes no rows besides its header.
        val childCount = expandableList.groups?.get(groupIndex)?.items?.size ?: 0
        states[groupIndex] = !states[groupIndex]
        // The header rebinds so its activated state follows the new expansion state.
        notifyItemChanged(flatPos)
        if (states[groupIndex]) {
            // Children sit right after the header: a header at 3 with 5 cities inserts or removes
            // positions 4 to 8.
            notifyItemRangeInserted(flatPos + 1, childCount)
        } else {
            notifyItemRangeRemoved(flatPos + 1, childCount)
        }
    }

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.group_title)
    }

    companion object {
        const val TYPE_CHILD = 1
        const val TYPE_GROUP = 2
    }
}

/*
 * Keeps the set of checked chip ids for a chip group and applies the single-selection and
 * forced-selection rules when chips are checked or unchecked. checkChip and uncheckChip change the
 * set and the chip's own checked flag together. In single mode, checkChip first unchecks the chip
 * that getSingleCheckedId points to. The fields are declared as Any and Serializable, but every
 * method casts them to HashMap and HashSet, so both constructors must keep assigning those types.
 */
package com.google.android.material.internal

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.OnCheckedStateChangeListener
import chipcallback.ChipGroupCallback
import chiplistener.ChipGroupCheckedListener
import chipstate.CheckedStateChangeListener
import com.google.android.material.chip.ChipGroup
import java.io.Serializable

public class ChipSelection {
    @JvmField
    val chipMap: Any

    @JvmField
    val checkedIds: Serializable

    @JvmField
    var listener: Any? = null

    @JvmField
    var singleSelection: Boolean = false

    @JvmField
    var forceSelection: Boolean = false

    public constructor() {
        chipMap = HashMap<Int, CheckableView>()
        checkedIds = HashSet<Int>()
    }

    /**
     * This constructor starts with an empty chip map and checked set; the given context and id
     * string are not stored.
     */
    public constructor(context: Context, selectedChipIds: String, listener: OnCheckedStateChangeListener, singleSelection: Boolean, forceSelection: Boolean) {
        this.chipMap = HashMap<Int, CheckableView>()
        this.checkedIds = HashSet<Int>()
        this.listener = listener
        this.singleSelection = singleSelection
        this.forceSelection = forceSelection
    }

    /**
     * Returns false and changes nothing when the id is already checked. Example in single mode:
     * with {5} checked, checking chip 7 unchecks chipMap[5] if that entry exists, the set becomes
     * {7}, and the method returns true.
     */
    public fun checkChip(chip: CheckableView): Boolean {
        val id: Int = chip.id
        val ids = checkedIds as HashSet<Int>
        if (ids.contains(id)) {
            return false
        } else {
            val firstChip: CheckableView? = (chipMap as HashMap<Int, CheckableView>)[getSingleCheckedId()]
            if (firstChip != null) {
                uncheckChip(firstChip, false)
            }
            val added = ids.add(id)
            if (!chip.isChecked) {
                chip.isChecked = true
            }
            return added
        }
    }

    /**
     * The result follows the group's child order, not the set's order. Children that aren't
     * CheckableView are left out, and so are checked ids with no matching child.
     */
    public fun getCheckedChipIds(root: ChipGroup): ArrayList<Int> {
        val checked: Set<Int> = HashSet<Int>(this.checkedIds as HashSet<Int>)

        val checkedIds: ArrayList<Int> = ArrayList()

        for (i in 0 until root.childCount) {
            val child: View? = root.getChildAt(i)
            if (child is CheckableView) {
                val id: Int = child.id
                if (checked.contains(id)) {
                    checkedIds.add(id)
                }
            }
        }
        return checkedIds
    }
    public fun getSingleCheckedId(): Int {
        // Yields -1 outside single mode or when nothing is checked; otherwise it yields whichever
        // id the set's iterator gives first.
        return if (singleSelection && (this.checkedIds as HashSet<Int>).isNotEmpty()) (this.checkedIds as HashSet<Int>).iterator().next() else -1
    }
    public fun notifyCheckedChange() {
        // Does nothing when no listener is set, and a listener of any other type fails this cast.
        val listener = this.listener as ChipGroupCallback?
        if (listener != null) {
            HashSet<Int>(this.checkedIds as HashSet<Int>)
            val group = listener.chipGroup as ChipGroup
            val stateListener: CheckedStateChangeListener? = group.onCheckedStateChangeListener
            if (stateListener != null) {
                group.checkableGroup.getCheckedChipIds(group)
                val target = (stateListener as ChipGroupCheckedListener).chipGroup as ChipGroup
                if (target.checkableGroup.singleSelection) {
                    target.getCheckedChipId()
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * With force set, the last checked id can't be removed. For example, with {3} checked,
     * uncheckChip(chip 3, true) re-checks the chip and returns false.
     */
    fun uncheckChip(chip: CheckableView, force: Boolean): Boolean {
        val id: Int = chip.id
        val ids = this.checkedIds as HashSet<Int>
        if (!ids.contains(id)) {
            return false
        } else if (force && ids.size == 1 && ids.contains(id)) {
            chip.isChecked = true
            return false
        } else {
            val removed = ids.remove(id)
            if (chip.isChecked) {
                chip.isChecked = false
            }

            return removed
        }
    }
}

package offlinemap.expandable

import com.vivo.walkietalkie.biz_common.offlinemap.models.ExpandableGroup

/**
 * Contains one level of groups on an expanding list. Users of this class must
 * provide and manage expanding state (which groups are open/collapsed).
 */
class ExpandableList(val groups: ArrayList<ExpandableGroup<*>>?) {

  // Keeps track of which groups have been expanded.
  var expandedStates = BooleanArray(maxOf((groups?.size ?: 0), 1)) { false }

  /**
   * Throws when groups is null or the entry is null; an index out of range throws from the list
   * itself.
   */
  fun getExpandableGroup(position: ExpandableListPosition): ExpandableGroup<*> {
    groups?.let {
      it[position.groupPos]?.let { return it }
    }
    throw IllegalStateException("Group does not exist")
  }

  /**
   * Finds the index of the group for the given flat list position, where the flat list
   * position only takes into account the visible views (from expanded groups).
   */
  fun getGroupIndex(flatPos: Int): Int {
    // With no group expanded every flat position is a group, so the position is the index.
    var totalExpGroupCount = expandedStates.count { it }
    // Shortcut: if no groups are expanded, flat list position is the same as index
    if (totalExpGroupCount == 0) return flatPos

    var endPos = 0
    // Looks for the group whose header or children contain flatPos; positions past the end fall
    // through to 0.
    for (i in groups?.indices ?: (0..0)) {
      endPos += getGroupFlatSize(i)
      if (flatPos < endPos) {
        return i
      }
    }
    return 0
  }

  fun getGroupTitle(flatPos: Int): String? {
    val groupIndex = getGroupIndex(flatPos)
    return groups?.get(groupIndex)?.title
  }

  /**
   * Retrieves a valid ExpandableListPosition for the given flat list position.
   */
  fun getExpandableListPosition(flatPos: Int): ExpandableListPosition {
    var total = 0
    // With null groups a single index 0 is still iterated, matching the array's minimum size of 1.
    val groupRange = groups?.indices ?: (0..0)
    for (i in groupRange) {
      val groupSize = getGroupFlatSize(i)

      // Check if the flat list pos is pointing at this group
      if (flatPos - total == 0) {
        // Pointing at group
        return ExpandableListPosition.obtain(
            2,
            i,
            -1,
            flatPos)
      }

      // Check if flat list pos is within this group's size (range of subviews)
      if (flatPos - total < groupSize) {
        // The child is within this group, so calculate the right position and return
        val childPos: Int = flatPos - total - 1
        return ExpandableListPosition.obtain(
            1,
            i,
            childPos,
            flatPos)
      }

      total += groupSize
    }
    // Reached when flatPos is negative or past the flattened count.
    throw RuntimeException("Unknown state")
  }

  /**
   * Returns the number of flat list positions, counting each group and the children
   * of expanded groups.
   */
  fun getFlattenedCount(): Int {
    var count: Int = 0
    val groupRange = groups?.indices ?: (0..0)
    for (i in groupRange) {
      count += getGroupFlatSize(i)
    }
    return count
  }

  fun getGroupFlatSize(groupIndex: Int): Int {
    // A collapsed group takes one row; an expanded one takes its header plus each item.
    if (expandedStates[groupIndex]) {
      val size = groups?.get(groupIndex)?.items?.size ?: 0
      return 1 + size
    } else {
      return 1
    }
  }

  override fun hashCode(): Int {
    return groups?.hashCode() ?: 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExpandableList) return false
    if (groups != other.groups) return false
    return true
  }

  override fun toString(): String {
    return "ExpandableList(groups=$groups)"
  }


}

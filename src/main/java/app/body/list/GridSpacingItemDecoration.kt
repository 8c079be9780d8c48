/*
 * Gives each grid cell left and right insets that split spacing across the spanCount columns, so
 * every cell gives up the same width, mirrors them for right-to-left layouts, and adds topSpacing
 * above cells from the second row on.
 */
package app.body.list

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
  val spanCount: Int,
  val spacing: Int,
  val topSpacing: Int
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val position = parent.getChildAdapterPosition(view)
    if (position == RecyclerView.NO_POSITION) return

    val column = position % spanCount
    val rtl = view.resources.configuration.layoutDirection != View.LAYOUT_DIRECTION_LTR

    if (!rtl) {
      // With spanCount 3 and spacing 30, columns get left/right insets of 0/20, 10/10 and 20/0,
      // each totalling 20.
      outRect.left  = column * spacing / spanCount
      outRect.right = spacing - (column + 1) * spacing / spanCount
    } else {
      outRect.right = column * spacing / spanCount
      outRect.left  = spacing - (column + 1) * spacing / spanCount
    }

    // 仅第一行加 topSpacing
    if (position >= spanCount) {
      outRect.top = topSpacing
    }
  }
}

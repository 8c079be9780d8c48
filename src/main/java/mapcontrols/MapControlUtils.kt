package mapcontrols

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.vivo.libvmap.tools.VMapControlItem

/** Binds the map's zoom and pin controls to their items. */
object MapControlUtils {

    /** The control item of the given type (0 zoom in, 1 zoom out, 2-4 pin kinds), if listed. */
    @JvmStatic
    fun findItem(type: Int, items: List<VMapControlItem>?): VMapControlItem? =
        items?.firstOrNull { it.menuType == type }

    /** Shows the control for its item (keeping the item as the view's tag), or hides it. */
    @JvmStatic
    fun bindItem(view: ImageView?, item: VMapControlItem?) {
        if (view == null) return
        if (item == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.contentDescription = item.contentDescription
        // The item is keyed by the view's own id, so it is read back with getTag(view.id), not
        // getTag().
        view.setTag(view.id, item)
    }

    /** The controls' card: a rounded light background. */
    @JvmStatic
    fun applyContainerStyle(view: View?) {
        if (view == null) return
        view.background = GradientDrawable().apply {
            // 12dp in pixels: at density 3 the radius is 36px.
            cornerRadius = 12f * view.resources.displayMetrics.density
            setColor(Color.WHITE)
        }
    }
}

package com.vivo.walkietalkie.biz_chat.adapter

import android.view.View
import com.vivo.walkietalkie.biz_chat.activity.DismissDialogListener
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_setting.offlinemap.DeleteCityListener
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import app.offlinemap.ui.OfflineCityViewHolder

/**
 * Long press on a downloaded (or paused) offline-map city row: the delete dialog. It was the
 * other kind of DeviceItemLongClickListener; target and payload are the row's city.
 */
class CityLongClickListener(
    private val holder: OfflineCityViewHolder,
    private val item: OfflineMapCity,
    private val payload: Any,
    private val mode: Int
) : View.OnLongClickListener {
    /**
     * Returning true consumes the long press, so no click follows it.
     */
    override fun onLongClick(v: View?): Boolean {
        // Dismisses any dialog still held for this row before another opens, so each
        // holder keeps at most one.
        holder.pendingJob?.dismiss()
        val dialog: VDialog =
            AlertDialogBuilder(holder.itemView.context, -3).run {
                applyTitleText(item.name)
                applyPositiveButton(
                    R.string.delete,
                    DeleteCityListener(payload as OfflineMapCity, 1)
                )
                // Not cancelable, so only the two buttons close it.
                applyCancelable(false)
                applyNegativeButton(R.string.cancel, DismissDialogListener(8))
                create()
            }
        dialog.show()
        // Stored after show so the next long press can dismiss it.
        holder.pendingJob = dialog
        return true
    }
}

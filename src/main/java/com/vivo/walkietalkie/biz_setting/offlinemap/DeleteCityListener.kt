/*
 * Handles a dialog click on any button: it passes the city's name and the DELETE type to the
 * city's callback, then dismisses the dialog.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import android.content.DialogInterface
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity

class DeleteCityListener(val city: OfflineMapCity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        city.callback.invoke(city.name, OfflineCallBackType.DELETE)
        dialog!!.dismiss()
    }
}

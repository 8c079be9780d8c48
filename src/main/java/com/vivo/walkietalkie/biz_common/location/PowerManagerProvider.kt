/*
 * Supplies a PowerManager, preferring the one cached on ViewFinder and otherwise fetching the
 * power system service.
 */
package com.vivo.walkietalkie.biz_common.location

import android.content.Context
import android.os.PowerManager

import app.util.ViewFinder

object PowerManagerProvider : () -> PowerManager? {
    override operator fun invoke(): PowerManager? =
        ViewFinder.powerManager ?: ViewFinder.context.getSystemService(Context.POWER_SERVICE) as PowerManager?
}

/*
 * Supplies an AlarmManager, preferring the one cached on ViewFinder and otherwise asking
 * ViewFinder's context for the alarm system service.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.AlarmManager
import android.content.Context

import app.util.ViewFinder

object AlarmManagerProvider : () -> AlarmManager? {
    override operator fun invoke(): AlarmManager? =
        ViewFinder.alarmManager ?: ViewFinder.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
}

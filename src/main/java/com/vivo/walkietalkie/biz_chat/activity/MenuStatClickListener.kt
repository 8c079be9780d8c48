/*
 * Menu click listener that reports a statistics event with code "10". It returns false so the
 * item's normal handling still runs.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.MenuItem
import app.eventreport.AppDataReportManager

class MenuStatClickListener(val activity: IntercomMessageListActivity) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        AppDataReportManager.getInstance(activity.applicationContext).reportIntercomMessageClick("10")
        return false
    }
}

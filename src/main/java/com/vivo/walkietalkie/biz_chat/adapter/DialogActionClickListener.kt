/*
 * Dialog button handler that only reports and dismisses. Mode 0 belongs to the remove-device
 * dialog and reports code "3". Any other mode reports a note edit with code "3" and an empty name.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.content.Context
import android.content.DialogInterface
import app.eventreport.AppDataReportManager

class DialogActionClickListener(
    private val context: Context,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(mode) {
            0-> {
                // 上报删除设备弹窗的操作
                AppDataReportManager.getInstance(context).reportDeleteDevice("3")
                dialog.dismiss()
            }
            else -> {
                //取消按钮则直接关闭
                dialog.dismiss()
                AppDataReportManager.getInstance(context).reportNameEdit("3", "")
            }
        }
    }
}

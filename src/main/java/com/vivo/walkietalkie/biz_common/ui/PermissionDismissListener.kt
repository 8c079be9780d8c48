/*
 * On dialog dismiss, finishes the activity when the requested permissions include
 * BLUETOOTH_CONNECT and the activity's isDialogShown flag is still false.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.DialogInterface

class PermissionDismissListener(private val permissions: Array<String>, private val activity: BaseActivity) :
        DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        if (permissions.contains("android.permission.BLUETOOTH_CONNECT") && !activity.isDialogShown) {
            // 未跳转设置页时关闭页面
            activity.finish()
        }
    }
}

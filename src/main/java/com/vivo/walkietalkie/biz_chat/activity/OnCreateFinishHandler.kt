/*
 * Finishes the intercom panel activity when the onCreate callback reports failure; true leaves it
 * running.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * 文件：OnCreateFinishHandler.kt
 * 描述：onCreate 中的回调（success=false 时关闭 Activity）。
 */
internal class OnCreateFinishHandler(private val outer: IntercomPanelActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            outer.finish()
        }
    }
}

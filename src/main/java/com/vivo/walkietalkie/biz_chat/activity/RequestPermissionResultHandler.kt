/*
 * Stores the permission result's auth code on the activity, then rebuilds the notify banner from
 * that same code.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * 文件：RequestPermissionResultHandler.kt
 * 描述：权限请求结果回调（根据授权状态更新通知横幅）。
 */
internal class RequestPermissionResultHandler(private val outer: IntercomPanelActivity) : (Int) -> Unit {
    override fun invoke(authCode: Int) {
        outer.notifyState = authCode
        outer.initNotifyBanner(authCode)
    }
}

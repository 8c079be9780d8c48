/*
 * Invokable that holds a fixed error code; calling it runs the permission callback for code 2 and
 * does nothing otherwise.
 */
package com.vivo.walkietalkie.biz_common.map

/**
 * 定位错误码回调：错误码为 2 时调用 requestPermission。
 */
internal class LocationErrorCodeAction(
    private val errorCode: Int,
    private val requestPermission: () -> Unit,
) : () -> Unit {
    override fun invoke(): Unit {
        if (errorCode == 2) {
            requestPermission()
        }
        return Unit
    }
}

/*
 * Countdown update for one device; hashCode and toString both put deviceId first.
 */
package com.vivo.walkietalkie.biz_chat.fragment

/**
 * 倒计时事件，携带设备 ID、状态和剩余时间
 */
data class CountdownEvent(val state: Int, val remainingTime: Long, val deviceId: String?) {

    override fun hashCode(): Int {
        // A null deviceId starts the hash at 0 before state and remainingTime fold in.
        var result = deviceId?.hashCode() ?: 0
        result = result * 31 + state.hashCode()
        result = result * 31 + remainingTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountdownEvent(deviceId=$deviceId, state=$state, remainingTime=$remainingTime)"
    }
}

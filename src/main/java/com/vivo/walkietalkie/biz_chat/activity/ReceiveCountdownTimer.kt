/*
 * Each tick and the finish cast the target to the type that kind implies, so a target of the wrong
 * type for its kind fails with a ClassCastException.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.os.CountDownTimer
import android.view.View
import databinding.DeviceItemBinding

/**
 * One-second countdowns, by kind: 1 the request screen's time to answer (target
 * ReceiveIntercomReqActivity), 2 a device row's reconnect countdown (target its DeviceItemBinding).
 */
class ReceiveCountdownTimer(
    private val kind: Int,
    private val target: Any,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            1 -> (target as ReceiveIntercomReqActivity).onCountdownTick(millisUntilFinished)
            else -> {
                val binding = target as DeviceItemBinding
                binding.reconnect.visibility = View.VISIBLE
                // Integer division drops the partial second and the +1 rounds it up, so 2500 ms
                // left shows 3 and 400 ms shows 1.
                binding.reconnect.text = (millisUntilFinished / 1000 + 1).toString()
            }
        }
    }

    /**
     * Any kind other than 1 hides the reconnect label when time runs out.
     */
    override fun onFinish() {
        when (kind) {
            1 -> (target as ReceiveIntercomReqActivity).onCountdownFinish()
            else -> (target as DeviceItemBinding).reconnect.visibility = View.GONE
        }
    }
}

package com.vivo.walkietalkie.biz_common.utils

/**
 * The floating push-to-talk ball's placement facts: whether the task bar (or the gesture bar that
 * stands for it) shows at the bottom, so the ball keeps clear of it. ConfigChangeManager sets it
 * on foldables and tablets.
 */
object PttBallAdapter {

    @Volatile
    var taskBarShow: Boolean = false
        private set

    @JvmStatic
    fun setTaskBarShowOrNot(show: Boolean) {
        taskBarShow = show
    }
}

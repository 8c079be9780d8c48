/*
 * Sets a view's background back to a fixed drawable when an animation ends, for reuse as one
 * animator listener; the other three callbacks do nothing.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.view.View

/**
 * 复用的背景恢复监听器，用于动画结束后恢复背景
 */
class BackgroundRestoreListener(
    private val view: View,
    private val backgroundDrawable: Drawable
) : Animator.AnimatorListener {
    
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.background = backgroundDrawable
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}

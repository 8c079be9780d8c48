/*
 * Serves as one ValueAnimator update listener whose untyped arguments mean different things by
 * animationKind. For 0 or 1 it reads the animated int as a color and keeps one ColorDrawable in a
 * shared Ref. It puts that drawable in layer id 1 of a LayerDrawable set as the view's background.
 * For any other kind it treats the arguments as layout params, a WindowManager and a FrameLayout,
 * and moves the window to the animated y.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

/**
 *   复用的动画监听器
 */
class MultiModeAnimatorUpdateListener(
    private val drawableRef: Any,
    private val layerContainer: Any,
    private val targetView: View,
    /**
     * 0、1 -> 背景色过渡
     * 其他 -> 更新悬浮窗 y 坐标
     */
    private val animationKind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (animationKind) {
            0, 1 -> {
                @Suppress("UNCHECKED_CAST")
                val drawableRef = drawableRef as Ref.ObjectRef<Drawable?>
                val layerDrawable = layerContainer as LayerDrawable
                val view = targetView

                val currentDrawable = drawableRef.element
                // The first frame creates the ColorDrawable; later frames recolor the same one, so
                // the Ref must start null and be shared across frames.
                if (currentDrawable == null) {
                    drawableRef.element = ColorDrawable(animation.animatedValue as Int)
                } else {
                    (currentDrawable as ColorDrawable).color = animation.animatedValue as Int
                }

                layerDrawable.setDrawableByLayerId(1, drawableRef.element)
                view.background = layerDrawable
            }

            else -> {
                val windowManager = layerContainer as WindowManager
                val frameLayout = targetView as FrameLayout

                val y = animation.animatedValue as Int
                val lp = drawableRef as WindowManager.LayoutParams
                lp.y = y
                try {
                    windowManager.updateViewLayout(frameLayout, lp)
                } catch (e: Exception) {
                }
            }
        }
    }
}

/*
 * A Runnable that, depending on mode, either flashes a highlight over the help sheet's body card
 * or toggles the sheet's expansion. With system animations off, it swaps in a solid end-color
 * background for one second. Otherwise it layers a color over the existing background and plays
 * two 500 ms color animations back to back, start to end and then end to start. A
 * BackgroundRestoreListener is attached to the second animation.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.BackgroundRestoreListener
import com.vivo.walkietalkie.biz_common.utils.MultiModeAnimatorUpdateListener
import kotlin.jvm.internal.Ref

class HighlightAnimationTask(val helpDetailSheet: HelpDetailSheet, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val view: View = helpDetailSheet.contentBinding.bodyCard
                val startColor = helpDetailSheet.context.getColor(R.color.highlight_start)
                val endColor = helpDetailSheet.context.getColor(R.color.highlight_end)
                val context = view.context
                val background: Drawable? = view.background
                val colorRef = Ref.ObjectRef<Drawable>()
                // The global animator_duration_scale setting is read as a string. Only the exact
                // value "0" takes this branch, so an unset setting (null) or any other scale runs
                // the animation.
                if (TextUtils.equals(
                        "0",
                        Settings.Global.getString(context.contentResolver, "animator_duration_scale")
                    )
                ) {
                    // [animations off] show the end color, restore the background after a second
                    val drawable = ColorDrawable(endColor)
                    colorRef.element = drawable
                    view.background = drawable
                    view.postDelayed({ view.background = background }, 1000L)
                } else {
                    // Layer 0 is the view's current background and layer 1 is a color drawable
                    // drawn on top of it, identified by the ids 0 and 1 set below. The !! throws
                    // NullPointerException when the view has no background.
                    val layerDrawable = LayerDrawable(arrayOf(background!!, ColorDrawable(startColor)))
                    layerDrawable.setId(0, 0)
                    layerDrawable.setId(1, 1)
                    val firstInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f)
                    val firstAnimator = ValueAnimator.ofArgb(startColor, endColor)
                    firstAnimator.interpolator = firstInterpolator
                    firstAnimator.duration = 500L
                    firstAnimator.addUpdateListener(
                        MultiModeAnimatorUpdateListener(colorRef, layerDrawable, view, 0)
                    )
                    val secondInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
                    val secondAnimator = ValueAnimator.ofArgb(endColor, startColor)
                    secondAnimator.interpolator = secondInterpolator
                    secondAnimator.duration = 500L
                    secondAnimator.addUpdateListener(
                        MultiModeAnimatorUpdateListener(colorRef, layerDrawable, view, 1)
                    )
                    secondAnimator.addListener(BackgroundRestoreListener(view, background))
                    val animatorSet = AnimatorSet()
                    // Playing them in sequence makes the flash last 1000 ms in total, ramping in
                    // on the first curve and back out on the second.
                    animatorSet.playSequentially(firstAnimator, secondAnimator)
                    animatorSet.start()
                }
            }
            else -> {
                HelpDetailSheet.toggleExpand(helpDetailSheet)
            }
        }
    }
}

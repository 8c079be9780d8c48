/*
 * Hosts the no-location device list, animates each child that appears in deviceContainer, and
 * routes clicks to two listeners. onClick passes the deviceId of a tapped NoLocationItemView to
 * itemClickListener.onEditClick, and a tap on moreDevicesText goes to
 * moreClickListener.showHelpSheet. This class never calls setOnClickListener itself, so onClick
 * runs only where a caller has set this view as the listener.
 */
package com.vivo.walkietalkie.biz_find.view

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import app.ui.binding.NoLocationDevicesBinding
import com.vivo.walkietalkie.biz_common.ui.HelpSheetHost
import com.vivo.walkietalkie.biz_common.ui.ViewMarker

class NoLocationDevices @JvmOverloads constructor(
    context: Context,
    attribute: AttributeSet,
    defStyle: Int = 0
) : FrameLayout(context, attribute, defStyle), View.OnClickListener {
    private val binding: NoLocationDevicesBinding
    private val layoutTransition = LayoutTransition()
    /**
     * Declared before init so it is already initialized when setupTransitionAnimations reads it.
     */
    private val interpolator = PathInterpolator(0.46f, 0.7f, 0.25f, 1F)

    private fun setupTransitionAnimations() {
        // The animators are built with a null target; LayoutTransition applies them to each
        // appearing child, which goes from zero alpha and 60% scale to full over 300 ms with no
        // start delay.
        val appearing = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f)
        val scaleX = ObjectAnimator.ofFloat(null, "scaleX", 0.6f, 1f)
        val scaleY = ObjectAnimator.ofFloat(null, "scaleY", 0.6f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(appearing).with(scaleX).with(scaleY)
        animatorSet.duration = 300
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animatorSet)
        layoutTransition.setInterpolator(LayoutTransition.APPEARING, interpolator)
        layoutTransition.setDuration(LayoutTransition.APPEARING, 300)
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0)
    }

    var itemClickListener: ViewMarker? = null
    var moreClickListener: HelpSheetHost? = null

    init {
        binding = NoLocationDevicesBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        setupTransitionAnimations()
        binding.deviceContainer.layoutTransition = layoutTransition
    }

    override fun onClick(v: View?) {
        if(v is NoLocationItemView) {
            // Items whose deviceId is null are ignored.
            v.deviceId?.let {
                itemClickListener?.onEditClick(it)
            }
        }
        if (v == binding.moreDevicesText) {
            moreClickListener?.showHelpSheet()
        }
    }
}

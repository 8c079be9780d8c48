/*
 * Performs one deferred adjustment of the message list screen per instance, picked by the mode
 * number: it sizes the scroll-to-bottom button, installs a fast scroller, pads the list below the
 * title bar, scrolls to the last or saved position, refreshes the blur and layout, or re-anchors
 * the overflow button. Each run reads the activity's binding and fields at run time, and several
 * modes use measured heights, so they only have an effect after layout has measured the views.
 * MessageListLayoutListener posts modes 3 and 4.
 */
package com.vivo.walkietalkie.biz_chat.activity

import androidx.constraintlayout.widget.ConstraintLayout
import app.fastscroll.FastScrollerBuilder
import navigation.NavigationUtils
import app.route.DensityUtils

/**
 * Layout and scroll adjustments of the message list, posted by [IntercomMessageListActivity] and selected by [mode].
 */
internal class MessageListLayoutRunnable(private val activity: IntercomMessageListActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val layoutParams = activity.binding!!.btnScrollToBottom.layoutParams
                // Languages whose code ends in "ar" get a taller button, 58 dp instead of 53 dp,
                // converted to pixels by DensityUtils.
                if (activity.resources != null && activity.resources.configuration.locales[0].language.endsWith("ar")) {
                    layoutParams.height = DensityUtils.dp2px(58f)
                } else {
                    layoutParams.height = DensityUtils.dp2px(53f)
                }
                // Reassigning the params requests a new layout with the new height.
                activity.binding!!.btnScrollToBottom.setLayoutParams(layoutParams)
            }
            1 -> {
                activity.binding?.run {
                    // The builder and the built scroller are stored on the activity fields
                    // mBottomSheetBehavior and transitionBottom.
                    activity.mBottomSheetBehavior = FastScrollerBuilder(messageList)
                    activity.mBottomSheetBehavior?.useDefaultStyle()
                    activity.transitionBottom = activity.mBottomSheetBehavior?.build()
                    // With blur enabled, the scroller track is inset at the top by the title bar's
                    // current height and gets no bottom padding.
                    if (NavigationUtils.isBlurEnabled(activity)) {
                        activity.transitionBottom?.let {
                            it.paddingTop = activity.binding!!.titleBar.height
                            it.paddingBottom = 0
                        }
                    }
                    // The platform scrollbar is turned off, so only the fast scroller's bar shows.
                    messageList.isVerticalScrollBarEnabled = false
                    activity.transitionBottom?.scrollBarEnabled = true
                }
            }
            2 -> {
                val measuredHeight = activity.binding!!.titleBar.measuredHeight
                // A height of 0 means the title bar is not measured yet, and an equal padding
                // needs no change. For example, a 168 px title bar over a padding of 0 sets the
                // top padding to 168.
                if (measuredHeight != 0 && measuredHeight != activity.binding!!.messageList.paddingTop) {
                    // With clipToPadding off, items still draw inside the padded area instead of
                    // being clipped at its edge.
                    activity.binding!!.messageList.clipToPadding = false
                    activity.binding!!.messageList.setPadding(activity.binding!!.messageList.paddingStart, measuredHeight, activity.binding!!.messageList.paddingEnd, activity.binding!!.messageList.paddingBottom)
                }
            }
            // Precondition: messages must be non-empty, or the index is −1.
            3 -> activity.binding!!.messageList.scrollToPosition(activity.messages.size - 1)
            4 -> {
                // When blur is enabled, the top blur is recomputed from the list before
                // refreshLayout, and blurHolder must be non-null.
                if (NavigationUtils.isBlurEnabled(activity)) {
                    activity.scrollHelper.updateTopBlur(activity.binding!!.messageList, activity.blurHolder!!.blurLayout, activity.blurHolder)
                }
                activity.refreshLayout()
            }
            // Restores the position kept in the view model's lastVisiblePosition.
            5 -> activity.binding!!.messageList.scrollToPosition(activity.getViewModel().lastVisiblePosition)
            6 -> {
                // Unlike mode 2, this pads without checking for a zero or unchanged height. It
                // then scrolls toward the start by the same number of pixels.
                val measuredHeightAnchor = activity.binding!!.titleBar.measuredHeight
                activity.binding!!.messageList.clipToPadding = false
                activity.binding!!.messageList.setPadding(activity.binding!!.messageList.paddingStart, measuredHeightAnchor, activity.binding!!.messageList.paddingEnd, activity.binding!!.messageList.paddingBottom)
                activity.binding!!.messageList.scrollBy(0, -measuredHeightAnchor)
            }
            7 -> {
                val overflowBtnParams = activity.binding!!.overflowButton.layoutParams as ConstraintLayout.LayoutParams
                // Hangs the button below anchorView and clears topToTop with -1,
                // ConstraintLayout's unset value, so only one top constraint remains.
                overflowBtnParams.topToBottom = activity.binding!!.anchorView.id
                overflowBtnParams.topToTop = -1
                activity.binding!!.overflowButton.layoutParams = overflowBtnParams
            }
            else -> {
                // Does the same work as mode 4, but does nothing once the activity is destroyed,
                // so a late post leaves torn-down views alone.
                if (!activity.isDestroyed) {
                    if (NavigationUtils.isBlurEnabled(activity)) {
                        activity.scrollHelper.updateTopBlur(activity.binding!!.messageList, activity.blurHolder!!.blurLayout, activity.blurHolder)
                    }
                    activity.refreshLayout()
                }
            }
        }
    }
}

/*
 * Hosts a VAboutView as the only child of this FrameLayout and passes calls through to it. Each
 * constructor builds the inner view from the attributes it receives, so XML settings reach it
 * directly. Every setter and getter checks aboutView for null first, so it does nothing or returns
 * null when the inner view is absent.
 */
package com.vivo.libuicore.aboutview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.torviria.widget.about.VAboutView
import com.torviria.widget.toolbar.VToolbar

/**
 * 关于页面视图，包装 VAboutView 并转发各项设置
 */
class WAboutView : FrameLayout {
    /**
     * Assigned in both constructors, so it is set once construction finishes even though its type
     * is nullable.
     */
    val aboutView: VAboutView?

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        aboutView = VAboutView(context, attrs)
        addView(aboutView)
    }

    /**
     * The third argument goes to both this frame and the inner view, so both take their defaults
     * from the same style.
     */
    constructor(context: Context, attrs: AttributeSet, styleResId: Int) : super(context, attrs,styleResId) {

        aboutView = VAboutView(context, attrs, styleResId)
        addView(aboutView)
    }

    /**
     * Reveals the preference area: it sets the flag, shows the container and binds the responsive
     * listener, in that order, and does nothing if aboutView is null.
     */
    fun show() {

        val aboutView = aboutView
        if (null != aboutView) {

            // 置位标记、显示内部容器并交给辅助对象刷新
            aboutView.hasPreference = true
            aboutView.preferenceContainer.visibility  = View.VISIBLE
            aboutView.responsiveHelper.bindResponsiveListener(aboutView)
        }
    }

    /**
     * Returns the inner view's own widget, or null only when aboutView is null.
     */
    val appIcon: ImageView?
        get() = if (null != aboutView) {
            aboutView.appIcon
        } else null

    val scrollView: NestedScrollView?
        get() = if (null != aboutView) {
            aboutView.scrollView
        } else null

    val titleBar: VToolbar?
        get() = if (null != aboutView) {
            aboutView.titleBar
        } else null

    fun setAgreementPolicy(agree: CharSequence) {
        aboutView?.setAgreementPolicy(agree)
    }

    fun setAppIcon(icon: Drawable) {
        aboutView?.setAppIcon(icon)
    }

    fun setAppName(app: String) {
        aboutView?.setAppName(app)
    }

    fun setAppVersion(version: String) {
        aboutView?.setAppVersion(version)
    }

    fun setCopyRight(copyRight: String) {
        aboutView?.setCopyRight(copyRight)
    }

    fun setIcp(icpInfo: String) {
        aboutView?.setIcp(icpInfo)
    }

    fun setNavigationOnClickListener(click: View.OnClickListener) {
        aboutView?.setNavigationOnClickListener(click)
    }

    fun setOpenSourceStatement(openSourceStatement: CharSequence) {
        aboutView?.setOpenSourceStatement(openSourceStatement)
    }

    fun setTitleBarText(title: String) {
        aboutView?.setTitleBarText(title)
    }
}

/*
 * Holds app-wide theme colours: a five-entry array read from resources through ViewFinder.context,
 * and a primary colour that init and setColors take from the array's third entry. The init block
 * loads the array on first access to the object, so ViewFinder.context must be ready by then. The
 * object also sets view backgrounds and, when no global theme package is applied, the navigation
 * bar colour.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.content.Context
import android.view.ViewGroup
import com.torviria.core.utils.GlobalThemePackage
import app.util.ViewFinder
import com.vivo.walkietalkie.biz_common.R
import android.app.Activity

object ThemeColorUtils {
    @JvmField
    var colors: IntArray? = null
    @JvmField
    var primaryColor: Int = 0
    init {
        // 获取主题色
        loadThemeColors()
        val themeColors = colors
        if (themeColors != null) {
            primaryColor = themeColors[2]
        }
    }

    fun getPrimaryColor(): Int {
        return primaryColor
    }

    /**
     * Calling this alone refreshes colors but leaves primaryColor at its old value.
     */
    @JvmStatic
    fun loadThemeColors() {
        // 动态读取主题色资源
        colors = intArrayOf(
            ViewFinder.context.getColor(R.color.wt_primary_1),
            ViewFinder.context.getColor(R.color.wt_primary_2),
            ViewFinder.context.getColor(R.color.wt_primary_3),
            ViewFinder.context.getColor(R.color.wt_primary_4),
            ViewFinder.context.getColor(R.color.wt_primary_5),
        )
    }

    fun checkContext(context: Context) {
    }

    //更换指定颜色为当前主题色
    @JvmStatic
    fun setColors(newColor: IntArray) {
        // newColor needs at least three entries, or index 2 throws ArrayIndexOutOfBoundsException
        // after colors has already been replaced.
        colors = newColor
        primaryColor = newColor[2]
    }

    /**
     * 设置各自主题色背景
     */
    @JvmStatic
    fun setViewBackgroundColor(context: Activity, view: ViewGroup, color: Int) {
        view.setBackgroundColor(color)
    }

    /**
     * 设置导航栏颜色
     */
    fun applyNavigationBarColor(activity: Activity) {
        // The navigation bar colour is set only when GlobalThemePackage.isApplied returns false for this activity.
        if (!GlobalThemePackage.isApplied(activity)) {
            activity.window.navigationBarColor = activity.resources.getColor(R.color.theme_color)
        }
    }
}

/*
 * Hosts the inherited offline map screen and adjusts it. The base context gets a display-size
 * override before any resources are read. onCreate sets a light status bar and pads the content
 * view by the system insets. It then forces every text view under the content view to 18dp and
 * adds an inflated footer row to the first expandable list found. Tapping the footer shows a
 * toast, and onClick toggles the footer's visibility.
 */
package com.vivo.libmap.com.vivo.libmap

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.AutoCompleteTextView
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.amap.api.maps.offlinemap.OfflineMapActivity
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.SystemUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.walkietalkie.R

import java.util.LinkedList

class VivoMapActivity : OfflineMapActivity() {

    private val TAG = "VivoMapActivityEx"
    /**
     * onClick compares clicked view ids against this value, and only a view with an equal id
     * toggles the footer row.
     */
    private val EXPAND_VIEW_ID = R.dimen.abc_action_bar_elevation_material
    private var fontSizeScale = 1.0f
    private var groupView: ViewGroup? = null
    private var listView: ExpandableListView? = null
    /**
     * onCreate inflates this view, and onClick reads it, so a click handled before onCreate would
     * throw the uninitialized lateinit error.
     */
    private lateinit var twItemView: View

    /**
     * Walks the tree breadth-first, using the list as a queue, and sets each non-group TextView
     * child to the given size in dp, so the user's font scale does not enlarge it. The count is
     * visited groups plus non-group children, or 0 when the input is not a ViewGroup. Example: a
     * root holding two TextViews and a layout with one TextView counts root 1, texts 2, layout 1
     * and inner text 1, for 5.
     */
    private fun changeTextSize(view: View?, size: Float): Int {
        if (view is ViewGroup) {
            var index = 0
            val linkList = LinkedList<View>()
            linkList.add(view)
            while (linkList.isNotEmpty()) {
                val view = linkList.removeFirst()
                if (view is ViewGroup) {
                    val count = view.childCount
                    index++
                    for (i in 0 until count) {
                        val child = view.getChildAt(i)
                        if (child is ViewGroup) {
                            linkList.add(child)
                        } else {
                            if (child is TextView) {
                                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
                            }
                            if (child is AutoCompleteTextView) {
                                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
                            }
                            index++
                        }
                    }
                }
            }
            return index
        } else {
            return 0
        }
    }

    private fun changeTextSizeForExpandableListView(
        view: View?,
        textSize: Float
    ): Int {
        if (view !is ExpandableListView) {
            return 0
        }
        val size = view.expandableListAdapter
        val childCount = size.groupCount
        for (i in 0 until childCount) {
            val view = size.getGroupView(i, false, null, null)
            changeTextSize(view!!, textSize)
        }
        return 0
    }

    /**
     * Searches depth-first in pre-order and returns the first ExpandableListView at or under
     * parent, or null if there is none.
     */
    private fun findListView(parent: View): ExpandableListView? {
        if (parent is ExpandableListView) {
            return parent
        }
        if (parent is ViewGroup) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val childView = parent.getChildAt(i)
                val result = findListView(childView)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // The override is applied right after the base context is attached because
        // applyOverrideConfiguration throws once resources have been requested; the try block in
        // disabledDisplayDpiChange logs that case instead of crashing.
        disabledDisplayDpiChange(this)
    }

    private fun disabledDisplayDpiChange(context: Activity?) {
        if (context == null) {
            LogUtils.error(TAG, "context is null")
            return
        }
        try {
            val configuration = SystemUtils.createDisabledDpiConfig()
            context.applyOverrideConfiguration(configuration)
            LogUtils.debug(TAG, "applyOverrideConfiguration for config " + resources.configuration + " ")
        } catch (e: Exception) {
            LogUtils.error(TAG, "applyOverrideConfiguration for context $context" + "with exception " + e)
        }
    }

    private fun setupEdgeToEdge(activity: Activity) {
        activity.window.isStatusBarContrastEnforced = false
        val contentView = activity.findViewById<View>(android.R.id.content)
        // Pads the content view so it sits clear of the status bar, the navigation bar and the
        // side insets. It returns CONSUMED so descendants receive no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, windowInsets ->
            // 527: system bars and IME
            val start = windowInsets.getInsets(527)
            val top = activity.window.decorView.rootWindowInsets.getInsets(WindowInsets.Type.statusBars()).top
            val bottom = activity.window.decorView.rootWindowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom
            v.setPadding(start.left, top, start.right, bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        LogUtils.debug(TAG, "onClick : " + view)
        // Only a view with this id flips the footer between GONE and VISIBLE; other clicks only
        // reach the inherited handler.
        if (view != null && view.id == EXPAND_VIEW_ID) {
            if (twItemView.visibility == View.GONE) {
                twItemView.visibility = View.VISIBLE
                return
            }
            twItemView.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.debug(TAG, "onConfigurationChanged p0 " + newConfig + " ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val decorView = window.decorView
        // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val mask = 8192
        // The OR adds the light status bar flag and keeps any flags already set on the decor view.
        val decor = decorView.systemUiVisibility or mask
        window.decorView.systemUiVisibility = decor
        super.onCreate(savedInstanceState)
        setupEdgeToEdge(this)
        fontSizeScale = 1.0f / resources.configuration.fontScale
        groupView = findViewById(android.R.id.content)
        // The search starts at the content view, so the footer goes into the first expandable list
        // found there; when there is none, addFooterView below is skipped.
        listView = findListView(groupView!!)
        twItemView =
            LayoutInflater.from(this).inflate(com.vivo.libmap.R.layout.offline_map_item_for_tw, null)
        twItemView.setOnClickListener {
            LogUtils.debug(TAG, "onClick")
            val tips: String = resources.getString(com.vivo.libmap.R.string.taiwan_tips)
            ToastUtils.showToast(this, tips)
        }
        // This runs before the footer is attached, so the footer row keeps the text sizes from its
        // own layout.
        changeTextSize(groupView!!, 18.0f)
        listView?.addFooterView(twItemView)
    }
}

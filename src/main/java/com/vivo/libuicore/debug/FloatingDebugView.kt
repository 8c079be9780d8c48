/*
 * A floating overlay view that keeps a list of debug items, bundles them with the screen's size
 * and density into FloatingDebug snapshots, and puts each snapshot into a state flow. Assigning
 * dataList or running the toggle action rebuilds and publishes a snapshot. The toggle flips the
 * expanded flag, resizes the overlay window, empties the list and reports the new flag to
 * swichCallBack.
 */
package com.vivo.libuicore.debug

import android.content.Context
import android.content.res.Resources
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.LinearLayout
import com.vivo.libbase.log.LogUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

class FloatingDebugView: LinearLayout {

    private val TAG = "FloatingDebugView"
    /**
     * 懒加载获取 WindowManager
     */
    private val _windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    /**
     * Overlay window that never takes focus; touches outside the view go to the windows behind it.
     */
    private val _windowManagerParams by lazy {
        WindowManager.LayoutParams(
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.RGBA_8888
        )
    }
    var dataList = mutableListOf<Any>()
        get() = field

        set(value) {
            // Copies the items before clearing, so assigning the list to itself keeps them.
            val items = value.toList()
            field.clear()
            field.addAll(items)
            refreshData()
        }

    private var switchData = false
        get() = field
        set(value) {
            field = value
        }

    // 切换展开状态，清空数据并刷新
    private val _debugData = FloatingDebug(dataList, switchData,dataList.size){
        switchData = !switchData
        LogUtils.debug(TAG,"_switchData : $switchData")
        updateWindowSize(this,this.switchData)
        dataList.clear()
        refreshData()
        swichCallBack?.invoke(switchData)
    }

    var swichCallBack: ((Boolean) -> Unit)? = null

    private val dataFlow = MutableStateFlow(_debugData)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    companion object {
        // When expanded, the window uses the display width and half its height, so 1080x2400
        // becomes 1080x1200; when collapsed, it is a 200dp square, which is 600x600 px at density
        // 3. The view must already have been added through the window manager.
        fun updateWindowSize(view: FloatingDebugView, debugStatus: Boolean) {
            if (debugStatus) {
                val dm = view.resources.displayMetrics
                view._windowManagerParams.width = dm.widthPixels
                view._windowManagerParams.height = dm.heightPixels / 2
            } else {
                view._windowManagerParams.width = Math.round(Resources.getSystem().displayMetrics.density * 200f)
                // 更新调试界面的尺寸，允许重新布局内容
                view._windowManagerParams.height = Math.round(Resources.getSystem().displayMetrics.density * 200f)
            }
            //执行更新
            view._windowManager.updateViewLayout(view, view._windowManagerParams)
        }
    }


    private fun refreshData(){
        runBlocking {
            val dm = context.applicationContext.resources.displayMetrics
            val screenDesc = "dpSize:${String.format("%.2f", dm.widthPixels/dm.density) }x${String.format("%.2f", dm.heightPixels/dm.density) }"
            val formatTxt = "px:${dm.widthPixels }x${dm.heightPixels } density:${dm.density}(${dm.densityDpi}dpi) " +
                    "\n$screenDesc"
            // Copies the list so later edits to dataList leave the published snapshot unchanged;
            // the toggle action is carried over from _debugData. For example, 1080 px at density
            // 2.75 gives a dpSize width of 392.73.
            val result = _debugData.copy(datas = dataList.toMutableList(), switchData = switchData, size = dataList.size, screenInfo = formatTxt)
            LogUtils.debug(TAG, "refreshData:$result")
            dataFlow.value = result
            dataFlow.emit(result)
        }
    }

}

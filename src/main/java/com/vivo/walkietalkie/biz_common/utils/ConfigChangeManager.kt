/*
 * Tracks the screen form, layout size, orientation and navigation mode of the app's configuration.
 * onConfigurationChanged queues each configuration and starts a background drain loop. That loop
 * empties the queue in batches and emits every entry into the state flows. When the last entry's
 * form differs from deviceType, it stores that form and calls the fold listeners on the main
 * thread. Navigation state is read only when the two update methods are called.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.app.Application
import android.content.res.Configuration
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.DeviceUtils
import navigation.NavigationUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 配置变化管理：折叠状态、屏幕布局、方向以及手势/任务栏状态
 */
class ConfigChangeManager(private val application: Application) {
    private var gestureEnabled = false

    private val configList = ArrayList<Configuration>()

    /**
     * Holds -1, 1 or 2 from getFoldStateByConfig; after init only the drain loop writes it, and
     * fold listeners fire only when it changes.
     */
    var deviceType = -1
        private set

    /** The screen form as the layouts read it: deviceType. */
    val screenType: Int get() = deviceType
    private var lastOrientation = -1
    /**
     * Form from the previous onConfigurationChanged call, updated on the caller's thread so a step
     * from 2 to 1 can stamp foldCloseTime.
     */
    private var lastFoldState = -1

    /** elapsedRealtime of the last fold from the inner to the outer screen; 0 before any. */
    var foldCloseTime = 0L
        private set
    private var lastUpdateTime = -1L

    /**
     * The flows start at -1 or false and change only after a drained configuration, so
     * deviceTypeFlow reads -1 until then even though deviceType is set in init; as StateFlows they
     * drop equal values and may skip values within a batch.
     */
    private val deviceTypeFlow = MutableStateFlow(-1)
    private val screenLayoutFlow = MutableStateFlow(-1)
    private val orientationFlow = MutableStateFlow(-1)
    private val gestureStateFlow = MutableStateFlow(false)

    /** The screen layout size, the gesture state, the fold state and the orientation as they change. */
    fun screenFlow(): Flow<Int> = screenLayoutFlow

    fun gestureFlow(): Flow<Boolean> = gestureStateFlow

    fun foldFlow(): Flow<Int> = deviceTypeFlow

    fun orientationFlow(): Flow<Int> = orientationFlow

    private val configScope = CoroutineScope(Dispatchers.Default)

    init {
        // 初始化当前状态
        val config = application.resources.configuration
        // -1：非折叠屏，1 / 2：折叠屏的两种屏幕形态
        deviceType = getFoldStateByConfig(config)
        lastFoldState = deviceType
        configScope.launch {
            initConfigCollection()
        }
    }

    /**
     * Weak references let listeners be collected without unregistering; cleared entries are pruned
     * on register and after a batch of more than one entry.
     */
    val configListeners = CopyOnWriteArrayList<WeakReference<MarkerInterface>>()

    /** Fold-state listeners (BaseActivity registers its FoldStateListener.onFoldStateChanged). */
    val foldStateListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    /**
     * Each call starts its own loop, which ends the first time it finds the queue empty, so a loop
     * lives only as long as changes keep arriving.
     */
    private fun CoroutineScope.initConfigCollection() {
        launch(context = Dispatchers.Default) {
            while (true) {
                val currentTime = System.currentTimeMillis()
                var exBreakList: List<Configuration>
                synchronized(configList) {
                    if (configList.isEmpty()) {
                        return@launch
                    }
                    // Copying and clearing under the lock sends entries added meanwhile to the
                    // next pass.
                    exBreakList = configList.toList()
                    configList.clear()
                }
                if (exBreakList.size > 1) {
                    val first = exBreakList.first()
                    LogUtils.debug("ConfigChangeManager", "ExBreak onConfiguration Change" +
                            ",current:${currentTime},exFirst:${currentTime - lastUpdateTime}" +
                            " ,ro:${first.orientation}" +
                            " ,st:${first.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK}" +
                            " ,dt:${getFoldStateByConfig(first)}" +
                            "  ,count:${exBreakList.size}")
                    launch(context = Dispatchers.Main.immediate) { configListeners.removeAll { it.get() == null } }
                }
                lastUpdateTime = currentTime
                for (exConfig in exBreakList) {
                    // Masking keeps only the size bits of screenLayout, e.g. normal or large.
                    screenLayoutFlow.emit(exConfig.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
                    orientationFlow.emit(exConfig.orientation)
                    deviceTypeFlow.emit(getFoldStateByConfig(exConfig))
                }
                // The fold listeners (each BaseActivity's FoldStateListener) hear of a new screen form on the main thread.
                val newType = getFoldStateByConfig(exBreakList.last())
                // Only the last entry counts: with deviceType 2, a batch of 2, 1, 2 calls no
                // listener, though deviceTypeFlow received each value.
                if (newType != deviceType) {
                    deviceType = newType
                    // newType is captured, so each listener gets this pass's value.
                    launch(context = Dispatchers.Main.immediate) { foldStateListeners.forEach { it(newType) } }
                }
            }
        }
    }

    /**
     * 通过 configuration 中的 screenLayout 判断屏幕形态，无法判定时以宽高比 0.5 为分隔值
     * -1：非折叠屏，1：长屏，2：非长屏
     */
    fun getFoldStateByConfig(config: Configuration): Int {
        if ("foldable" != DeviceUtils.getDeviceType()) {
            return -1
        }
        val state = config.screenLayout
        val screenLayoutLongMask = state and Configuration.SCREENLAYOUT_LONG_MASK
        val screenLayoutSizeMask = state and Configuration.SCREENLAYOUT_SIZE_MASK
        LogUtils.debug("ConfigChangeManager", "getFoldStateByConfig screenLayout:" + config.screenLayout
                + ":screenLayoutLongMask:$screenLayoutLongMask:screenLayoutSizeMask:$screenLayoutSizeMask")
        // Set long bits decide; otherwise the width-to-height ratio does: 400x900 dp gives 0.44,
        // so 1, and 700x800 gives 0.875, so 2.
        return when (screenLayoutLongMask) {
            Configuration.SCREENLAYOUT_LONG_NO -> 2
            Configuration.SCREENLAYOUT_LONG_YES -> 1
            else -> {
                val value =
                    (config.screenWidthDp.toFloat()
                            / config.screenHeightDp)
                val result = if (value >= 0.5f) 2 else 1
                LogUtils.debug("ConfigChangeManager", "getDeviceType other : :value:$value")
                result
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Folding to the outer (long) screen is timed: the engine tells a fold from leaving the app.
        val foldState = getFoldStateByConfig(newConfig)
        // elapsedRealtime keeps counting through deep sleep, unlike the wall clock the drain loop
        // logs with.
        if (foldState == 1 && lastFoldState == 2) foldCloseTime = android.os.SystemClock.elapsedRealtime()
        lastFoldState = foldState
        configScope.launch {
            synchronized(configList) {
                configList.add(newConfig)
            }
            initConfigCollection()
        }
    }


    // 添加配置变化监听器
    fun registerConfigurationListener(listener: MarkerInterface) {
        // The same listener added twice gets two entries; unregister removes all of them, matching
        // by equals.
        configListeners.removeAll { it.get() == null }
        configListeners.add(WeakReference(listener))
    }

    // 移除配置变化监听器
    fun unregisterConfigurationListener(listener: MarkerInterface) {
        configListeners.removeAll { it.get() == listener }
    }



    /**
     * 更新手势状态
     */
    fun updateGestureState() {
        // The flow receives true only when both navigation checks return false.
        configScope.launch {

            gestureEnabled = !(NavigationUtils.isGestureNavigation(application) ||
                    NavigationUtils.isGestureMode(application))
            gestureStateFlow.emit(gestureEnabled)
        }
    }

    /**
     * 更新底部锚点显示类型
     */
    fun updateTaskBarShowOrNot() {
        // 仅折叠屏和平板需要更新
        if ("foldable" != DeviceUtils.getDeviceType() && "tablet" != DeviceUtils.getDeviceType()) {
            return
        }
        // This branch is only reached on foldables and tablets, since the early return above skips
        // every other device type.
        configScope.launch {
            // 平板情况
            if("tablet" == DeviceUtils.getDeviceType()){
                // Tablets pass isGestureNavigation alone; foldables pass true when either check is
                // true.
                val isUltimateGesture = NavigationUtils.isGestureNavigation(application)
                PttBallAdapter.setTaskBarShowOrNot(isUltimateGesture)
            } else {
                // 折叠屏情况
                val isUltimateGesture = NavigationUtils.isGestureMode(application)
                val vivoIsGestureNavigation = NavigationUtils.isGestureNavigation(application)
                PttBallAdapter.setTaskBarShowOrNot(isUltimateGesture || vivoIsGestureNavigation)
            }

        }
    }

}

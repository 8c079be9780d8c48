/*
 * Application class that sets up shared services once per process: it builds the AppContainer and
 * wires talk requests, location, backup, upgrade and audio. It starts the Bluetooth engine only
 * when the system Bluetooth switch is on and configReady is true. In the settings process,
 * onCreate and onConfigurationChanged return early, so appContainer and instance stay unassigned
 * there. Background work starts in attachBaseContext and in two BaseApplicationInitTask runs; the
 * key 1 run needs appContainer, so it is queued only after the container exists. ActivityTracker
 * is registered last and fills activities.
 */
package com.vivo.walkietalkie.biz_common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import app.util.ViewFinder
import com.alibaba.android.arouter.launcher.ARouter
import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ProcessUtils
import com.vivo.libmap.MapSdkInit
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.interfaces.NightMode
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.backup.CloudBackupHandler
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.FlowTransformer
import com.vivo.walkietalkie.biz_common.container.AppContainer
import com.vivo.walkietalkie.biz_common.system.SystemStateTask
import com.vivo.walkietalkie.biz_common.utils.LocalIconUtils
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import app.sps.DisplayUtils
import threadpool.ThreadPoolManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager
import app.location.LocationTimeUtils
import navigation.NavigationUtils
import screen.ScreenHelper
import kotlin.properties.Delegates

@OptIn(ExperimentalCoroutinesApi::class)
open class BaseApplication : Application() {

    /**
     * Assigned in onCreate; readers must check isInitialized, as onConfigurationChanged does, or
     * an UninitializedPropertyAccessException is thrown.
     */
    lateinit var appContainer: AppContainer
    /**
     * initBluetoothSdk returns early while this is false; a call made after it becomes true can
     * start the engine.
     */
    var configReady: Boolean = false

    /**
     * Last system Bluetooth switch state seen by the collector in onCreate.
     */
    private var bluetoothEnabled = false
    /**
     * Set to true at most once, inside the lock in initBluetoothSdk, and never reset, so the
     * engine start is attempted once per process.
     */
    var bluetoothInitialized = false

    /**
     * Filled and emptied by ActivityTracker from lifecycle callbacks, in creation order.
     */
    val activities = ArrayList<Activity>()
    private var themeColorListener: ColorWheelChangeListener? = null

    companion object {
        /**
         * Throws IllegalStateException if read before onCreate assigns it, which never happens in
         * the settings process.
         */
        var instance: BaseApplication by Delegates.notNull<BaseApplication>()
            private set
    }

    /**
     * Runs before onCreate, so neither appContainer nor instance is assigned yet; the
     * SystemStateTask is handed the application directly.
     */
    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ViewFinder.application = this
        ThreadPoolManager.getInstance()
            .execute(ThreadPoolType.BG, SystemStateTask(2, this))

    }

    /**
     * @param newConfig 新的 Configuration
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {

        if(ProcessUtils.isSettingsProcess()){
            LogUtils.error("BaseApplication", "onConfigurationChanged: isRunningInSettings")
            return
        }
        LogUtils.debug("BaseApplication", "onConfigurationChanged oldConfig: ${resources.configuration} p0:$newConfig")
        super.onConfigurationChanged(newConfig)
        // The lateinit is checked first so that a change arriving while appContainer is unassigned
        // does not throw.
        if(this::appContainer.isInitialized){
            //刷新configChangeManager
            appContainer.configChangeManager.onConfigurationChanged(newConfig)
            appContainer.refreshBodyConditions()
        }

        // The same restore check runs at the end of onCreate, so both startup and later
        // configuration changes can trigger it.
        if (NavigationUtils.shouldRestore(this)) {
            NavigationUtils.restore(this)
        }
    }

    override fun onCreate() {
        super.onCreate()

        if (ProcessUtils.isSettingsProcess()) {
            LogUtils.error("BaseApplication", "onCreate: isRunningInSettings")
            return
        }

        instance = this

        LogUtils.init(this)

        //设置后台工作管理
        val configuration = androidx.work.Configuration.Builder()
            .build()
        // WorkManager.initialize throws if WorkManager is already initialized in this process, so
        // this must run once.
        WorkManager.initialize(this, configuration)

        //监听系统主题色
        themeColorListener = ColorWheelChangeListener()
        ThemeIconManager.getInstance()?.registerSystemColorWheelChangeListener(themeColorListener)
        //初始化主题色
        val currentColorWheelEnable = ThemeIconManager.getInstance().isEnableSystemColorMode
        // Colors are applied only when system color mode is on; otherwise ThemeColorUtils is left
        // untouched here.
        if (currentColorWheelEnable) {
            val systemColorWheelIntArray =
                ThemeIconManager.getInstance().systemColorWheelIntArray
            ThemeColorUtils.setColors(systemColorWheelIntArray)
        }

        //初始化路由
        ARouter.init(this)

        //加载敏感词库
        ThreadPoolManager.getInstance()
            .execute(ThreadPoolType.BG, BaseApplicationInitTask(this, 0))
        ScreenHelper.getInstance()
            .init(this)

        LogUtils.debug("BaseApplication", "Initialization status: ${DisplayUtils.getInitializationStatus()}")

        LocalIconUtils.init(this)

        // Everything below that touches appContainer must come after this line, including the
        // flows passed to ConnectRequestManager and the key 1 init task.
        appContainer = AppContainer(this)

        // The talk-request queue follows the intercom switch, the own device and the requesters.
        ConnectRequestManager.init(
            this,
            appContainer.dataStoreManager.observeKey(false, "switch_open"),
            appContainer.dataManager.getOwnerUserInfo().filterNotNull()
                .flatMapLatest { appContainer.dataManager.getUserData(it.deviceId) }.filterNotNull(),
            appContainer.dataManager::getUserData
        )

        LocationTimeUtils.setAppContext(this)

        // The Bluetooth engine may start once the system Bluetooth switch is on (and the process
        // is in the foreground, configReady); each switch change is checked again.
        CoroutineScope(Dispatchers.IO).launch {
            // Each emission, including the first, records the state and retries initBluetoothSdk;
            // enabled == true turns both null and false into false.
            FlowTransformer(appContainer.systemStateManager.stateFlowView, 0).collect { enabled ->
                bluetoothEnabled = enabled == true
                initBluetoothSdk()
            }
        }

        //监听用户协议变化，来注册BgLocationModel
        CoroutineScope(Dispatchers.Main).launch {
            // stateIn(this) makes a StateFlow inside this Main scope, which drops repeated equal
            // values, so the sequence false, true, true runs the true branch once.
            appContainer.dataStoreManager.observeKey(false, "agree_protocol").stateIn(this).collect { value ->
                when (value) {
                    true -> {
                        // The map SDK may start only once the user has agreed.
                        MapSdkInit.init(this@BaseApplication)
                        appContainer.bgLocationModel.registerBLDXLocation()
                        appContainer.bgLocationModel.registerLocationListener()
                    }
                    // A false value, including the initial one, changes nothing.
                    false -> {

                    }
                }
            }
        }

        IntercomAudioManager.init(this)

        //注册备份
        val dataHandler = CloudBackupHandler(this)
        BBKCloudBackupSDK.getInstance().registerDataHandler(dataHandler)
        val identifier = AppIdentifier(this)
        UpgrageModleHelper.getInstance().initialize(this, identifier)

        val builder = UpgrageModleHelper.getInstance().builder
        builder.setNightMode(NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE)

        // Queued only after appContainer exists, because key 1 calls appContainer.cleanOldStatus.
        ThreadPoolManager.getInstance()
            .execute(ThreadPoolType.FG, BaseApplicationInitTask(this, 1))

        if (NavigationUtils.shouldRestore(this)) {
            NavigationUtils.restore(this)
        }

        // Observers on the process-wide lifecycle get foreground and background events for the
        // whole app rather than for single activities.
        val processLifecycleRegistry = ProcessLifecycleOwner.get().lifecycle
        processLifecycleRegistry.addObserver(ProcessLifecycleObserver(this))
        processLifecycleRegistry.addObserver(appContainer.processLocationRegister)

        registerActivityLifecycleCallbacks(ActivityTracker(this))

    }

    /**
     * Called from the Bluetooth state collector on each switch change; it starts the engine once
     * both bluetoothEnabled and configReady are true.
     */
    fun initBluetoothSdk() {
        // Unlocked fast path; the check is repeated inside the lock so two threads cannot both
        // pass.
        if (bluetoothInitialized)
            return

        synchronized(this) {
            if (bluetoothInitialized)
                return
            // Returning here leaves the flag false so a later call can still succeed: with
            // Bluetooth on but configReady false nothing starts, and the next call after
            // configReady turns true sets the flag and launches.
            if (!(bluetoothEnabled && configReady))
                return
            // Set inside the lock before launching, so only the first qualifying caller reaches
            // the launch below.
            bluetoothInitialized = true
        }

        CoroutineScope(Dispatchers.IO).launch {
            val processName = ProcessUtils.getProcessName()
            // In a process whose name starts with com.vivo.easyshare the engine is skipped, yet
            // bluetoothInitialized stays true, so it is not retried there.
            if (processName != null && processName.startsWith("com.vivo.easyshare")) return@launch
            BluetoothSdkManager.getInstance(this@BaseApplication).initFeature()
            // Runs on the same coroutine after initFeature returns.
            BluetoothSdkManager.getInstance(applicationContext).disconnectAsync(3)
        }
    }
}

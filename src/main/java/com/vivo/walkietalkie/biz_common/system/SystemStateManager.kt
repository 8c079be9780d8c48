/*
 * Keeps one MutableStateFlow of SystemState with location, Bluetooth, Wi-Fi, network-permission,
 * internet, screen-off and notification-switch state, and exposes it through read-only views.
 * doInit registers two broadcast receivers and a default-network callback, each handed this
 * manager. It then starts background provider queries and initState on IO. Every update copies the
 * current SystemState with a few fields replaced, most of them inside updateStateSync, which holds
 * a lock on the flow. unInit undoes the registrations, and doInit may then be called again.
 */
package com.vivo.walkietalkie.biz_common.system

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.notification.SwitchStatus
import androidx.core.content.ContextCompat
import app.util.ViewFinder
import threadpool.ThreadPoolManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

import kotlin.coroutines.EmptyCoroutineContext

class SystemStateManager(val app: Application) {
    internal val Tag = "SystemStateManager"
    /**
     * Each system service comes from ViewFinder when that is non-null and falls back to the
     * Application's own service otherwise.
     */
    internal val locationManager: LocationManager = ViewFinder.locationManager ?: app.getSystemService(LocationManager::class.java)
    internal val connectivityManager: ConnectivityManager = ViewFinder.connectivityManager ?: app.getSystemService(ConnectivityManager::class.java)
    internal val wifiManager: WifiManager = ViewFinder.wifiManager ?: app.getSystemService(WifiManager::class.java)
    internal val packageManager: PackageManager = ViewFinder.packageManager ?: app.packageManager
    /**
     * The receiver and observer fields double as "already registered" markers: doInit skips a
     * non-null receiver, and unInit clears a field only after a successful unregister.
     */
    var packageChangeObserver: PackageChangeReceiver? = null
    var stateReceiver: StateBroadcastReceiver? = null
    var collectJob: SystemStateObserver? = null
    var observerJob: SystemStateObserver? = null
    internal val bluetoothManager: BluetoothManager = ViewFinder.bluetoothManager ?: app.getSystemService(BluetoothManager::class.java)
    internal val locationModeAction = "android.location.MODE_CHANGED"
    internal val dataMonitorUri = Uri.parse("content://com.iqoo.secure.datamonitor")
    internal val netPermissionMethod = "method_query_net_permission_state"
    internal val firewallChangeAction = "com.iqoo.secure.firewall.change"
    internal val bluetoothLeTxPowerKey = "bluetooth_le_tx_power_controller_st"
    internal val bluetoothStateAction = "android.bluetooth.adapter.action.STATE_CHANGED"
    internal val bluetoothConnectionAction = "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"
    internal val batteryChangedAction = "android.intent.action.BATTERY_CHANGED"
    internal val packageChangedAction = "android.intent.action.PACKAGE_CHANGED"
    internal val packageRemovedAction = "android.intent.action.PACKAGE_REMOVED"
    internal val packageAddedAction = "android.intent.action.PACKAGE_ADDED"
    internal val wifiStateAction = "android.net.wifi.STATE_CHANGE"
    internal val networkCallback = ConnectivityCallback(this)
    /**
     * Guards against a second registerDefaultNetworkCallback for the same callback object; it is
     * reset by unInit.
     */
    private var networkCallbackRegistered = false
    /**
     * This initializer calls isHomePageEnabled() and reads the managers, so it must stay below
     * every manager property; moved above them, it would see uninitialized properties during
     * construction. The other positional values are fixed defaults until updates replace them.
     */
    internal val stateFlow = MutableStateFlow<SystemState>(
        SystemState(
            locationManager.isLocationEnabled,
            bluetoothManager.adapter?.isEnabled == true,
            wifiManager.isWifiEnabled,
            true,
            connectivityManager.isDefaultNetworkActive,
            true,
            0,
            isHomePageEnabled(),
            0,
            false,
            true,
            emptySet<Int>()
        )
    )
    /**
     * Both flows keep their initial value here; nothing in this class writes them.
     */
    internal val falseFlow = kotlinx.coroutines.flow.MutableStateFlow(false)
    internal val trueFlow = kotlinx.coroutines.flow.MutableStateFlow(true)
    val stateFlowView: kotlinx.coroutines.flow.StateFlow<SystemState> = stateFlow.asStateFlow()
    val falseFlowView: kotlinx.coroutines.flow.StateFlow<Boolean> = falseFlow.asStateFlow()
    val trueFlowView: kotlinx.coroutines.flow.StateFlow<Boolean> = trueFlow.asStateFlow()

    /** Whether Wi-Fi or mobile data is on and usable (SystemState.hasActiveConnection). */
    val isConnected: kotlinx.coroutines.flow.Flow<Boolean>
        get() = stateFlowView.map { it.hasActiveConnection() }

    companion object {
        /**
         * Turns a JSON array of SwitchStatus into one flag that is true only when both the
         * WALKIETALKIE and superx_notification_selector entries exist and are on. Malformed JSON
         * throws; initAtomicSwitch catches that.
         */
        fun parseSwitchState(responseData: String): Boolean {
            LogUtils.debug("SystemStateManager", " parseSwitchState : $responseData ")
            val gson = Gson()
            val type = object : TypeToken<List<SwitchStatus>>() {}.type
            val statusList = gson.fromJson<List<SwitchStatus>>(responseData, type)
            LogUtils.debug("SystemStateManager", " parseSwitchState list : $statusList ")
            // A missing key counts as off. For example, [{WALKIETALKIE on}] alone gives
            // walkieTalkieSwitch=true and allSwitch=false, so the result is false.
            val walkieTalkieSwitch = statusList.find { it.key == "WALKIETALKIE" }?.isOn ?: false
            val allSwitch = statusList.find { it.key == "superx_notification_selector" }?.isOn ?: false
            LogUtils.debug("SystemStateManager", " parseSwitchState walkieSwitch : $walkieTalkieSwitch allSwitch : $allSwitch ")
            return walkieTalkieSwitch && allSwitch
        }
    }

    // Reads the network permission and connectivity state and publishes it
    internal suspend fun initState() {
        // Neither lookup returns null on any path, so the !! assertions hold; each falls back to
        // true when the provider call fails.
        val wifiEnable = searchWifiEnable()!!
        val mobileEnable = searchMobileEnable()!!
        val manager = connectivityManager
        val activeNetwork = manager.activeNetwork
        // mobileSwitch becomes false when there is no active network or no capabilities, and true
        // only when the active network reports NET_CAPABILITY_INTERNET.
        val hasInternet = activeNetwork?.let { manager.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        // All three fields are written in one copy under the lock, so observers never see a state
        // with only some of them updated.
        updateStateSync {
            stateFlow.value = stateFlow.value.copy(
                wifiEnable = wifiEnable,
                mobileSwitch = hasInternet,
                mobileEnable = mobileEnable
            )
        }
    }

    fun changeConnectedBluetooth() {
        LogUtils.debug("SystemStateManager", "changeConnectedBluetooth")
        // The connected-device types are refreshed only when power mode is supported; otherwise
        // connectTypes keeps its previous value.
        if (BluetoothSdkManager.isPowerModeSupported()) {
            val connectedBluetoothList = ConnectivityUtils.getConnectedBluetoothDevices(app)
            // Without BLUETOOTH_CONNECT (checkSelfPermission not 0, i.e. not granted), every
            // device maps to -1. toSet removes duplicates, so three devices without permission
            // give {-1}, and two headsets of one type give a single entry.
            val deviceTypes = connectedBluetoothList.map { device ->
                if (ContextCompat.checkSelfPermission(app, "android.permission.BLUETOOTH_CONNECT") != 0) {
                    -1
                } else {
                    ConnectivityUtils.getBluetoothDeviceType(device)
                }
            }.toSet()
            updateStateSync {
                stateFlow.value = stateFlow.value.copy(connectTypes = deviceTypes)
            }
        }
    }

    /**
     * Stores the given int unchanged; this class gives it no meaning.
     */
    fun changeLowCast(disableNotify: Int) {
        updateStateSync {
            stateFlow.value = stateFlow.value.copy(lowCast = disableNotify)
        }
    }

    fun changeScreenOffStatus(isScreenOff: Boolean) {
        updateStateSync {
            stateFlow.value = stateFlow.value.copy(screenOff = isScreenOff)
        }
    }

    /**
     * getComponentEnabledSetting returns 1 only for an explicit enabled state. A component left at
     * the default state (0) is reported as disabled here, even if its manifest enables it.
     */
    fun isHomePageEnabled(): Boolean {
        val componentName = ComponentName("com.vivo.walkietalkie", "com.vivo.walkietalkie.HomePage")
        val enabledState = packageManager.getComponentEnabledSetting(componentName)
        return enabledState == 1
    }

    /**
     * Can be called repeatedly: the receivers and the network callback are registered only when
     * not yet registered. The background task and initState still run on every call.
     */
    fun doInit() {
        if (stateReceiver == null) {
            val intentFilter = IntentFilter().apply {
                addAction(locationModeAction)
                addAction(firewallChangeAction)
                addAction(batteryChangedAction)
                addAction(bluetoothStateAction)
                addAction(wifiStateAction)
                addAction(bluetoothConnectionAction)
            }
            // flag 2: receiver is exported
            app.registerReceiver(StateBroadcastReceiver(this).apply {
                stateReceiver = this
            }, intentFilter, 2)
        }
        // Like the receivers, the network callback is registered only once until unInit.
        if (!networkCallbackRegistered) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            networkCallbackRegistered = true
        }

        // These run one after the other on a BG pool thread because both block: a provider call
        // and a runBlocking refresh.
        ThreadPoolManager.getInstance().execute(
            ThreadPoolType.BG
        ) {
            initAtomicSwitch()
            initMapEnable()
        }
        // The "package" data scheme is needed for this filter to match package add, change and
        // remove broadcasts, since those intents carry a package: URI.
        if (packageChangeObserver == null) {
            val packageIntentFilter = IntentFilter().apply {
                addAction(packageAddedAction)
                addAction(packageChangedAction)
                addAction(packageRemovedAction)
                addDataScheme("package")
            }
            app.registerReceiver(PackageChangeReceiver(this).apply {
                packageChangeObserver = this
            }, packageIntentFilter, 2)
        }
        // A new scope is created for each call and no reference is kept, so unInit has nothing to
        // cancel here.
        CoroutineScope(Dispatchers.IO).launch {
            initState()
        }
    }

    /**
     * An absent setting is read as 0 and gives false; only the exact value 1 means true.
     */
    suspend fun getPowerAsync(): Boolean = withContext(Dispatchers.IO) {
        Settings.Global.getInt(app.contentResolver, bluetoothLeTxPowerKey, 0) == 1
    }

    /**
     * Asks the switch-state provider for scene 2 and stores the combined result in
     * atomicNotification. A null result, a missing "data" entry or any exception leaves the field
     * at its current value.
     */
    fun initAtomicSwitch() {
        val extras = Bundle().apply {
            putInt("scene", 2)
        }
        try {
            // ContentResolver.call throws IllegalArgumentException when no provider has this
            // authority, which is handled by the first catch below.
            val result = app.contentResolver.call("com.vivo.assistant.switchstateprovider", "queryCoreNtScene", null, extras)
            if (result != null) {
                runBlocking(EmptyCoroutineContext) {
                    // A missing "data" entry leaves atomicNotification unchanged.
                    val responseData = result.getString("data") ?: return@runBlocking
                    val switchOn = parseSwitchState(responseData)
                    stateFlow.value = stateFlow.value.copy(atomicNotification = switchOn)
                }
            }
        } catch (e: IllegalArgumentException) {
            LogUtils.error("SystemStateManager", "ContentProvider unavailable. Authority may not exist: ${e.message}")
        } catch (e: Exception) {
            LogUtils.error("SystemStateManager", "Unexpected error: ${e.message}")
        }
    }

    /**
     * Blocks the calling thread until refreshMapEnable finishes; doInit calls it only from the
     * background pool.
     */
    fun initMapEnable() {
        runBlocking {
            refreshMapEnable()
        }
    }

    /**
     * Returns false without permission and leaves the state untouched. Otherwise bluetoothSwitch
     * takes the value enable() returns, which reports whether the enable request was accepted, not
     * that the adapter is already on.
     */
    fun openBluetooth(): Boolean? {
        if (ContextCompat.checkSelfPermission(app, "android.permission.BLUETOOTH_CONNECT") != 0) {
            return false
        }
        val enable = bluetoothManager.adapter.enable()
        LogUtils.debug("SystemStateManager", "openBluetooth enable:$enable")
        updateStateSync {
            stateFlow.value = stateFlow.value.copy(bluetoothSwitch = enable)
        }
        return enable
    }

    fun searchMobileEnable(): Boolean? {
        LogUtils.debug("SystemStateManager", "searchMobileEnable")
        try {
            val result = app.contentResolver.call(dataMonitorUri, netPermissionMethod, null, Bundle().apply {
                putInt("net_permission_type", 0)
            })
            // The provider reports a restriction in call_status_state, so the value is inverted:
            // true gives false. A null bundle, or a missing key (which getBoolean reads as false),
            // gives true.
            return result?.getBoolean("call_status_state")?.not() ?: true
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Same query as searchMobileEnable but with net_permission_type 1, the type used for Wi-Fi.
     */
    fun searchWifiEnable(): Boolean? {
        try {
            val result = app.contentResolver.call(dataMonitorUri, netPermissionMethod, null, Bundle().apply {
                putInt("net_permission_type", 1)
            })
            return result?.getBoolean("call_status_state")?.not() ?: true
        } catch (e: Exception) {
            // On failure wifiEnable is also written as true immediately, besides being
            // returned.
            updateStateSync {
                stateFlow.value = stateFlow.value.copy(wifiEnable = true)
            }
            return true
        }
    }

    /**
     * Serializes read-copy-write updates to stateFlow. Two threads copying the same old value at
     * once would otherwise lose one change. runBlocking lets suspend actions run, but the caller's
     * thread is held until they finish.
     */
    fun updateStateSync(action: suspend CoroutineScope.() -> Unit) {
        synchronized(stateFlow) {
            runBlocking {
                action()
            }
        }
    }


    /** Unregisters the receivers, the network callback and the content observers doInit set up. */
    fun unInit() {
        // Runs each step on its own, so a failure in one does not stop the rest.
        LogUtils.debug("SystemStateManager", "unInit: Cleaning up SystemStateManager resources.")
        stateReceiver?.let {
            try {
                app.unregisterReceiver(it)
                stateReceiver = null
            } catch (e: IllegalArgumentException) {
                LogUtils.warn("SystemStateManager", "SystemStateReceiver was not registered or already unregistered.")
            }
        }
        packageChangeObserver?.let {
            try {
                app.unregisterReceiver(it)
                packageChangeObserver = null
            } catch (e: IllegalArgumentException) {
                LogUtils.warn("SystemStateManager", "PackageChangeReceiver was not registered or already unregistered.")
            }
        }
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            LogUtils.warn("SystemStateManager", "Error unregistering network callback: " + e.message)
        }
        // Reset even when unregistering threw, so the next doInit registers the callback again.
        networkCallbackRegistered = false
        // These observers are only unregistered here; whatever set them must have registered them
        // with the same content resolver.
        observerJob?.let {
            app.contentResolver.unregisterContentObserver(it)
            observerJob = null
        }
        collectJob?.let {
            app.contentResolver.unregisterContentObserver(it)
            collectJob = null
        }
    }
}

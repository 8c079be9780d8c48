package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import kotlinx.coroutines.flow.Flow

// Forwards each provider interface to the matching delegate.
// The Discover tab's and the Send SOS screen's provider (AppContainer.containerDelegate): the
// preferences, the system switches, the own device and its address, the devices heard, the
// Bluetooth state, the permission state, the senders' addresses and the intercom notice.
class ContainerDelegate(
    private val container: AppContainer,
    private val homeDelegate: AddressService,
    private val preferenceProvider: KeyValueStore,
    private val systemInfoProvider: SystemInfoProvider,
    private val devicesDelegate: DeviceRepositoryApi,
    private val locationDelegate: FlowProvider,
    private val permissionDelegate: ChangeObservable,
    private val stateDelegate: SosRepository,
    private val configDelegate: StateCallback
) : KeyValueStore by preferenceProvider,
    ConnectionManagerApi by systemInfoProvider,
    ContainerDataSource by homeDelegate,
    DeviceRepositoryApi by devicesDelegate,
    FlowProvider by locationDelegate,
    ChangeObservable by permissionDelegate,
    SosRepository by stateDelegate,
    StateCallback by configDelegate {

    /** Whether an intercom link is up (device role 2, as the content provider answers it). */
    fun isConnected(): Boolean = BluetoothSdkManager.getInstance(container.application).getDeviceRole() == 2

    /** Every device heard in this process, whether or not it is a help message (the map's devices). */
    fun userViewDataFlow() = container.dataManager.mMemeryRepository.userDao.observeAllUsers()

    /** The message list of every device. */
    fun messageListFlow(): Flow<List<MessageViewData>> = container.dataManager.getMessageDataList()

    /** The own address look-up (AddressService). */
    suspend fun startQueryAddress() = homeDelegate.startQueryAddress()

    /**
     * Calls homeDelegate directly, not through the delegated ContainerDataSource interface.
     */
    suspend fun clearOwner() = homeDelegate.clearOwner()

    /** The own address as looked up (AddressService.ownerFlow). */
    fun ownerAddressFlow() = homeDelegate.ownerFlow()

    /**
     * Like the other address calls here, this comes from homeDelegate, so it follows the same
     * look-up.
     */
    fun cityFlow() = homeDelegate.cityFlow()

    /** Screen form, gesture navigation, fold state and orientation (ConfigChangeManager). */
    fun screenFlow(): Flow<Int> = container.configChangeManager.screenFlow()

    /**
     * Each of these reads container.configChangeManager, so the first call creates that manager.
     */
    fun gestureFlow(): Flow<Boolean> = container.configChangeManager.gestureFlow()

    fun foldFlow(): Flow<Int> = container.configChangeManager.foldFlow()

    fun orientationFlow(): Flow<Int> = container.configChangeManager.orientationFlow()
}

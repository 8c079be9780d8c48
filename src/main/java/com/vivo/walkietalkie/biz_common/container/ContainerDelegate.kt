package com.vivo.walkietalkie.biz_common.container

import bluetoothinfo.BluetoothInfoAdapter
import delegates.PermissionDelegate
import events.EventMapper

// Forwards each provider interface to the matching delegate.
class ContainerDelegate(
    private val homeDelegate: SceneDelegate,
    private val preferenceProvider: PreferenceInfoProvider,
    private val systemInfoProvider: SystemInfoProvider,
    private val changeLowCastProvider: NetworkProvider,
    private val cacheDelegate: ConfigCache,
    private val locationDelegate: RequestClient,
    private val permissionDelegate: PermissionDelegate,
    private val stateDelegate: StateContainer,
    private val configDelegate: EventMapper,
    private val bluetoothDelegate: BluetoothInfoAdapter
) : ScannerApi by homeDelegate,
    KeyValueStore by preferenceProvider,
    ConnectionManagerApi by systemInfoProvider,
    StateMachineProvider by changeLowCastProvider,
    ContainerDataSource by cacheDelegate,
    FlowProvider by locationDelegate,
    ChangeObservable by permissionDelegate,
    SosRepository by stateDelegate,
    StateCallback by configDelegate,
    BluetoothManagerApi by bluetoothDelegate {

}

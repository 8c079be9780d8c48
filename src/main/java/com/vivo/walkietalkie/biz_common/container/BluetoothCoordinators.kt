package com.vivo.walkietalkie.biz_common.container

/*
 * What the Bluetooth engine's facade (BluetoothOperator) reads from the container: the own
 * device's state and location (ContainerDataSource, AddressService), the system switches
 * (ConnectionManagerApi, SystemInfoProvider) and the Bluetooth state below.
 */

/** The Bluetooth state the location requests follow. */
typealias BluetoothLocationCoordinator = FlowProvider

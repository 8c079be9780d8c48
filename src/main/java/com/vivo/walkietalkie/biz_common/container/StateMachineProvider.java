/*
 * Gives callers a BluetoothManagerApi through its single getter.
 */
package com.vivo.walkietalkie.biz_common.container;

public interface StateMachineProvider {
    BluetoothManagerApi getStateMachine();
}

/*
 * Adapts the owner's openBluetooth call to a plain no-argument function value.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

    internal class OwnerBluetoothAction(private val owner: DiscoverViewModel) : () -> Unit {
        override fun invoke() {
            owner.openBluetooth()
        }
    }

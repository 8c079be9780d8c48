/*
 * Emits into the collector whatever addressService.checkFeatures returns for the combined values
 * array, and any exception it throws escapes this suspending call.
 */
package com.vivo.walkietalkie.biz_common.container

import kotlinx.coroutines.flow.FlowCollector

class OwnerInfoCombineTransform (private val addressService: AddressService) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, values : Array<Any>) {
        collector.emit(addressService.checkFeatures(values))
    }
}

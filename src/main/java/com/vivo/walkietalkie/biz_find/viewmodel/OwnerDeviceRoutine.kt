/*
 * Calls the view model's openLocation directly; invoke does not suspend, so no coroutine is
 * needed.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal class OwnerDeviceRoutine(
    private val viewModel: DiscoverViewModel
) {
    operator fun invoke() {
        viewModel.openLocation()
    }
}

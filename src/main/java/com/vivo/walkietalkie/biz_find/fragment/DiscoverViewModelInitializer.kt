/*
 * Supplies DiscoverViewModel.SHARE_POLICY as the ViewModelProvider.Factory each time it is invoked
 * as a zero-argument producer.
 */
package com.vivo.walkietalkie.biz_find.fragment

import androidx.lifecycle.ViewModelProvider

import com.vivo.walkietalkie.biz_find.viewmodel.DiscoverViewModel

internal object DiscoverViewModelInitializer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = DiscoverViewModel.SHARE_POLICY
}

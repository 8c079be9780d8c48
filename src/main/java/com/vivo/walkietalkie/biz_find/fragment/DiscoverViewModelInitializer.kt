package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_find.viewmodel.DiscoverViewModel

internal object DiscoverViewModelInitializer : () -> DiscoverViewModel {
    /**
     * Every call returns the same shared DiscoverViewModel.SHARE_POLICY instance, so no new view
     * model is created here.
     */
    override fun invoke(): DiscoverViewModel = DiscoverViewModel.SHARE_POLICY
}

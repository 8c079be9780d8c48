package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.walkietalkie.biz_common.R

/** Observe network state. */
class NetworkStateObserver(private val fragment: DiscoverFragment) : (Boolean) -> Unit {
    override fun invoke(hasNetwork: Boolean) {
        LogUtils.debug(fragment.logTag2, "networkEnable: $hasNetwork")
        // The error toast is shown when the value is false.
        if (!hasNetwork) {
            fragment.activity?.let {
                ToastUtils.showOnce(it, it.getString(R.string.network_error))
            }
        }
    }
}

package com.vivo.walkietalkie.biz_find.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class DiscoverFragmentViewModelStoreProducer(
    private val hash: Lazy<*>
) : Function0<ViewModelStore> {

    /**
     * Reading the Lazy value creates the owner on first use, so this must not run before the owner
     * is available.
     */
    override fun invoke(): ViewModelStore {
        // Lấy ViewModelStoreOwner từ Lazy
        val viewModelStoreOwner = hash.value as ViewModelStoreOwner

        // Trả về ViewModelStore từ ViewModelStoreOwner
        return viewModelStoreOwner.viewModelStore
    }
}

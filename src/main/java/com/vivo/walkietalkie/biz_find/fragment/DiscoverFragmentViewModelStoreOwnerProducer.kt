package com.vivo.walkietalkie.biz_find.fragment

import androidx.lifecycle.ViewModelStoreOwner

class DiscoverFragmentViewModelStoreOwnerProducer(
    ownerProducer: DiscoverFragmentViewModelOwnerProducer
) : Function0<ViewModelStoreOwner> {
    /**
     * The producer's result is cast to ViewModelStoreOwner, and a ClassCastException is thrown if
     * it is not one.
     */
    private val ownerProducer: Function0<Any?> = ownerProducer

    override fun invoke(): ViewModelStoreOwner {
        // Cast và trả về ViewModelStoreOwner mong đợi
        return ownerProducer() as ViewModelStoreOwner
    }
}

package com.vivo.walkietalkie.biz_find.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DiscoverFragmentViewModelExtrasProducer(
    private val owner: Lazy<*>
) : Function0<CreationExtras> {
    /**
     * This is always null, so the extras come from the owner or are empty.
     */
    private val extrasProducer: Function0<CreationExtras?>? = null

    override fun invoke(): CreationExtras {
        // Thử lấy CreationExtras từ extrasProducer
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        // Nếu không có, cast ViewModelStoreOwner cho HasDefaultViewModelProviderFactory
        val ownerInstance = owner.value as ViewModelStoreOwner
        // Owners without a default factory get CreationExtras.Empty instead of an exception.
        val defaultViewModelProviderFactory = ownerInstance as? HasDefaultViewModelProviderFactory

        return defaultViewModelProviderFactory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}

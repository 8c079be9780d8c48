package com.vivo.walkietalkie.biz_find.fragment

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the owner whose store holds the view models.
 */
class DiscoverFragmentViewModelOwnerProducer(
    fragment: DiscoverFragment
) : Function0<Any?> {
    private val thisViewModels: Fragment = fragment

    override fun invoke(): Any? {
        // Trả về `this` để truyền chính fragment làm viewModelStoreOwner
        return thisViewModels
    }
}

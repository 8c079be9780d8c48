package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_find.view.SheetTitleLocation

/**
 * Sets the title location's need-show-success flag.
 */
internal fun DiscoverFragment.markTitleNeedShowSuccess() {
    // Only sets the flag; what the title does with it is left to the view.
    (binding!!.allDeviceSheet.mOwnerBinding.locationView as SheetTitleLocation).needShowSuccess = true
}

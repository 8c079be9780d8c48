/*
 * Creates, on each call, an Icon from the exquisite resource in LocalIconUtils' context.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.graphics.drawable.Icon

internal object ExquisiteIconLazy : () -> Icon {
    override fun invoke(): Icon =
        Icon.createWithResource(LocalIconUtils.getContext(), LocalIconUtils.iconExquisite)
}

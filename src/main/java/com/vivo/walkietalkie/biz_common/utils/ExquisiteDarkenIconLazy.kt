/*
 * Creates, on each call, a dark variant of the exquisite icon, possibly null.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.graphics.drawable.Icon

internal object ExquisiteDarkenIconLazy : () -> Icon? {
    override fun invoke(): Icon? = LocalIconUtils.createDarkIcon(LocalIconUtils.iconExquisite)
}

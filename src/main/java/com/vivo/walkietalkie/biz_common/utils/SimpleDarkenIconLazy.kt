/*
 * Creates, on each call, a dark variant of the simple icon, possibly null.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.graphics.drawable.Icon

internal object SimpleDarkenIconLazy : () -> Icon? {
    override fun invoke(): Icon? = LocalIconUtils.createDarkIcon(LocalIconUtils.iconSimple)
}

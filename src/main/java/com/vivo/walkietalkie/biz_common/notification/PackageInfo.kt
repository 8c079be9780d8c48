/*
 * Gson model: JSON pkgName fills packageName and the boolean value fills versionName, and @Keep
 * stops shrinking from removing the class.
 */
package com.vivo.walkietalkie.biz_common.notification

import androidx.annotation.Keep as KeepAnnotation
import com.google.gson.annotations.SerializedName

@KeepAnnotation
data class PackageInfo(
    @SerializedName("pkgName")
    val packageName: String,

    @SerializedName("value")
    val versionName: Boolean,
)

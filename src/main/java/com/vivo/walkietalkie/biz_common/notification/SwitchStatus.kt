/*
 * Gson model for a named switch that maps key, its boolean on/off value and the pkgInfos package
 * list. @Keep prevents it from being shrunk away.
 */
package com.vivo.walkietalkie.biz_common.notification

import androidx.annotation.Keep as KeepAnnotation
import com.google.gson.annotations.SerializedName

@KeepAnnotation
data class SwitchStatus(
    @SerializedName("key")
    val key: String,

    @SerializedName("pkgInfos")
    val packageInfos: List<PackageInfo>,

    @SerializedName("value")
    val isOn: Boolean,
)

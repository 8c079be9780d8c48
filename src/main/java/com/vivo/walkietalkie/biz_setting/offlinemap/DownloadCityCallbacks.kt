package com.vivo.walkietalkie.biz_setting.offlinemap

import kotlin.jvm.internal.Lambda

class DownloadCityCallbacks {
    /**
     * Stays null until assigned; holds a lambda of any type, so callers cast before invoking.
     */
    var callback: Lambda<*>? = null
}

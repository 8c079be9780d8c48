package com.vivo.walkietalkie.biz_setting.offlinemap

import kotlin.jvm.internal.Lambda

class DownloadCityCallbacks {
    /**
     * Stays null until assigned; scrolls the downloads list back to its top.
     */
    var backToTop: (() -> Unit)? = null
}

/*
 * Supplies the upgrade library's Identifier: the VAID comes from DeviceUtils for the application
 * context, the GAID is a fixed string, and its limited flag is always false.
 */
package com.vivo.walkietalkie.biz_common

import com.vivo.libbase.utils.DeviceUtils
import com.vivo.upgradelibrary.common.bean.Identifier

class AppIdentifier(private val application: BaseApplication) : Identifier(){
    override fun getVaid(): String {
        return DeviceUtils.getVaid(application.applicationContext)
    }

    override fun getGaid(): String {
        return "test-gaid"
    }

    override fun getGaidLimited(): Boolean {
        return false
    }
}

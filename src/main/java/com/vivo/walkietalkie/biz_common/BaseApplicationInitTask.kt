/*
 * Runnable that runs one startup job chosen by key: 0 loads the sensitive-word dictionary, and any
 * other value clears old status in appContainer and sets up connectivity profile proxies.
 */
package com.vivo.walkietalkie.biz_common

import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter

class BaseApplicationInitTask(private var application: BaseApplication, private val key: Int) :
    Runnable {

    override fun run() {
        when (key) {
            // 0: 加载敏感词库；其他：清理旧状态并初始化连接
            0 -> {
                SensitiveWordFilter.loadDictionary(application)
            }
            else -> {
                // Needs appContainer assigned or the lateinit access throws; BaseApplication
                // queues key 1 only after building it.
                application.appContainer.cleanOldStatus()
                ConnectivityUtils.initProfileProxies(application)
            }
        }
    }
}

/*
 * Supplies the key-value preference store from the application's container; the unchecked cast
 * makes invoke throw when the application isn't a BaseApplication.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.Application
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.container.KeyValueStore

class PreferenceInfoLambda(private val application: Application) : () -> KeyValueStore {
    override fun invoke(): KeyValueStore {
        return (application as BaseApplication).appContainer.preferenceInfo
    }
}

package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.BaseApplication

class LocationManagerProvider(private val owner : OwnerLocationListener): () -> VLocationManager? {
    /**
     * Returns null when the owner has no context or the application is not a BaseApplication.
     */
    override fun invoke(): VLocationManager? {
        return ((owner.context?.applicationContext) as? BaseApplication)?.appContainer?.vLocationManager()
    }

}

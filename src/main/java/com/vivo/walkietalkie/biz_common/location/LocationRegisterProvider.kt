/*
 * Returns the owner's OwnerProcessLocationRegister from the application container when called, or
 * null if the owner has no context or the application is not a BaseApplication.
 */
package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.BaseApplication

class LocationRegisterProvider(private val owner : OwnerLocationListener): () -> OwnerProcessLocationRegister? {
    override fun invoke(): OwnerProcessLocationRegister? {
        return ((owner.context?.applicationContext) as? BaseApplication)?.appContainer?.locationRegister()
    }
}

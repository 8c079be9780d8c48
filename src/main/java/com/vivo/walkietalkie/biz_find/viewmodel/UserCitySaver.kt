/*
 * Saves the city under "user_city" through the provider, and a null city is passed on unchanged.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

class UserCitySaver(
    private val viewModel: DiscoverViewModel,
    private val city: String?
) {
    suspend fun run() {
        viewModel.discoverInfoProvider.saveValue("user_city", city)
    }
}

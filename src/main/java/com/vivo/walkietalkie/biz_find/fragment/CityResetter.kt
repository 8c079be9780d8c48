package com.vivo.walkietalkie.biz_find.fragment

/** Clear user city. */
suspend fun DiscoverFragment.clearUserCity() {
    // An empty string is what marks the city as cleared.
    viewModel.saveUserCity("")
}

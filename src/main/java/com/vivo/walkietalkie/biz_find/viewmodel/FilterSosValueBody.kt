/*
 * Suspends until sosDistrubFlow emits once and returns that first value.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.first

internal suspend fun HelpMessageViewModel.filterSosValueBody(): Boolean {
    return sosDistrubFlow.first()
}

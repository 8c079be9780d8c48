/*
 * Wraps each incoming string as an unselected ContactEntry and passes the whole built list on to
 * the wrapped collector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import model.ContactEntry

class ContactListMapper(
    private val upstream: FlowCollector<List<ContactEntry>>
) : FlowCollector<List<String>> {
    override suspend fun emit(it: List<String>) {
        val rst = mutableListOf<ContactEntry>()
        for (item in it) {
            rst.add(
                ContactEntry().apply {
                    content = item
                    selected = false
                }
            )
        }
        // One downstream emit per incoming list, so an empty input list forwards an empty list.
        upstream.emit(rst)
    }
}

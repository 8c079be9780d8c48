/*
 * Flags each contact as selected when the set contains its index as a string, and returns the same
 * entries in a new list.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import model.ContactEntry
import com.vivo.libbase.log.LogUtils

private const val TAG = "SendSosViewModel"

fun updateListBodySelection(list: List<ContactEntry>, set: Set<String>): List<ContactEntry> {
    LogUtils.debug(TAG, "listBodyData : $set")
    return mutableListOf<ContactEntry>().also {
        // Entries are changed in place, so the caller's items change too; index 2 is selected only
        // if the set holds "2".
        list.forEachIndexed { index, entry ->
            entry.selected = set.contains(index.toString())
            it.add(entry)
            LogUtils.debug(TAG, "entry : body and selected : ${entry.content}, ${entry.selected}")
        }
    }
}

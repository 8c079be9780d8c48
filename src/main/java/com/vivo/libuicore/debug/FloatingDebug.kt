package com.vivo.libuicore.debug

/**
 * Snapshot of debug items, expanded flag, item count, screen text and toggle action.
 */
data class FloatingDebug(val datas:MutableList<Any>, val switchData: Boolean, val size:Int, val screenInfo: String = "", val switchCallBack: () -> Unit)

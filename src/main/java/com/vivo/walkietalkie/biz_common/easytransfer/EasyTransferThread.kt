package com.vivo.walkietalkie.biz_common.easytransfer

/**
 * Background thread of a backup or restore transfer (it unpacks restored data off the caller's
 * thread).
 */
class EasyTransferThread(task: () -> Unit) : Thread(task, "EasyTransfer")

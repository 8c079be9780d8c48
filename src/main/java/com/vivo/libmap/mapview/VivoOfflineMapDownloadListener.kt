/*
 * Reports offline map download progress, removal results and update checks, each with an optional
 * name.
 */
package com.vivo.libmap.mapview

interface VivoOfflineMapDownloadListener {
    fun onDownload(status: Int, completeCode: Int, name: String?)
    fun onRemove(success: Boolean, name: String?, describe: String?)
    fun onCheckUpdate(hasNew: Boolean, name: String?)
}

package com.vivo.walkietalkie.biz_common.offlinemap

/** What a tap on an offline-map city asks for: start/pause/continue its download, or delete it. */
enum class OfflineCallBackType {
    DOWNLOAD,
    DELETE
}

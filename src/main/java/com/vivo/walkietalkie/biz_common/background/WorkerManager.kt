package com.vivo.walkietalkie.biz_common.background

/** The Bluetooth engine's name for the app's WorkManager notices. */
typealias WorkerManager = WalkieTalkieWorkerManager

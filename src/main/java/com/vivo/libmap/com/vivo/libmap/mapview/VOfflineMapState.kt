package com.vivo.libmap.com.vivo.libmap.mapview

/**
 * These are status codes matched against OfflineMapManager states and onDownload's status
 * argument.
 */
val ERROR = -1       // Error
val LOADING = 0      // Loading
val UNZIP = 1        // Unzipping
val WAITING = 2      // Waiting
val PAUSE = 3        // Suspend
val SUCCESS = 4      // Success
val STOP = 5         // Stopped
val NEW_VERSION = 7  // New version
val CHECKUPDATES = 6 // Checkupdate

val EXCEPTION_NETWORK_LOADING = 101
val EXCEPTION_AMP = 102 // AMap exception
val EXCEPTION_SDCARD = 103

/**
 * onDownload tests this code with an identity comparison before showing the failure toast.
 */
val START_DOWNLOAD_FAILD = 1002

const val FRAGMENT_TYPE_VCITY_LIST = 0
const val FRAGMENT_TYPE_DOWNLOAD_CITY = 1

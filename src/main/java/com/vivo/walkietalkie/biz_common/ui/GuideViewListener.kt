package com.vivo.walkietalkie.biz_common.ui

/** What the startup guide tells its host. */
interface GuideViewListener {
    /** The turn-on button was tapped. */
    fun onGoToBluetoothSettings()

    /** The dividers above and below the guide changed (see showToolbarDivider, showNavDivider). */
    fun onHide()

    /** The guide is being closed. */
    fun onDismiss()
}

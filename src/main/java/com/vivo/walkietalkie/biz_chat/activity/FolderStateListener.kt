/*
 * Passes each folder state value unchanged to the menu view's updateFolderState.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * Listener for folder state
 *
 */
internal class FolderStateListener(private val activity: IntercomPanelActivity) :
    (Int) -> Unit {
    override fun invoke(isFolder: Int) {
        activity.binding.menuView.updateFolderState(isFolder)
    }

}

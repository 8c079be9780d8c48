/*
 * When shareFlow's first value is false, asks on the main thread for location and microphone
 * access through one cached dialog, records the resulting permission state, then calls
 * openLocation.
 */
package com.vivo.walkietalkie.biz_find.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

private suspend fun DiscoverFragment.sharedLocationEx() {
	// first() suspends for one emission; a true value skips both the prompt and openLocation.
	if (!viewModel.shareFlow.first()) {
		withContext(Dispatchers.Main) {
			// dialog2 keeps a single dialog alive; later calls re-show it, and both callbacks
			// clear it.
			if (dialog2 == null) {
				var state = PermissionHelper.PermissionState.Granted
				val isLocalDenied = AppUtils.isLocalDenied()
				val checkMicrition = PermissionHelper.checkMicrition()
				if (isLocalDenied || checkMicrition) {
					state = PermissionHelper.PermissionState.Denied
					val help = HelpManager.getHelp(requireContext(), "storage_")
					// Both missing gets combined text and an image; one missing only sets the
					// sub-text.
					if (isLocalDenied && checkMicrition) {
						help?.contentText = String.format(
							getString(R.string.request_permission_text),
							getString(R.string.cross_location_mic)
						)
						help?.image = Utils.getDrawable(R.mipmap.guide_mic_location)
					} else if (isLocalDenied) {
						help?.subText = getString(R.string.cross_location)
					} else {
						help?.subText = getString(R.string.cross_mic)
					}
					dialog2 = PermissionDialog(requireContext(), true).apply {
						containsMic(checkMicrition)
						setManualData(help)
						show()
						helpOkCallbackAdd = {
							openAppSettings()
							dismiss()
							dialog2 = null
						}
						onDismissCallback2Add = {
							dialog2 = null
						}
					}
				}
				AppUtils.setAppPermission(state)
			} else {
				dialog2?.show()
			}
		}
		viewModel.openLocation()
	}
}

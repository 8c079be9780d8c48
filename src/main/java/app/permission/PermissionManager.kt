/*
 * Tracks whether the app holds microphone, Bluetooth, location, background-location and
 * notification permissions, and publishes them as a read-only StateFlow. The init block builds the
 * first snapshot by checking each permission against the application context. onPermissionsResult
 * rebuilds the snapshot after a permission request. In that rebuild, Bluetooth and location are
 * re-queried from the system, while the other three come from the result map.
 */
package app.permission

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PermissionManager(val application: Application) {

    private val mutableState: MutableStateFlow<PermissionState>
    val state: StateFlow<PermissionState>

    init {
        // The Bluetooth flag is true only when all four listed permissions are granted. The
        // location flag needs both fine and coarse location.
        this.mutableState = MutableStateFlow(
            PermissionState(
                /* recordAudio = */ this.isPermissionGranted("android.permission.RECORD_AUDIO"),
                /* bluetooth = */ this.arePermissionsGranted(listOf("android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_PRIVILEGED")),
                /* backgroundLocation = */ this.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION"),
                /* location = */ this.arePermissionsGranted(listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")),
                /* postNotifications = */ this.isPermissionGranted("android.permission.POST_NOTIFICATIONS")
            )
        )
        // Collectors get a read-only view, so only this class can change the state.
        this.state = this.mutableState.asStateFlow()
    }

    fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * An empty list yields true, because all() holds vacuously.
     */
    fun arePermissionsGranted(permissions: List<String>): Boolean =
        permissions.all { isPermissionGranted(it) }

    fun onPermissionsResult(permissions: Map<String, @JvmSuppressWildcards Boolean>) {
        // These ignore the result map and re-check the system, so a partial grant in the map still
        // gives false.
        val locationGranted = this.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION") && this.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
        val bluetoothGranted = this.arePermissionsGranted(listOf("android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_PRIVILEGED"))

        // Permissions missing from the result keep their current state
        val granted = PermissionState(
            /* recordAudio = */ permissions["android.permission.RECORD_AUDIO"] ?: this.mutableState.value.hasMicPhoneAccess,
            /* bluetooth = */ bluetoothGranted,
            /* backgroundLocation = */ permissions["android.permission.ACCESS_BACKGROUND_LOCATION"] ?: this.mutableState.value.hasBackgroundLocationAccess,
            /* location = */ locationGranted,
            /* postNotifications = */ permissions["android.permission.POST_NOTIFICATIONS"] ?: this.mutableState.value.hasPostNotifyAccess
        )

        // StateFlow skips emitting when the new state equals the current one.
        this.mutableState.value = granted
    }
}

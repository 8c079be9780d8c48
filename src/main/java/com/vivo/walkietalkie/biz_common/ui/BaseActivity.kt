/*
 * Base activity that shows a go-to-settings dialog explaining which permissions are missing, and
 * that passes fold-state and orientation changes on to subclasses. showPermissionDialog maps each
 * requested permission to a group title, picks one combined message from the set of titles, and
 * builds and shows the dialog only when a message was found. The shown dialog is kept in
 * recallDialog and dismissed in onStop. onCreate adds a FoldStateListener callback to the shared
 * fold state manager and onDestroy removes that same stored callback, so the two must stay paired.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.torviria.core.utils.GlobalThemePackage
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.activity.DismissDialogListener
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import app.eventreport.AppDataReportManager

/**
 * 基类Activity，为业务页面部分重复的方法提供公用代码助手，如:showPermissionDialog()
 *
 */
abstract class BaseActivity : AppCompatActivity(){
    val logTag: String = "BaseActivity"

    /**
     * Also gates the navigation bar styling in onCreate, where returning true skips it.
     */
    override fun isImmersive(): Boolean {
        return false
    }

    /**
     * Resolved on first use from the application's container. The cast throws if the application
     * is not a BaseApplication.
     */
    internal val permissionManagerLazy = lazy {
        (application as BaseApplication).appContainer.permissionManager
    }

    private val foldStateManagerLazy = lazy {
        (application as BaseApplication).appContainer.foldStateManager
    }

    /**
     * Holds the most recently shown permission dialog. While it is still showing,
     * showPermissionDialog returns early.
     */
    var recallDialog: VDialog? = null
    internal var isDialogShown = false

    private var configChangeListener: FoldStateListener? = null
    /**
     * Stored so onDestroy removes exactly the callback that onCreate added.
     */
    private var foldCallback: ((Int) -> Unit)? = null

    fun showPermissionDialog(permissions: Array<String>) {
        LogUtils.debug(logTag, "showRecallDialog")
        if (recallDialog?.isShowing == true) {
            LogUtils.debug(logTag, "dialog isShowing,should not show again")
            return
        }
        var contentMessage = ""
        val builder = AlertDialogBuilder(this, -2)
        builder.setMessage(this.getString(R.string.request_permission))
        val permissionManager = permissionManagerLazy.value
        val context = permissionManager.application
        // These are sets, so permissions in one group collapse to a single entry: fine, coarse and
        // background location yield one location title. Any other permission adds an empty string,
        // which still counts as a title. For example, [RECORD_AUDIO, CAMERA] gives two titles,
        // matches no branch below, and no dialog is shown.
        val titles = mutableSetOf<String>()
        val summary = mutableSetOf<String>()
        for (permission in permissions) {
            titles += when(permission) {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    -> context.getString(R.string.request_permission_loc)
                Manifest.permission.POST_NOTIFICATIONS -> context.getString(R.string.request_permission_notification)
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_SCAN
                    -> context.getString(R.string.request_permission_nearby_device)
                Manifest.permission.RECORD_AUDIO -> context.getString(R.string.dialog_permission_microphone)
                else -> ""
            }
            summary += when(permission) {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    -> context.getString(R.string.request_permission_loc_action)
                Manifest.permission.POST_NOTIFICATIONS -> context.getString(R.string.request_permission_notification_action)
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_SCAN
                    -> context.getString(R.string.request_permission_nearby_device_action)
                Manifest.permission.RECORD_AUDIO -> context.getString(R.string.dialog_permission_microphone_desc)
                else -> ""
            }
        }
        // A single title maps to a location, mic or nearby-device text. Notifications alone match
        // none, so contentMessage stays empty. With several titles, the chain checks the three-way
        // combination before the pairs, so location, nearby device and mic together get the
        // three-way text.
        if (titles.size == 1) {
            val location = context.getString(R.string.request_permission_loc)
            val mic = context.getString(R.string.dialog_permission_microphone)
            val bluetooth = context.getString(R.string.request_permission_nearby_device)
            contentMessage = when {
                location == titles.toList()[0] -> {
                    context.getString(R.string.request_permission_text_location_only)
                }
                mic == titles.toList()[0] -> {
                    context.getString(R.string.request_permission_text_mic_only)
                }
                bluetooth == titles.toList()[0] -> {
                    context.getString(R.string.request_permission_text_bluetooth_only)
                }
                else -> ""
            }
        } else if (titles.contains(context.getString(R.string.request_permission_loc))
            && titles.contains(context.getString(R.string.request_permission_nearby_device))
            && titles.contains(context.getString(R.string.dialog_permission_microphone))) {
            contentMessage = context.getString(R.string.request_permission_text_location_bluetooth_mic)
        } else if (titles.contains(context.getString(R.string.request_permission_loc))
            && titles.contains(context.getString(R.string.request_permission_nearby_device))) {
            contentMessage = context.getString(R.string.request_permission_text_location_bluetooth)
        } else if (titles.contains(context.getString(R.string.request_permission_loc))
            && titles.contains(context.getString(R.string.dialog_permission_microphone))) {
            contentMessage = context.getString(R.string.request_permission_text_location_mic)
        } else if (titles.contains(context.getString(R.string.request_permission_nearby_device))
            && titles.contains(context.getString(R.string.dialog_permission_microphone))) {
            contentMessage = context.getString(R.string.request_permission_text_bluetooth_mic)
        }
        val text = builder.context.getString(R.string.request_permission_text_location_only)
        // True only when the chosen message is the location-only text. It also decides what
        // SettingsClickListener receives.
        val shouldReportLoc = text == contentMessage
        if (shouldReportLoc) {
            AppDataReportManager.getInstance(builder.context)
                .reportOpenLocationPermission("3")
        }
        if (contentMessage.isNotEmpty()) {
            builder.setMessageText(contentMessage)
            builder.addDescriptionMessage(getString(R.string.request_permission_second_new))
        }
        // Buttons and the dismiss listener are attached before create(), so the dialog built below
        // carries them.
        builder.setPositiveButton(
            getString(R.string.go_to_setting),
            SettingsClickListener(shouldReportLoc, builder, this))
            .setNegativeButton(getString(R.string.cancel),
            DismissDialogListener(5))
        builder.setOnDismissListener(PermissionDismissListener(permissions, this))
        // With no matching message nothing is shown, and recallDialog keeps its previous value.
        if (contentMessage.isNotEmpty()) {
            val dialog = builder.create()
            dialog.show()
            recallDialog = dialog
            // When Bluetooth connect is requested, touching outside the dialog does not cancel it.
            if (permissions.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                recallDialog?.setCanceledOnTouchOutside(false)
            }
            isDialogShown = false
        }
    }

    /**
     * The dialog does not outlive the activity's visible period, so a later showPermissionDialog
     * call can show a fresh one.
     */
    override fun onStop() {
        super.onStop()
        recallDialog?.dismiss()
    }

    /**
     * Holds -1 until onCreate stores the starting orientation, so the first configuration change
     * compares against the real value.
     */
    private var orientation: Int = -1
    /**
     * onOrientationChanged runs only on a real orientation change. A configuration change that
     * leaves the orientation at portrait triggers nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.debug(logTag, "onConfigurationChanged $newConfig")
        // 手动过滤，保证不重复通知
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            onOrientationChanged()
        }
    }

    /**
     * Hook for subclasses. The default does nothing.
     */
    open fun onOrientationChanged() {

    }

    /**
     * Hook for subclasses. The default does nothing.
     */
    open fun onSystemBarsChanged(visibility: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(FragmentActivityStatusObserver())
        val listener = FoldStateListener(this)
        configChangeListener = listener

        val config = foldStateManagerLazy.value
        val callback: (Int) -> Unit = listener::onFoldStateChanged
        foldCallback = callback
        config.foldStateListeners.add(callback)
        // The listener receives the current device type at once, so the initial state is applied
        // without waiting for a change.
        listener.onFoldStateChanged(config.deviceType)

        orientation = resources.configuration.orientation

        // The app draws the navigation bar background in navigation_bg_color unless a global theme
        // package is applied or the activity is immersive.
        if (!GlobalThemePackage.isApplied(this) && !isImmersive()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.navigationBarColor = resources.getColor(R.color.navigation_bg_color)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is null only if onCreate never stored the callback, in which case there is nothing
        // to remove.
        val listener = foldCallback
        if (listener != null) {
            val config = foldStateManagerLazy.value
            config.foldStateListeners.remove(listener)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        fun applyWindowInsets(view: ViewGroup) {
            ViewCompat.setOnApplyWindowInsetsListener(view, PermissionResultListener(view))
        }
    }

    override fun onStart() {
        super.onStart()
        // The type check skips the refresh when the application is not a BaseApplication, whereas
        // the lazy fields above would throw on their cast.
        val app = application
        if (app is BaseApplication) {
            app.appContainer.foldStateManager.updateGestureState()
            app.appContainer.foldStateManager.updateTaskBarShowOrNot()
        }
    }

}

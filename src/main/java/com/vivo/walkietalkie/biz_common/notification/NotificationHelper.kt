package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.vivo.walkietalkie.biz_common.container.StateCallback
import com.vivo.walkietalkie.biz_common.R

/**
 * The app's notifications: the intercom state card (connected, weak signal, disconnected, not
 * agreed, timed out), the talk-request notification and the Bluetooth-conflict notification.
 */
class NotificationHelper(@JvmField val application: Application) : StateCallback {

    val notificationManager: NotificationManager =
        application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Built on first use; each registers its own action receiver. */
    @JvmField var requestConnectNotification: RequestConnectNotification? = null
    @JvmField var bluetoothConflictNotification: BluetoothConflictNotification? = null
    @JvmField var intercomNotification: IntercomNotification? = null

    fun getRequestConnectNotification(): RequestConnectNotification =
        requestConnectNotification ?: RequestConnectNotification(application).also { requestConnectNotification = it }

    /** The talk-request notification the request screen drives. */
    val requestNotification: RequestConnectNotification get() = getRequestConnectNotification()

    fun getBluetoothConflictNotification(): BluetoothConflictNotification =
        bluetoothConflictNotification ?: BluetoothConflictNotification(application).also { bluetoothConflictNotification = it }

    /**
     * Posts the intercom state of deviceId: state 2 talking, 5 weak signal, 6 disconnected, 10 not
     * agreed, 11 timed out; describe is the text under the title. The island card is used when
     * the system allows atomic notifications.
     */
    fun showNotification(deviceId: String, describe: String?, state: Int, muted: Boolean, atomicNotification: Boolean) {
        val notification = intercomNotification
            ?: IntercomNotification(application, notificationManager).also { intercomNotification = it }
        notification.deviceId = deviceId
        notification.describe = describe ?: ""
        notification.state = state
        notification.bigCard = atomicNotification
        notification.lastState = -1
        notification.setMuted(muted)
    }

    /**
     * Takes one notification away: 1100 and 1101 are the talk request, 5555 the Bluetooth
     * conflict; any other id is cancelled as it is.
     */
    fun cancelNotification(id: Int) {
        when (id) {
            1100, 1101 -> requestConnectNotification?.dismiss()
            5555 -> bluetoothConflictNotification?.dismiss()
            else -> notificationManager.cancel(id)
        }
    }

    fun cancel(id: Int) = notificationManager.cancel(id)

    /** The intercom card follows the mute switch while talking (state 2). */
    override fun onStateChanged(b: Boolean) {
        val intercom = intercomNotification
        if (intercom != null && intercom.state == 2) {
            intercom.setMuted(b)
        }
    }

    /** Posts the intercom card again as it is (its texts follow a new locale). */
    override fun onReset() {
        val intercom = intercomNotification ?: return
        intercom.lastState = -1
        intercom.setMuted(intercom.muted)
    }

    /**
     * The SOS notice: count SOS messages not seen yet, text the latest one (or a count). Tapping
     * it opens the help-message list. No unseen SOS takes it away.
     */
    fun showSosNotification(count: Int, text: String?) {
        if (count <= 0) {
            notificationManager.cancel(SOS_NOTIFICATION_ID)
            return
        }
        createChannel(SOS_CHANNEL, R.string.notification_channel_sos)
        val intent = Intent().setClassName(application.packageName, "com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val content = if (text.isNullOrEmpty()) {
            application.resources.getQuantityString(R.plurals.notification_sos_count, count, count)
        } else text
        val notification = NotificationCompat.Builder(application, SOS_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification_other)
            .setContentTitle(application.getString(R.string.help_sheet_device_title))
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(application, SOS_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE))
            .build()
        notificationManager.notify(SOS_NOTIFICATION_ID, notification)
    }

    /**
     * A new message from deviceId (shown under name); tapping it opens the message history with
     * the device. One notification a device, which ModalServiceProxy.cancelNotification takes away.
     */
    fun showMessageNotification(deviceId: String, name: String, text: String) {
        createChannel(MESSAGE_CHANNEL, R.string.notification_channel_message)
        val id = messageNotificationId(deviceId)
        val intent = Intent().setClassName(application.packageName, "com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity")
            .putExtra("device_id", deviceId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(application, MESSAGE_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification_other)
            .setContentTitle(name)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_IMMUTABLE))
            .build()
        notificationManager.notify(id, notification)
    }

    private fun createChannel(id: String, nameRes: Int) {
        notificationManager.createNotificationChannel(
            NotificationChannel(id, application.getString(nameRes), NotificationManager.IMPORTANCE_HIGH)
        )
    }

    companion object {
        const val SOS_NOTIFICATION_ID = 7
        private const val SOS_CHANNEL = "SOS_NOTIFICATION"
        private const val MESSAGE_CHANNEL = "MESSAGE_NOTIFICATION"

        @JvmStatic
        fun messageNotificationId(deviceId: String) = "3MESSAGE_NOTIFICATION".plus(deviceId).hashCode()
    }
}

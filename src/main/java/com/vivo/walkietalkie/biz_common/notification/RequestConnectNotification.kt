package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.NotificationCompat
import com.vivo.walkietalkie.biz_common.R

/**
 * The notification of a talk request with its countdown: 1100 while our own request waits for the
 * other side (cancel), 1101 for a request received (refuse, agree). Its actions come back as
 * broadcasts to [connectReceiver].
 */
class RequestConnectNotification(@JvmField val application: Application) {

    val context: Context get() = application

    @JvmField val actionPrimary = "com.vivo.walkietalkie.action.REQUEST_CONNECT_REFUSE"
    @JvmField val actionSecondary = "com.vivo.walkietalkie.action.REQUEST_CONNECT_CANCEL"
    @JvmField val actionOpenIntercom = "com.vivo.walkietalkie.action.REQUEST_CONNECT_OPEN_INTERCOM"
    @JvmField val actionOpenActivity = "com.vivo.walkietalkie.action.REQUEST_CONNECT_OPEN_ACTIVITY"
    /**
     * The buttons' names, as the receiver takes them: refusing a request received is the primary
     * action (code 1), agreeing opens the panel as the floating view does, and cancelling our own
     * request is the secondary action (code 2).
     */
    @JvmField val acceptAction = actionOpenIntercom
    @JvmField val rejectAction = actionPrimary
    @JvmField val cancelAction = actionSecondary

    /** One countdown step. */
    @JvmField val countDownInterval = 1000L

    @JvmField var builder: NotificationCompat.Builder? = null
    @JvmField var notification: Notification? = null
    @JvmField var notificationId = 1100
    @JvmField var countDownTimer: NotificationCountDownTimer? = null

    val notificationManager: NotificationManager by lazy(RequestConnectNotificationManagerAction(this))

    @JvmField val connectReceiver = RequestConnectReceiver(this)

    init {
        val filter = IntentFilter().apply {
            addAction(actionPrimary)
            addAction(actionSecondary)
            addAction(actionOpenIntercom)
            addAction(actionOpenActivity)
        }
        application.applicationContext.registerReceiver(connectReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * A fresh builder for the request with deviceId and its countdown of seconds; tapping the
     * notification opens the panel (1100) or the request screen (1101).
     */
    fun prepareNotification(
        deviceId: String?,
        deviceName: String?,
        requestType: Int,
        ownerStatus: Int,
        seconds: Int,
        bodyCondition: String?,
        notificationId: Int
    ) {
        dismiss()
        this.notificationId = notificationId
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, application.getString(R.string.notification_channel_intercom_request), NotificationManager.IMPORTANCE_HIGH)
        )
        val open = Intent(actionOpenActivity).setPackage(application.packageName)
            .putExtra("device_id", deviceId)
            .putExtra("notificationId", notificationId)
            .putExtra("name", deviceName)
            .putExtra("state", requestType)
            .putExtra("ownerState", ownerStatus)
            .putExtra("timeout", seconds)
            .putExtra("bodyCondition", bodyCondition)
        builder = NotificationCompat.Builder(application, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_other)
            .setContentIntent(
                PendingIntent.getBroadcast(
                    application, notificationId, open,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        countDownTimer = NotificationCountDownTimer(this, notificationId, deviceId, seconds * countDownInterval, countDownInterval)
    }

    /** Stops the countdown and takes the notification away. */
    fun dismiss() {
        countDownTimer?.cancel()
        countDownTimer = null
        notificationManager.cancel(notificationId)
        notification = null
        builder = null
    }

    companion object {
        private const val CHANNEL_ID = "REQUEST_CONNECT_NOTIFICATION"

        /** The broadcast of one action for deviceId, to this app's receiver only. */
        @JvmStatic
        fun createPendingIntent(context: Context, action: String, deviceId: String?): PendingIntent {
            val intent = Intent(action).setPackage(context.packageName).putExtra("device_id", deviceId)
            return PendingIntent.getBroadcast(
                context, action.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}

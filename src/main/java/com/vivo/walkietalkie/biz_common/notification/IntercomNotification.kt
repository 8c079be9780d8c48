/*
 * Specialises the base notification for an intercom link whose state field decides the content.
 * State 2 gets disconnect and mute actions, while states 5 and 6 get weak-signal or disconnect
 * texts and icons. Every build step reads state, muted, describe, deviceId and bigCard when it
 * runs, so callers set these fields first and then call setMuted, which posts the result. bigCard
 * selects the notification id, the channel, the report shape and whether the extras variant is
 * built. Icons are either tinted on the fly while the system colour mode is on or taken from
 * lazily created caches.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Bundle
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.framework.themeicon.ThemeIconManager

class IntercomNotification(application: Application, notificationManager: NotificationManager) :
    BaseNotification(application, notificationManager) {
    val TAG = "IntercomNotification"
    /**
     * Goes into the click intent and the disconnect broadcast. It may be null, which gives the
     * identifier disconnect_null.
     */
    var deviceId: String? = null
    /**
     * Reset to -1 when the plain disconnected notification is built; it also appears in setMuted's
     * debug log.
     */
    var whenTimestamp = -1L
    /**
     * Used as the content text, the base-info content and the short description.
     */
    var describe = ""
    // 状态: 2 对讲中, 5 信号弱, 6 连接断开, 10 未同意, 11 请求超时
    var state: Int = -1
    @JvmField
    var muted: Boolean = false
    /**
     * The state at the last post from setMuted; together with muted it decides whether a repost
     * can be skipped.
     */
    var lastState: Int = -1
    /**
     * Selects id 0 or 10, channel STATE_NOTIFICATION or STATE_NOTIFICATION_NORMAL, report_shape 2
     * or 3, and it is passed on as forIsland/refresh.
     */
    var bigCard: Boolean = false

    /**
     * Each cached icon is made on first access by its action object and then reused; lazy defaults
     * to synchronized initialisation.
     */
    private val weakSignalIcon by lazy(WeakSignalIconAction(application))
    private val weakSignalIconBigCard by lazy(WeakSignalIconBigCardAction(application))

    private val disconnectIcon by lazy(DisconnectIconAction(application))
    private val disconnectIconBigCard by lazy(DisconnectIconBigCardAction(application))

    private val muteEnableIconCache by lazy(MuteEnableIconAction(application))
    private val muteDisableIconCache by lazy(MuteDisableIconAction(application))

    private val disconnectClickIconCache by lazy(DisconnectClickIconAction(application))

    /** Icons follow the system colour wheel when it is on. */
    private fun useColoredIcon(context: Context): Boolean =
        ThemeIconManager.getInstance().isEnableSystemColorMode

    /** The system colour colorRes, or fallback where the framework has none. */
    private fun systemColor(context: Context, colorRes: Int, fallback: Int): Int =
        try {
            context.getColor(colorRes)
        } catch (e: Resources.NotFoundException) {
            fallback
        }

    /**
     * Icon.setTint returns the same Icon, so the resource icon carries the resolved colour as its
     * tint.
     */
    private fun createTintedIcon(context: Context, fallback: Int, iconRes: Int, colorRes: Int): Icon =
        Icon.createWithResource(context, iconRes).setTint(systemColor(context, colorRes, fallback))

    /** The icon in the system colour on a round background of backgroundColor. */
    private fun createColoredIcon(context: Context, fallback: Int, iconRes: Int, colorRes: Int, backgroundColor: Int): Icon {
        // mutate keeps the tint below from changing the drawable state shared with other users of
        // the same resource.
        val drawable = context.getDrawable(iconRes)!!.mutate()
        // Drawables without an intrinsic size report -1, and a bitmap needs a width of at least 1,
        // hence the floor. Height reuses width, so the bitmap is square.
        val size = maxOf(drawable.intrinsicWidth, 1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The circle fills the square, for example size 48 gives centre (24, 24) and radius 24;
        // the tinted icon is then drawn over it.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor })
        drawable.setTint(systemColor(context, colorRes, fallback))
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        return Icon.createWithBitmap(bitmap)
    }

    /**
     * Reposts unless the mute flag is unchanged, a notification with the current id is still
     * active and state equals lastState. For example, with muted false and state 2 still shown,
     * setMuted(false) returns at once. If the user dismissed the notification, the same call
     * reposts it.
     */
    fun setMuted(isMuted: Boolean) {
        //噪音状态不变
        if (isMuted == this.muted) {
            val statusBarNotification = notificationManager.activeNotifications
            val notificationId = getNotificationId()
            statusBarNotification?.let {
                for (statusBar in statusBarNotification) {
                    //通知id相同
                    if (statusBar.id == notificationId) {
                        if (lastState == state) {
                            return
                        }
                        break
                    }
                }
            }
        }
        //更新噪音状态
        this.muted = isMuted
        this.lastState = state
        buildNotification(-1, bigCard)
        val notification = currentBuilder?.build()
        this.notification = notification
        //设置操作
        if (notification != null && state != 2) {
            notification.actions = null
        }
        val message = "updateNotification $whenTimestamp"
        LogUtils.debug(TAG, message)
        // Builds again through the same overrides and posts, tagged when bigCard is true.
        notification(bigCard)
    }

    /**
     * The two ids keep the big-card and normal notifications apart.
     */
    override fun getNotificationId() = if (bigCard) 0 else 10

    /**
     * In colour mode this is drawn on a red round background with a white fallback tint; the
     * colour argument is a raw resource id, and systemColor returns the fallback if it cannot be
     * resolved.
     */
    private fun getDisconnectClickIcon(): Icon {
        val appContext = this.application
        return if (useColoredIcon(appContext)) {
            createColoredIcon(
                appContext,
                Color.parseColor("#FFFFFF"),
                R.drawable.ic_notification_disconnect_click_img,
                1073773,
                Color.parseColor("#FF3636")
            )
        } else {
            disconnectClickIconCache
        }
    }

    /**
     * Grey fallback tint without a background; used as the sub-image for the disconnected state.
     */
    fun getDisconnectBigCardIcon(): Icon {
        val appContext = this.application
        return if (useColoredIcon(appContext)) {
            createTintedIcon(
                appContext,
                Color.parseColor("#888888"),
                R.drawable.ic_notification_disconnect_black_big_card,
                1073773
            )
        } else {
            disconnectIconBigCard
        }
    }

    fun getWeakSignalBigCardIcon(): Icon {
        val appContext = this.application
        return if (useColoredIcon(appContext)) {
            createTintedIcon(
                appContext,
                Color.parseColor("#888888"),
                R.drawable.ic_notifaction_weak_sig_big_card,
                1073700
            )
        } else {
            weakSignalIconBigCard
        }
    }

    /**
     * The background 0xCCFFFFFF is white at alpha 0xCC, under a dark fallback tint.
     */
    private fun getMuteEnableIcon(): Icon {
        val appContext = this.application
        return if (useColoredIcon(appContext)) {
            createColoredIcon(
                appContext,
                Color.parseColor("#333333"),
                R.drawable.ic_notification_mute,
                1073390,
                0xCCFFFFFF.toInt()
            )
        } else {
            muteEnableIconCache
        }
    }

    private fun getMuteDisableIcon(): Icon {
        val appContext = this.application
        return if (useColoredIcon(appContext)) {
            createColoredIcon(
                appContext,
                Color.parseColor("#FFFFFF"),
                R.drawable.ic_notification_mute_disable,
                1073388,
                Color.parseColor("#777777")
            )
        } else {
            muteDisableIconCache
        }
    }

    override fun getChannelId() = if (bigCard) "STATE_NOTIFICATION" else "STATE_NOTIFICATION_NORMAL"
    /**
     * Both channels are registered with the same display name.
     */
    override fun getChannelName(): String {
        return application.getString(R.string.notification_channel_intercom_status)
    }

    /**
     * With request code 0, FLAG_UPDATE_CURRENT and an unchanged component, every call returns the
     * same PendingIntent with its extras replaced. The last build's state therefore decides what
     * the click reports.
     */
    override fun getClickIntent(): PendingIntent {
        val intent = Intent()
        intent.setClassName("com.vivo.walkietalkie", "com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity")
        intent.putExtra("device_id", deviceId)
        intent.putExtra("is_from_notification", true)
        // from_notification is added only for the disconnected state.
        if (state == 6) {
            intent.putExtra("from_notification", true)
        }
        intent.putExtra("for_report", true)
        intent.putExtra("report_type", state)
        intent.putExtra("report_shape", if (bigCard) "2" else "3")
        return PendingIntent.getActivity(
            application, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun getContentText() = describe

    /**
     * Any state outside the five listed, such as the initial -1, gives an empty title.
     */
    override fun getContentTitle(): String {
        return when (state) {
            2 -> application.getString(R.string.notification_be_talking)
            6 -> application.getString(R.string.notification_disconnect)
            5 -> application.getString(R.string.notification_signal_weak)
            11 -> application.getString(R.string.notification_time_out)
            10 -> application.getString(R.string.notification_not_agree)
            else -> ""
        }
    }

    /**
     * Only state 2 yields actions: disconnect first, then sound-on when muted or sound-off when
     * not. Every other state returns an empty list.
     */
    override fun getActions(): MutableList<Notification.Action> {
        val actions = mutableListOf<Notification.Action>()
        if (state == 2) {
            actions += Notification.Action.Builder(
                getDisconnectClickIcon(),
                application.getString(R.string.help_detail_stop),
                PendingIntent.getBroadcast(
                    application,
                    0,
                    Intent(application, NotificationBroadcastReceiver::class.java).apply {
                        action = "com.vivo.walkietalkie.action_disconnect"
                        putExtra("device_id", deviceId)
                        // The identifier makes each device's intent a distinct PendingIntent, even
                        // though every device uses request code 0.
                        identifier = "disconnect_$deviceId"
                    },
                    PendingIntent.FLAG_IMMUTABLE
                )
            ).run { build() }
            if (muted) {
                actions += Notification.Action.Builder(
                    getMuteDisableIcon(),
                    application.getString(R.string.real_time_play),
                    PendingIntent.getBroadcast(
                        application, 0, Intent(
                            application,
                            NotificationBroadcastReceiver::class.java
                        ).apply {
                            action = "com.vivo.walkietalkie.action_sound_on"
                        },
                        PendingIntent.FLAG_IMMUTABLE
                    )
                ).run { build() }
            } else {
                actions += Notification.Action.Builder(
                    getMuteEnableIcon(),
                    application.getString(R.string.real_time_pause),
                    PendingIntent.getBroadcast(
                        application, 0, Intent(
                            application,
                            NotificationBroadcastReceiver::class.java
                        ).apply {
                            action = "com.vivo.walkietalkie.action_sound_off"
                        },
                        PendingIntent.FLAG_IMMUTABLE
                    )
                ).run { build() }
            }
        }
        return actions
    }

    /**
     * State is passed up as mainRound. After the base builds, states 6 and 5 get their dismiss
     * behaviour, and the plain variant also gets a current timestamp and a large icon. Other
     * states keep the base auto-cancel. Every build is silent.
     */
    override fun buildNotification(mainRound: Int, forIsland: Boolean): Notification.Builder? {
        val builder = super.buildNotification(state, forIsland)
        builder?.let {
            if (forIsland) {
                when (state) {
                    6 -> {
                        builder.setOngoing(false)
                        builder.setAutoCancel(true)
                    }

                    5 -> {
                        builder.setOngoing(true)
                        builder.setAutoCancel(false)
                    }

                    2 -> {
                        builder.setOngoing(true)
                        builder.setAutoCancel(false)
                    }
                }
            } else {
                when (state) {
                    6 -> {
                        whenTimestamp = -1
                        builder.setOngoing(false)
                        builder.setAutoCancel(true)
                        builder.setWhen(System.currentTimeMillis())
                        builder.setLargeIcon(disconnectIcon)
                    }

                    5 -> {
                        builder.setOngoing(true)
                        builder.setAutoCancel(false)
                        builder.setWhen(System.currentTimeMillis())
                        builder.setLargeIcon(weakSignalIcon)
                    }

                    2 -> {
                        builder.setOngoing(true)
                        builder.setAutoCancel(false)
                    }
                }
            }
            builder.setSilent(true)
        }
        return builder
    }

    /**
     * The showTime key is set only for states 2, 5 and 6; for any other state it stays absent.
     */
    override fun buildIslandInfo(): Bundle {
        val islandInfo = super.buildIslandInfo()
        islandInfo.putInt("island.superx.rightTemplate", 4)
        when (state) {
            2 -> {
                islandInfo.putInt("island.superx.showTime", -1)
            }

            5 -> {
                islandInfo.putInt("island.superx.showTime", 5)
            }

            6 -> {
                islandInfo.putInt("island.superx.showTime", 5)
            }
        }
        return islandInfo
    }

    /**
     * Forces the base class to use the non-capable displays value.
     */
    override fun isIslandCapable() = false

    override fun getLeftInfo(): Bundle {
        val leftInfo = Bundle()
        val img = BaseNotificationLeftLandIcon(this)()
        leftInfo.putParcelable("island.superx.leftInfo.icon", img)
        return leftInfo
    }

    /**
     * Other states return an empty bundle.
     */
    override fun getRightInfo(): Bundle {
        val rightInfo = Bundle()
        when (state) {
            2 -> {
                rightInfo.putCharSequence("island.superx.rightInfo.content", application.getString(R.string.notification_be_talking))
            }

            5 -> {
                rightInfo.putCharSequence("island.superx.rightInfo.content", application.getString(R.string.notification_signal_weak))
            }

            6 -> {
                rightInfo.putCharSequence("island.superx.rightInfo.content", application.getString(R.string.notification_disconnect))
            }
        }
        return rightInfo
    }

    /**
     * For states 6 and 5 this puts a freshly built icon under the same subImage key that
     * getBaseInfos already set.
     */
    override fun copyBaseInfos(): Bundle {
        val baseInfos = super.copyBaseInfos()
        when (state) {
            6 -> {
                baseInfos.putParcelable("notification.superx.baseInfos.subImage", getDisconnectBigCardIcon())
            }

            5 -> {
                baseInfos.putParcelable("notification.superx.baseInfos.subImage", getWeakSignalBigCardIcon())
            }
        }
        return baseInfos
    }

    /**
     * In state 2, getActions runs twice, so the icon list and the click-response list match by
     * index: for example [disconnect, sound] icons with their two broadcasts.
     */
    override fun getBaseInfos(): Bundle {
        val baseInfos = Bundle()
        val img = BaseNotificationAppIcon(this)()
        baseInfos.putParcelable("notification.superx.baseInfos.icon", img)
        baseInfos.putCharSequence("notification.superx.baseInfos.content", describe)
        when (state) {
            2 -> {
                baseInfos.putInt("notification.superx.baseInfos.subInfo", 4)
                baseInfos.putCharSequence("notification.superx.baseInfos.title", application.getString(R.string.notification_be_talking))
                baseInfos.putParcelableArrayList("notification.superx.baseInfos.subImageList", ArrayList(getActions().map { it.getIcon() }))
                baseInfos.putParcelableArrayList("notification.superx.baseInfos.subInfoClickRespList", ArrayList(getActions().map {
                    it.actionIntent
                }))
            }

            5 -> {
                baseInfos.putInt("notification.superx.baseInfos.subInfo", 3)
                baseInfos.putCharSequence("notification.superx.baseInfos.title", application.getString(R.string.notification_signal_weak))
                baseInfos.putParcelable("notification.superx.baseInfos.subImage", getWeakSignalBigCardIcon())
            }

            6 -> {
                baseInfos.putInt("notification.superx.baseInfos.subInfo", 3)
                baseInfos.putCharSequence("notification.superx.baseInfos.title", application.getString(R.string.notification_disconnect))
                baseInfos.putParcelable("notification.superx.baseInfos.subImage", getDisconnectBigCardIcon())
            }
        }
        return baseInfos
    }

    override fun buildShortInfos(): Bundle {
        val shortInfos = super.buildShortInfos()
        shortInfos.putString("notification.superx.shortInfos.describeShort", describe)
        when (state) {
            2 -> {
                shortInfos.putString("notification.superx.shortInfos.coreInfoShort", application.getString(R.string.notification_be_talking))
            }

            5 -> {
                shortInfos.putString("notification.superx.shortInfos.coreInfoShort", application.getString(R.string.notification_signal_weak))
            }

            6 -> {
                shortInfos.putString("notification.superx.shortInfos.coreInfoShort", application.getString(R.string.notification_disconnect))
            }
        }
        return shortInfos
    }

    /**
     * States 8 and 9 share the disconnect text here, although the other builders ignore them; only
     * state 2 sets a capsule showTime.
     */
    override fun buildCapsule(): Bundle {
        val capsule = super.buildCapsule()
        when (state) {
            2 -> {
                capsule.putString("notification.superx.capsule.content", application.getString(R.string.notification_be_talking))
                capsule.putInt("notification.superx.capsule.showTime", -1)
            }

            5 -> {
                capsule.putString("notification.superx.capsule.content", application.getString(R.string.notification_signal_weak))
            }

            6, 8,
            9 -> {
                capsule.putString("notification.superx.capsule.content", application.getString(R.string.notification_disconnect))
            }
        }
        return capsule
    }
}

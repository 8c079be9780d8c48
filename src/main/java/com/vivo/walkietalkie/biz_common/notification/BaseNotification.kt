/*
 * Builds and posts a notification from a template: subclasses supply the id, channel, title, text,
 * actions, click intent and info bundles, and this class puts them into a Notification.Builder.
 * notification() drives the flow. It calls buildNotification, which stores its builder in
 * currentBuilder, then builds from that field and posts the result. With forIsland set, the
 * builder also gets an extras bundle whose nested bundles come from buildIslandInfo, getBaseInfos,
 * buildShortInfos and buildCapsule. Without it, only the standard fields are set.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.provider.Settings
import android.os.Bundle
import com.google.gson.Gson
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.LocalIconUtils

abstract class BaseNotification(
    val application: Application,
    val notificationManager: NotificationManager
) {
    /**
     * Last Notification built by notification(). It stays null until the first call, or when
     * currentBuilder was null.
     */
    var notification: Notification? = null

    val context: Context get() = application

    /** The launcher's icon style is the exquisite one (theme setting 1 or 3). */
    val isExquisite: Boolean
        get() = Settings.System.getInt(application.contentResolver, "theme_icons_style_explore", 2)
            .let { it == 1 || it == 3 }
    /**
     * Overwritten by every buildNotification call and read straight after by notification().
     * Anyone reading it must build first, or they get the previous builder or null.
     */
    var currentBuilder: Notification.Builder? = null

    /**
     * The same id posted with and without the tag in notification() gives two separate
     * notifications, because the manager keys them by tag plus id.
     */
    abstract fun getNotificationId(): Int

    /**
     * refresh is also passed as forIsland, so the extras variant is always posted under the fixed
     * tag and the plain variant without one.
     */
    open fun notification(refresh: Boolean) {
        buildNotification(-1, refresh)
        notification = currentBuilder?.build()
        if (refresh) {
            notificationManager.notify(
                "VIVO_SUPERX_TAG",
                getNotificationId(),
                notification
            )
        } else {
            notificationManager.notify(getNotificationId(), notification)
        }
    }

    /**
     * Registers the channel on every call, then builds one of two variants; both set icon,
     * auto-cancel, timestamp, click intent, title, text and the subclass actions. Registering an
     * existing channel id again does not change its importance.
     */
    open fun buildNotification(mainRound: Int, forIsland: Boolean): Notification.Builder? {
        val channelId: String = getChannelId()
        val channel = NotificationChannel(channelId, getChannelName(), NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)
        if (forIsland) {
            val builder = Notification.Builder(application, getChannelId())
            builder.setSmallIcon(BaseNotificationAppIcon(this)())
            builder.setAutoCancel(true)
            builder.setShowWhen(true)
            val bundle = Bundle()
            bundle.putInt("notification.superx.operation", 0)
            bundle.putInt("notification.superx.template", 4)
            bundle.putInt("island.superx.islandClick", 2)
            bundle.putParcelable("notification.superx.clickResp", getClickIntent())
            bundle.putString("notification.superx.scene", "WALKIETALKIE")
            bundle.putInt("notification.superx.changedRecord", 1)
            bundle.putInt("notification.superx.keepDuration", 3)
            // The island bundle takes its base infos from copyBaseInfos, so a subclass can add to
            // that copy without touching the bundle put under baseInfos next.
            bundle.putBundle("notification.superx.island", buildIslandInfo())
            bundle.putBundle("notification.superx.baseInfos", getBaseInfos())
            bundle.putBundle("notification.superx.shortInfos", buildShortInfos())
            if (isIslandCapable()) {
                bundle.putInt("notification.superx.displays", 65809)
            } else {
                bundle.putInt("notification.superx.displays", 273)
            }
            bundle.putBoolean("notification.superx.dismissWhenKill", true)
            bundle.putParcelable("notification.superx.capsule", buildCapsule())
            builder.setExtras(bundle)
            builder.setContentIntent(getClickIntent())
            builder.setContentText(getContentText())
            builder.setContentTitle(getContentTitle())
            getActions().forEach { action: Notification.Action ->
                builder.addAction(action)
            }
            currentBuilder = builder
        } else {
            val builder = Notification.Builder(application, getChannelId())
            builder.setSmallIcon(BaseNotificationAppIcon(this)())
            builder.setAutoCancel(true)
            builder.setShowWhen(true)
            // With no arguments, setActions leaves an empty action list, so only the actions from
            // getActions end up on this builder.
            builder.setActions()
            builder.setContentIntent(getClickIntent())
            builder.setUsesChronometer(false)
            builder.setContentText(getContentText())
            builder.setContentTitle(getContentTitle())
            getActions().forEach { action: Notification.Action ->
                builder.addAction(action)
            }
            currentBuilder = builder
        }
        return currentBuilder
    }

    /**
     * The left and right parts come from subclass hooks. The landing info is serialised by Gson
     * into a JSON string with type app, no deep link and the app package.
     */
    open fun buildIslandInfo(): Bundle {
        val landingInfo = LandingInfo()
        landingInfo.mType = "app"
        landingInfo.isDeepLink = false
        landingInfo.mPkgName = "com.vivo.walkietalkie"
        val landingInfoJson = Gson().toJson(landingInfo)
        val islandInfo = Bundle()
        islandInfo.putInt("island.superx.leftTemplate", 1)
        islandInfo.putInt("island.superx.islandClick", 0)
        islandInfo.putInt("island.superx.template", 4)
        islandInfo.putBundle("island.superx.leftInfo", getLeftInfo())
        islandInfo.putBundle("island.superx.rightInfo", getRightInfo())
        islandInfo.putBundle("island.superx.baseInfos", copyBaseInfos())
        islandInfo.putString("island.superx.landingInfo", landingInfoJson)
        return islandInfo
    }

    /**
     * Bundle.clone is shallow: the map is new, but Parcelables such as icons are shared with the
     * source bundle.
     */
    open fun copyBaseInfos(): Bundle = getBaseInfos().clone() as Bundle

    abstract fun getBaseInfos(): Bundle

    open fun buildCapsule(): Bundle {
        val capsuleInfo = Bundle()
        capsuleInfo.putInt("notification.superx.capsule.state", 1)
        val icon = BaseNotificationBaseAppIcon(this)()
        capsuleInfo.putParcelable("notification.superx.capsule.icon", icon)
        // One colour resource serves as both the content colour and the background colour.
        capsuleInfo.putInt("notification.superx.capsule.contentColor", application.getColor(R.color.sos_color))
        capsuleInfo.putInt("notification.superx.capsule.bgColor", application.getColor(R.color.sos_color))
        return capsuleInfo
    }

    open fun buildShortInfos(): Bundle {
        val shortInfos = Bundle()
        shortInfos.putParcelable("notification.superx.shortInfos.OriginBImage", BaseNotificationOriginBIcon(this)())
        shortInfos.putParcelable("notification.superx.shortInfos.icon", BaseNotificationAppIcon(this)())
        shortInfos.putParcelable("notification.superx.shortInfos.image", BaseNotificationLeftLandIcon(this)())
        shortInfos.putParcelable("notification.superx.shortInfos.imageClickResp", getClickIntent())
        return shortInfos
    }

    abstract fun getActions(): List<Notification.Action>

    abstract fun getClickIntent(): PendingIntent

    abstract fun getChannelName(): String

    abstract fun getChannelId(): String

    abstract fun getContentTitle(): String

    abstract fun getContentText(): String

    abstract fun getLeftInfo(): Bundle

    abstract fun getRightInfo(): Bundle

    /**
     * True only for subclasses that also implement IslandNotification; overrides may force either
     * value.
     */
    open fun isIslandCapable(): Boolean = this is IslandNotification
}

/*
 * Creates a NotificationHelper for the application and sets its listener to a MultiListener built
 * with 7 and the helper itself, then returns it as Any.
 */
package com.vivo.walkietalkie.biz_common.container

import app.handlers.MultiListener
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper

class NotificationUtilsInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return NotificationHelper(container.application).apply { listener = MultiListener(7, this) }
    }
}

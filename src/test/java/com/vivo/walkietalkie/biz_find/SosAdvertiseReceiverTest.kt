/*
 * Sends the SOS action to the app's own package, then idles the main looper so the manifest
 * receiver runs. A non-empty result for the unique work named sos_notification means the notice
 * was queued.
 */
package com.vivo.walkietalkie.biz_find

import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import com.vivo.walkietalkie.biz_common.BaseApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A received SOS advertisement (the manifest's receiver) becomes the SOS notice through WorkManager. */
@RunWith(RobolectricTestRunner::class)
class SosAdvertiseReceiverTest {

    @Test
    fun sosAdvertisementBroadcastQueuesTheSosNotice() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent("com.vivo.walkietalkie.action.SOS_ADVERTISE_RECEIVED").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sos_notification").get()
        assertTrue(work.isNotEmpty())
    }
}

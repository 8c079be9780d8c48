/*
 * Starts the request screens directly with the intent the request queue builds: a RequestInfo
 * expiring 30 s ahead, the device id and an owner status of 1. Without a flip device type the flip
 * prompt finishes at once. With the system property "ro.vivo.device.type" set to "flip" it shows
 * the name and countdown, and its accept starts the flip launcher's FlipToContinue with the panel
 * intent nested in a bundle. The transparent trampoline with action code 2 starts the panel for
 * its device and finishes. tearDown clears ConnectRequestManager's queue and current request,
 * which stay shared between tests.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager
import com.vivo.walkietalkie.biz_chat.request.RequestInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The incoming talk request: the request queue starts the request screen (on the outer
 * screen of a flip phone, FlipReceiveActivity) with the request in its intent; the transparent
 * trampoline opens the panel.
 */
@RunWith(RobolectricTestRunner::class)
class TalkRequestTest {

    @After
    fun tearDown() {
        // The pending queue and current request live on ConnectRequestManager itself, so a request
        // left here would carry into the next test.
        ConnectRequestManager.pendingRequests.clear()
        ConnectRequestManager.clearCurrentRequest()
    }

    /** The intent ConnectRequestManager shows a request with (showRequest). */
    private fun requestIntent(target: Class<*>): Intent {
        // The expiry is the wall clock plus 30 000 ms; the refuse label counts down the seconds
        // left to it.
        val info = RequestInfo("AA:BB:CC:DD:EE:FF", "Phone A", System.currentTimeMillis() + 30_000)
        return Intent(RuntimeEnvironment.getApplication(), target)
            .putExtra("request_info", info)
            .putExtra("device_id", info.deviceId)
            .putExtra("owner_status", 1)
    }

    @Test
    fun theFlipPromptFinishesOnAPhoneThatIsNoFlip() {
        val controller = Robolectric.buildActivity(FlipReceiveActivity::class.java, requestIntent(FlipReceiveActivity::class.java)).setup()
        // Idling the main looper runs anything the screen posted during setup, such as its finish.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun theFlipPromptShowsTheRequestAndItsAcceptGoesToTheInnerScreenPanel() {
        ShadowSystemProperties.override("ro.vivo.device.type", "flip")
        val activity = Robolectric.buildActivity(FlipReceiveActivity::class.java, requestIntent(FlipReceiveActivity::class.java)).setup().get()
        assertEquals("Phone A", activity.findViewById<TextView>(R.id.device_name).text.toString())
        // The refuse label counts the seconds left (30 s asked, the first second included).
        assertSecondsLeft(30, activity.findViewById<TextView>(R.id.reject_text).text)

        activity.findViewById<TextView>(R.id.accept_text).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.vivo.fliplauncher.FlipToContinue", started.component?.className)
        // The panel intent is not started itself: it is nested in the "vivo_flip_source_bundle"
        // extra under "flip_source_intent", for the launcher to open on the inner screen.
        val panel = started.getBundleExtra("vivo_flip_source_bundle")!!.getParcelable("flip_source_intent", Intent::class.java)!!
        assertEquals("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION", panel.action)
        assertEquals("AA:BB:CC:DD:EE:FF", panel.getStringExtra("device_id"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theUnlockTrampolineOpensThePanelOfItsDevice() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TransparentActivity::class.java)
            .putExtra("action_code", 2).putExtra("device_id", "AA:BB:CC:DD:EE:FF")
        // With the keyguard in Robolectric's default unlocked state, setup alone starts the panel
        // and finishes the trampoline.
        val activity = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION", started.action)
        assertEquals("AA:BB:CC:DD:EE:FF", started.getStringExtra("device_id"))
        assertTrue(activity.isFinishing)
    }
}

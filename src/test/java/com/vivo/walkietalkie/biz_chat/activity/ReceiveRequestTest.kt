package com.vivo.walkietalkie.biz_chat.activity

import android.app.KeyguardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.vivo.walkietalkie.waitFor
import android.os.Looper
import android.widget.TextView
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A talk request arrives as the Bluetooth callback's broadcast; the queue rings and starts
 * the request screen, which counts down and answers: accept opens the panel, refuse ends it.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiveRequestTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** "Receive intercom requests" stored as the Settings tab stores it (a string "0", "1" or "2"). */
    private fun receiveRequests(choice: String?) = runBlocking {
        (app as BaseApplication).appContainer.dataManager.setPreference(PreferencesKeys.RECEIVE_INTERCOM_REQUEST, choice)
    }

    /**
     * The setting is stored before the first request, as on a phone past its first run: in a fresh
     * data dir DataStore's first write can land while the queue reads without its lock, and that read
     * fails (FileNotFoundException). "0" shows every request, as no setting does.
     */
    @Before
    fun storeTheSetting() = receiveRequests("0")

    /**
     * The request queue and its current request belong to ConnectRequestManager, not to one test.
     * Clearing both keeps one test's request from being found or shown by the next. The null
     * setting restores "no setting".
     */
    @After
    fun tearDown() {
        ConnectRequestManager.pendingRequests.clear()
        ConnectRequestManager.clearCurrentRequest()
        receiveRequests(null)
    }

    /** The request broadcast of the engine, which got it costTime ms before. */
    private fun request(costTime: Long = 0L) {
        // setPackage keeps the broadcast inside this app. costTime goes out as
        // "connected_cost_time", the time the engine already spent on the request.
        app.sendBroadcast(Intent(ConnectRequestManager.ACTION_CONNECT_REQUEST).setPackage(app.packageName)
            .putExtra("did", "AA:BB:CC:DD:EE:FF").putExtra("name", "Phone A").putExtra("connected_cost_time", costTime))
        // Broadcasts are delivered on the main looper, so without idling it the receiver has not
        // run and no screen has started.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A request, then the screen the queue starts for it. */
    private fun requestScreen(costTime: Long = 0L): ReceiveIntercomReqActivity {
        request(costTime)
        // nextStartedActivity takes the intent off the list. Building the screen from that intent
        // gives it the same extras the queue put in.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ReceiveIntercomReqActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(ReceiveIntercomReqActivity::class.java, started).setup().get()
    }

    @Test
    fun aRequestShowsItsScreenAndAcceptOpensThePanel() {
        val screen = requestScreen()
        assertEquals("Phone A", screen.findViewById<TextView>(R.id.receive_name).text.toString())
        // With costTime 0 the countdown starts at the full 30 seconds.
        assertSecondsLeft(30, screen.findViewById<TextView>(R.id.receive_refuse).text)
        // Not an SOS request: no body-condition heading.
        assertFalse(screen.findViewById<TextView>(R.id.sos_body).isShown)

        screen.findViewById<TextView>(R.id.receive_agree).performClick()
        val panel = shadowOf(screen).nextStartedActivity
        assertEquals("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION", panel.action)
        assertEquals("AA:BB:CC:DD:EE:FF", panel.getStringExtra("device_id"))
        assertTrue(screen.isFinishing)
    }

    /**
     * "Receive intercom requests" as the Settings tab stores it: with "Saved devices only" ("1") the
     * request of a device not saved shows nothing, with "Off" ("2") no request shows; none is queued.
     */
    @Test
    fun theReceiveRequestsSettingKeepsOutTheRequestsItExcludes() {
        for (choice in listOf("1", "2")) {
            receiveRequests(choice)
            request()
            // The choice is the failure message, so a failing run names the setting that let the
            // request through.
            assertNull(choice, shadowOf(app).nextStartedActivity)
            assertNull(choice, ConnectRequestManager.findRequest("AA:BB:CC:DD:EE:FF"))
        }
    }

    /** A request reads the transfer app's share status (here: not sharing) and closes what it read. */
    @Test
    fun aRequestClosesTheShareStatusCursorItReads() {
        // The provider is registered under the transfer app's authority, so the request's
        // share-status query reaches it.
        val provider = Robolectric.buildContentProvider(ShareStatusProvider::class.java)
            .create("com.vivo.easyshare.transfer.provider").get()
        requestScreen()
        // This checks first that some cursor exists: with none, all { } would pass on an empty
        // list.
        assertTrue(provider.cursors.isNotEmpty())
        assertTrue(provider.cursors.all { it.isClosed })
    }

    @Test
    fun theCountdownRunsFromWhenTheEngineGotTheRequest() {
        // 12 of the 30 seconds were spent before the broadcast, so the label starts near 30 - 12 =
        // 18.
        val screen = requestScreen(costTime = 12_000L)
        assertSecondsLeft(18, screen.findViewById<TextView>(R.id.receive_refuse).text)
    }

    @Test
    fun notTodayClosesTheScreenAndSilencesTheDeviceUntilTomorrow() {
        val screen = requestScreen()
        screen.findViewById<TextView>(R.id.receive_refuse_day).performClick()
        assertTrue(screen.isFinishing)
        val data = (app as BaseApplication).appContainer.dataManager
        // The config is written off the main thread, so it is polled. The read goes through
        // Dispatchers.IO because Room keeps queries off the main thread.
        assertTrue(waitFor {
            runBlocking(Dispatchers.IO) { data.mDatabaseRepository.getConfigs() }
                .any { it.deviceId == "AA:BB:CC:DD:EE:FF" && it.intercomTimestamp > System.currentTimeMillis() }
        })
    }

    /**
     * On a locked phone the panel waits for the unlock behind a transparent screen (action code 2):
     * a cancelled unlock opens nothing, a done one opens the panel, and either way the screen closes.
     */
    @Test
    fun theTransparentScreenClosesOnceTheUnlockIsOver() {
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        val intent = Intent(app, TransparentActivity::class.java)
            .putExtra("action_code", 2).putExtra("device_id", "AA:BB:CC:DD:EE:FF")
        // Locking before setup makes the screen wait for an unlock instead of opening the panel.
        keyguard.setKeyguardLocked(true)
        val cancelled = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup().get()
        // Still locked: the pending unlock is cancelled.
        keyguard.setKeyguardLocked(true)
        assertNull(shadowOf(cancelled).nextStartedActivity)
        assertTrue(cancelled.isFinishing)

        // A second screen starts while still locked, so it must wait: it is not finishing yet.
        val unlocked = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup().get()
        assertFalse(unlocked.isFinishing)
        // Only the unlock lets this screen start the panel and close.
        keyguard.setKeyguardLocked(false)
        val panel = shadowOf(unlocked).nextStartedActivity
        assertEquals("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION", panel.action)
        assertEquals("AA:BB:CC:DD:EE:FF", panel.getStringExtra("device_id"))
        assertTrue(unlocked.isFinishing)
    }

}

/** The transfer app's share-status table: one row, status 0. */
class ShareStatusProvider : ContentProvider() {
    /**
     * Every cursor handed out is kept, so the test can check that each one was closed.
     */
    val cursors = ArrayList<Cursor>()
    override fun onCreate() = true
    /**
     * Each query gets a fresh one-row cursor, and that cursor is recorded before it is returned.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf("status")).apply { addRow(arrayOf<Any>(0)) }.also { cursors.add(it) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** A refuse label's countdown of the wall clock: [seconds] left, or a few less on a loaded machine. */
fun assertSecondsLeft(seconds: Int, label: CharSequence) {
    // The first run of digits in the label is the seconds count. A label without digits fails here
    // through !!.
    val left = Regex("\\d+").find(label)!!.value.toInt()
    // For seconds = 30 this accepts 27..30: up to three seconds may pass on a slow run, but never
    // more than asked.
    assertTrue("$left s left", left in seconds - 3..seconds)
}

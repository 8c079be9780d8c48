package com.vivo.walkietalkie.biz_find.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import app.body.list.HelpMessageAdapter
import app.location.LocationTimeUtils
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothEngineTest
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.R as CommonR
import com.vivo.walkietalkie.biz_find.R
import com.vivo.walkietalkie.start.Routes
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import walkietalkie.bluetooth.gatt.BleConnectionManager
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlin.concurrent.thread
import model.HelpMessageEntry

/**
 * The help-message list, started by its route: received SOS messages stored in the database
 * are listed; in edit mode a tapped row is selected and the delete bar's item, after its dialog,
 * deletes it from the database.
 */
@RunWith(RobolectricTestRunner::class)
class HelpMessageListTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    /**
     * Null when no user with this id is stored.
     */
    private fun markDeleted(id: String) = runBlocking(Dispatchers.IO) {
        app.appContainer.dataManager.mDatabaseRepository.getUser(id)?.markDeleted
    }

    /** Runs [block] off the main thread (the stores hop to the main looper) and waits for it. */
    private fun <T> offMain(block: suspend () -> T): T {
        // Written by the worker thread and polled by waitFor. The assert turns a timeout into a
        // failure before the !! below.
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        assertTrue(waitFor { result != null })
        // Rethrows on the test thread whatever the block threw.
        return result!!.getOrThrow()
    }

    @After
    fun forgetHeardPeer() = runBlocking(Dispatchers.IO) {
        BluetoothSdkManager.instance = null // the engine is process-wide: the next test's application starts without it
        // The heard peer is removed from the memory repository so no later test lists it.
        app.appContainer.dataManager.mMemeryRepository.run { userDao.delete(PEER); deviceInfoDao.delete(PEER) }
    }

    /**
     * Pairs of senders heard for the first time (one trapped and cold, one injured): each one's SOS,
     * as its own Send SOS puts it on the air, reaches this phone's engine through the scan callback,
     * which hands the store a scan and an SOS update of the sender at once; the open list shows every
     * sender. Twelve pairs, one right after another, as a sender was lost only now and then.
     */
    @Test
    @Config(shadows = [BluetoothEngineTest.RecordingAdvertiser::class])
    fun sosFromPairsOfSendersHeardAtOnceAreAllListed() {
        val phones = BluetoothEngineTest()
        // 24 senders: ids 10 to 21, each with an F1 sender having two conditions and an F2 sender
        // having one.
        val senders = (10..21).flatMap { listOf("AA:BB:CC:DD:$it:F1" to "Trapped\u3001Cold", "AA:BB:CC:DD:$it:F2" to "Injured") }
        val heard = senders.map { (id, conditions) ->
            phones.startEngine(id)
            BluetoothSdkManager.getInstance(app).startOrUpdateSosAdvertise(System.currentTimeMillis(), conditions)
            // Lets the main looper run the advertise request so the recorder holds it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The test takes the latest recorded advertisement whose first service-data payload
            // has 0 at index 4 as the SOS.
            val sos = BluetoothEngineTest.RecordingAdvertiser.sent.last { it.serviceData.values.first()[4] == 0.toByte() }
            ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(id), phones.onAir(sos), -60, System.nanoTime())
        }
        // The listening phone is started after every sender, so the scan results below go to its
        // engine.
        phones.startEngine("AA:BB:CC:DD:EE:F0")
        val controller = Robolectric.buildActivity(HelpMessageListActivity::class.java).setup()
        // All results go to the callback back to back, with no idling in between, so the senders
        // arrive at once.
        heard.forEach { BleConnectionManager.getInstance(app).scanCallback.onScanResult(1, it) }
        val all = senders.map { it.first }.toSet()
        val listed = { controller.get().messageAdapter.messages.map { it.data!!.deviceId }.toSet() }
        // The result is not asserted here; the assertEquals below shows which senders are missing.
        waitFor { listed() == all }
        assertEquals(all, listed())
        controller.pause().stop().destroy()
    }

    @Test
    fun filterPopupFlipsTheDoNotDisturbFilter() {
        val store = app.appContainer.containerDelegate
        // The switch keeps the list open. The filter starts off so the popup's one entry turns it
        // on.
        offMain { store.saveValue("switch_open", true); store.saveValue("sos_distrub", false) }
        val controller = Robolectric.buildActivity(HelpMessageListActivity::class.java).setup()
        val activity = controller.get()
        // The title bar's item 2 opens the filter popup; with the filter off its one entry turns it on.
        val toolbar = activity.findViewById<VToolbar>(R.id.toolbar_title)
        toolbar.onMenuItemClickListener!!.onMenuItemClick(toolbar.getMenuItem(2))
        assertTrue("popup", waitFor { activity.popupWindow?.isShowing == true })
        assertTrue("popup height", activity.popupWindow!!.height > 0)
        activity.popupWindow!!.performItemClick(0)
        // Polls the stored flag, read off the main thread, until the tap has saved it as true.
        assertTrue(waitFor { offMain { store.observeKey(false, "sos_distrub").first() } })
        // Both keys are reset so their values do not carry over to other tests.
        offMain { store.saveValue("sos_distrub", false); store.saveValue("switch_open", false) }
        controller.pause().stop().destroy()
    }

    @Test
    fun openListLooksUpTheSendersAddresses() {
        val now = System.currentTimeMillis()
        offMain {
            app.appContainer.containerDelegate.saveValue("switch_open", true)
            app.appContainer.dataManager.updateSosInfo("AA:BB:CC:DD:EE:D2", "Phone D2", now, 80, 30.2, 120.2, now, 0, 1, "", false, 0)
        }
        val controller = Robolectric.buildActivity(HelpMessageListActivity::class.java).setup()
        val activity = controller.get()
        // On start the screen looks the senders' addresses up (the stand-in geocoder names the
        // coordinates); the list shows them with its next update.
        assertTrue("address", waitFor {
            // Polls the sender's stored location until the lookup has saved a non-empty address.
            offMain { app.appContainer.dataManager.getLocationChanges("AA:BB:CC:DD:EE:D2").first()?.address }.isNullOrEmpty().not()
        })
        offMain { app.appContainer.containerDelegate.saveValue("switch_open", false) }
        controller.pause().stop().destroy()
    }

    @Test
    fun storedSosMessagesAreListedAndSelectDeleteRemovesOne() {
        val data = app.appContainer.dataManager
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            // The list closes itself while the intercom switch is off.
            data.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true)
            data.updateSosInfo("AA:BB:CC:DD:EE:01", "Phone A", now, 80, 30.1, 120.1, now, 0, 1, "", false, 0)
            data.updateSosInfo("AA:BB:CC:DD:EE:02", "Phone B", now - 1000, 70, 30.2, 120.2, now, 0, 1, "", false, 0)
            // A peer only heard (its heartbeat, no SOS) is no help message: the list holds the two senders.
            data.updateScanInfo(PEER, "Heard 9H", 60, 30.3, 120.3, now, 0, 1, -50, 0, null, false)
        }
        Routes.register()
        // The screen is reached through its route, and the intent that starts is reused, so the
        // route must map to this activity.
        ARouter.getInstance().build("/app/help_message_list").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HelpMessageListActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(HelpMessageListActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        // Two rows: the heard peer is left out.
        assertTrue(waitFor { activity.messageAdapter.itemCount == 2 })
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. 1080x2000 fits both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val names = (0 until 2).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.message_item_name).text.toString()
        }
        // Phone A's SOS (now) lists above Phone B's (now - 1000).
        assertEquals(listOf("Phone A", "Phone B"), names)
        // Each row says where its SOS came from: the looked-up address, else the coordinates.
        val first = activity.messageAdapter.messages[0]
        assertEquals(1, first.data!!.isRead) // a new SOS is unread (the row's red point, "new message")
        val where = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.message_item_location).text.toString()
        assertTrue(where, where.contains(first.location?.address?.takeIf { it.isNotEmpty() } ?: LocationTimeUtils.formatLocation(30.1, 120.1)!!))

        // The title bar's select item enters edit mode; a tap on the second row selects it.
        val toolbar = activity.findViewById<VToolbar>(R.id.toolbar_title)
        toolbar.onMenuItemClickListener!!.onMenuItemClick(toolbar.getMenuItem(1))
        // Gives the switch to edit mode time to finish before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // selectedItems holds adapter positions, here the second row.
        assertEquals(listOf(1), activity.selectedItems)

        // The delete bar's item asks, and the dialog's delete removes the message from the database.
        val menu = activity.findViewById<VLinearMenuView>(R.id.delete_view)
        val delete = menu.getListMenuNew()[0]
        assertTrue(delete.enabled)
        menu.auxHelper.onItemClick(delete)
        // The dialog is taken before idling. Its positive button confirms the delete.
        val dialog = activity.dialog!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the delete run and the list refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(listOf("Phone A"), activity.messageAdapter.messages.map { it.data!!.productName })
        // The deleted sender stays stored with markDeleted set to 1. The message prints both marks
        // if the wait times out.
        assertTrue("marks: " + markDeleted("AA:BB:CC:DD:EE:02") + "/" + markDeleted("AA:BB:CC:DD:EE:01"),
            waitFor { markDeleted("AA:BB:CC:DD:EE:02") == 1 })
        // The other sender must not be marked.
        assertEquals(0, markDeleted("AA:BB:CC:DD:EE:01"))

        // Back (the title bar's navigation) from the only screen starts the home page.
        val back = ArrayList<View>()
        // The navigation button is found by its content description.
        toolbar.findViewsWithText(back, toolbar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        back[0].performClick()
        // The home page is compared by class name only.
        assertEquals("com.vivo.walkietalkie.HomePage2", shadowOf(app).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }

    /** The own SOS row, its label hidden while the SOS is on, shows "ended" when the same row is bound again after it ends. */
    @Test
    fun ownRowShowsItsEndLabelWhenRecycledAfterTheSosEnds() {
        offMain { app.appContainer.containerDelegate.saveValue("switch_open", true) }
        val controller = Robolectric.buildActivity(HelpMessageListActivity::class.java).setup()
        val activity = controller.get()
        val now = System.currentTimeMillis()
        fun own(state: Int) = HelpMessageEntry().apply {
            isOwner = true
            data = UserViewData("-1", "My phone", state, 0, 30.1, 120.1, now, -60, 0, "", 80, now, 0, 0, 1, false, 0L, 0, 0, 0, 0, 0, 0L, null, now)
        }
        // An adapter of its own, so one holder can be bound twice, as a recycled row would be.
        val adapter = HelpMessageAdapter().apply { messages = arrayListOf(own(0)); context = activity; initDimens() }
        val holder = adapter.onCreateViewHolder(activity.findViewById<RecyclerView>(R.id.message_list), 0)
        adapter.onBindViewHolder(holder, 0)
        val label = holder.itemView.findViewById<TextView>(R.id.message_item_state)
        // The label is hidden while the SOS is on (state 0).
        assertEquals(View.INVISIBLE, label.visibility)

        // The same holder is bound again with state 1, so the binding must make the label visible
        // again.
        adapter.messages[0] = own(1)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals(activity.getString(CommonR.string.help_message_end), label.text.toString())
        offMain { app.appContainer.containerDelegate.saveValue("switch_open", false) }
        controller.pause().stop().destroy()
    }

    private companion object {
        const val PEER = "AA:BB:CC:DD:EE:9H"
    }
}

/*
 * Runs IntercomMessageListActivity under Robolectric against the app's real data manager. Each
 * test writes a device row, a saved user row and two messages through the repository, starts the
 * screen with a device_id extra, and polls with waitFor until the list adapter holds both rows.
 * The first test checks the list and read marks, then deletes the voice message through its
 * long-press popup and the confirm dialog, reading rows back through stored(). The second hides
 * voice messages through the overflow popup, then deletes its conversation and marks its user
 * deleted.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface
import com.vivo.walkietalkie.waitFor
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.data.DefaultValues
import com.vivo.walkietalkie.biz_common.data.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The message history with one device, started as the help sheet starts it (by class
 * name, extra device_id): it lists the texts and voice messages, its unread tip marks them read, a long press
 * on a voice message opens its menu whose item deletes it after the dialog, and the title bar's
 * more menu hides the voice messages.
 */
@RunWith(RobolectricTestRunner::class)
class MessageHistoryTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private val device = "AA:BB:CC:DD:EE:01"


    /**
     * Blocks on the IO dispatcher for the first emission of the device's message flow, so each
     * waitFor poll sees the rows stored at that moment.
     */
    private fun stored() = runBlocking(Dispatchers.IO) {
        app.appContainer.dataManager.getMessageListByDeviceId(device).first()
    }

    @Test
    fun theHistoryListsMarksReadAndDeletesAVoiceMessage() {
        val data = app.appContainer.dataManager
        runBlocking(Dispatchers.IO) {
            data.mDatabaseRepository.insertDeviceInfo(DeviceInfo(device, 0, "Phone A", "acme"))
            data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = device, hasSaved = 1, markDeleted = 0, hideSound = 1))
            // Two messages with times 1000 and 2000: the test expects "hello" at adapter position
            // 0 and the voice message "record_1" at position 1.
            data.saveConnectData(device, "Phone A", 4, null, "hello", 1000L, 0, 0)
            data.saveConnectData(device, "Phone A", 1, null, "record_1", 2000L, 3000, 0)
        }
        val intent = Intent().setClassName(app, "com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity")
            .putExtra("device_id", device)
        val controller = Robolectric.buildActivity(IntercomMessageListActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        // The adapter fills asynchronously from the stored messages, so the test polls rather than
        // reading itemCount right after setup.
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        // Measuring and laying the list out at 1080 by 2000 makes the RecyclerView bind holders
        // for positions 0 and 1; without this pass findViewHolderForAdapterPosition gives null and
        // the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.right_message_text)
        assertEquals("hello", text.text.toString())
        // The unread tip jumps to the first unread message and marks them read.
        activity.findViewById<android.view.View>(R.id.unread_tips_layout).performClick()
        assertTrue(waitFor { stored().all { it.isRead == 1 } })

        val voice = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.left_message_text)
        // The long press opens the screen's popup; its item 0 then opens the confirm dialog, and
        // the positive button does the delete.
        voice.performLongClick()
        clickItem0(activity)
        val dialog = ShadowDialog.getLatestDialog() as app.dialog.VDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the text row is left in storage once the delete has been written.
        assertTrue(waitFor { stored().map { it.message } == listOf("hello") })
        controller.pause().stop().destroy()
    }

    /** Item 0 of the popup the screen opened (PopupItemClickListener). */
    private fun clickItem0(activity: IntercomMessageListActivity) {
        // The popup must already be open, or listPopup is null; the item view comes from the
        // adapter so performItemClick reaches the popup's item listener with position 0 and id 0.
        val items = activity.listPopup!!.listView!!
        items.performItemClick(items.adapter.getView(0, null, items), 0, 0L)
    }

    @Test
    fun theMoreMenuHidesTheVoiceMessages() {
        // A second device address keeps this test's rows apart from the first test's device.
        val other = "AA:BB:CC:DD:EE:4D"
        val data = app.appContainer.dataManager
        runBlocking(Dispatchers.IO) {
            data.mDatabaseRepository.insertDeviceInfo(DeviceInfo(other, 0, "Phone B", "acme"))
            data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = other, hasSaved = 1, markDeleted = 0, hideSound = 1))
            data.saveConnectData(other, "Phone B", 2, null, "hi", 1000L, 0, 0)
            data.saveConnectData(other, "Phone B", 1, null, "record_2", 2000L, 3000, 0)
        }
        val intent = Intent().putExtra("device_id", other)
        val controller = Robolectric.buildActivity(IntercomMessageListActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        // The wait also covers the view model's user data, so the overflow menu is built from the
        // stored user row.
        assertTrue(waitFor { list.adapter?.itemCount == 2 && activity.messageViewModel.userData.value != null })
        activity.findViewById<android.view.View>(R.id.overflow_button).performClick()
        clickItem0(activity)
        // Only the text stays listed.
        assertTrue(waitFor { activity.messageList.map { it.lastMessage } == listOf("hi") })
        controller.pause().stop().destroy()
        // After the screen is gone its conversation is removed and its user is stored as unsaved
        // and deleted, so no later test sees this device as saved.
        runBlocking(Dispatchers.IO) {
            data.deleteConversationByDeviceId(other)
            data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = other, hasSaved = 0, markDeleted = 1))
        }
    }
}

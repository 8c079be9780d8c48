/*
 * Seeds the database with one device, a kept user and two connect messages, then hosts
 * HistoryDeviceAdapter in a bare RecyclerView inside a Robolectric FragmentActivity. menu() then
 * drives the row's long-press popup. The store is written in the background, so each step polls
 * saved() with waitFor until the change lands. Renaming comes before removing because both use the
 * same stored user, and removing empties the list.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.VDialog
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomListViewModel
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.data.DefaultValues
import com.vivo.walkietalkie.biz_common.data.DeviceInfo
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The Intercom tab's device list (its adapter and row listeners): a stored device shows in
 * its row; the row's long-press menu renames it (the name is cut to 10 characters, the limit tip
 * shows) and removes it after the confirm dialog.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceListTest {

    /**
     * Read on each use because Robolectric builds a new application for each test; the cast
     * requires that application to be a BaseApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    /**
     * The one id used both to seed the store and to filter saved(), so rows of other devices never
     * affect the checks.
     */
    private val device = "AA:BB:CC:DD:EE:05"

    /**
     * Blocks on IO for the first emission of the saved-user flow, narrowed to this device, so
     * waitFor can poll it; the list is empty once the device is removed.
     */
    private fun saved() = runBlocking(Dispatchers.IO) { app.appContainer.dataManager.getSavedUser().first().filter { it.deviceId == device } }

    /**
     * The row long-pressed is always adapter position 0; position is the popup item's index, and
     * its view is built from the popup list's adapter because performItemClick needs one. The !!
     * fails the test if no popup or list is shown.
     */
    private fun menu(list: RecyclerView, adapter: HistoryDeviceAdapter, position: Int) {
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val popup = adapter.popupWindow!!
        val items = popup.listView!!
        items.performItemClick(items.adapter.getView(position, null, items), position, position.toLong())
    }

    @Test
    fun aStoredDeviceIsListedRenamedToTenCharactersAtMostAndRemoved() {
        val data = app.appContainer.dataManager
        runBlocking(Dispatchers.IO) {
            data.mDatabaseRepository.insertDeviceInfo(DeviceInfo(device, 0, "Phone A", "acme"))
            // hasSaved 1 and markDeleted 0 are the flags that make the user count as saved, the
            // same pair DataManagerTest's keptUser uses.
            data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = device, hasSaved = 1, markDeleted = 0))
            data.saveConnectData(device, "Phone A", 4, null, "first", 1000L, 0, 0)
            // The second record has the larger timestamp (2000 against 1000), and its text
            // "latest" is what the row must preview.
            data.saveConnectData(device, "Phone A", 2, null, "latest", 2000L, 0, 0)
        }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() so it is already in place when the activity is created
        // and when the dialogs later inflate from it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val viewModel = ViewModelProvider(activity, IntercomListViewModel.FACTORY)[IntercomListViewModel::class.java]
        val adapter = HistoryDeviceAdapter(viewModel, activity)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // The rows are handed to the adapter directly, not through the view model, so the test
        // does not depend on the view model loading them.
        adapter.devices = saved()
        adapter.notifyDataSetChanged()
        // A forced 1080x2000 measure and layout creates the row's view holder at once, so position
        // 0 can be found without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Phone A", row.findViewById<TextView>(R.id.device_name).text.toString())
        // The row previews the latest message.
        assertTrue(waitFor { row.findViewById<TextView>(R.id.device_message).text.toString() == "latest" })

        // Long press, "note name": the field keeps 10 characters at most. On this machine's ROM
        // (below 13) the dialog is the platform AlertDialog of CompatDialogBuilder.
        menu(list, adapter, 0)
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        val field = rename.findViewById<EditText>(com.vivo.walkietalkie.biz_common.R.id.etInput)
        field.setText("Walkie-Talkie-1")
        // The 15 characters of "Walkie-Talkie-1" are cut to the first 10: W,a,l,k,i,e,-,T,a,l
        // gives "Walkie-Tal".
        assertEquals("Walkie-Tal", field.text.toString())
        assertEquals(View.VISIBLE, rename.findViewById<View>(com.vivo.walkietalkie.biz_common.R.id.text_limit).visibility)
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // singleOrNull also checks that renaming left exactly one stored user for the device.
        assertTrue(waitFor { saved().singleOrNull()?.nickName == "Walkie-Tal" })

        // Long press, "remove device" (not connected: the second item), then confirm.
        menu(list, adapter, 1)
        val confirm = ShadowDialog.getLatestDialog() as VDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { saved().isEmpty() })
        // The confirm dialog must close itself once removal is confirmed.
        assertFalse(confirm.isShowing)
        // Ending the activity's lifecycle stops its work before the next test's application is
        // built.
        controller.pause().stop().destroy()
    }
}

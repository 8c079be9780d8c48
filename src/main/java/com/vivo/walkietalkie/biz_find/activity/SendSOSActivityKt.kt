package com.vivo.walkietalkie.biz_find.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.body.list.BodyItemAdapter
import app.eventreport.AppDataReportManager
import app.location.LocationTimeUtils
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import threadpool.ThreadPoolManager
import app.permission.PermissionManager
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.scrollbar.VFastScrollView
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_find.R
import com.vivo.walkietalkie.biz_find.controller.OnceLocation
import com.vivo.walkietalkie.biz_find.viewmodel.SendSosViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ContactEntry

/**
 * Send SOS screen: the body-condition chips, a one-shot location and the send button. Sending
 * takes a location, saves the SOS and returns RESULT_OK to the Discover tab.
 */
class SendSOSActivityKt : BaseActivity() {
    val TAG = "SendSOSActivity"

    /** The views the screen's listeners reach. */
    class Binding(root: View) {
        val scrollView: VFastScrollView = root.findViewById(R.id.send_sos_scroll)
        val progressLayout: View = root.findViewById(R.id.location_loading)
        val sendButton: TextView = root.findViewById(R.id.sos_send)
        val sendLayout: View = root.findViewById(R.id.send_sos_container)
        val recyclerView: VRecyclerView = root.findViewById(R.id.sos_status_grid)
        val locationView: TextView = root.findViewById(R.id.send_sos_location)
    }

    /** Whether the location request now running was started from the permission hint. */
    class PermissionState {
        var requestingPermission = false

        fun reset() {
            requestingPermission = false
        }
    }

    var binding: Binding? = null
    var bodyAdapter: BodyItemAdapter? = null
    var lastWidth = 0
    var spanCount = 1
    var selectedContacts: List<ContactEntry> = emptyList()
    val permissionState = PermissionState()
    val permissionManager: PermissionManager by lazy { PermissionManager(application) }
    lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var mLocationListener: OnceLocation
    val viewModel: SendSosViewModel by viewModels(factoryProducer = { SendSosViewModel.FACTORY })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_sos)
        val binding = Binding(findViewById(android.R.id.content))
        this.binding = binding
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), SosPermissionCallback(this))
        // The fix is handed to the view model, which stores it as the owner's location; a send
        // that is waiting on it (the progress shows from the send tap on) then saves the SOS.
        mLocationListener = OnceLocation(this, lifecycle) { state, location ->
            if (location != null) {
                viewModel.onLocationChanged(location)
                if (binding.progressLayout.visibility == View.VISIBLE) {
                    binding.sendLayout.post(SosTaskRunnable(this, if (location.isAvailable) 1 else 2))
                }
            } else if (state == 3) {
                LogUtils.d(TAG, "requesting location")
                // A send waiting on a fix that can't be requested asks for the location permission
                // (PermissionClickSpan's request; SosPermissionCallback takes the answer).
                if (binding.progressLayout.visibility == View.VISIBLE && mLocationListener.locationManager.value?.hasPermission() == false) {
                    PermissionClickSpan(this, 1).onClick(binding.sendLayout)
                }
            }
        }
        lifecycle.addObserver(mLocationListener)
        binding.recyclerView.addOnLayoutChangeListener(SosGridLayoutListener(this))
        binding.sendButton.setOnClickListener(SendSOSClickListener(this, 2))
        // The location the SOS carries, its looked-up address when there is one (as the help list
        // shows a sender's).
        viewModel.locationEntry.observe(this) { data ->
            val address = data.address?.address
            binding.locationView.text = getString(R.string.sos_location,
                if (address.isNullOrEmpty()) LocationTimeUtils.formatLocation(data.location.lat, data.location.lng) else address)
        }
        viewModel.listBodyData.observe(this) { list ->
            selectedContacts = list
            bodyAdapter?.setItems(list)
            refreshGrid(list.size, spanCount)
        }
    }

    /** Keeps the grid's bottom row free of the divider once the chips are laid out again. */
    fun refreshGrid(size: Int, spanCount: Int) {
        val rows = if (spanCount <= 0) size else (size + spanCount - 1) / spanCount
        LogUtils.d(TAG, "refreshGrid size=$size spanCount=$spanCount rows=$rows")
        bodyAdapter?.notifyDataSetChanged()
    }

    fun showPermissionDeniedDialog(permissions: Array<String>) {
        showPermissionDialog(permissions)
    }
}

/** The picked chips, as their positions, stored as the SOS body condition. */
private fun selectedPositions(activity: SendSOSActivityKt): LinkedHashSet<String> {
    val positions = LinkedHashSet<String>()
    activity.selectedContacts.forEachIndexed { index, entry ->
        if (entry.selected) positions.add(index.toString())
    }
    return positions
}

/** Save: stores the picked body conditions and closes the screen. */
suspend fun saveOnSaveClicked(activity: SendSOSActivityKt, message: String?) {
    LogUtils.d(activity.TAG, "saveOnSaveClicked $message")
    activity.viewModel.saveListBodyContent(selectedPositions(activity))
    activity.viewModel.saveBodyContent()
    withContext(Dispatchers.Main) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

/** Send: puts the SOS on air, stores the body conditions, turns the owner's state to SOS and reports the send. */
suspend fun obtainMessageSosDataAndSaveReport(activity: SendSOSActivityKt) {
    // The advertisement carries the picked conditions' names joined as HomePageViewModel's
    // SosSendCollector sends them (none picked: no message); the engine works off the main thread.
    val message = activity.selectedContacts.filter { it.selected }.joinToString("\u3001") { it.content }.ifEmpty { null }
    val context = activity.applicationContext
    ThreadPoolManager.getInstance().execute(ThreadPoolType.BG) {
        BluetoothSdkManager.getInstance(context).startOrUpdateSosAdvertise(System.currentTimeMillis(), message)
    }
    activity.viewModel.saveListBodyContent(selectedPositions(activity))
    activity.viewModel.saveBodyContent()
    activity.viewModel.switchOwnerStatus()
    AppDataReportManager.getInstance(activity.applicationContext).reportSendSos("1")
}

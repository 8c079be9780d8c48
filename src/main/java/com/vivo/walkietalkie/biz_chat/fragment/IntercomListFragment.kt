package com.vivo.walkietalkie.biz_chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.VDialog
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.walkietalkie.biz_chat.adapter.HistoryDeviceAdapter
import com.vivo.walkietalkie.biz_chat.adapter.HistoryDeviceDecoration
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomListViewModel
import com.vivo.walkietalkie.biz_common.ui.BaseFragment
import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView
import com.vivo.walkietalkie.biz_common.ui.GuideView
import com.vivo.walkietalkie.biz_common.ui.GuideViewListener
import databinding.FragmentIntercomListBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The home page's Intercom tab: the devices talked with (rename, remove and open one from its
 * row), the intercom switch, and the guide shown while the intercom is off.
 */
class IntercomListFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Later callbacks check it for null.
     */
    @JvmField
    var binding: FragmentIntercomListBinding? = null

    @JvmField
    var bottomInset = 0

    @JvmField
    var lastBottomInset = -1

    @JvmField
    var bottomPadding = 0

    @JvmField
    var closeFeatureDialog: VDialog? = null

    @JvmField
    var closeFeatureShowing = false

    /** 0 while the intercom is on; the blank "no devices" view only shows then. */
    @JvmField
    var intercomMode = 0

    lateinit var mHistoryDeviceAdapter: HistoryDeviceAdapter

    private lateinit var viewModel: IntercomListViewModel

    fun getViewModel(): IntercomListViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentIntercomListBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Always set by onCreateView just before this call.
        val binding = binding!!
        viewModel = ViewModelProvider(this, IntercomListViewModel.FACTORY)[IntercomListViewModel::class.java]
        mHistoryDeviceAdapter = HistoryDeviceAdapter(viewModel, requireContext())
        val list = binding.locationView as VRecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = mHistoryDeviceAdapter
        list.addItemDecoration(HistoryDeviceDecoration(requireContext()))
        ViewCompat.setOnApplyWindowInsetsListener(list, IntercomListFragmentCallback(this))
        // One callback serves both the scroller and the guide's buttons.
        val callback = IntercomListCallback(this)
        (binding.switchButton as CustomRefreshLayout).setCustomScrollerListener(callback)
        // Once attached, the list's insets are asked for again (IntercomListFragmentCallback).
        (binding.switchButton as CustomRefreshLayout).let { it.addOnAttachStateChangeListener(RefreshAttachListener(it)) }
        // The getter finds the bar (the public field of that name stays null until it is called).
        val appBar = (binding.commonLayout as VCommonLayoutCoordinator).getAppBarLayout()
        appBar?.setOnClickListener { scrollToTop() }
        // Kind 0 of the layout listener is given this fragment.
        appBar?.addOnLayoutChangeListener(LayoutChangeListener(0, this))

        // The title bar: the tab's name and the turn-off item (101), which asks before the
        // intercom goes off (IntercomListFragmentCallback).
        val toolbar = (binding.commonLayout as VCommonLayoutCoordinator).vToolbar
        if (toolbar != null) {
            toolbar.setTitle(getString(com.vivo.walkietalkie.biz_common.R.string.home_tab_intercom))
            val menuCallback = IntercomListFragmentCallback(this)
            toolbar.setMenuItemClickListener(menuCallback)
            // Checked first so the item is never added twice to the same toolbar.
            if (toolbar.getMenuItem(101) == null) {
                val closeView = layoutInflater.inflate(com.vivo.walkietalkie.biz_common.R.layout.menu_item_layout, null)
                toolbar.addMenuView(closeView, 101)
                // A tap on the custom view goes to the same handler as a menu click on item 101.
                closeView.setOnClickListener { menuCallback.e(toolbar.getMenuItem(101)) }
            }
        }

        // The startup guide: its button turns the intercom on, closing it hides it.
        (binding.statusContainer as GuideView).listener = object : GuideViewListener {
            override fun onGoToBluetoothSettings() = callback.onShow()
            override fun onHide() {}
            override fun onDismiss() = callback.onHide()
        }
        viewModel.switchOpenState.observe(viewLifecycleOwner) { open ->
            intercomMode = if (open) 0 else 1
        }
        // The guide shows, with the tip for the Bluetooth and location state, while the switch
        // code is non-zero (the intercom is off), as on the Discover tab.
        viewModel.observerSwitchCode()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view stops and starts again on start, so the guide only
            // changes while it is seen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Launched apart because each collect suspends for good. Otherwise the device list
                // below would never be collected.
                launch {
                    // The empty starting state is skipped.
                    viewModel.switchCode.filterNotNull().collect { code ->
                        val guide = binding.statusContainer as GuideView
                        if (code.switchType != 0) {
                            guide.updateTipText(code.switchType)
                            guide.show()
                        } else {
                            // It fades only if it was shown, and the flag is cleared either way.
                            if (guide.hasBeenShown) guide.fadeOut()
                            guide.hasBeenShown = false
                        }
                    }
                }
                viewModel.intercomState.collect(DeviceListCollector(this@IntercomListFragment))
            }
        }
    }

    /** A tap on the title bar expands it and brings the list back to its top. */
    fun scrollToTop() {
        val binding = binding ?: return
        (binding.commonLayout as VCommonLayoutCoordinator).appBarLayout?.setExpanded(true)
        val recyclerView = binding.locationView as VRecyclerView
        // Without a linear layout manager the position counts as 0 and the list scrolls smoothly.
        val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // Near the top the list scrolls smoothly; from further down it jumps.
        if (position <= 1) recyclerView.smoothScrollToPosition(0) else recyclerView.scrollToPosition(0)
    }

    /** The Bluetooth guide steps aside while the list scrolls. */
    fun updateGuideVisible(visible: Boolean) {
        val guide = binding?.titleView as GuideBlueToothView? ?: return
        // The guide's hide() fades it in and its show() fades it out; their animators set the
        // visibility and the shown flag.
        if (visible) guide.hide() else guide.show()
    }

    /** The startup guide was dismissed. */
    fun closeGuide() {
        (binding?.statusContainer as GuideView?)?.visibility = View.GONE
    }

    /** With no device to list, the list gives way to the blank view. */
    fun showOrHide(allDisconnected: Boolean) {
        binding?.locationView?.visibility = if (allDisconnected) View.GONE else View.VISIBLE
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        // A denied or absent answer leaves Bluetooth as it is.
        if (result["android.permission.BLUETOOTH_CONNECT"] == true) {
            viewModel.openBluetooth()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog closes before its view goes, so it cannot outlive the fragment's view.
        closeFeatureDialog?.dismiss()
        binding = null
    }
}

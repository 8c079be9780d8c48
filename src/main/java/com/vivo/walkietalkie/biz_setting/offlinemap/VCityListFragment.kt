/*
 * Shows the offline-map province list with its data observer, tap handling and fast scroller.
 * onCreateView builds the binding by hand, and onViewCreated then sets up the recycler, adapter,
 * observer and fast scroller. Updates from offlineProvinceWithSearchCode go through
 * OfflineProvinceObserver into the adapter. Group taps are handed to CityListGroupListener, and
 * launchGroupClick runs GroupClickAction. binding is null until onCreateView runs and is read with
 * !! afterwards, so it must not be used before then.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import androidx.viewbinding.ViewBindings

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.DeviceListBinding
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.libmap.com.vivo.libmap.entry.LIST_FOR_OFFLINE_NO_DATA
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.walkietalkie.biz_common.ui.BaseFragment
import com.vivo.walkietalkie.biz_setting.R
import com.vivo.walkietalkie.biz_common.offlinemap.models.ExpandableGroup
import expand.OfflineRecycleAdapter
import app.fastscroll.FastScrollerBuilder
import app.fastscroll.FastScroller
import app.util.ViewFinder

class VCityListFragment : BaseFragment() {
    /**
     * Used as the log tag by OfflineProvinceObserver.
     */
    internal val tagName = "VCityListFragment"

    /**
     * This single instance is set as the adapter's listener; the nested layout gets its own
     * instance.
     */
    private val groupClickListener: CityListGroupListener = CityListGroupListener(this)
    /**
     * The view model is created lazily through VCityListViewModel.Factory. GroupClickAction and
     * OfflineProvinceObserver reach it through this fragment.
     */
    val viewModel: VCityListViewModel by
        viewModels<VCityListViewModel> { VCityListViewModel.Factory }

    internal var binding: DeviceListBinding? = null

    /** A tap on a province row: runs GroupClickAction in the view model's scope. */
    fun launchGroupClick(position: Int) {
        // The coroutine is launched in viewModelScope, so it follows the view model's lifetime
        // rather than the view's.
        viewModel.viewModelScope.launch { GroupClickAction(this@VCityListFragment, position)(this) }
    }

    @JvmField
    var fastScroller: FastScroller? = null

    /**
     * This is kept so that configuration changes can be passed on to it.
     */
    private var recyclerHelper: FastScrollerBuilder? = null

    override fun onPermissionsResult(permissions: Map<String, Boolean>) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recyclerHelper?.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with no parent. Its root must be a ConstraintLayout, or the cast
        // below throws.
        val view = inflater.inflate(R.layout.city_list_fragment, null, false)
        val nestedRecycler = ViewBindings.findChildViewById<VRecyclerView>(view, R.id.recycler_view)
        val nestedContainer = ViewBindings.findChildViewById<NestedScrollLayout>(view, R.id.recycler_view_nested_layout_container)
        // If either required child is missing, this throws and names the missing view's resource.
        if (nestedRecycler == null || nestedContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        if (nestedRecycler == null) R.id.recycler_view else R.id.recycler_view_nested_layout_container
                    )
                }"
            )
        }
        binding = DeviceListBinding(
            view as ConstraintLayout, nestedRecycler, nestedContainer, 2
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Provinces for which no offline map data is offered
        LIST_FOR_OFFLINE_NO_DATA.add(getString(com.vivo.libmap.R.string.taiwan))
        val insetColor = com.torviria.core.utils.SystemColors.radiusAtLevel(requireContext(), 101, true, 3)
        com.torviria.core.utils.RoundRects.clipRound(binding!!.secondaryView as NestedScrollLayout, insetColor.toFloat())
        (binding!!.primaryView as VRecyclerView).apply {
            // The recycler keeps up to five off-screen item views ready to reuse.
            setItemViewCacheSize(5)
            val layoutManager = LinearLayoutManager(activity)
            this.layoutManager = layoutManager
        }

        // The adapter starts empty and is filled by OfflineProvinceObserver.
        val adapterList = arrayListOf<ExpandableGroup<*>>()
        val recycleAdapter = OfflineRecycleAdapter(adapterList)
        recycleAdapter.listener = groupClickListener
        (binding!!.primaryView as VRecyclerView).adapter = recycleAdapter

        val observer = ObserverAdapter(1, OfflineProvinceObserver(this))
        // The observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.offlineProvinceWithSearchCode.observe(viewLifecycleOwner, observer)

        (binding!!.primaryView as VRecyclerView).itemAnimator = null
        // The fast scroller is built after the layout manager and adapter are attached. The result
        // is stored in fastScroller, and the platform scrollbar is turned off in its place.
        recyclerHelper = FastScrollerBuilder(binding!!.primaryView as VRecyclerView).apply {
            useDefaultStyle()
            this@VCityListFragment.fastScroller = build()

            (binding!!.primaryView as VRecyclerView).isVerticalScrollBarEnabled = false
            this@VCityListFragment.fastScroller?.setScrollerEnabled(true)
        }
        (binding!!.secondaryView as NestedScrollLayout).setNestedListener(CityListGroupListener(this))
    }
}

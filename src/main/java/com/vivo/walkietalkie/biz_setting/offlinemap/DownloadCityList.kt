/*
 * Shows the downloaded-city list as Compose content inside a fragment's view-binding layout,
 * feeding it a view model built by DCViewModel's factory and a callbacks object. Once the view
 * exists, each change to downloadedCities reshapes the list container's outline: rounded on every
 * corner when the list is empty, only at the bottom otherwise. The observer uses binding!!, so
 * onCreateView must have run first.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import android.graphics.Outline
import android.view.ViewOutlineProvider
import com.torviria.core.utils.SystemColors
import com.vivo.walkietalkie.biz_common.ui.BaseFragment
import com.vivo.walkietalkie.biz_setting.databinding.DownloadListFragmentBinding

class DownloadCityList : BaseFragment() {
    override fun onPermissionsResult(permissions: Map<String, Boolean>) {

    }

    private var binding: DownloadListFragmentBinding? = null
    internal val tagName = "DownloadCityList"
    /**
     * Scoped to this fragment, so the same instance outlives view recreation while the fragment
     * lives.
     */
    private val viewModel by viewModels<DCViewModel>(factoryProducer = { DCViewModel.viewModelFactory })
    internal val callbacks = DownloadCityCallbacks().apply {
        // backToTop is set to do nothing here.
        backToTop = {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DownloadListFragmentBinding.inflate(inflater, null, false)
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // fragment itself goes away.
        binding!!.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding!!.composeView.setContent { InitDownloadList(viewModel, callbacks) }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and resume with a
        // fresh view.
        viewModel.downloadedCities.observe(viewLifecycleOwner) {
            val context = requireContext()

            val dynamicRadius =
                SystemColors.radiusAtLevel(
                    context,
                    101,
                    true,
                    3
                )

            if (it.isEmpty()) {
                // 空情况
                binding!!.recyclerViewNestedLayoutContainer.also {
                    it.outlineProvider = CornerOutline(dynamicRadius, true)
                    // A zero or negative radius turns clipping off rather than clipping to a
                    // square.
                    it.clipToOutline = dynamicRadius > 0
                }
            } else {
                // 有数据情况
                binding!!.recyclerViewNestedLayoutContainer.also {
                    it.outlineProvider = CornerOutline(dynamicRadius, false)
                    it.clipToOutline = dynamicRadius > 0
                }
            }
        }
    }
}

/**
 * Rounds the container's corners by [radius]: all four, or (topRounded false) only the bottom two,
 * so the list below the tabs keeps a square top.
 */
private class CornerOutline(private val radius: Int, private val topRounded: Boolean) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // With radius 12 the rectangle spans y = -12 to the view height, so the rounded top
        // corners fall outside the visible area.
        val top = if (topRounded) 0 else -radius
        outline.setRoundRect(0, top, view.width, view.height, radius.toFloat())
    }
}

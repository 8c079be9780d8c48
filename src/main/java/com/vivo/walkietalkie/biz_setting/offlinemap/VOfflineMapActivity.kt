/*
 * Runs the offline-map settings screen, which has a toolbar, a search view with a result list and
 * an empty state, and a two-page pager tied to a tab bar. onCreate builds every view and then
 * observes the view model. offlineCities fills the search adapter and picks either the list or the
 * empty view. searchState switches the result background and locks the tabs while a search is
 * shown, and uiEvent raises a mobile-data warning dialog. A "fromNotification" extra, at launch or
 * in a later intent, selects the second page. The binding lives from onCreate until onDestroy
 * clears it, after the search listener and dialog are released.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import app.offlinemap.ui.OfflineCityAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_chat.activity.DismissDialogListener
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import app.ui.binding2.ActivityOfflineMapBinding
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import navigation.NavigationUtils
import com.torviria.widget.blank.BlankViewHelper
import widget.tabs.support.TabViewPagerCallback
import widget.tabs.support.ViewPagerTabSelectionListener
import app.ui.theme.CompatUtils
import app.route.DensityUtils

class VOfflineMapActivity : BaseActivity() {

    val tag = "VOfflineMapActivityEx"
    var _binding: ActivityOfflineMapBinding? = null
    /**
     * Throws if read before onCreate sets _binding or after onDestroy clears it, so the observers
     * and listeners that use it must only run between those two points.
     */
    val binding get() = _binding!!
    lateinit var mSearchListViewAdapter: OfflineCityAdapter
    /**
     * Created during field initialization with the activity as its argument; onDestroy uses it to
     * write the "first_time" flag.
     */
    val prefs = OfflineMapPrefs(this)

    /**
     * Obtained through viewModels, so it is scoped to this activity and outlives configuration
     * changes; the observers below reattach to the same LiveData each time.
     */
    val viewModel: OfflineMapViewModel by viewModels { OfflineMapViewModel.Factory }
    /**
     * Indexed by page position in the tab mediator callback, so every position the pager reports
     * must be 0 or 1 here.
     */
    val tabTitles = arrayOf(
        R.string.offline_map_cities_list, R.string.offline_map_download_list
    )
    lateinit var mPageAdapter: OfflineMapPagerAdapter

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing; each showMobileDataDialog call
     * replaces it with a new dialog.
     */
    var mobileDataDialog: VDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.debug(tag, "onCreate")
        val offlineMapBinding = ActivityOfflineMapBinding.inflate(layoutInflater)
        _binding = offlineMapBinding
        setContentView(offlineMapBinding.root)
        // Without an initialized offline manager the activity closes before any listener or
        // observer is set. The binding was already assigned, so onDestroy still finds it.
        if (!MapUtils.isOfflineManagerInit()) {
            finish()
            return
        }
        applyWindowInsets(binding.root)

        val toolBar = binding.toolbar
        toolBar.showInCenter(false)
        // The screen's title (the VToolbar takes no title attribute from the layout).
        toolBar.setTitle(getString(R.string.offline_map_title))
        toolBar.setNavigationIcon(3909)
        toolBar.setNavigationOnClickListener(OfflineMapClickListener(this, 1))
        toolBar.setOnTitleClickListener(OfflineMapClickListener(this, 2))

        //配置空数据显示
        val keyPaths = ArrayList<Array<String>>()
        // A single key path for the blank view's Lottie animation, whose first element is picked
        // by night mode.
        keyPaths.add(
            arrayOf(
                if (CompatUtils.isNightMode(this)) "无搜索内容-深色" else "无搜索内容", "椭圆形",
                "椭圆形", "填充 1"
            )
        )
        // The order matters: resetBlankView first, then each setter, then initBlankView to apply
        // them. The view is only shown later, by the offlineCities observer.
        val blankViewHelper = BlankViewHelper(binding.emptyView)
        blankViewHelper.resetBlankView()
        blankViewHelper.setBlankIconResource(R.drawable.search_data_empty_light)
        blankViewHelper.setBlankText(resources.getString(R.string.search_data_empty))
        blankViewHelper.setBlankAssistText(resources.getString(R.string.offline_map_search_empty))
        blankViewHelper.setCustomBlankTextSize(DensityUtils.dpToPx(20f))
        blankViewHelper.setLottieKeyPaths(keyPaths)
        blankViewHelper.initBlankView()

        val searchListViewLayoutChangeListener = OfflineMapLayoutChangeListener(this)
        binding.searchContainer.addOnLayoutChangeListener(searchListViewLayoutChangeListener)

        //配置搜索列表
        mSearchListViewAdapter = OfflineCityAdapter(arrayListOf())
        val layoutManager = LinearLayoutManager(VOfflineMapActivity@ this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mSearchListViewAdapter
        // The initial transparent result background, replaced by the searchState observer. Its
        // radius matches the clip on emptyViewContainer below.
        val resultBackground = com.torviria.core.utils.StrokedRoundRectDrawable(
            getColor(R.color.color_trans), com.torviria.core.utils.SystemColors.radiusAtLevel(this, 101, true, 3)
                .toFloat(), 0, 0
        )
        resultBackground.u = true
        binding.searchView.apply {
            setSearchList(binding.searchList)
            setSearchResultBackground(resultBackground)
            setSearchListener(OfflineMapSearchListener(this@VOfflineMapActivity, this))
            setSearchEditMarginEnd(DensityUtils.dpToPx(20f))
        }

        //取消item的动画
        binding.recyclerView.itemAnimator = null

        binding.searchList.setOnClickListener(OfflineMapClickListener(this, 0))
        com.torviria.core.utils.RoundRects.clipRound(
            binding.emptyViewContainer, com.torviria.core.utils.SystemColors.radiusAtLevel(
                VOfflineMapActivity@ this, 101, true, 3
            ).toFloat()
        )

        //搜索结果变化时 刷新列表以及空数据显示
        viewModel.offlineCities.observe(this) { list ->
            LogUtils.debug(tag, "initSearchView observe offlineCities1 $list")
            // A state of -1 hides the result list, so emissions are ignored then and cannot bring
            // the list back. With a state other than -1, an empty list and keyword "abc" show the
            // empty view, while an empty list with a null or empty keyword shows the bare list.
            if (viewModel.searchState.value != -1) {
                // The !! throws if the view model posts a null list.
                mSearchListViewAdapter.setData(list!!)
                if (list.isEmpty() && !viewModel.searchKeyword.isNullOrEmpty()) {
                    binding.searchList.visibility = View.GONE
                    binding.emptyViewContainer.visibility = View.VISIBLE
                    binding.emptyView.show()
                    binding.searchStartBg.visibility = View.GONE
                } else {
                    binding.searchList.visibility = View.VISIBLE
                    binding.emptyViewContainer.visibility = View.GONE
                    binding.searchStartBg.visibility = View.GONE
                }
            }
        }
        //根据搜索状态 切换搜索列表背景以及Tab是否可用
        viewModel.searchState.observe(this) { state ->
            LogUtils.debug(tag, "initSearchView observe searchState $state")
            // States 0 and 1 both show the list, disable the tabs and open the search; they differ
            // only in the background colour. -1 hides every search surface and re-enables the
            // tabs. Any other value leaves the list's visibility alone, hides the empty view and
            // re-enables the tabs without opening the search.
            when (state) {
                0 -> {
                    binding.searchList.visibility = View.VISIBLE
                    val background = com.torviria.core.utils.StrokedRoundRectDrawable(
                        getColor(R.color.offline_map_search_not_empty_bg),
                        com.torviria.core.utils.SystemColors.radiusAtLevel(this, 101, true, 3).toFloat(), 0, 0
                    )
                    background.u = true
                    binding.searchView.setSearchResultBackground(background)
                    binding.tabLayoutTitleNoIcon.isClickable = false
                    binding.tabLayoutTitleNoIcon.isEnabled = false
                    // Guarded so showSearch only runs when the search is not already active.
                    if (!binding.searchView.isSearchActive()) {
                        binding.searchView.showSearch()
                    }
                }

                1 -> {
                    binding.searchList.visibility = View.VISIBLE
                    val background = com.torviria.core.utils.StrokedRoundRectDrawable(
                        getColor(R.color.color_trans),
                        com.torviria.core.utils.SystemColors.radiusAtLevel(this, 101, true, 3).toFloat(), 0, 0
                    )
                    background.u = true
                    binding.searchView.setSearchResultBackground(background)
                    binding.tabLayoutTitleNoIcon.isClickable = false
                    binding.tabLayoutTitleNoIcon.isEnabled = false
                    if (!binding.searchView.isSearchActive()) {
                        binding.searchView.showSearch()
                    }
                }

                -1 -> {
                    binding.searchList.visibility = View.GONE
                    binding.emptyViewContainer.visibility = View.GONE
                    binding.searchStartBg.visibility = View.GONE
                    binding.tabLayoutTitleNoIcon.isClickable = true
                    binding.tabLayoutTitleNoIcon.isEnabled = true
                }

                else -> {
                    binding.emptyViewContainer.visibility = View.GONE
                    val background = com.torviria.core.utils.StrokedRoundRectDrawable(
                        getColor(R.color.offline_map_search_not_empty_bg),
                        com.torviria.core.utils.SystemColors.radiusAtLevel(this, 101, true, 3).toFloat(), 0, 0
                    )
                    background.u = true
                    binding.searchView.setSearchResultBackground(background)
                    binding.searchStartBg.visibility = View.GONE
                    binding.tabLayoutTitleNoIcon.isClickable = true
                    binding.tabLayoutTitleNoIcon.isEnabled = true
                }
            }
        }

        val orientation = resources.configuration.orientation
        // The pager's fragments are managed through supportFragmentManager and this activity's
        // lifecycle.
        mPageAdapter = OfflineMapPagerAdapter(supportFragmentManager, lifecycle)
        val pageBinding = binding
        val viewPager = pageBinding.viewPager
        viewPager.adapter = mPageAdapter

        //关联TabLayout与ViewPager
        val tabLayout = pageBinding.tabLayoutTitleNoIcon
        // The mediator builds one tab per page, titled from tabTitles, and rebuilds them when the
        // pager's adapter changes.
        OfflineMapTabMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(getString(tabTitles[position]))
        }.attach()
        // These two listeners sync the pager and tabs both ways: a swipe moves the tab indicator
        // and a tab tap moves the pager.
        viewPager.registerOnPageChangeCallback(TabViewPagerCallback(tabLayout))
        tabLayout.addOnTabSelectedListener(ViewPagerTabSelectionListener(viewPager, 1))
        // Places the indicator on the current page right away, since no page-change callback has
        // fired for the initial item.
        tabLayout.setScrollPosition(viewPager.currentItem, 0.0f, true, true)

        tabLayout.setTabMode(1)
        tabLayout.setDividerAlpha(0.0f)
        // One drawable instance is shared by the root, the pager and the toolbar.
        val themeDrawable = DensityUtils.getDrawable(applicationContext, R.color.theme_color)
        pageBinding.root.background = themeDrawable
        tabLayout.setBlurEnable(false)
        tabLayout.setBackgroundColorResId(R.color.color_trans)
        // With blur enabled, the search view takes the theme colour as a resource id; otherwise it
        // gets its own drawable.
        if (NavigationUtils.isBlurEnabled(this)) {
            pageBinding.searchView.setBackgroundColorResId(R.color.theme_color)
        } else {
            pageBinding.searchView.background =
                DensityUtils.getDrawable(applicationContext, R.color.theme_color)
        }
        viewPager.background = themeDrawable
        pageBinding.toolbar.background = themeDrawable

        // At launch the jump is not animated; onNewIntent animates the same switch.
        if (intent.getBooleanExtra("fromNotification", false)) {
            binding.viewPager.setCurrentItem(1, false)
        }
        // Only the mobile network left: the user is warned before downloads go on.
        viewModel.uiEvent.distinctUntilChanged().observe(this) { mobileOnly ->
            if (mobileOnly == true) {
                showMobileDataDialog()
            }
        }
        // The navigation bar is recoloured only when no global theme package is applied.
        if (!com.torviria.core.utils.GlobalThemePackage.isApplied(this)) {
            window.navigationBarColor = resources.getColor(R.color.theme_color)
        }
    }

    override fun onDestroy() {
        // Detached before super.onDestroy and before the binding is cleared, so the search view
        // holds no reference to the activity afterwards.
        _binding?.searchView?.setSearchListener(null)
        mobileDataDialog?.dismiss()
        super.onDestroy()
        _binding = null
        // Written on every destroy, including the early finish in onCreate.
        prefs.getPrefs().edit().putBoolean("first_time", true).apply()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val currentBinding = _binding
        // Does nothing when the binding is gone or the pager has no adapter, as after the early
        // finish in onCreate, which returns before the adapter is set.
        if (currentBinding != null && intent.getBooleanExtra("fromNotification", false)) {
            val viewPager = currentBinding.viewPager
            if (viewPager.adapter != null) {
                viewPager.setCurrentItem(1, true)
            }
        }
    }

    fun showMobileDataDialog() {
        val builder = AlertDialogBuilder(this, -2)
        builder.setTitle(getString(R.string.mobile_dialog_title))
        builder.setMessage(getString(R.string.mobile_dialog_content))
        builder.setPositiveButton(
            getString(R.string.mobile_dialog_continue)
        ) { dialog, _ ->
            // The download goes on; the warning only closes.
            dialog.dismiss()
        }
        builder.setNegativeButton(
            resources.getString(R.string.cancel),
            DismissDialogListener(7)
        )
        // Runs when the dialog is cancelled rather than dismissed by one of its buttons.
        val cancelListener = OfflineMapCancelListener()
        builder.setOnCancelListener(cancelListener)
        mobileDataDialog = builder.create()
        // Shown first, then outside taps are stopped from cancelling it.
        mobileDataDialog!!.show()
        mobileDataDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Only changes the margin when the edit field sits in a LinearLayout. Other layout params are
     * left untouched, and reassigning them makes the field lay out again.
     */
    fun setSearchEditMarginEnd(marginEnd: Int) {
        val edit = binding.searchView.getSearchEdit()
        val layoutParams = edit.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.marginEnd = marginEnd
            binding.searchView.getSearchEdit().layoutParams = layoutParams
        }
    }

    companion object {
        /**
         * Holds the same value that the searchState observer handles as case 0.
         */
        const val UNSET_SEARCH_STATE = 0
    }

}

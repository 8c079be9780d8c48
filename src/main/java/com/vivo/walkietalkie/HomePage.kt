package com.vivo.walkietalkie

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.handlers.ClickRouter
import com.vivo.walkietalkie.biz_chat.fragment.IntercomListFragment
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.ui.TransitionState
import com.vivo.walkietalkie.biz_find.fragment.DiscoverFragment
import com.vivo.walkietalkie.biz_setting.fragment.SettingFragment
import com.vivo.walkietalkie.ui.HomePageViewModel
import com.vivo.walkietalkie.ui.NavigationRefreshListener
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView
import databinding.ActivityHomePageBinding

/**
 * The launcher activity: the privacy-consent splash over three tabs (Discover, Intercom,
 * Settings). Agreeing hides the splash and shows the tab bar; back on a tab leaves the app.
 */
open class HomePage : BaseActivity(), TransitionState {

    @JvmField
    var binding: ActivityHomePageBinding? = null

    @JvmField
    var agreedToProtocol = false

    @JvmField
    var tabs: List<NavMenuItem> = emptyList()

    internal lateinit var viewModel: HomePageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHomePageBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, HomePageViewModel.factory)[HomePageViewModel::class.java]

        val navigationView = binding.tabLayoutForMax as WalkieTalkieNavigationView
        tabs = createTabs(savedInstanceState == null)
        navigationView.setTabs(tabs)
        navigationView.setItemSelectedListener(ActionDispatcher(0, this, navigationView))
        navigationView.refreshListener = object : NavigationRefreshListener {
            override fun refreshNavigation() = updateDividerLine(navigationView)
        }
        onBackPressedDispatcher.addCallback(this, HomeBackPressCallback(this, navigationView))
        showTab(0)

        val splashView = binding.splashView as ComplexSplashView
        splashView.positiveButton.setOnClickListener(ClickRouter(5, this))
        splashView.negativeButton.setOnClickListener { finish() }
        viewModel.agreeProtocol.asLiveData().observe(this) { agreed ->
            agreedToProtocol = agreed
            if (agreed) {
                if (splashView.visibility == View.VISIBLE && !splashView.hideAnimRunning) {
                    splashView.visibility = View.GONE
                }
                navigationView.visibility = View.VISIBLE
            } else {
                navigationView.visibility = View.GONE
                splashView.visibility = View.VISIBLE
                splashView.showAgreeView(true)
            }
        }
    }

    /** The three tabs; their fragments are reused when the activity is recreated. */
    private fun createTabs(fresh: Boolean): List<NavMenuItem> {
        fun <T : androidx.fragment.app.Fragment> find(tag: String): T? =
            if (fresh) null else {
                @Suppress("UNCHECKED_CAST")
                supportFragmentManager.findFragmentByTag(tag) as T?
            }
        val icon = ContextCompat.getDrawable(this, R.drawable.home_nav_bg)!!
        return listOf(
            NavMenuItem(R.string.home_tab_discover, icon, icon, R.id.navigation_discover,
                "discover_grey_to_blue.json", "discover_blue_to_grey.json", find<DiscoverFragment>("tab0") ?: DiscoverFragment()),
            NavMenuItem(R.string.home_tab_intercom, icon, icon, R.id.navigation_intercom,
                "intercom_grey_to_blue.json", "intercom_blue_to_grey.json", find<IntercomListFragment>("tab1") ?: IntercomListFragment()),
            NavMenuItem(R.string.home_tab_settings, icon, icon, R.id.navigation_settings,
                "settings_grey_to_blue.json", "settings_blue_to_grey.json", find<SettingFragment>("tab2") ?: SettingFragment()),
        )
    }

    /** Shows the tab with this menu item id (from the tab bar). */
    fun onTabSelected(itemId: Int) {
        val position = tabs.indexOfFirst { it.itemId == itemId }
        if (position >= 0) showTab(position)
        // The red dot on the settings tab goes once the tab was seen.
        if (itemId == R.id.navigation_settings) viewModel.seenDot()
    }

    /** Shows one tab's fragment and hides the others. */
    fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { index, tab ->
            val fragment = tab.fragment
            if (index == position) {
                if (!fragment.isAdded) {
                    transaction.add(R.id.nav_host_fragment_activity_home_page, fragment, "tab$index")
                }
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    /** The divider above the tab bar shows on light, opaque bars only. */
    fun updateDividerLine(navigationView: WalkieTalkieNavigationView) {
        navigationView.setDividerLineVisibility(agreedToProtocol)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}

package com.vivo.walkietalkie

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.eventreport.AppDataReportManager
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.ui.BaseFragment
import com.vivo.walkietalkie.biz_common.ui.TransitionState
import com.vivo.walkietalkie.ui.HomePageViewModel
import com.vivo.walkietalkie.ui.NavigationRefreshListener
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView
import databinding.ActivityHomePageBinding
import org.xmlpull.v1.XmlPullParser

/**
 * The launcher activity: the privacy-consent splash over three tabs (Discover, Intercom,
 * Settings). Agreeing hides the splash and shows the tab bar; back on a tab leaves the app.
 */
open class HomePage : BaseActivity(), TransitionState {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span.
     */
    @JvmField
    var binding: ActivityHomePageBinding? = null

    /**
     * Mirrors the view model's agreement flow, which updateDividerLine reads.
     */
    @JvmField
    var agreedToProtocol = false

    /**
     * The tabs in the nav graph's order. A tab's index is its position and gives its fragment tag,
     * "tab<index>".
     */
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
        // The tabs must be built before showTab(0), which walks this list.
        tabs = createTabs()
        navigationView.setTabs(tabs)
        navigationView.setItemSelectedListener(ActionDispatcher(0, this, navigationView))
        navigationView.refreshListener = object : NavigationRefreshListener {
            override fun refreshNavigation() = updateDividerLine(navigationView)
        }
        // After a recreation the restored fragment is found by its tag "tab0" and not added a
        // second time.
        showTab(0)
        // The bar marks the shown tab (back reads the selected position).
        navigationView.setItemSelected(0)
        // Back on the Discover tab closes its sheets first (HomeBackPressCallback), else leaves.
        onBackPressedDispatcher.addCallback(this, HomeBackPressCallback(this, navigationView))

        val splashView = binding.splashView as ComplexSplashView
        splashView.positiveButton.setOnClickListener {
            // The tab bar shows before the splash's hide animation starts.
            AppDataReportManager.getInstance(applicationContext).reportSplashExpo("5")
            navigationView.visibility = View.VISIBLE
            splashView.startHideAnim()
            viewModel.agreePrivacy()
        }
        splashView.negativeButton.setOnClickListener { finish() }
        viewModel.agreeProtocol.asLiveData().observe(this) { agreed ->
            agreedToProtocol = agreed
            if (agreed) {
                // While the hide animation runs, the splash is left to the animation rather than
                // cut off here.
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

    /**
     * The tabs the nav graph lists. Each fragment is made from its class when its tab first shows;
     * after a recreation the fragment manager's own instance is taken again.
     */
    private fun createTabs(): List<NavMenuItem> {
        // Each tab's placeholder icon, grey (unselected) and blue (selected): drawable/home_nav_<tab>_<colour>.
        fun icon(name: String, colour: String) =
            ContextCompat.getDrawable(this, resources.getIdentifier("home_nav_${name}_$colour", "drawable", packageName))!!
        val tabs = ArrayList<NavMenuItem>()
        resources.getXml(R.xml.mobile_navigation).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only <fragment> start tags become tabs. Every other element or event is skipped.
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "fragment") continue
                // Taken before this tab is appended, so the first fragment gets "tab0". This must
                // match the tag showTab adds the fragment with.
                val tag = "tab${tabs.size}"
                val className = parser.getAttributeValue(ANDROID_NS, "name")
                // The id's entry name without "navigation_" names the tab's art. For example,
                // navigation_settings gives "settings", so the icons are home_nav_settings_grey
                // and home_nav_settings_blue, and the animation is settings_grey_to_blue.json. An
                // element without android:id passes 0 here, which has no entry name and throws.
                val name = resources.getResourceEntryName(parser.getAttributeResourceValue(ANDROID_NS, "id", 0))
                    .removePrefix("navigation_")
                tabs += NavMenuItem(
                    parser.getAttributeResourceValue(ANDROID_NS, "label", 0), icon(name, "grey"), icon(name, "blue"),
                    parser.getAttributeResourceValue(ANDROID_NS, "id", 0),
                    "${name}_grey_to_blue.json", "${name}_blue_to_grey.json",
                ) {
                    (supportFragmentManager.findFragmentByTag(tag)
                        ?: supportFragmentManager.fragmentFactory.instantiate(classLoader, className)) as BaseFragment
                }
            }
        }
        return tabs
    }

    /** Shows the tab with this menu item id (from the tab bar). */
    fun onTabSelected(itemId: Int) {
        // An id with no tab gives -1, and the shown tab stays.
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
                // A fragment is added once, under the same "tab<index>" tag that createTabs looks
                // up. After that it is only shown or hidden.
                if (!fragment.isAdded) {
                    transaction.add(R.id.nav_host_fragment_activity_home_page, fragment, "tab$index")
                }
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // Runs at once, so isAdded is already true at the next call. It also does not throw after
        // the state was saved.
        transaction.commitNowAllowingStateLoss()
    }

    /** The divider above the tab bar shows on light, opaque bars only. */
    fun updateDividerLine(navigationView: WalkieTalkieNavigationView) {
        // The divider follows the agreement flag, so it stays hidden until the privacy terms are
        // agreed.
        navigationView.setDividerLineVisibility(agreedToProtocol)
    }

    private companion object {
        /**
         * The nav graph's name, id and label attributes are read in this namespace.
         */
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the views once the activity is gone.
        binding = null
        // A silently downloaded update (level 8) waits for the main screen to close.
        UpgrageModleHelper.getInstance().onMainActivityDestroy()
    }
}

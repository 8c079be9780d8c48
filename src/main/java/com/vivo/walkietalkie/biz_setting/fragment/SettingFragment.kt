/*
 * Builds the settings screen: the outer fragment inflates a container layout and places a
 * preference fragment in it, handing over its tab navigator. The inner fragment loads the
 * preference list from XML, then in onViewCreated connects the view model observers, an upgrade
 * query and the scroll listeners. Clicks that open screens pass through a 200 ms throttle. Value
 * changes go through handlePreferenceChange, which maps each preference key to a storage key,
 * toggles the home-page component and saves through SettingViewModel. updateBottomPadding decides
 * from the on-screen position of the last list row whether the navigator's divider shows.
 */
package com.vivo.walkietalkie.biz_setting.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceClickListener
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ProcessUtils
import com.vivo.libmap.utils.MapUtils
import com.vivo.libuicore.preference.UpdateCheckPreference
import com.vivo.upgradelibrary.UpgradeConfigure
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.walkietalkie.HomePage2
import com.vivo.walkietalkie.biz_common.ui.BaseFragment
import com.vivo.walkietalkie.biz_common.ui.CustomPreferenceCategory
import com.vivo.walkietalkie.biz_common.ui.TransitionState
import com.vivo.walkietalkie.biz_setting.R
import com.vivo.walkietalkie.biz_setting.ui.VivoAccountPreference
import com.vivo.walkietalkie.biz_setting.ui.WalkieTalkieAboutActivity
import java.io.Serializable
import app.eventreport.AppDataReportManager
import threadpool.ThreadPoolManager
import tab.TabDividerController

open class SettingFragment : BaseFragment() {
    var preferenceFragment: SettingPreferenceFragment? = null
    /**
     * Must be assigned before onCreateView runs, because it is copied into the child fragment only
     * when that child is created; a later assignment does not reach an existing child.
     */
    var navigator: TabDividerController? = null
    /**
     * Permission results are ignored by this screen.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.fragment_notifications, viewGroup, false)
        val fragment = SettingPreferenceFragment().also {
            it.navigator = navigator
        }
        preferenceFragment = fragment
        // replace rather than add, so a recreated view swaps out any earlier preference fragment
        // in the container instead of stacking a second one; commit is asynchronous, so the
        // child's lifecycle starts after this method returns.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.preferences_container, fragment)
            commit()
        }
        return view
    }

    /**
     * Acts as both click and change listener for its own preferences; the handlers tell
     * preferences apart by comparing the incoming one with the stored fields.
     */
    class SettingPreferenceFragment : BasePrefsFragment, OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
        /*内置呼叫器开关*/
        @JvmField var intercomIconPreference: CheckBoxPreference? = null

        /*息屏自动呼叫对讲*/
        @JvmField var screenIntercomPreference: CheckBoxPreference? = null

        /*手机内置呼救计划*/
        @JvmField var addHelpPlanPreference: CheckBoxPreference? = null

        /*自定义分类*/
        @JvmField var customCategory: CustomPreferenceCategory? = null

        /*vivo账号*/
        @JvmField var accountPreference: VivoAccountPreference? = null

        /*离线地图*/
        var offlineMapPreference: Preference? = null

        /*帮助与反馈*/
        var helpFeedbackPreference: Preference? = null

        /*更新*/
        @JvmField var updatePreference: UpdateCheckPreference? = null

        /*关于*/
        var aboutPreference: Preference? = null

        /*接收对讲请求*/
        @JvmField var receiveIntercomPreference: ListPreference? = null

        @JvmField var sharedPreferences: SharedPreferences? = null
        /**
         * Set in onViewCreated; handlePreferenceChange dereferences it with !!, so it must be set
         * before any preference change arrives.
         */
        @JvmField var viewModel: SettingViewModel? = null
        var navigator: TabDividerController? = null
        /**
         * Wall-clock milliseconds of the last activity start let through by
         * startActivityThrottled; starting at 0 lets the first click through.
         */
        var lastClickTime: Long = 0

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            initPreferenceStyle(true)
            setPreferencesFromResource(R.xml.beacon_tower, rootKey)
            // The casts are nullable, so a missing key leaves the field null and later ?. calls
            // skip it, while a key bound to a different preference type throws ClassCastException.
            intercomIconPreference =
                findPreference<Preference?>("button_intercom_icon") as CheckBoxPreference?
            screenIntercomPreference =
                findPreference<Preference?>("button_screen_intercom") as CheckBoxPreference?
            addHelpPlanPreference =
                findPreference<Preference?>("button_add_help_plan") as CheckBoxPreference?

            accountPreference =
                findPreference<Preference?>("account_preference") as VivoAccountPreference?
            customCategory =
                findPreference<Preference?>("custom_cate") as CustomPreferenceCategory?
            offlineMapPreference = findPreference("button_offline_map")
            helpFeedbackPreference = findPreference("button_help_feedback")
            updatePreference =
                findPreference<Preference?>("button_update") as UpdateCheckPreference?
            aboutPreference = findPreference("button_about")

            receiveIntercomPreference =
                findPreference<Preference?>("button_disturb_receive_intercom") as ListPreference?

            intercomIconPreference?.onPreferenceChangeListener = this
            addHelpPlanPreference?.onPreferenceChangeListener = this
            screenIntercomPreference?.onPreferenceChangeListener = this
            updatePreference?.onPreferenceClickListener = this
            offlineMapPreference?.onPreferenceClickListener = this
            aboutPreference?.onPreferenceClickListener = this
            helpFeedbackPreference?.onPreferenceClickListener = this
            receiveIntercomPreference?.onPreferenceChangeListener = this

            // isComponentEnabled answers true for a disabled component, so the checkbox is checked
            // while the home-page component is enabled.
            intercomIconPreference?.isChecked = !ProcessUtils.isComponentEnabled(
            requireContext(), ProcessUtils.homePageComponent)


                updatePreference?.setCurrentVersion("V1.1.2.35.0")

        }

        /**
         * Re-evaluates the divider each time the fragment is shown again; hiding it changes
         * nothing.
         */
        override fun onHiddenChanged(hidden: Boolean) {
            super.onHiddenChanged(hidden)
            if (!hidden) {
                updateBottomPadding(false)
            }
        }

        override fun onResume() {
            super.onResume()
                // Passing false makes the layout height, not the list position, the reference for
                // the divider.
                updateBottomPadding(false)
        }

        @SuppressLint("PrivateResource")
        override fun onViewCreated(view: View, bundle: Bundle?) {
            super.onViewCreated(view, bundle)
            val title = getString(com.vivo.walkietalkie.biz_common.R.string.myself_setting)
            toolbar.setTitle(title)
            ViewCompat.setOnApplyWindowInsetsListener(view, BottomInsetsListener(this))
            sharedPreferences = requireContext().getSharedPreferences(
                "walkie_talkie_user_setting",
                Activity.MODE_PRIVATE
            )
            // Scoped to this fragment, so the same model instance is returned while the fragment
            // lives.
            viewModel = ViewModelProvider(this, SettingViewModel.VIEW_MODEL_FACTORY)[SettingViewModel::class.java]
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
            // and are not added twice when the view is recreated.
            viewModel?.settingsFlowLiveData?.observe(viewLifecycleOwner, PreferenceSwitchObserver(this))
            viewModel?.settingsLiveData?.observe(viewLifecycleOwner, UserDataObserver(this))
            /*检查更新*/
            val config: UpgradeConfigure? = null
            // Theme mapping is switched off before each query; the click path for the update item
            // does the same.
            UpgrageModleHelper.getInstance().builder.setIsUseThemeMapping(false)
            // This first query passes a null configure, unlike the click path, which passes one
            // from UpgradeConfigure.getConfigure.
            UpgrageModleHelper.getInstance().doQueryProgress(
                config,
                UpgradeQueryListener(this),
                null
            )
            AppDataReportManager.getInstance(context).reportSettingExpo()
            recyclerView.addOnScrollListener(ScrollListener(this))
            refreshLayout.setCustomScrollerListener(BottomScrollerListener(this))
        }

        /**
         * Returns true for every preference, marking the click as handled. Reports for about, help
         * and offline map are sent only when the throttle let the activity start; the update check
         * is not throttled and always reports.
         */
        override fun onPreferenceClick(preference: Preference): Boolean {
            if (preference == aboutPreference) {
                val intent = Intent(
                    requireContext(),
                    WalkieTalkieAboutActivity::class.java
                )
                if (startActivityThrottled(intent)) {
                    AppDataReportManager.getInstance(context)
                        .reportSetting("4")
                }
            } else if (preference == helpFeedbackPreference) {
                // Implicit intent limited to one package, so only activities in that package can
                // resolve the action.
                val intent = Intent().apply {
                    setPackage("com.vivo.walkietalkie")
                    putExtra("key_need_check_network", true)
                    action = "android.walkietalkie.action.SHOW_WEBVIEW"
                }
                if (startActivityThrottled(intent)) {
                    AppDataReportManager.getInstance(context)
                        .reportSetting("2")
                }
            } else if (preference == updatePreference) {
                // A collapsed update item is expanded and redrawn first, so the loading state set
                // next can be seen.
                if (updatePreference!!.isCollapsible) {
                    updatePreference!!.isCollapsible = false
                    updatePreference!!.refresh()
                }
                updatePreference?.setLoading(true)
                val config = UpgradeConfigure.getConfigure(67108864)
                UpgrageModleHelper.getInstance().builder.setIsUseThemeMapping(false)
                UpgrageModleHelper.getInstance().doQueryProgress(
                    config,
                    UpgradeQueryListener(this),
                    null
                )
                AppDataReportManager.getInstance(context)
                    .reportSetting("3")
            } else if (preference == offlineMapPreference) {
                val intent = MapUtils.goOfflineMapManager()
                if (startActivityThrottled(intent)) {
                    AppDataReportManager.getInstance(context)
                        .reportSetting("1")
                }
            }
            return true
        }

        /**
         * A value that is not Serializable would throw ClassCastException here; the Boolean and
         * String values of the toggles and the list pass.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean =
            handlePreferenceChange(preference, newValue as Serializable?)

        @SuppressLint("WrongConstant")
        fun handlePreferenceChange(preference: Preference?, value: Serializable?): Boolean {
            // Returning false rejects the change, so the preference keeps its old value.
            if (preference == null || value == null) {
                LogUtils.e("SettingFragment", " onPreferenceChange failed preference null ")
                return false
            }
            val key = preference.key
            LogUtils.i("SettingFragment", " onPreferenceTreeClick  preference key  $key")
            if (TextUtils.isEmpty(key)) {
                LogUtils.e("SettingFragment", " onPreferenceTreeClick failed preference key null ")
                return false
            }
            // Defaults to the preference key; the branches below replace it with the storage key,
            // e.g. button_add_help_plan becomes add_help_request.
            var dataKey: String = key!!
            // The list value is saved as a string under receive_intercom_request, the key the view
            // model observes for the disturb field.
            if (preference == receiveIntercomPreference) {
                viewModel!!.applyNameData("receive_intercom_request", value.toString())
            } else {
                // Every other preference handled here must deliver a Boolean, or this cast throws.
                val switchData = value as Boolean
                when (key) {
                    "button_intercom_icon" -> {
                        // Following the inverted result noted above, the component is enabled only
                        // while the query reports it disabled.
                        if (switchData) {
                            val context = context
                            if (ProcessUtils.isComponentEnabled(
                                    context,
                                    ProcessUtils.homePageComponent
                                )
                            ) {
                                context!!.packageManager.setComponentEnabledSetting(
                                    ProcessUtils.homePageComponent,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP
                                )
                            }
                        } else {
                            val context = context
                            if (context != null) {
                                val applicationContext = context.applicationContext
                                // When switched off from a TransitionState screen other than
                                // HomePage2, HomeIntentRunnable runs 3000 ms later with the
                                // application context, so the task does not hold the activity.
                                if (context is TransitionState && context !is HomePage2) {
                                    ThreadPoolManager.getInstance().scheduledExecutor
                                        .schedule(
                                            HomeIntentRunnable(applicationContext),
                                            3000L, java.util.concurrent.TimeUnit.MILLISECONDS
                                        )
                                }
                                // The component is disabled only while the query reports it
                                // enabled.
                                if (!ProcessUtils.isComponentEnabled(
                                        context,
                                        ProcessUtils.homePageComponent
                                    )
                                ) {
                                    context.packageManager.setComponentEnabledSetting(
                                        ProcessUtils.homePageComponent,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP
                                    )
                                }
                            }
                        }
                        // Reported in both directions, with the new switch state.
                        AppDataReportManager.getInstance(context)
                            .reportSettingsEvent("2", switchData)
                    }

                    "button_screen_intercom" -> {
                        // Stored under intercom_when_screen_off, which the view model observes,
                        // while the global setting is written under the preference key itself as
                        // "1" or "0".
                        dataKey = "intercom_when_screen_off"
                        LogUtils.d("SettingFragment", "syncDataToSettingProvider key= $key value= $switchData")
                        // Skipped when the fragment is detached; the view model save below still
                        // runs.
                        context?.let {
                            Settings.Global.putString(
                                it.contentResolver, key,
                                if (switchData) "1" else "0"
                            )
                        }
                        AppDataReportManager.getInstance(context)
                            .reportSettingsEvent("5", switchData)
                    }

                    "button_add_help_plan" -> {
                        AppDataReportManager.getInstance(context)
                            .reportSettingsEvent("4", switchData)
                        dataKey = "add_help_request"
                    }

                    "button_disturb" -> dataKey = "sos_distrub"
                }

                // The help plan is stored as Int 1 or 0 because the view model observes it with an
                // Int default; other switches are stored as Boolean, and the icon switch is not
                // stored at all, since its state lives in the component setting.
                if ("button_add_help_plan" == key) {
                    if (switchData) {
                        viewModel!!.applyIntData(dataKey, 1)
                    } else {
                        viewModel!!.applyIntData(dataKey, 0)
                    }
                } else {
                    if ("button_intercom_icon" != key) {
                        viewModel!!.applySwitchData(dataKey, switchData)
                    }
                    LogUtils.e("SettingFragment", "applyBooleanData key= $key value= $switchData")
                }
            }
            return true
        }

        /**
         * 根据列表最后一项是否超出可见区域，更新 navigator 的底部状态。参数 `hasListToolbar` 决定以列表位置还是布局高度作为判断依据。
         */
        fun updateBottomPadding(hasListToolbar: Boolean) {
            val recyclerView = recyclerView
            if (navigator == null || recyclerView == null
                || activity == null || activity?.isDestroyed == true
            ) {
                return
            }
            // childCount counts attached rows, not adapter items, so the last child is the last
            // row currently laid out.
            val itemCount = recyclerView.childCount
            // 列表中没有任何项时不处理。
            if (itemCount <= 0) {
                return
            }
            val lastView = recyclerView.getChildAt(itemCount - 1) ?: return
            val lastViewLoc = IntArray(2)
            lastView.getLocationOnScreen(lastViewLoc)
            // Bottom in screen coordinates: a row whose top is at y=1800 and height 150 gives
            // 1950.
            val lastViewBottom = lastViewLoc[1] + lastView.height

            if (hasListToolbar) {
                // 以列表在屏幕上的位置判断最后一项是否完全显示。
                val listLoc = IntArray(2)
                recyclerView.getLocationOnScreen(listLoc)
                // With the list top at 200 and height 1700 the limit is 1900, so a bottom of 1950
                // leaves the divider unchanged; this branch can only hide divider 2, never show
                // it.
                if (lastViewBottom <= listLoc[1] + recyclerView.height) {
                    navigator?.setDividerVisible(2, false)
                }
            } else {
                // 以布局高度判断最后一项是否超出可见区域。
                val layoutHeight = commonLayout.height
                // Zero height means the layout has not been measured yet.
                if (layoutHeight <= 0) {
                    return
                }
                // The screen bottom is compared with the layout height: bottom 1950 against height
                // 2000 gives false and hides the divider, while 2050 shows it.
                val isScrollDistance = lastViewBottom > layoutHeight
                navigator?.setDividerVisible(2, isScrollDistance)
            }
        }

        /**
         * 无参构造。
         */
        constructor() : super()

        /**
         * 距上次启动不足 200ms 时忽略本次请求，返回是否已启动。
         */
        fun startActivityThrottled(intent: Intent): Boolean{
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 200) {
                return false
            }
            lastClickTime = currentTime
            this.startActivity(intent)
            return true
        }
    }
}

package com.vivo.walkietalkie.biz_setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.vivo.libbase.utils.ProcessUtils
import com.vivo.walkietalkie.HomePage2
import com.vivo.walkietalkie.waitFor
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.ui.TransitionState
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter
import com.vivo.walkietalkie.biz_setting.fragment.SettingFragment
import com.vivo.walkietalkie.biz_setting.ui.WalkieTalkieAboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The Settings tab (the home page's third tab): each row acts on its setting or opens its screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {

    open class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, SettingFragment(), "settings").commitNow()
        }
    }

    /** The tab inside the launcher's home page (HomePage, not its twin HomePage2). */
    class HomeHost : Host(), TransitionState

    private val store get() = (RuntimeEnvironment.getApplication() as BaseApplication).appContainer.preferenceInfoProvider

    /** Runs [block] off the main thread (the store hops to the main looper) and waits for it. */
    private fun <T> offMain(block: suspend () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        assertTrue(waitFor { result != null })
        return result!!.getOrThrow()
    }

    @After
    fun resetStore() {
        offMain { listOf("intercom_when_screen_off", "receive_intercom_request", "user_name").forEach { store.saveValue(it, null) } }
    }

    private fun page(host: Class<out Host>): SettingFragment.SettingPreferenceFragment {
        val activity = Robolectric.buildActivity(host).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag("settings") as SettingFragment).preferenceFragment!!
    }

    @Test
    fun settingsRowsActOnTheirSettings() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = (activity.supportFragmentManager.findFragmentByTag("settings") as SettingFragment).preferenceFragment!!
        val pm = activity.packageManager

        // Launcher icon: ticked at first, as the manifest enables HomePage and the icon shows;
        // unticking disables HomePage explicitly, ticking enables it.
        assertTrue(page.intercomIconPreference!!.isChecked)
        page.intercomIconPreference!!.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ProcessUtils.homePageComponent))
        page.intercomIconPreference!!.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ProcessUtils.homePageComponent))

        // Screen-off intercom is on until set (as the foreground service reads it); unticking goes
        // to the system settings and to the key the service reads. Do-not-disturb "2" turns receiving off.
        assertTrue("screen-off intercom on by default", waitFor { page.screenIntercomPreference!!.isChecked })
        page.screenIntercomPreference!!.performClick()
        assertEquals("0", Settings.Global.getString(activity.contentResolver, "button_screen_intercom"))
        assertTrue(waitFor { !offMain { store.observeKey(true, "intercom_when_screen_off").first() } })
        val disturb = page.receiveIntercomPreference!!
        disturb.onPreferenceChangeListener!!.onPreferenceChange(disturb, "2")
        assertTrue("do-not-disturb summary", waitFor { disturb.summary == activity.getString(R.string.disturb_close_receive) })

        // Nickname: the rename dialog saves the new name, which the row then shows. On this
        // machine's ROM (below 13) it is the platform AlertDialog of CompatDialogBuilder.
        val account = page.accountPreference!!
        account.editButton.performClick()
        account.inputEdit.setText("Alice")
        (account.customEditDialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertTrue("renamed row", waitFor { account.titleView.text.toString() == "Alice" })

        // Rows that open screens: help and feedback, about, offline maps.
        page.helpFeedbackPreference!!.performClick()
        assertEquals("android.walkietalkie.action.SHOW_WEBVIEW", shadowOf(activity).nextStartedActivity.action)
        page.lastClickTime = 0
        page.aboutPreference!!.performClick()
        assertEquals(WalkieTalkieAboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        page.lastClickTime = 0
        page.offlineMapPreference!!.performClick()
        assertEquals("com.vivo.walkietalkie.biz_setting.offlinemap.VOfflineMapActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun hidingTheLauncherIconReopensTheHomePageUnderItsSecondEntry() {
        val page = page(HomeHost::class.java)
        val app = RuntimeEnvironment.getApplication()
        page.intercomIconPreference!!.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(ProcessUtils.homePageComponent))
        // 3 s later the app reopens itself by action HOME, which the hidden HomePage no longer takes.
        var home: android.content.Intent? = null
        assertTrue(waitFor { shadowOf(app).nextStartedActivity?.also { home = it } != null })
        assertEquals("com.vivo.walkietalkie.action.HOME", home!!.action)
        assertEquals(listOf(HomePage2::class.java.name), app.packageManager.queryIntentActivities(home!!, 0).map { it.activityInfo.name })
    }

    @Test
    fun renameKeepsTenCharactersMasksSensitiveWordsAndStoresTheName() {
        SensitiveWordFilter.addWord("Zq")
        try {
            val account = page(Host::class.java).accountPreference!!
            val prefs = account.context.getSharedPreferences("walkie_talkie_user_setting", android.content.Context.MODE_PRIVATE)
            account.editButton.performClick()
            assertTrue("input shown", waitFor { account.inputEdit.height > 0 })
            account.inputEdit.setText("Zqcdefghijkl")
            assertEquals("Zqcdefghij", account.inputEdit.text.toString())
            assertEquals(android.view.View.VISIBLE, account.limitText.visibility)
            (account.customEditDialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            assertTrue("stored name", waitFor { offMain { store.observeKey("", "user_name").first() } == "**cdefghij" })
            assertTrue("cached name", waitFor { prefs.getString("account_name", null) == "**cdefghij" })
        } finally {
            SensitiveWordFilter.root.children.remove('Z')
        }
    }
}

package com.vivo.walkietalkie.biz_setting

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.vivo.libbase.utils.ProcessUtils
import com.vivo.walkietalkie.waitFor
import com.vivo.walkietalkie.biz_setting.fragment.SettingFragment
import com.vivo.walkietalkie.biz_setting.ui.WalkieTalkieAboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/** The Settings tab (the home page's third tab): each row acts on its setting or opens its screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, SettingFragment(), "settings").commitNow()
        }
    }

    @Test
    fun settingsRowsActOnTheirSettings() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = (activity.supportFragmentManager.findFragmentByTag("settings") as SettingFragment).preferenceFragment!!
        val pm = activity.packageManager

        // Launcher icon: unticked at first (ProcessUtils.isComponentEnabled counts the manifest's
        // default state as off); ticking enables HomePage explicitly, unticking disables it.
        assertFalse(page.intercomIconPreference!!.isChecked)
        page.intercomIconPreference!!.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ProcessUtils.homePageComponent))
        page.intercomIconPreference!!.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ProcessUtils.homePageComponent))

        // Screen-off intercom goes to the system settings; do-not-disturb "2" turns receiving off.
        page.screenIntercomPreference!!.performClick()
        assertEquals("1", Settings.Global.getString(activity.contentResolver, "button_screen_intercom"))
        val disturb = page.receiveIntercomPreference!!
        disturb.onPreferenceChangeListener!!.onPreferenceChange(disturb, "2")
        assertTrue("do-not-disturb summary", waitFor { disturb.summary == activity.getString(R.string.disturb_close_receive) })

        // Nickname: the rename dialog saves the new name, which the row then shows. The dialog is the
        // app's VDialog from ROM 13 on (below it the code builds a platform AlertDialog it never shows).
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_13.0")
        val account = page.accountPreference!!
        account.editButton.performClick()
        account.inputEdit.setText("Alice")
        account.customEditDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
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
}

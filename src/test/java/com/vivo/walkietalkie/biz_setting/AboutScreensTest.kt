/*
 * Robolectric test that builds the About activity, lets its main looper settle, and checks the
 * title bar's back description and the agreement link colour. It then clicks the agreement span
 * whose kind is 0 and the embedded fragment's personal-information preference, reading each
 * started intent in turn.
 */
package com.vivo.walkietalkie.biz_setting

import android.os.Looper
import android.text.Spanned
import app.settings.ui.AboutSettingsFragment
import app.settings.ui.AgreementSpan
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestForMeActivity
import com.vivo.walkietalkie.biz_setting.ui.WalkieTalkieAboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About: the agreement link asks for the viewer; the embedded list opens the personal-information list. */
@RunWith(RobolectricTestRunner::class)
class AboutScreensTest {

    @Test
    fun aboutLeadsToTheAgreementAndTheInformationList() {
        val about = Robolectric.buildActivity(WalkieTalkieAboutActivity::class.java).setup().get()
        // Runs tasks posted to the main looper during setup, so the reads below see the settled
        // views.
        shadowOf(Looper.getMainLooper()).idle()
        // The title bar's back button (placeholder art) carries its word.
        assertEquals(about.getString(com.torviria.widget.toolbar.R.string.torviria_vtoolbar_accessibility_back_rom14_0),
            about.aboutView.titleBar!!.navigationContentDescription)

        val text = about.aboutView.aboutView!!.agreementPolicyView.text as Spanned
        // The agreement links are drawn in the app's primary colour (the application theme's), not near-white.
        assertEquals(Integer.toHexString(ThemeColorUtils.primaryColor),
            Integer.toHexString(about.aboutView.aboutView!!.agreementPolicyView.linkTextColors.defaultColor))
        // The span is clicked directly rather than through a touch; its kind, 0, is also the
        // agreement_type the intent must carry.
        text.getSpans(0, text.length, AgreementSpan::class.java).first { it.kind == 0 }.onClick(about.aboutView)
        // nextStartedActivity removes the intent it returns, so the later check sees only the
        // preference click's intent.
        val protocolIntent = shadowOf(about).nextStartedActivity
        assertEquals("android.walkietalkie.action.SHOW_PROTOCOL", protocolIntent.action)
        assertEquals(0, protocolIntent.getIntExtra("agreement_type", -1))

        // single() fails the test if no such fragment, or more than one, is attached.
        val settings = about.supportFragmentManager.fragments.filterIsInstance<AboutSettingsFragment>().single()
        settings.personalInfoPreference.performClick()
        assertEquals(DoubleManifestForMeActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }
}

package com.vivo.walkietalkie.biz_setting.ui;

import app.util2.ReflectUtils;

import com.vivo.walkietalkie.biz_common.R;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libuicore.aboutview.WAboutView;
import com.vivo.walkietalkie.biz_common.ui.BaseActivity;
import com.vivo.walkietalkie.biz_common.utils.LocalIconUtils;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;

import java.util.Locale;

import app.settings.ui.AboutSettingsFragment;
import app.settings.ui.AgreementSpan;

import navigation.NavigationUtils;

import ui.preference.PreferenceLayoutIds;

public class WalkieTalkieAboutActivity extends BaseActivity {

    public WAboutView aboutView;
    public View mainView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkie_talkie_about);
        setupAboutView();
        mainView = findViewById(R.id.main);
        // The page is laid out edge to edge: the system bars pad the root.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The insets are returned unchanged, so they are still passed on to the children.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ThemeColorUtils.INSTANCE.checkContext(this);
    }

    private void setupAboutView() {

        aboutView = findViewById(R.id.about_view);
        aboutView.setTitleBarText(getString(R.string.title_about));
        // The navigation button closes the page.
        aboutView.setNavigationOnClickListener(v -> finish());
        if (aboutView.getTitleBar() != null) {
            // Tapping the title brings the page back to its top.
            aboutView.getTitleBar().setOnTitleClickListener(v -> {
                if (aboutView.getScrollView() != null) {
                    aboutView.getScrollView().smoothScrollTo(0, 0);
                }
            });
        }

        // app icon
        aboutView.setAppIcon(LocalIconUtils.INSTANCE.getAppIcon(this.getApplicationContext()));
        ReflectUtils.setViewNightMode(0, aboutView.getAppIcon());
        aboutView.setAppName(this.getApplicationInfo().loadLabel(this.getPackageManager()).toString());
        aboutView.setAppVersion(this.getString(R.string.app_version, "V1.1.2.35.0"));

        aboutView.setCopyRight(getString(R.string.copyright_declaration_content_tianchen));

        aboutView.setAgreementPolicy(buildAgreementLinkString());
        String openSourceText = getString(R.string.about_view_open_source);
        SpannableString spannableString = new SpannableString(openSourceText);
        // The open-source line is a single span, from 0 to the string's length.
        spannableString.setSpan(new AgreementSpan(this, 2), 0, openSourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutView.setOpenSourceStatement(spannableString);
        String recordNumber = getResources().getString(R.string.record_number, getResources().getString(R.string.icp_number));
        aboutView.setIcp(recordNumber);
        AboutSettingsFragment settingFeedbackHandler = new AboutSettingsFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        beginTransaction.replace(PreferenceLayoutIds.CONTAINER_ID, settingFeedbackHandler);
        beginTransaction.commit();
        // The view is shown only after all its content is set, and the title bar is styled
        // afterwards.
        aboutView.show();
        aboutView.getTitleBar().setHighlightVisibility(false);
        aboutView.getTitleBar().setCardStyle(true);
        NavigationUtils.setNavigationBarStyle(this.getWindow(), true);
        ThemeColorUtils.INSTANCE.applyNavigationBarColor(this);
    }

    /**
     * Joins language and country with an underscore for the language query parameter. A locale
     * with language zh and country CN gives zh_CN, and a locale with no country gives a tag ending
     * in the underscore, such as en_.
     */
    public static String buildLicenseUrl(WalkieTalkieAboutActivity activity) {
        Locale locale = Locale.getDefault();
        String languageTag = locale.getLanguage() + "_" + locale.getCountry();
        return "https://ospo.example/outer/license/v2/detail?name=com.example.walkietalkie&version=1.1.2.35.0&platform=phone&type=inner&language=" + languageTag;
    }

    private SpannableString buildAgreementLinkString() {
        String serviceAgreement = getString(R.string.permission_tips_service_agreement_new);
        getString(R.string.privacy_terms);
        String privacyPolicy = getString(R.string.permission_tips_privacy_policy_new);
        Object[] formatArgs = {serviceAgreement, privacyPolicy};
        String agreementText = getString(R.string.bottom_agreement_and_policy, formatArgs);
        // indexOf finds each title, so each span covers the first occurrence of its title. Both
        // titles must appear verbatim in the formatted text, or a -1 start gives setSpan an
        // invalid range. For "See Terms and Policy" the spans run from 4 to 9 and from 14 to 20.
        int serviceStart = agreementText.indexOf(formatArgs[0].toString());
        int serviceEnd = serviceStart + formatArgs[0].toString().length();
        int privacyStart = agreementText.indexOf(formatArgs[1].toString());
        int privacyEnd = privacyStart + formatArgs[1].toString().length();
        SpannableString spannableString = new SpannableString(agreementText);
        // Exclusive at both ends, so text inserted at either edge is not linked.
        spannableString.setSpan(new AgreementSpan(this, 0), serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementSpan(this, 1), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}

/*
 * Supplies DoubleManifestActivity with the personal-information manifest: the JSON asset name
 * follows the default locale's country and the list title comes from a string resource.
 */
package com.vivo.walkietalkie.biz_setting.ui;

import com.vivo.walkietalkie.biz_common.R;

import android.text.TextUtils;


import java.util.Locale;

public class DoubleManifestForMeActivity extends DoubleManifestActivity {
    @Override // com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity
    public final String getContentJson() {
        String country = Locale.getDefault().getCountry();
        // Only CN, HK and TW get a Chinese file, e.g. TW gives
        // double_manifest_for_me_content_zh_rtw.json; any other country, such as US, gives
        // double_manifest_for_me_content_en_us.json.
        return readAsset("double_manifest_for_me_content" + ((TextUtils.equals(country, "CN") || TextUtils.equals(country, "HK") || TextUtils.equals(country, "TW")) ? "_zh_r" + country.toLowerCase() : "_en_us") + ".json");
    }

    @Override // com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity
    public final String getListTitle() {
        return getString(R.string.personal_information);
    }
}

/*
 * Builds one deduplicated list of body condition words by reading the R.array.body_condition
 * string array under every locale in localePairs, then uses that list to filter text. The
 * constructor does all the loading at once. getInstance creates the single shared instance on
 * first use, and later calls reuse it. joinKnownWords splits a string on the ideographic comma
 * "、", appends only the parts found in the list to the caller's StringBuilder with a chosen
 * separator, and reports whether any part was left out.
 */
package com.vivo.walkietalkie.biz_common.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.R;

import java.util.ArrayList;
import java.util.Locale;

public final class BodyWordChecker {
    private static final String TAG = "BodyWordCheckUtils";
    /**
     * Volatile so that the instance built inside the synchronized block in getInstance is fully
     * visible to threads that read it on the unsynchronized fast path.
     */
    public static volatile BodyWordChecker instance;
    public final Application application;
    /**
     * Holds the union of the words of all locales, in first-seen order and without duplicates, and
     * is filled by the constructor.
     */
    public final ArrayList<String> bodyWords;
    /**
     * Each entry is a language code followed by a country code; an empty country makes the
     * constructor build a language-only Locale.
     */
    public static final String[][] localePairs = {new String[]{"ar", "EG"}, new String[]{"as", "IN"}, new String[]{"az", ""}, new String[]{"be", ""}, new String[]{"bg", "BG"}, new String[]{"bn", "BD"}, new String[]{"bo", "CN"}, new String[]{"bs", ""}, new String[]{"ca", "ES"}, new String[]{"cs", "CZ"}, new String[]{"da", "DK"}, new String[]{"de", ""}, new String[]{"el", "GR"}, new String[]{"en", "AU"}, new String[]{"en", "GB"}, new String[]{"es", "US"}, new String[]{"et", ""}, new String[]{"eu", "ES"}, new String[]{"fa", ""}, new String[]{"fi", "FI"}, new String[]{"fr", ""}, new String[]{"gl", "ES"}, new String[]{"gu", "IN"}, new String[]{"ha", ""}, new String[]{"hi", ""}, new String[]{"hr", "HR"}, new String[]{"hu", "HU"}, new String[]{"in", ""}, new String[]{"it", ""}, new String[]{"iw", ""}, new String[]{"ja", "JP"}, new String[]{"ka", ""}, new String[]{"kk", "KZ"}, new String[]{"km", "KH"}, new String[]{"kn", "IN"}, new String[]{"ko", "KR"}, new String[]{"lo", "LA"}, new String[]{"lt", ""}, new String[]{"lv", ""}, new String[]{"mk", "MK"}, new String[]{"ml", "IN"}, new String[]{"mn", "MN"}, new String[]{"mn", "MN"}, new String[]{"mr", "IN"}, new String[]{"ms", ""}, new String[]{"my", "MM"}, new String[]{"my", "ZG"}, new String[]{"nb", ""}, new String[]{"ne", "NP"}, new String[]{"nl", ""}, new String[]{"or", "IN"}, new String[]{"pa", "IN"}, new String[]{"pl", "PL"}, new String[]{"pt", "BR"}, new String[]{"pt", "PT"}, new String[]{"ro", "RO"}, new String[]{"ru", ""}, new String[]{"si", "LK"}, new String[]{"sk", "SK"}, new String[]{"sl", ""}, new String[]{"sq", "AL"}, new String[]{"sv", "SE"}, new String[]{"sw", "KE"}, new String[]{"ta", "IN"}, new String[]{"te", "IN"}, new String[]{"th", ""}, new String[]{"tl", ""}, new String[]{"tr", "TR"}, new String[]{"ug", "CN"}, new String[]{"uk", "UA"}, new String[]{"ur", "PK"}, new String[]{"uz", "UZ"}, new String[]{"vi", ""}, new String[]{"vv", "LG"}, new String[]{"zh", "CN"}, new String[]{"zh", "HK"}, new String[]{"zh", "TW"}, new String[]{"en", "US"}};

    public BodyWordChecker(Application application) {
        this.application = application;
        this.bodyWords = new ArrayList<>();
        // Collect the body condition words of every supported locale
        for (String[] pair : localePairs) {
            String language = pair[0];
            String country = pair[1];
            ArrayList<String> words = this.bodyWords;
            Context context = this.application;
            Resources resources = context.getResources();
            Locale locale = TextUtils.isEmpty(country) ? new Locale(language) : new Locale(language, country);
            // Works on a copy, so changing its locale leaves the application's own resource
            // configuration untouched.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            // Resources from this context resolve the array for the given locale; the loop makes
            // one such context per table entry.
            Context localizedContext = context.createConfigurationContext(configuration);
            try {
                for (String word : localizedContext.getResources().getStringArray(R.array.body_condition)) {
                    // A word shared by several locales is kept once, at the position where it
                    // first appeared; contains is a linear scan of the list.
                    if (!words.contains(word)) {
                        words.add(word);
                    }
                }
            } catch (Exception e) {
                // A locale whose array cannot be loaded is only logged, and the loop goes on with
                // the next entry.
                LogUtils.errorWithException(TAG, "Failed to load localization text.", e);
            }
        }
    }

    /**
     * Uses double-checked locking, so the first call pays for loading every locale while it holds
     * the lock. getApplicationContext must return an Application, or the cast throws
     * ClassCastException.
     */
    public static BodyWordChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (BodyWordChecker.class) {
                if (instance == null) {
                    instance = new BodyWordChecker((Application) context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Example with known words A and B and unknown X: the text "A、X、B" appends "A, B" (or "A、B"
     * when useChineseSeparator is true) and returns true. Each whole part must match exactly, and
     * sb is appended to, not cleared.
     */
    public final boolean joinKnownWords(String text, StringBuilder sb, boolean useChineseSeparator) {
        String[] parts = text.split("、");
        ArrayList knownWords = new ArrayList();
        boolean hasUnknown = false;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (this.bodyWords.contains(part)) {
                knownWords.add(part);
            } else {
                hasUnknown = true;
            }
        }
        for (int i2 = 0; i2 < knownWords.size(); i2++) {
            String word = (String) knownWords.get(i2);
            if (i2 == knownWords.size() - 1) {
                sb.append(word);
            } else {
                sb.append(word);
                sb.append(useChineseSeparator ? "、" : ", ");
            }
        }
        return hasUnknown;
    }
}

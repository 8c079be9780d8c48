/*
 * Search index entry that keeps a localized title, summary and screen title alongside an English
 * title. Its constructor derives a second context forced to the English locale, so the English
 * title can be read from the same resources.
 */
package app.search2;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.SearchIndexableData;

import com.vivo.libbase.log.LogUtils;

import java.util.Locale;

public final class WalkieTalkieIndexableData  extends SearchIndexableData {

    public final Context englishContext;

    /**
     * Localized title
     */
    public String title;

    public String summary;

    /**
     * English title
     */
    public String englishTitle;

    /**
     * Localized screen title
     */
    public String screenTitle;

    public WalkieTalkieIndexableData(Context context) {
        super(context);

        Context localeContext;
        try {
            Configuration config = this.context.getResources().getConfiguration();
            // Copying the configuration leaves the original context's locale untouched; only the
            // new context sees English.
            Configuration englishConfig = new Configuration(config);
            englishConfig.setLocale(Locale.ENGLISH);
            localeContext = this.context.createConfigurationContext(englishConfig);
        } catch (Exception e){
            // On any failure the entry falls back to the original context, so englishContext then
            // returns strings in the current locale.
            LogUtils.error("SearchIndexableRaw", "initEngContext, err= " + e);
            localeContext = this.context;
        }
        englishContext = localeContext;
    }
}

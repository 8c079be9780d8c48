/*
 * Builds the search index entries for the app. It returns none when the ROM check fails and
 * otherwise exactly one entry keyed walkie_talkie. That entry takes the app name in the current
 * locale as its title and screen title, the same string from the English context as its English
 * title, and an intent action, package and class as its launch target.
 */
package app.search2;

import android.content.Context;
import android.provider.SearchIndexableData;

import com.vivo.walkietalkie.biz_common.R;

import app.sps.DisplayUtils;

import java.util.ArrayList;

public final class WalkieTalkieSearchProvider extends SearchIndexProvider {

    public final ArrayList<SearchIndexableData> buildIndexableData(Context context) {
        ArrayList<SearchIndexableData> indexRaws = new ArrayList<>();

        // Unsupported devices get an empty list, not null, so callers can iterate the result
        // without a null check.
        if (!DisplayUtils.isSupportedRom(context)) {
            return indexRaws;
        }

        String walkieDes = context.getString(R.string.app_name);
        WalkieTalkieIndexableData indexRaw = new WalkieTalkieIndexableData(context);
        indexRaw.key = "walkie_talkie";
        indexRaw.title = walkieDes;
        // This is the same string resource as the title, read through the English context.
        indexRaw.englishTitle = indexRaw.englishContext.getString(R.string.app_name);
        indexRaw.screenTitle = walkieDes;
        indexRaw.className = "com.vivo.walkietalkie.HomePage2";
        indexRaw.intentAction = "com.vivo.walkietalkie.action.HOME";
        indexRaw.intentTargetPackage = "com.vivo.walkietalkie";
        indexRaw.intentTargetClass = "com.vivo.walkietalkie.HomePage2";
        indexRaw.summary = "";

        indexRaws.add(indexRaw);

        return indexRaws;
    }
}

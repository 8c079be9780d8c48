/*
 * Checks the raw search-index row the app gives the system settings search. It finds the one
 * provider the manifest registers for the search indexables interface and starts
 * WalkieTalkieSearchProvider under that provider info. It then reads back a single row and asserts
 * its key, target class and title.
 */
package app.search2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.SearchIndexablesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Settings search asks the provider the manifest declares for its raw rows; one row opens HomePage2. */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexProviderTest {

    @Test
    public void settingsSearchGetsTheWalkieTalkieRow() {
        // Sets the ROM version system property the test runs under, before the provider is created
        // or queried.
        SystemProperties.set("ro.vivo.rom.version", "rom_14.0");
        android.content.Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> providers = context.getPackageManager().queryIntentContentProviders(
                new Intent(SearchIndexablesContract.PROVIDER_INTERFACE), 0);
        // Exactly one provider must answer the interface; get(0) below relies on it.
        assertEquals(1, providers.size());
        String authority = providers.get(0).providerInfo.authority;
        // Creating the provider with the resolved provider info registers it under that authority,
        // so the resolver query below reaches it.
        Robolectric.buildContentProvider(WalkieTalkieSearchProvider.class).create(providers.get(0).providerInfo);

        // The URI is the authority plus the raw indexables path, the form used to ask for raw
        // rows.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://" + authority + "/" + SearchIndexablesContract.INDEXABLES_RAW_PATH),
                null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("walkie_talkie", cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_KEY));
        assertEquals("com.vivo.walkietalkie.HomePage2",
                cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS));
        // The title must equal the app name resource, so a change to that string changes the
        // indexed title.
        assertEquals(context.getString(com.vivo.walkietalkie.biz_common.R.string.app_name),
                cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE));
    }
}

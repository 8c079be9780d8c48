/*
 * Gives lazy access to the private SharedPreferences file named offline_map_prefs: the file is
 * looked up on the first getPrefs call, and later calls return that same instance.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OfflineMapPrefs {

    public final Context context;

    public final Lazy<SharedPreferences> prefs$delegate;

    public OfflineMapPrefs(Context context) {
        this.context = context;
        this.prefs$delegate = LazyKt.lazy(() -> this.context.getSharedPreferences("offline_map_prefs", Context.MODE_PRIVATE));
    }

    public SharedPreferences getPrefs() {
        return this.prefs$delegate.getValue();
    }
}

package com.vivo.walkietalkie.biz_setting.offlinemap;

import android.content.Context;

import stdlib.LazyValue;

/**
 * The prefs value is created lazily on first access, so building this object never touches
 * storage.
 */
public final class OfflineMapPrefs {

    public final Context context;

    public final LazyValue prefs$delegate;

    public OfflineMapPrefs(Context context) {
        this.context = context;
        this.prefs$delegate = kotlin.a_2.a(new SharedPrefsHelper$prefs$2(this));
    }
}

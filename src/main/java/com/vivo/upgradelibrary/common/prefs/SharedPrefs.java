/*
 * Gives the upgrade library one store of simple values in a private SharedPreferences file. The
 * holder class builds the manager lazily on the first getSharedPrefs call, opening the file with
 * the context held by ModuleBridgeManager, so that context must exist before any preference is
 * touched. Reads return the caller's default when no preferences object is held, and writes go
 * through commitEditor, which saves synchronously.
 */
package com.vivo.upgradelibrary.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import java.util.Set;

public final class SharedPrefs {

    public static final class SharedPrefsHolder {
        private static SharedPreferenceManager instance = new SharedPreferenceManager();

        public static SharedPreferenceManager getInstance() {
            return instance;
        }
    }

    /**
     * 获取SharedPreferenceManager实例
     * 
     * @return
     */
    public static SharedPreferenceManager getSharedPrefs() {
        // The holder's class is initialized on first use, which runs the constructor exactly once
        // even when several threads call here at the same time.
        return SharedPrefsHolder.getInstance();
    }

    /**
     * SharedPreferenceManager实现类
     * 
     */
    public static final class SharedPreferenceManager {

        /**
         * File name shared by every key this manager stores.
         */
        private static final String LAST_VIVO_UPDATE_PREFS = "vivo_upgrade_prefs";

        private SharedPreferences preferences = null;
        /**
         * 是否初始化完成
         */
        private boolean initialized = false;

        private SharedPreferenceManager() {

            Context context = ModuleBridgeManager.getInstance().getContext();

            if (!TextUtils.isEmpty(LAST_VIVO_UPDATE_PREFS)) {
                UpgradeLog.debug("SharedPreferenceManager", "init sp");
                initialized = true;
                // MODE_PRIVATE keeps the file readable only by this app.
                preferences = context.getSharedPreferences(LAST_VIVO_UPDATE_PREFS, Context.MODE_PRIVATE);
            }
            UpgradeLog.debug("SharedPreferenceManager", "construct SharePreferenceImpl");
        }

        public final boolean contains(String key) {
            return preferences.contains(key);
        }

        public final void putLong(String key, long value) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            commitEditor(editor);
        }

        public final void putInt(String key, int value) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            commitEditor(editor);
        }

        public final void putBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            commitEditor(editor);
        }

        public final boolean getBoolean(String key, boolean defaultVal) {
            SharedPreferences p = preferences;
            // A null preferences object yields the default instead of throwing.
            return p == null ? defaultVal : p.getBoolean(key, defaultVal);
        }

        public final int getInt(String key, int defaultVal) {
            SharedPreferences p = preferences;
            return p == null ? defaultVal : p.getInt(key, defaultVal);
        }

        public final String getString(String key, String defaultVal) {
            SharedPreferences p = preferences;
            return p == null ? defaultVal : p.getString(key, defaultVal);
        }

        public final SharedPreferences.Editor edit() {
            return preferences.edit();
        }

        public final Set<String> getStringSet(String key) {
            SharedPreferences p = preferences;
            // A missing key and a missing preferences object both give null, so callers must check
            // before iterating.
            return p == null ? null : p.getStringSet(key, null);
        }

        public final long getLong(String key) {
            SharedPreferences p = preferences;
            // The fallback is -1 in both cases, so a stored value of -1 cannot be told apart from
            // an absent key.
            return p == null ? -1L : p.getLong(key, -1L);
        }

        public static void commitEditor(SharedPreferences.Editor editor) {
            if (editor == null) {
                return;
            }
            // commit writes to disk before returning, so every put blocks the calling thread; its
            // boolean result is ignored.
            editor.commit();
        }
    }
}

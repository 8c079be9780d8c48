/*
 * Caches whether the system bold font weight setting is on and keeps that cache current.
 * getInstance lazily builds one shared manager. checkBoldFontWeight, on its first call with a
 * usable context, reads the secure setting and registers a main-thread observer that refreshes the
 * cached flag on each change. Later calls return the cached flag, and on platforms without font
 * weight support every call returns false.
 */
package font;

import android.database.ContentObserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.WidgetLog;

import platform.PlatformUtils;

public final class FontConfigManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    public static volatile FontConfigManager instance = null;
    public boolean initialized;
    public boolean boldFontWeightOpen;
    public Object observer;
    public Object context;

    public static FontConfigManager getInstance() {
        if (instance == null) {
            synchronized (FontConfigManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    FontConfigManager fontConfigManager = new FontConfigManager();
                    fontConfigManager.initialized = false;
                    instance = fontConfigManager;
                }
            }
        }
        return instance;
    }

    public static boolean isBoldFontWeightOpen(Context context) {
        boolean isBold = false;
        try {
            // A missing setting reads as 0, so the default is not bold; any non-zero value, such
            // as 1 or 2, counts as bold, and a failed read is logged and yields false.
            if (Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0) != 0) {
                isBold = true;
            }
        } catch (Exception e) {
            CommonCalls.logErrorAppended(e, new StringBuilder("isBoldFontWeightOpen error"), "VFontWeightManger");
        }
        return isBold;
    }

    public boolean checkBoldFontWeight(Context context) {
        // Checked before the cache, so unsupported platforms get false even after initialization.
        if (!PlatformUtils.isFontWeightSupported()) {
            return false;
        }
        if (this.initialized) {
            return this.boldFontWeightOpen;
        }
        // Returns without marking initialized, so a later call with a valid context can still set
        // up the cache and observer.
        if (context == null || context.getApplicationContext() == null) {
            WidgetLog.d("VFontWeightManger", "context is null");
            return false;
        }
        if (!this.initialized) {
            this.initialized = true;
            // The application context is kept because the singleton and its observer outlive any
            // single caller such as an Activity.
            this.context = context.getApplicationContext();
            boolean open = isBoldFontWeightOpen((Context) this.context);
            this.boldFontWeightOpen = open;
            WidgetLog.d("VFontWeightManger", "isBoldFontWeightOpen init:" + open);
            // 监听系统字重设置的变化
            ContentObserver boldObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Runs on the main thread through the main-looper Handler and rereads the
                    // setting from the stored application context.
                    boolean boldOpen = isBoldFontWeightOpen((Context) FontConfigManager.this.context);
                    CommonCalls.logTagged("isBoldFontWeightOpen:", "VFontWeightManger", boldOpen);
                    if (FontConfigManager.this.boldFontWeightOpen != boldOpen) {
                        FontConfigManager.this.boldFontWeightOpen = boldOpen;
                    }
                }
            };
            this.observer = boldObserver;
            ((Context) this.context).getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, boldObserver);
        }
        return this.boldFontWeightOpen;
    }
}

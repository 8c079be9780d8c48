/*
 * Keeps a cached copy of the system high-contrast text setting. getInstance hands out one shared
 * manager. The first isHighTextOpen call with a usable context reads the setting, stores the
 * application context and registers a content observer. Every later call returns the cached flag,
 * which the observer rewrites on each change.
 */
package access.hightext;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.WidgetLog;
import com.torviria.resmap.bridge.ContextBridge;

import android.database.ContentObserver;

import androidx.preference.CommonCalls;
import app.ui.text.SystemPropertyUtils;

public final class AccessHighTextManager {

    public Context context;
    public ContentObserver observer;
    public boolean isAccessOpen;
    public boolean isAccessHighTextOpen;
    public static volatile AccessHighTextManager sInstance;

    /**
     * Double-checked locking on the volatile field: only the first caller through the class lock
     * builds the manager, and later calls skip the lock.
     */
    public static AccessHighTextManager getInstance() {
        if (sInstance == null) {
            synchronized (AccessHighTextManager.class) {
                if (sInstance == null) {
                    AccessHighTextManager manager = new AccessHighTextManager();
                    manager.isAccessOpen = false;
                    sInstance = manager;
                }
            }
        }
        return sInstance;
    }

    public boolean isHighTextOpen(ContextBridge contextBridge) {
        // A null bridge or application context returns false without doing setup, so a later call
        // with a good context still initializes.
        if (contextBridge == null || contextBridge.getApplicationContext() == null) {
            WidgetLog.d("VAccessHighTextManager", "context is null");
            return false;
        }
        // isAccessOpen marks that setup has run, so the setting is read and the observer
        // registered once per manager, not on every query.
        if (!this.isAccessOpen) {
            this.isAccessOpen = true;
            this.context = contextBridge.getApplicationContext();
            this.isAccessHighTextOpen = SystemPropertyUtils.isHighTextEnabled(this.context);
            WidgetLog.d("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + this.isAccessHighTextOpen);
            // Follows the high-contrast setting: the cached flag is refreshed on every change.
            this.observer = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean accessOpen = SystemPropertyUtils.isHighTextEnabled(context);
                    CommonCalls.logTagged("isAccessOpen:", "VAccessHighTextManager", accessOpen);
                    if (isAccessHighTextOpen != accessOpen) {
                        isAccessHighTextOpen = accessOpen;
                    }
                }
            };
            // Passing false watches only this exact setting's URI. The no-argument Handler
            // delivers onChange on the looper of the thread making this first call.
            this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, this.observer);
        }
        return this.isAccessHighTextOpen;
    }
}

/*
 * Tracks whether the user_experience_improve_plan system setting equals 1. It reads the setting
 * once at construction and again each time the registered observer fires. registerObserver() can
 * be called repeatedly, because the synchronized flag check registers the observer at most once.
 */
package app.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public final class UserExperienceObserver
{
    public static final String TAG;
    public final Context context = TrackerConfig.getContext();
    /**
     * Volatile because the observer, built with a null handler, writes it from a binder thread
     * while other threads read it.
     */
    public volatile boolean enabled;
    public final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            enabled = Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0) == 1;
            LogUtil.i(TAG, "onChange:" + enabled);
        }
    };
    public boolean registered;
    public final ContentResolver resolver;

    public UserExperienceObserver()
    {
        resolver = context.getContentResolver();
        enabled = Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0) == 1;
    }

    public final synchronized void registerObserver()
    {
        if(!registered)
        {
            Uri uri = Settings.System.getUriFor("user_experience_improve_plan");
            context.getContentResolver().registerContentObserver(uri, false, observer);
            registered = true;
        }
    }

    static 
    {
        // TAG is assigned in the static initializer, before any instance exists.
        TAG = RuleUtil.genTag("UserEipObserver");
    }
}

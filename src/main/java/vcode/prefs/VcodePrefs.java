/*
 * Holds the private "vcode_impl_common" SharedPreferences, opened once at class load.
 * TrackerConfigImpl must already have a context before first access.
 */
package vcode.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;

public abstract class VcodePrefs {
    public static final String SP_COMMON = "vcode_impl_common";
    public static final SharedPreferences prefs =
            TrackerConfigImpl.getInstance().getContext().getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
}

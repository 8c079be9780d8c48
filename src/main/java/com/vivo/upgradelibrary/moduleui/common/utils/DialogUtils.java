/*
 * Static helpers for the upgrade dialogs: unit conversion, HTML text, night-mode and theme checks,
 * the background of the dialog's custom panel, and a count of live activities. Most helpers check
 * for nulls or catch exceptions and fall back to a neutral value (0, "" or false) instead of
 * throwing. setCustomPanelBackground looks up the panel id through getResourceId with the module
 * context from ModuleBridgeManager. isSystemNightSupported combines the builder's night-mode
 * setting with the system's current mode.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import androidx.preference.CommonCalls;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public final class DialogUtils {

    /**
     * Returns 0 when there is no context or no resources. Adding 0.5 before the int cast rounds to
     * the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }

        float scale = resources.getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns "" for null or empty input, when Html.fromHtml throws, or when the parsed result has
     * no characters; otherwise it returns the Spanned with its styling.
     */
    public static CharSequence parseHtml(String text) {

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        Spanned spanned = null;

        try {
            spanned = Html.fromHtml(text);
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e,"Exception:","DialogUtils", e);
        }
        return TextUtils.isEmpty(spanned) ? "" : spanned;
    }

    /**
     * getIdentifier returns 0 when no resource matches, and 0 is also the result for a null
     * context or resources or for any exception, so callers get 0 rather than an error.
     */
    private static int getResourceId(Context context, String type, String name) {
        int id = 0;

        try {
            if (context != null && context.getResources() != null) {
                id = context.getResources().getIdentifier(name, type, context.getPackageName());
            }
        } catch (Exception e) {
            UpgradeLog.error("DialogUtils", "getIdByName Exception:" + e);
        }
        return id;
    }

    /**
     * True only when the builder's night mode is SYSTEM_AUTO_REVERSE_NIGHT_MODE and the system
     * reports night mode for the module context.
     */
    public static boolean isSystemNightSupported() {
        boolean isNightModeSupport = false;
        if ((UpgradeModleBuilder.getNightMode() == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE)
                && SystemUtils.isNightMode(ModuleBridgeManager.getInstance().getContext())) {
            isNightModeSupport = true;
        }

        UpgradeLog.info("DialogUtils", "isSupportSystemNight " + isNightModeSupport);
        return isNightModeSupport;
    }

    /**
     * Acts only when the upgrade activity exists and the dialog, its window and the custom panel
     * are all found. If night mode is not supported it sets the panel background to color 0, which
     * is fully transparent; otherwise the background is left as it is.
     */
    public static void setCustomPanelBackground(boolean isNightModeSupport, CompatDialog compatDialog) {
        if (VivoUpgradeActivityDialog.getActivity() != null && compatDialog != null) {
            Dialog mAlertDialog = compatDialog.getDialog();
            if (mAlertDialog == null) {
                return;
            }
            Window window = mAlertDialog.getWindow();
            if (window == null) {
                return;
            }
            // The fully qualified "android:id/..." name makes getIdentifier resolve the
            // framework's customPanel id instead of one in the app package.
            ViewGroup customPanel = (ViewGroup) window.findViewById(getResourceId(ModuleBridgeManager.getInstance().getContext(), "id", "android:id/customPanel"));
            if (customPanel == null) {
                return;
            }
            int paddingLeft = customPanel.getPaddingLeft();
            int paddingTop = customPanel.getPaddingTop();
            int paddingRight = customPanel.getPaddingRight();
            int paddingBottom = customPanel.getPaddingBottom();

            if (!isNightModeSupport) {
                customPanel.setBackgroundColor(0);
            }
        }
    }

    /**
     * Parses the secure setting as a JSON object and returns true only when its
     * material_you_overlay_enable entry is the string "1". An unset setting becomes an empty
     * object, so the result is false. A null context or malformed JSON throws, the exception is
     * caught and logged, and the method returns false.
     */
    public static boolean isMaterialYouEnabled(final Context context) {
        try {
            String overlayJson = Settings.Secure.getString(context.getContentResolver(), "theme_customization_overlay_packages");
            JSONObject overlay = (overlayJson == null) ? new JSONObject() : new JSONObject(overlayJson);
            String enabled = overlay.optString("material_you_overlay_enable");

            if ("1".equals(enabled)) {
                return true;
            }
        } catch (Exception e) {
            UpgradeLog.warn("DialogUtils", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
        return false;
    }

    public static int getActivityCount() {
        int num = 0;
        try {
            // Reads the activity map of the current ActivityThread via reflection
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

            // The field is not public, so setAccessible is required before get. Any failure along
            // this reflective path is caught, and the method returns 0.
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            num = activities.size();
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e,"Exception:","getApplicationActivityNum", e);
        }
        return num;
    }
}

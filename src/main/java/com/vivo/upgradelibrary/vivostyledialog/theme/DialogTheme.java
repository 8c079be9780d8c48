package com.vivo.upgradelibrary.vivostyledialog.theme;

import android.content.Context;
import android.text.TextUtils;

/**
 * The alert-dialog theme ThemeUtil picked for this ROM: the named ROM theme when the system has
 * it, otherwise the platform's default light alert theme.
 */
public final class DialogTheme {
    private final int theme;

    public DialogTheme(Context context, String romThemeName) {
        int id = 0;
        if (context != null && !TextUtils.isEmpty(romThemeName)) {
            // With null type and package, the name must be fully qualified ("package:style/Name");
            // an unknown name gives 0.
            id = context.getResources().getIdentifier(romThemeName, null, null);
        }
        // Any id of 0 or less falls back to the platform light alert theme.
        theme = id > 0 ? id : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public int getDialogTheme() {
        return theme;
    }
}

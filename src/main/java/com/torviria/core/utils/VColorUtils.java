/*
 * Looks up a resource id from its name, type and package by forwarding to
 * GlobalThemePackage.resourceId.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Resource ids by name. */
public final class VColorUtils {

    private VColorUtils() {
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }
}

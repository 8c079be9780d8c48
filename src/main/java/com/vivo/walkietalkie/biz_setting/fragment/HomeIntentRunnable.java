/*
 * When run, starts the app's home screen by action, restricted to the app's own package, through
 * SystemUtils.startActivitySafely.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import android.content.Context;
import android.content.Intent;

import com.vivo.libbase.utils.SystemUtils;

public final class HomeIntentRunnable implements Runnable {
    public final Context context;

    public HomeIntentRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("com.vivo.walkietalkie.action.HOME");
        intent.setPackage("com.vivo.walkietalkie");
        // The platform requires NEW_TASK when the context used to start an activity is not itself
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SystemUtils.startActivitySafely(this.context, intent);
    }
}

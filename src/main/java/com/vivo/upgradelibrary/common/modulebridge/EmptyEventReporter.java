/*
 * No-op ErrorReporter that ModuleBridgeManager.getEventReporter creates lazily when the host
 * registered none, so both display calls do nothing.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ErrorReporter;

final class EmptyEventReporter implements ErrorReporter {

    public EmptyEventReporter(ModuleBridgeManager manager) {
    }

    @Override
    public void showResId(Context context, int resId) {
    }

    @Override
    public void showText(Context context, String text, int length) {
    }
}

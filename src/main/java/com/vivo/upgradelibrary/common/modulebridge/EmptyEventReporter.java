package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ErrorReporter;

/**
 * Fallback reporter: every report is discarded.
 */
final class EmptyEventReporter implements ErrorReporter {

    public EmptyEventReporter(ModuleBridgeManager manager) {
    }

    @Override
    public void report(Context context, int code) {
    }

    @Override
    public void reportWithMessage(Context context, String message, int code) {
    }
}

package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.StringProcessor;

/**
 * Fallback processor: every method ignores its input and returns "", never the original value.
 */
final class EmptyStringProcessor implements StringProcessor {

    public EmptyStringProcessor(ModuleBridgeManager manager) {
    }

    @Override
    public String decode(String value) {
        return "";
    }

    @Override
    public String encode(String value) {
        return "";
    }

    @Override
    public String process(String value) {
        return "";
    }

    @Override
    public String processAll(String... values) {
        return "";
    }
}

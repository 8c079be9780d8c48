package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** Transforms the strings the library sends and receives (the host may encode them). */
public interface StringProcessor {
    String decode(String value);

    String encode(String value);

    String process(String value);

    String processAll(String... values);
}

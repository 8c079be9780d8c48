package com.vivo.vcodecommon;

import android.os.Trace;

/**
 * Marks the reporting SDK's steps in a system trace; begin and end calls nest.
 */
public final class TraceUtil {
    /**
     * Trace.beginSection throws on names over 127 chars, so longer names are cut to that length.
     */
    private static final int MAX_SECTION_LENGTH = 127;

    private TraceUtil() {
    }

    public static void begin(String tag, String name) {
        String section = tag + ":" + name;
        Trace.beginSection(section.length() > MAX_SECTION_LENGTH ? section.substring(0, MAX_SECTION_LENGTH) : section);
    }

    public static void end(String tag, String name) {
        // Ends the innermost open section of this thread; tag and name are unused. Every begin
        // needs its own end on the same thread.
        Trace.endSection();
    }
}

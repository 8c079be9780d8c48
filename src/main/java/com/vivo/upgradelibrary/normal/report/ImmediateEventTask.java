/*
 * Holds one report call's arguments so ReportBase.runOnUi can run it now or post it, against the
 * reporter it was built with.
 */
package com.vivo.upgradelibrary.normal.report;

import java.util.Map;

/** An event reported right away (reportEvent), run on the main thread. */
final class ImmediateEventTask implements Runnable {
    private final VivoReporter reporter;
    private final String eventId;
    private final String targetVerCode;
    private final String level;
    private final String install;
    private final String originLevel;
    private final Map<String, String> map;

    ImmediateEventTask(VivoReporter reporter, String eventId, String targetVerCode, String level, String install,
            String originLevel, Map<String, String> map) {
        this.reporter = reporter;
        this.eventId = eventId;
        this.targetVerCode = targetVerCode;
        this.level = level;
        this.install = install;
        this.originLevel = originLevel;
        this.map = map;
    }

    @Override
    public void run() {
        // Forwards the captured values as they were given, through the reporter's delayed-event
        // path; the map is the same reference the caller passed in.
        reporter.reportDelayedEvent(eventId, targetVerCode, level, install, originLevel, map);
    }
}

/*
 * Lets ReportManager call the same three entry points whatever SDK is present; init and runOnUi
 * come from ReportBase unchanged.
 */
package com.vivo.upgradelibrary.normal.report;

import java.util.Map;

/** The back end when no reporting SDK is in the package: events are dropped. */
final class NoopReporter extends ReportBase {
    /**
     * No event is stored, queued or posted, so nothing reaches runOnUi.
     */
    @Override
    public void reportEvent(String eventId, String targetVerCode, String level, String install,
                            String originLevel, Map<String, String> map) {
    }

    @Override
    public void reportDelayedEvent(String eventId, String targetVerCode, String level, String install,
                                   String originLevel, Map<String, String> map) {
    }

    @Override
    public void reportAsync(String eventId, String targetVerCode, String level, String install,
                            String originLevel, Map<String, String> map) {
    }
}

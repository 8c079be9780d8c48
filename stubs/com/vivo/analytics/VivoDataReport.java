// Stand-in for the maker's analytics SDK (com.vivo.analytics.VivoDataReport). Events are kept in
// memory per app id: delayed events wait in a queue until flush moves them to the sent list (there
// is no analytics server here).
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.single.SingleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VivoDataReport {
    private static final VivoDataReport INSTANCE = new VivoDataReport();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Integer> identifiers = new HashMap<>();
    private final Map<String, List<SingleEvent>> pending = new HashMap<>();
    private final Map<String, List<SingleEvent>> sent = new HashMap<>();

    public static VivoDataReport getInstance() {
        return INSTANCE;
    }

    public synchronized void initBySDK(Context context, String appId, String version) {
        sessions.put(appId, version);
    }

    public synchronized void setIdentifiers(String appId, int flags) {
        identifiers.put(appId, flags);
    }

    public synchronized void setOverseaIdentifiers(String appId, int flags) {
        identifiers.put(appId, flags);
    }

    public synchronized void onSingleDelayEventBySDK(String appId, SingleEvent event) {
        List<SingleEvent> list = pending.get(appId);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(appId, list);
        }
        list.add(event);
    }

    public synchronized void flush(String appId) {
        List<SingleEvent> list = pending.remove(appId);
        if (list == null) {
            return;
        }
        List<SingleEvent> out = sent.get(appId);
        if (out == null) {
            out = new ArrayList<>();
            sent.put(appId, out);
        }
        out.addAll(list);
    }

    public synchronized List<SingleEvent> getSentEvents(String appId) {
        List<SingleEvent> out = sent.get(appId);
        return out == null ? new ArrayList<SingleEvent>() : new ArrayList<>(out);
    }
}

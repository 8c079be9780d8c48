package support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;

/**
 * The TLS client session cache of one socket factory: remembers the sessions by id and drops the
 * ones that are no longer valid.
 */
public final class ClientSessionContextWrap {
    public HashMap<String, SSLSession> sessionCache;
    public SSLSessionContext sessionContext;

    /** True when a remembered session has become invalid. */
    public boolean needsCleanup() {
        for (SSLSession session : sessionCache.values()) {
            if (!session.isValid()) {
                return true;
            }
        }
        return false;
    }

    public void clearInvalidSession() {
        // Removing through the values view removes the entries from the map itself.
        sessionCache.values().removeIf(session -> !session.isValid());
    }

    /** Re-reads the sessions the context holds now. */
    public void refreshSessions() {
        if (sessionContext == null) {
            return;
        }
        Enumeration<byte[]> ids = sessionContext.getIds();
        // The ids are copied into a list before the sessions are looked up.
        for (byte[] id : Collections.list(ids)) {
            SSLSession session = sessionContext.getSession(id);
            // Missing or invalid sessions are not remembered.
            if (session != null && session.isValid()) {
                // ISO_8859_1 maps each byte to one char, so distinct ids give distinct keys.
                sessionCache.put(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1), session);
            }
        }
    }
}

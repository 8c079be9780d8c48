/*
 * Each event goes through reportSingleEvent. It first checks the system opt-in setting. On the
 * first allowed event it starts the SDK under the class lock, passing this object as the
 * identifier source, and flushes anything queued. It then sends the event and logs it with its
 * parameters. flushReport can be called at any time, but it does nothing until an init call has
 * returned without throwing. The static isInit flag and the class lock are shared by every
 * instance.
 */
package app.eventreport;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import java.util.Map;

/**
 * The app's one hand-off to the reporting SDK (vcode): starts it on the first event, when the user
 * has joined the user-experience plan, and passes each event on. It is also the SDK's identifier
 * source (only the VAID is given). This was the reporting role (kind 0) of
 * app.adapter.CallbackDispatcher.
 */
public final class VivoDataReportManager implements IIdentifier {

    /**
     * Set only after TrackerConfig.init returns normally. If init throws, the flag stays false and
     * the next allowed event tries to start the SDK again.
     */
    public static boolean isInit = false;

    /**
     * Volatile so the unlocked null check in getInstance sees an instance that is fully built.
     */
    public static volatile VivoDataReportManager instance;

    public final Application app;

    public VivoDataReportManager(Application app) {
        this.app = app;
    }

    /**
     * The Application is used only when the first instance is created; the argument of any later
     * call is ignored.
     */
    public static VivoDataReportManager getInstance(Application app) {
        if (instance == null) {
            synchronized (VivoDataReportManager.class) {
                if (instance == null) {
                    instance = new VivoDataReportManager(app);
                }
            }
        }
        return instance;
    }

    public void reportSingleEvent(String eventId, long startTime, long duration, Map<?, ?> params) {
        ContentResolver contentResolver = app.getContentResolver();

        // A missing setting reads as 0. Any value other than 1 drops the event before init, so the
        // SDK never starts unless the user has opted in.
        if (Settings.System.getInt(contentResolver, "user_experience_improve_plan", 0) != 1) {
            return;
        }

        if (!isInit) {
            synchronized (VivoDataReportManager.class) {
                if (!isInit) {
                    LogUtils.debug("VivoDataReportManager", "[initialize] init vivo data report");
                    try {
                        TrackerConfig.init(app, false, this);
                        isInit = true;
                        // flushReport takes the same class lock that is already held here. Java
                        // monitors are reentrant, so this call does not block.
                        flushReport();
                    } catch (Throwable e) {
                        LogUtils.error("VivoDataReportManager", "initVivoDataReport error :" + e.getMessage());
                    }
                }
            }
        }
        // The event id is checked only after init, so an event with an empty or null id can still
        // start the SDK; that event is not sent.
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.warn("VivoDataReportManager", "[handleSingleEvent] error");
            return;
        }
        try {
            // The cast is unchecked. Entries that are not Strings fail only once they are read as
            // Strings. Both Exception and Error from the SDK are caught, so a failed send only
            // logs.
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) params;
            Tracker.onSingleEvent(new SingleEvent(eventId, startTime, duration, map));
        } catch (Exception e) {
            LogUtils.debug("VivoDataReportManager", "handleSingleEvent error =" + e.getMessage());
        } catch (Error e) {
            LogUtils.error("VivoDataReportManager", "handleSingleEvent error :" + e.getMessage());
        }

        // The debug line is built whether or not the send succeeded.
        StringBuilder builder = new StringBuilder("[handleSingleEvent] eventId:").append(eventId).append(", map: ");
        String mapText;
        if (params == null) {
            mapText = "<>";
        } else {
            StringBuilder sb = new StringBuilder("<");
            try {
                // If a key or value is not a String, the cast throws and the loop stops. The error
                // is logged, and the debug line then carries the partial text without its closing
                // ">".
                for (Map.Entry<?, ?> entry : params.entrySet()) {
                    sb.append(" ");
                    sb.append((String) entry.getKey());
                    sb.append(" : ");
                    sb.append((String) entry.getValue());
                }
                sb.append(">");
            } catch (Exception e) {
                LogUtils.error("VivoDataReportManager", "dumpMaps error= " + e.getMessage());
            }
            mapText = sb.toString();
        }
        LogUtils.debug("VivoDataReportManager", builder.append(mapText).toString());
    }

    /**
     * Holding the class lock means a flush cannot run while init is still in progress in another
     * thread.
     */
    public static void flushReport() {
        synchronized (VivoDataReportManager.class) {
            if (!isInit) {
                LogUtils.warn("VivoDataReportManager", "[manualReport] error,not init end");
                return;
            }
            try {
                Tracker.manualReport();
            } catch (Exception e) {
                LogUtils.debug("VivoDataReportManager", "manualReport error =" + e.getMessage());
            } catch (Error e) {
                LogUtils.error("VivoDataReportManager", "manualReport error :" + e.getMessage());
            }
        }
    }

    @Override
    public String getOaid() {
        return null;
    }

    /**
     * Only the VAID is supplied. Every other identifier getter in this class returns null.
     */
    @Override
    public String getVaid() {
        return DeviceUtils.getVaid(app);
    }

    @Override
    public String getAaid() {
        return null;
    }

    @Override
    public String getDid() {
        return null;
    }

    @Override
    public String getSN() {
        return null;
    }

    @Override
    public String getAsid() {
        return null;
    }

    @Override
    public String getEmmcid() {
        return null;
    }

    @Override
    public String getGuid() {
        return null;
    }

    @Override
    public String getGaid() {
        return null;
    }
}

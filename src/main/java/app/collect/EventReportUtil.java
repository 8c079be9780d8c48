package app.collect;

import android.text.TextUtils;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.identifier.IIdentifier;
import com.vivo.vcodeimpl.net.PostEventDataDto;

/**
 * Fills the common fields of an upload body and of each event in it.
 */
public final class EventReportUtil {
    private EventReportUtil() {
    }

    /** Module, its version, the device's Android version and the identifiers the app gives. */
    public static void fillDtoInfo(PostEventDataDto dto, String moduleId, VersionInfo versionInfo) {
        dto.setMid(moduleId);
        // A null versionInfo leaves both version fields unset.
        if (versionInfo != null) {
            dto.setMvn(versionInfo.versionName);
            dto.setMvc(versionInfo.versionCode);
        }
        dto.setAdro(android.os.Build.VERSION.RELEASE);
        IIdentifier identifier = TrackerConfig.getIdentifier();
        if (identifier != null) {
            String vaid = identifier.getVaid();
            // An empty vaid is skipped, but oaid and aaid are set whatever their value.
            if (!TextUtils.isEmpty(vaid)) {
                dto.setVaid(vaid);
            }
            dto.setOaid(identifier.getOaid());
            dto.setAaid(identifier.getAaid());
        }
    }

    /** The network the event goes out on (1 Wi-Fi, 0 mobile, -1 none). */
    public static void fillEventItem(PostEventDataDto.PostEvent postEvent, String moduleId, String eventId) {
        postEvent.setNo(String.valueOf(NetworkUtils.getNetWorkType()));
    }

    /** "1" for a registered event id ("MODULE|NUMBER"), "0" for a free-form one. */
    public static String getEventType(String eventId) {
        // The '|' needs at least one character before it: "A|5" gives "1", "|5" and null give "0".
        return eventId != null && eventId.indexOf('|') > 0 ? "1" : "0";
    }
}

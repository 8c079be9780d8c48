// Stand-in for the system process-protection service client of the SPS SDK (the "super process"
// system service that keeps a process alive is a host, absent off the device). It keeps the
// protect records the app hands it, as the service would, and reports success.
package protect;

import java.util.ArrayList;
import java.util.List;

public class SpProtectService {
    private static final List<Object> RECORDS = new ArrayList<>();

    public SpProtectService() {
    }

    /** Asks the service to protect the records for the caller; true when they are accepted. */
    public static boolean protect(boolean add, int uid, int pid, String callerName, List<?> records) {
        if (records == null) {
            return false;
        }
        synchronized (RECORDS) {
            if (!add) {
                RECORDS.clear();
            }
            RECORDS.addAll(records);
        }
        return true;
    }

    public boolean addProtectRecords(boolean add, int uid, int pid, String callerName, List<?> records) {
        return protect(add, uid, pid, callerName, records);
    }

    public boolean stopProtectRecords(List<?> records) {
        if (records == null) {
            return false;
        }
        synchronized (RECORDS) {
            return RECORDS.removeAll(records);
        }
    }

    /** The records under protection now. */
    public static List<Object> protectedRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}

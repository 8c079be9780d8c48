package xtc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.libbase.log.LogUtils;

import java.util.HashMap;

import android.database.ContentObserver;

/**
 * The children's watches (XTC) bound to this phone, read from the watch app's provider
 * content://com.xtc.watch.intercom: only bound watches are shown from a scan, and the phone's id is
 * registered there so the watch can find it.
 */
public final class XtcWatchManager {

    public static final String AUTHORITY = "com.xtc.watch.intercom";

    public Context context;
    public String watchMac;
    public ContentObserver observer;
    public HashMap<String, String> boundWatchDevices;

    /** Only when the watch app's provider is installed. */
    public boolean canRegister() {
        // Flags 0 asks for no extra resolve options; a missing context answers false without a
        // lookup.
        return context != null && context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /** MAC address to name of every bound watch; empty when the provider has none. */
    public HashMap<String, String> queryBoundWatchDevices() {
        HashMap<String, String> devices = new HashMap<>();
        // Try-with-resources closes the cursor; the query may return null, which is checked below.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/query"), null, null, null, null)) {
            if (cursor != null) {
                int macIndex = cursor.getColumnIndex("MAC_ADDRESS");
                int nameIndex = cursor.getColumnIndex("NAME");
                // A missing MAC column (-1) reads no rows, and a missing NAME column uses the MAC
                // as the name. A repeated MAC keeps the last row's name.
                while (macIndex >= 0 && cursor.moveToNext()) {
                    String mac = cursor.getString(macIndex);
                    devices.put(mac, nameIndex >= 0 ? cursor.getString(nameIndex) : mac);
                }
            }
        } catch (Throwable th) {
            LogUtils.error("XtcWatchManager", "queryBoundWatchDevices error " + th.getMessage());
        }
        return devices;
    }

    /** The first bound watch, or null when none is bound; the bound list is refreshed with it. */
    public String resolveWatchMac() {
        // The field is replaced on every call, even by an empty map.
        boundWatchDevices = queryBoundWatchDevices();
        // HashMap order is unspecified, so with several bound watches the one returned is
        // arbitrary.
        return boundWatchDevices.isEmpty() ? null : boundWatchDevices.keySet().iterator().next();
    }
}

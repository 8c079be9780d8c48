// Stand-in for the maker's framework class android.util.FtDeviceInfo (its device form, absent from
// stock Android): it reads the maker's device-type property, which is unset on a stock device,
// where the form is "phone".
package android.util;

import android.os.SystemProperties;

public final class FtDeviceInfo {

    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return SystemProperties.get("ro.vivo.device.type", "phone");
    }
}

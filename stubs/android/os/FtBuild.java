// Stand-in for the maker's framework class android.os.FtBuild (build facts of its ROM, absent from
// stock Android). It reads the maker's build properties; on a stock device they are unset, so the
// ROM and OS versions read as 0 and the build is not an overseas one.
package android.os;

public final class FtBuild {

    private FtBuild() {
    }

    private static float parseVersion(String value) {
        if (value == null) {
            return 0f;
        }
        // Values look like "rom_14.0" or "14.0": the number after the last '_'.
        String number = value.substring(value.lastIndexOf('_') + 1).trim();
        try {
            return number.isEmpty() ? 0f : Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float getRomVersion() {
        return parseVersion(SystemProperties.get("ro.vivo.rom.version", ""));
    }

    public static String getOsVersion() {
        // Unset on a stock device: no version at all, as a phone of another maker has none.
        String version = SystemProperties.get("ro.vivo.os.version", "");
        return version.isEmpty() ? null : version;
    }

    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "");
    }

    public static boolean isOverSeas() {
        return "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }
}

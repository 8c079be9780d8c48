// Stand-in for the maker's framework class android.util.FtFeature (device feature switches of its
// ROM, absent from stock Android): a stock device supports none of them, so every attribute reads
// as its default.
package android.util;

public final class FtFeature {

    private FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}

package com.vivo.upgradelibrary.common.modulebridge;

/**
 * Fixed facts of this product's upgrade files: the apk's base name (the app's package name) and
 * the tag the patch check is run with.
 */
public final class ProductConfig {
    /**
     * Holder idiom: the instance is made on first use, and class initialisation makes that single.
     */
    public static final class ProductConfigHolder {
        private static final ProductConfig INSTANCE = new ProductConfig();

        public static ProductConfig getInstance() {
            return INSTANCE;
        }
    }

    private ProductConfig() {
    }

    public String getApkName() {
        String name = PackageInfoManager.getInstance().getPackageName();
        // Without a known package name the upgrade files take the base name "upgrade".
        return name == null ? "upgrade" : name;
    }

    public String getVerifyTag() {
        return "sha256";
    }
}

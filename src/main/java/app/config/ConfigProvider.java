package app.config;

/**
 * Exposes the default configuration instance.
 */
public interface ConfigProvider {

    /**
     * Implicitly public static final; the same object as ConfigDefaults.DEFAULT.
     */
    ConfigDefaults DEFAULT = ConfigDefaults.DEFAULT;

}

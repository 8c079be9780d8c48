package app.config;

import kotlin.collections.CollectionsKt;

/**
 * Holder of the default configuration values.
 */
public final class ConfigDefaults {

    /** Default instance. */
    public static final ConfigDefaults DEFAULT = new ConfigDefaults();

    /** Configuration items backed by an empty list. */
    public static final ConfigItems EMPTY = new ConfigItems(CollectionsKt.emptyList());
}

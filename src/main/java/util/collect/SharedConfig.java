/*
 * Exposes one shared Config, created by ConfigFactory when the class initializes.
 */
package util.collect;

import conf.Config;
import conf.ConfigFactory;

public abstract class SharedConfig {
    public static final Config config = ConfigFactory.create();
}

/*
 * Creates upgrade tasks by mode code from a class map given to the first getInstance call.
 * createUpgrade looks up the class registered for builder.getModeCode() and calls, by reflection,
 * its constructor that takes an UpgradeTaskBuilder. Any failure is logged and yields null. This
 * includes a code with no entry, which makes the lookup return null, and a class lacking that
 * constructor.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class UpgradeFactory {

    private static volatile UpgradeFactory instance = null;
    private Map<Integer, Class<? extends UpgradeTask>> upgradeClasses;

    private UpgradeFactory(HashMap upgradeClasses) {
        this.upgradeClasses = upgradeClasses;
    }

    /**
     * Lazily creates the single instance inside a class lock with a second null check. Once the
     * instance exists, the map passed to later calls is ignored.
     */
    public static UpgradeFactory getInstance(HashMap upgradeClasses) {
        if (instance == null) {
            synchronized (UpgradeFactory.class) {
                if (instance == null) {
                    instance = new UpgradeFactory(upgradeClasses);
                }
            }
        }
        return instance;
    }

    public final UpgradeTask createUpgrade(UpgradeTask.UpgradeTaskBuilder builder) {
        // A null map given on the first call makes every later createUpgrade return null.
        if (upgradeClasses == null) {
            UpgradeLog.error("UpgradeFactory", "maybe not call method init!");
            return null;
        }

        UpgradeLog.debug("UpgradeFactory", "getUpgrade:" + builder.getModeCode());

        try {
            Class<? extends UpgradeTask> clazz = upgradeClasses.get(builder.getModeCode());
            Constructor<? extends UpgradeTask> declaredConstructor = clazz.getDeclaredConstructor(UpgradeTask.UpgradeTaskBuilder.class);
            UpgradeLog.debug("UpgradeFactory", "createNewInstance " + clazz.getSimpleName());
            return declaredConstructor.newInstance(builder);
        } catch (Exception e) {
            UpgradeLog.error("UpgradeFactory", "Exception:" + e);
            return null;
        }
    }
}

package app.sps;

import app.settings.SettingsObserver;

public abstract class ServiceHolder {
    /**
     * Single shared instance created with argument 4 when the class loads.
     */
    public static final SettingsObserver workerPool = new SettingsObserver(4);
}

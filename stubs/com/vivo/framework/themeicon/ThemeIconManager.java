// Stand-in for the maker's framework class com.vivo.framework.themeicon.ThemeIconManager (the
// system theme's colour wheel). Off this ROM there is no colour wheel: it reports the mode off and
// keeps the registered listeners, which hear nothing.
package com.vivo.framework.themeicon;

import java.util.ArrayList;
import java.util.List;

import vivo.app.themeicon.SystemColorWheelListener;

public final class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();
    private final List<SystemColorWheelListener> listeners = new ArrayList<>();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerSystemColorWheelChangeListener(SystemColorWheelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isEnableSystemColorMode() {
        return false;
    }

    public int[] getSystemColorWheelIntArray() {
        return new int[0];
    }
}

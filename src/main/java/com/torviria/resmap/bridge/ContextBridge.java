package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context through which the widgets read their resources. {@link com.torviria.resmap.ResMapManager}
 * hands it out; here every ROM version reads the app's own resources, so it passes straight through.
 */
public class ContextBridge extends ContextWrapper {

    public ContextBridge(Context base) {
        // Every call not overridden here goes to the base context.
        super(base);
    }

    /** Loads an isolated resource map (an XML of remapped ids); the map is the identity here. */
    public ContextBridge loadIsolateResourceXml(int xmlRes) {
        // The xmlRes is ignored. Returning this lets calls chain, as in
        // byRomVer(c).loadIsolateResourceXml(x).fitConfig(true).
        return this;
    }

    /** Fits the bridge to the device's configuration (the dialogs call it with true); the map is the identity, so the bridge itself. */
    public ContextBridge fitConfig(boolean fit) {
        return this;
    }

    /** The id this ROM version maps a resource to: the map is the identity, so {@code resId} itself. */
    public int getResMapId(int resId) {
        return resId;
    }
}

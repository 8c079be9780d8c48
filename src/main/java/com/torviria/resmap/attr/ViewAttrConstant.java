package com.torviria.resmap.attr;

/**
 * Constants and global flags of the resource map's view attributes. An "active mode" says whether
 * a view's padding or margins are re-applied from their dimen resources when the configuration
 * changes: inactive values stay as the code set them.
 */
public final class ViewAttrConstant {
    public static final int MODE_INACTIVE = 0;
    public static final int MODE_ACTIVE = 1;

    /** Global state the device resource map writes when it is built. */
    public static boolean isNightMode = false;
    /**
     * Plain statics: every view reads the same values, whichever map wrote them last.
     */
    public static boolean isGlobalTheme = false;
    public static boolean isFollowColor = false;

    private ViewAttrConstant() {
    }

    public static int createActiveMode(boolean active) {
        // Gives the mode that setPaddingActiveMode and setMarginActiveMode store.
        return active ? MODE_ACTIVE : MODE_INACTIVE;
    }
}

package ui.parcel;

import app.grid2.GridOp;

/**
 * The device and window facts an app bar last decided its forced collapse on
 * (VAppBarLayout.refreshLandCollapsing compares them with the current ones), plus the
 * keep-collapsed flags its owner set.
 */
public final class UiState {
    /**
     * All fields are public and mutable, and the class neither copies nor validates them.
     */
    public GridOp gridOp;
    public int windowHeight;
    public int heightLevel;
    public int level;
    public int displayFlag;
    public int deviceType;
    public int windowStatus;
    /** Bit 4: keep collapsed on a pad's split UI; bit 2: on a foldable. */
    public int keepCollapsedFlags;
}

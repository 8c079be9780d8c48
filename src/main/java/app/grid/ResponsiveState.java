/*
 * Snapshot of a window's device type, window status and size, plus the GridLayoutInfo chosen for
 * them. updateGridSystem picks a column layout by width, using margins from
 * GridSystemUtils.getMargins, then tags it with a height band. It reads windowHeight and
 * windowStatus from fields, so those must be set before the call.
 */
package app.grid;

import android.content.Context;
import android.view.Display;

import app.sps.DisplayUtils;

public final class ResponsiveState {
    public GridLayoutInfo gridSystem;
    public Display display;
    public int displayMode;
    public int displayFlag;
    public int deviceType;
    public int windowStatus;
    public int windowWidth;
    public int windowHeight;
    /**
     * A deviceType of 0 or less matches any n; otherwise every bit of n must be set. For example,
     * deviceType 6 matches 2 and 6 but not 1.
     */
    public boolean matchesDeviceType(final int n) {
        final int deviceType = this.deviceType;
        if (deviceType > 0) {
            if ((deviceType & n) != n) {
                return false;
            }
        }
        return true;
    }

    public void updateGridSystem(final Context context, final int windowWidth) {
        this.windowWidth = windowWidth;
        // 懒加载 GridSystemUtils 单例
        if (GridSystemUtils._ins == null) {
            // Double-checked locking, so concurrent first calls create a single instance.
            synchronized (GridSystemUtils.class) {
                if (GridSystemUtils._ins == null) {
                    GridSystemUtils._ins = new GridSystemUtils();
                }
            }
        }
        final int windowHeight = this.windowHeight;
        int windowStatus;
        // Window status 256 on a non-pad context forces the 4-column, 524 layout with medium
        // defaults, skipping the width checks and the fetched margins.
        if (!DisplayUtils.isPadMode(context) && this.windowStatus == 256) {
            windowStatus = 1;
        }
        else {
            windowStatus = 0;
        }
        // May be null, in which case each branch falls back to its GridMargins constants.
        // Otherwise index 0 is the margin and index 1 the card margin.
        final int[] margins = GridSystemUtils.getMargins(0, context, this);
        GridLayoutInfo gridLayoutInfo;
        if (windowStatus != 0) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 2, 524, 4, 8, GridMarginsMedium.mediumIndent, GridMarginsMedium.mediumCardIndent);
        }
        else if (windowWidth < GridSystemUtils.dpToPx(context, 200.0f)) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 1, 200, 2, 8, 8, 8);
        }
        else if (windowWidth < GridSystemUtils.dpToPx(context, 524.0f)) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 2, 524, 4, 8, (margins == null) ? GridMarginsMedium.mediumIndent : margins[0], (margins == null) ? GridMarginsMedium.mediumCardIndent : margins[1]);
        }
        else if (windowWidth < GridSystemUtils.dpToPx(context, 920.0f)) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 4, 920, 8, 8, (margins == null) ? GridMarginsLarge.largeIndent : margins[0], (margins == null) ? GridMarginsLarge.largeCardIndent : margins[1]);
        }
        else {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 8, 2400, 12, 8, (margins == null) ? GridMarginsXLarge.xLargeIndent : margins[0], (margins == null) ? GridMarginsXLarge.xLargeCardIndent : margins[1]);
        }
        // Height bands at 480 and 920 set heightLayout to 2, 4 or 8 and copy windowHeight into the
        // layout.
        if (windowHeight < GridSystemUtils.dpToPx(context, 480.0f)) {
            gridLayoutInfo.windowHeight = windowHeight;
            gridLayoutInfo.heightLayout = 2;
            gridLayoutInfo.maxWindowHeight = 480;
        }
        else if (windowHeight < GridSystemUtils.dpToPx(context, 920.0f)) {
            gridLayoutInfo.windowHeight = windowHeight;
            gridLayoutInfo.heightLayout = 4;
            gridLayoutInfo.maxWindowHeight = 920;
        }
        else {
            gridLayoutInfo.windowHeight = windowHeight;
            gridLayoutInfo.heightLayout = 8;
            gridLayoutInfo.maxWindowHeight = 2400;
        }
        this.gridSystem = gridLayoutInfo;
    }
    @Override
    public String toString() {
        // Fields that are zero or negative, and a null gridSystem, are left out of the text.
        final StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (this.windowStatus > 0) {
            sb.append(" window = ");
            sb.append(this.windowStatus);
        }
        if (this.deviceType > 0) {
            sb.append(", device = ");
            sb.append(this.deviceType);
        }
        if (this.windowWidth > 0) {
            sb.append(", windowWidth = ");
            sb.append(this.windowWidth);
        }
        if (this.windowHeight > 0) {
            sb.append(", windowHeight = ");
            sb.append(this.windowHeight);
        }
        if (this.gridSystem != null) {
            sb.append(", gridSystem = ");
            sb.append(this.gridSystem.toString());
        }
        sb.append('}');
        final String string = sb.toString();
        sb.setLength(0);
        return string;
    }
}

/*
 * Holds responsive-layout state for a window: integer descriptors set through setters, plus a
 * GridSystem that updateWindowWidth rebuilds from the stored window value and the given width. Set
 * window before calling updateWindowWidth, because that value picks the grid branch. matchesDevice
 * tests the device bitmask, and toString prints the positive fields and the grid.
 */
package com.torviria.widget.responsive;

import android.text.TextUtils;
import android.view.Display;

import grid.DeviceInfo;
import grid.DimensionHelper;
import grid.GridSystem;

public class ResponsiveState {
    public int window;
    public int device;
    public int rom;
    public int category;
    public int model;

    /**
     * Last width passed to updateWindowWidth; gridSystem is null until the first such call and is
     * rebuilt on every call.
     */
    public int windowWidth;
    public GridSystem gridSystem;
    public Display display;
    public int deviceType;
    public int screenType;
    public int layoutType;

    public ResponsiveState() {}

    /**
     * Ignores its argument, so every field stays at its default of 0 or null, as with the
     * no-argument constructor.
     */
    public ResponsiveState(int ignored) {}

    /**
     * A device value of zero or less matches any flags; otherwise every bit set in flags must also
     * be set in device. With device 6, flags 2 gives 6 & 2 = 2 and matches, while flags 3 gives 6
     * & 3 = 2 and does not.
     */
    public final boolean matchesDevice(int flags) {
        int device = this.device;
        return device <= 0 || (device & flags) == flags;
    }

    public final void setDevice(int device) {
        this.device = device;
    }

    public final void setDisplay(Display display) {
        this.display = display;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public final void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public final void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public final void setWindow(int window) {
        this.window = window;
    }

    public final void updateWindowWidth(int width) {
        this.windowWidth = width;
        // Creates the shared DimensionHelper once, rechecking under the class lock so threads that
        // race here do not each build one.
        if (DimensionHelper.instance == null) {
            synchronized (DimensionHelper.class) {
                if (DimensionHelper.instance == null) {
                    DimensionHelper.instance = new DimensionHelper(0);
                }
            }
        }
        // window type 256 always uses the 480 grid; otherwise the grid follows the width thresholds
        boolean useCompactGrid = this.window == 256;
        // The width checks run in the order 200, 480, 920, each bound converted by
        // DimensionHelper.dpToPx, and the first bound the width does not exceed picks the grid;
        // anything wider gets the (8, 1200, 12, 30, 24) grid. In the 920 branch the last two
        // arguments are 24 and 20 when DeviceInfo.getDeviceType() returns "foldable", otherwise 30
        // and 24.
        this.gridSystem = useCompactGrid ? new GridSystem(width, 2, 480, 4, 24, 20)
                : width <= DimensionHelper.dpToPx(200.0f) ? new GridSystem(width, 1, 200, 2, 8, 8)
                : width <= DimensionHelper.dpToPx(480.0f) ? new GridSystem(width, 2, 480, 4, 24, 20)
                : width <= DimensionHelper.dpToPx(920.0f)
                ? new GridSystem(width, 4, 920, 8, TextUtils.equals("foldable", DeviceInfo.getDeviceType()) ? 24 : 30,
                TextUtils.equals("foldable", DeviceInfo.getDeviceType()) ? 20 : 24)
                : new GridSystem(width, 8, 1200, 12, 30, 24);
    }

    @Override
    public final String toString() {
        // Prints window, device, rom, category, model and windowWidth only when positive, and
        // gridSystem only when non-null; display and the three type fields are never printed. With
        // all of them unset the result is "{}".
        StringBuffer stringBuffer = new StringBuffer("{");
        int window = this.window;
        if (window > 0) {
            stringBuffer.append(" window = ");
            stringBuffer.append(window);
        }
        int device = this.device;
        if (device > 0) {
            stringBuffer.append(", device = ");
            stringBuffer.append(device);
        }
        int rom = this.rom;
        if (rom > 0) {
            stringBuffer.append(", rom = ");
            stringBuffer.append(rom);
        }
        int category = this.category;
        if (category > 0) {
            stringBuffer.append(", category = ");
            stringBuffer.append(category);
        }
        int model = this.model;
        if (model > 0) {
            stringBuffer.append(", model = ");
            stringBuffer.append(model);
        }
        int windowWidth = this.windowWidth;
        if (windowWidth > 0) {
            stringBuffer.append(", windowWidth = ");
            stringBuffer.append(windowWidth);
        }
        GridSystem gridSystem = this.gridSystem;
        if (gridSystem != null) {
            stringBuffer.append(", gridSystem = ");
            stringBuffer.append(gridSystem.toString());
        }
        stringBuffer.append('}');
        String stringBuffer2 = stringBuffer.toString();
        stringBuffer.setLength(0);
        return stringBuffer2;
    }
}

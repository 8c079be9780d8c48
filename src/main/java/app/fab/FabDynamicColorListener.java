/*
 * Receives system color callbacks for one floating button and, in each, writes the button's o and
 * d fields and then calls VFabButton.a on it. The two dynamic-color callbacks set both to 0. The
 * Rom14 callbacks copy entry 2 of the given array, and the night version passes it through
 * SystemColors.opaque. The default callback copies m_2 and b back.
 */
package app.fab;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.SystemColors;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.fab.VFabButton;

public final class FabDynamicColorListener implements VThemeIconUtils.ISystemColorRom14 {
    public final VFabButton fabButton;

    public FabDynamicColorListener(VFabButton vFabButton) {
        this.fabButton = vFabButton;
    }

    @Override
    public final void setMyDynamicColor() {
        if (WidgetLog.debugOn) {
            WidgetLog.d("vbutton_6.1.0.1", "fabButton setMyDynamicColor");
        }
        ContextBridge contextBridge = fabButton.a;
        boolean dynamicColorFlag = SystemColors.systemColorsOn;
        // Day and night dynamic color write the same values, so the two methods differ only in
        // their log message.
        fabButton.o = 0;
        fabButton.d = 0;
        VFabButton.a(fabButton);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        if (WidgetLog.debugOn) {
            WidgetLog.d("vbutton_6.1.0.1", "fabButton setMyDynamicColorNightMode");
        }

        ContextBridge contextBridge = fabButton.a;
        boolean dynamicColorFlag = SystemColors.systemColorsOn;
        fabButton.o = 0;
        fabButton.d = 0;
        VFabButton.a(fabButton);
    }


    @Override
    public final void setSystemColorByDayModeRom14(int[] iArr) {
        if (WidgetLog.debugOn) {
            WidgetLog.d("vbutton_6.1.0.1", "fabButton setSystemColorByDayModeRom14");
        }

        // The array needs at least three entries; a shorter one throws
        // ArrayIndexOutOfBoundsException before either field changes.
        fabButton.o = iArr[2];
        fabButton.d = iArr[2];
        VFabButton.a(fabButton);
    }


    @Override
    public final void setSystemColorNightModeRom14(int[] iArr) {
        if (WidgetLog.debugOn) {
            WidgetLog.d("vbutton_6.1.0.1", "fabButton setSystemColorNightModeRom14");
        }

        // The night mode passes the same entry through SystemColors.opaque first.
        fabButton.o = SystemColors.opaque(iArr[2]);
        fabButton.d = SystemColors.opaque(iArr[2]);
        VFabButton.a(fabButton);
    }


    @Override
    public final void setViewDefaultColor() {
        if (WidgetLog.debugOn) {
            WidgetLog.d("vbutton_6.1.0.1", "fabButton setViewDefaultColor");
        }

        fabButton.o = fabButton.m_2;
        fabButton.d = fabButton.b;
        VFabButton.a(fabButton);
    }
}

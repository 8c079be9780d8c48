/*
 * Adapts the blank view to the system theme-color callback interface, forwarding each callback
 * unchanged to the matching VBlankView color method with no logic of its own.
 */
package com.torviria.widget.blank;

import com.torviria.core.utils.VThemeIconUtils;

public final class BlankColorCallback implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * The view that receives every color callback; it is set once at construction.
     */
    public final VBlankView blankView;

    public BlankColorCallback(VBlankView blankview) {
        blankView = blankview;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setMyDynamicColor() {
        this.blankView.setBlankMyDynamicColor();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        this.blankView.setBlankMyDynamicNightColor();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setViewDefaultColor() {
        this.blankView.setBlankViewDefaultColor();
    }
}

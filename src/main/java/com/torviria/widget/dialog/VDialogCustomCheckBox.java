package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

/**
 * The checkbox of dialog lists and the privacy view, built in code; CheckBoxFactory sets the ROM
 * text colour resource when the ROM colour is on.
 */
public class VDialogCustomCheckBox extends VCheckBox {
    /** The ROM text colour resource, 0 when none was found. */
    public int textColorResId = 0;
    public boolean romColorEnabled = false;

    /**
     * Built only in code, so there is no attribute constructor; compatType goes straight to
     * VCheckBox.
     */
    public VDialogCustomCheckBox(Context context, int compatType) {
        super(context, compatType);
    }
}

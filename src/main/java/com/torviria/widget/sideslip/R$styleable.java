/*
 * Attribute array of the VSideSlipEditorMode styleable, with the index of each attribute in it.
 * The index constants follow the array order, so TypedArray lookups read the right slot.
 */
package com.torviria.widget.sideslip;

public final class R$styleable {
    private R$styleable() {
    }

    public static int[] VSideSlipEditorMode={0x7f040728, 0x7f040729, 0x7f04072a, 0x7f04072b, 0x7f04072c};

    public static int VSideSlipEditorMode_vSideSlipCheckMark=0;
    public static int VSideSlipEditorMode_vSideSlipLeftPadding=1;
    public static int VSideSlipEditorMode_vSideSlipLtr=2;
    public static int VSideSlipEditorMode_vSideSlipRightPadding=3;
    public static int VSideSlipEditorMode_vSideSlipTopPadding=4;
}

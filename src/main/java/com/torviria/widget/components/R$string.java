/*
 * Names one int value, indeterminate_acc_def_desc, in a class that cannot be instantiated.
 */
package com.torviria.widget.components;

public final class R$string {
    public static int indeterminate_acc_def_desc = 2131951867;

    private R$string() {
    }
}

/*
 * Holds the integer ID of one xml resource in a public static, non-final field.
 */
package com.torviria.widget.sheet;

public final class R$xml {

    private R$xml() {}

    public static int resmap_isolate_sheet = 2132148235;
}

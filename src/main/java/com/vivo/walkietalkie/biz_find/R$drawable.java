/*
 * Holds the integer resource id of one drawable.
 */
package com.vivo.walkietalkie.biz_find;

public final class R$drawable {
    public static int help_list_sos_stop_bg = 2131231139;

    private R$drawable() {
    }
}

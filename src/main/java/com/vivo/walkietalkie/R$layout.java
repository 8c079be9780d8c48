/*
 * Layout resource ids kept as static int fields.
 */
package com.vivo.walkietalkie;

public final class R$layout {
    private R$layout() {
    }

    public static int activity_home_page = 2131492897;
    public static int dialog_permission_explain = 2131492936;
}

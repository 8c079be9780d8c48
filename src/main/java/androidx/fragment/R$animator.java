/*
 * Groups six named public static int fields in a class that cannot be instantiated, since its only
 * constructor is private.
 */
package androidx.fragment;

public final class R$animator {
    public static int fragment_close_enter = 2130837530;
    public static int fragment_close_exit = 2130837531;
    public static int fragment_fade_enter = 2130837532;
    public static int fragment_fade_exit = 2130837533;
    public static int fragment_open_enter = 2130837534;
    public static int fragment_open_exit = 2130837535;

    private R$animator() {
    }
}

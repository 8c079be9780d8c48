/*
 * Holds one drawable resource id as a static int field.
 */
package com.vivo.walkietalkie;

public final class R$drawable {
    private R$drawable() {
    }

    public static int home_nav_bg = 2131231143;
}

/*
 * Navigation graph resource id kept as a static int field.
 */
package com.vivo.walkietalkie;

public final class R$navigation {
    private R$navigation() {
    }

    public static int mobile_navigation = 2131755008;
}

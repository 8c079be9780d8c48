/*
 * Raw resource ids kept as static int fields.
 */
package com.vivo.walkietalkie;

public final class R$raw {
    private R$raw() {
    }

    public static int keep = 2131886134;
    public static int vivo_gptagent_skill_protocols = 2131886155;
}

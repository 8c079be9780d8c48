/*
 * Holds static int identifiers of XML resources; the private constructor blocks instantiation.
 */
package com.vivo.walkietalkie.biz_setting;

public final class R$xml {
    public static int about_preference = 2132148224;
    public static int beacon_tower = 2132148226;
    public static int beacon_tower_oversea = 2132148227;

    private R$xml() {
    }
}

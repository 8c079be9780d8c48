/*
 * Holds one Android string resource id, match_language, as a static int in a class whose private
 * constructor stops instances.
 */
package com.vivo.localehelper;

public final class R$string {
    public static int match_language = 2131951968;

    private R$string() {
    }
}

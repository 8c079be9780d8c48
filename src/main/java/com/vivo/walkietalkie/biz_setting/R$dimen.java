/*
 * Holds static int identifiers of dimension resources; the private constructor blocks
 * instantiation.
 */
package com.vivo.walkietalkie.biz_setting;

public final class R$dimen {
    public static int about_person_info_margin_start_end = 2131165266;
    public static int protocol_webview_text_size = 2131167877;

    private R$dimen() {
    }
}

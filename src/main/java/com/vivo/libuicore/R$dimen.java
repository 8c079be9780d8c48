package com.vivo.libuicore;

/**
 * 类描述：公共资源dimen
 */
public final class R$dimen {
    /**
     * Generated dimen id. The value comes from the resource build.
     */
    public static int about_copy_right_text_size = 2131165265;

    private R$dimen() {
    }
}

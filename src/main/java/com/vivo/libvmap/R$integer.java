/*
 * Holds integer resource IDs giving the max line counts for tool item text: long, simple and
 * other.
 */
package com.vivo.libvmap;

/**
 * R Class
 */
public final class R$integer {
    private R$integer() {}
    public static int torviria_vmapviewgaode_tools_itemview_txt_long_maxline_rom16_0 = 2131361880;
    public static int torviria_vmapviewgaode_tools_itemview_txt_simple_maxline_rom16_0 = 2131361882;
    public static int torviria_vmapviewgaode_tools_itemview_txt_other_maxline_rom16_0 = 2131361881;
}

/*
 * Integer identifiers of the tips card's dimension resources. Each is an id, not a pixel size, so
 * pass it to Resources.getDimensionPixelSize or getDimension to get a measurement.
 */
package com.torviria.widget.tipscard;

public final class R$dimen {
    public static int torviria_tip_card_bg_stroke_width = 0x7f07072c;
    /**
     * The button top margin exists only in pad_vos7_0 and rom15_0 forms, with no unsuffixed entry.
     */
    public static int torviria_tip_card_button_top_margin_pad_vos7_0 = 0x7f07072d;
    public static int torviria_tip_card_button_top_margin_rom15_0 = 0x7f07072e;
    public static int torviria_tip_card_content_marginend = 0x7f07072f;
    public static int torviria_tip_card_horizontal_content_textsize = 0x7f070730;
    public static int torviria_tip_card_horizontal_content_textsize_pad_vos7_0 = 0x7f070731;
    public static int torviria_tip_card_horizontal_content_textsize_rom16_0 = 0x7f070732;
    public static int torviria_tip_card_horizontal_corner_radius = 0x7f070733;
    public static int torviria_tip_card_horizontal_margintop = 0x7f070734;
    /**
     * Some padding entries name the side as one word (paddingtop, paddingbottom, paddingstart,
     * paddingend). Others use underscores (padding_top, padding_bottom, padding_start), and these
     * appear only with a rom15_0 or pad_vos7_0 suffix. The rom_15_0 padding entry names no side at
     * all.
     */
    public static int torviria_tip_card_horizontal_padding_bottom_pad_vos7_0 = 0x7f070735;
    public static int torviria_tip_card_horizontal_padding_bottom_rom15_0 = 0x7f070736;
    public static int torviria_tip_card_horizontal_padding_rom_15_0 = 0x7f070737;
    public static int torviria_tip_card_horizontal_padding_start_pad_vos7_0 = 0x7f070738;
    public static int torviria_tip_card_horizontal_padding_start_rom15_0 = 0x7f070739;
    public static int torviria_tip_card_horizontal_padding_top_pad_vos7_0 = 0x7f07073a;
    public static int torviria_tip_card_horizontal_padding_top_rom15_0 = 0x7f07073b;
    public static int torviria_tip_card_horizontal_paddingbottom = 0x7f07073c;
    public static int torviria_tip_card_horizontal_paddingend = 0x7f07073d;
    public static int torviria_tip_card_horizontal_paddingstart = 0x7f07073e;
    public static int torviria_tip_card_horizontal_paddingtop = 0x7f07073f;
    /**
     * Title, content and learn-more sizes each have pad_vos7_0 and rom16_0 variants beside the
     * base entry.
     */
    public static int torviria_tip_card_horizontal_title_textsize = 0x7f070740;
    public static int torviria_tip_card_horizontal_title_textsize_pad_vos7_0 = 0x7f070741;
    public static int torviria_tip_card_horizontal_title_textsize_rom16_0 = 0x7f070742;
    public static int torviria_tip_card_know_marginbottom = 0x7f070743;
    public static int torviria_tip_card_know_marginend = 0x7f070744;
    public static int torviria_tip_card_learn_more_size = 0x7f070745;
    public static int torviria_tip_card_learn_more_size_pad_vos7_0 = 0x7f070746;
    public static int torviria_tip_card_learn_more_size_rom16_0 = 0x7f070747;
    /**
     * The margin entries carry a number in their name, but the size used is whatever the dimension
     * resource holds.
     */
    public static int torviria_tip_card_margin_13dp = 0x7f070748;
    public static int torviria_tip_card_margin_2dp = 0x7f070749;
    public static int torviria_tip_card_margin_3dp = 0x7f07074a;
    public static int torviria_tip_card_margin_4dp = 0x7f07074b;
    public static int torviria_tip_card_margin_5dp = 0x7f07074c;
    public static int torviria_tip_card_margin_6dp = 0x7f07074d;
    public static int torviria_tip_card_margin_9dp = 0x7f07074e;
    public static int torviria_tip_card_padding = 0x7f07074f;

    /**
     * Private, so the holder cannot be instantiated.
     */
    private R$dimen() {
    }
}

/*
 * Holds the integer resource ids of the app's raw resources, one public static field per file
 * name, for lookup through the Android resource system. The ambient-light effects pass these ids
 * to SystemUtils.readRawResourceText to load the text they compile into a RuntimeShader.
 * color_gradient_alpha is used by the custom circle and rect effects, and square_gradient by the
 * custom square effect. The private constructor keeps code outside the class from creating
 * instances.
 */
package com.vivo.systemlighteffect;

/**
 * The fields are not final, so callers read them at run time instead of having the values inlined
 * as compile-time constants.
 */
public final class R$raw {
    public static int arc_board_light = 0x7f120000;
    public static int arc_trans_board_light = 0x7f120001;
    public static int background_diffusion_in = 0x7f120002;
    public static int base_color_plate_effect = 0x7f120003;
    public static int base_color_plate_frag = 0x7f120004;
    public static int big_island_diffuse_light = 0x7f120005;
    public static int bubble_ambient_light = 0x7f120007;
    public static int bubble_gradient_light = 0x7f120008;
    public static int cicle_transition_light_gradient_effect = 0x7f120009;
    public static int circle_gradient = 0x7f12000a;
    /**
     * Read by CustomCircleAmbientEffect and CustomRectAmbientEffect, which compile its text into a
     * RuntimeShader.
     */
    public static int color_gradient_alpha = 0x7f12000b;
    public static int edge_light_gradient_effect = 0x7f120018;
    public static int flow_effect = 0x7f120019;
    public static int flow_full = 0x7f12001a;
    public static int flow_full_random = 0x7f12001b;
    public static int flow_full_random_shadow = 0x7f12001c;
    public static int flow_trial = 0x7f12001d;
    public static int flow_trial2 = 0x7f12001e;
    public static int flow_trial_color = 0x7f12001f;
    public static int flow_trial_highlight = 0x7f120020;
    public static int fluctuate_board_light = 0x7f120021;
    public static int gauss_blur2_frag = 0x7f120022;
    public static int gauss_blur_frag = 0x7f120023;
    public static int gauss_blur_horizontal_effect = 0x7f120024;
    public static int gauss_blur_vertical_effect = 0x7f120025;
    public static int generating_ctrl = 0x7f120026;
    public static int generating_ctrl_icon = 0x7f120027;
    public static int global_color_mask_node_effect = 0x7f120028;
    public static int global_light_bottom_wave_effect = 0x7f120029;
    public static int global_light_color_table_frag = 0x7f12002a;
    public static int global_light_effect = 0x7f12002b;
    public static int global_light_effect_gl = 0x7f12002c;
    public static int global_light_inner_node_effect = 0x7f12002d;
    public static int global_light_node_effect = 0x7f12002e;
    public static int global_light_wave_effect_gl = 0x7f12002f;
    public static int global_light_with_warping_effect = 0x7f120030;
    public static int gradient = 0x7f120031;
    public static int gradient_board_mask_light = 0x7f120032;
    public static int gradient_effect = 0x7f120033;
    public static int high_light_inner = 0x7f120034;
    public static int inner_stroke_highlight = 0x7f120035;
    public static int loading_diffusion_shader = 0x7f120037;
    public static int outline_gradient_effect = 0x7f120038;
    public static int oval_gradient = 0x7f120039;
    public static int panel_light_blur_effect = 0x7f12003a;
    public static int recognition_color_diffusion_effect = 0x7f12003b;
    public static int recognition_effect = 0x7f12003c;
    public static int recognition_ripple2_effect = 0x7f12003d;
    public static int recognition_ripple_effect = 0x7f12003e;
    public static int shadow_effect = 0x7f120040;
    public static int small_island_diffuse_light = 0x7f120041;
    public static int smear_glow_gradient_effect = 0x7f120042;
    public static int smear_gradient_effect = 0x7f120043;
    public static int solid_inner_stroke_effect = 0x7f120044;
    public static int sprite_frame = 0x7f120048;
    /**
     * Read by CustomSquareAmbientEffect as the source of its RuntimeShader.
     */
    public static int square_gradient = 0x7f120049;
    public static int test_particle = 0x7f12004a;
    public static int waves_scan_light_effect = 0x7f12004c;

    /**
     * Private, so the class serves only as a holder for the static ids.
     */
    private R$raw() {
    }
}

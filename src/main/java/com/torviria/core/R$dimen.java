/*
 * Dimension identifiers for blur layout dividers and padding; VBlurRelativeLayout picks the rom15
 * divider height on ROM version 15 or later, else the rom13 one.
 */
package com.torviria.core;

public final class R$dimen {
	private R$dimen() {
	}

	public static int torviria_vblur_linearlayout_divider_height_rom13_0 = 2131167097;
	public static int torviria_vblur_linearlayout_divider_height_rom15_0 = 2131167098;
	public static int torviria_vblur_padding_top_bottom_critical_rom15_0 = 2131167099;
	public static int torviria_vblur_padding_top_bottom_rom15_0 = 2131167100;
}

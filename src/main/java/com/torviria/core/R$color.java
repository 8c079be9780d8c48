/*
 * Divider colour identifiers; VBlurRelativeLayout uses the rom15 one on ROM version 15 or later.
 */
package com.torviria.core;

public final class R$color {
	private R$color() {
	}

	public static int torviria_vblur_linearlayout_divider_color_rom13_0 = 2131100709;
	public static int torviria_vblur_linearlayout_divider_color_rom15_0 = 2131100710;
}

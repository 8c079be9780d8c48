/*
 * Integer attribute identifiers for the blur layouts; the same values appear as the entries of the
 * arrays in R$styleable.
 */
package com.torviria.core;

public final class R$attr {
	private R$attr() {
	}

	public static int blurShareGroupId = 2130968728;
	public static int layout_os50_blur_effect = 2130969535;
	public static int vKeepBackground = 2130970345;
	public static int vblurSource = 2130970488;
	public static int vclearInnerChildBackgroundLevel = 2130970494;
	public static int vmaterialGroupId = 2130970694;
}

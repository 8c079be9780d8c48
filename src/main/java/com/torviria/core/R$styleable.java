/*
 * Attribute tables for the blur layouts: each int[] lists attribute IDs that also appear in
 * R$attr, and each index constant is a position in its array, as TypedArray lookups need.
 */
package com.torviria.core;

public final class R$styleable {
	public static int[] VBlurLinearLayout;
	public static int VBlurLinearLayout_vblurSource = 0;
	public static int VBlurLinearLayout_vmaterialGroupId = 1;
	public static int[] VBlurLinearLayout_LayoutParams;
	public static int VBlurLinearLayout_LayoutParams_vKeepBackground = 0;
	public static int VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel = 1;
	public static int[] VBlurRelativeLayout;
	public static int[] VBlurRelativeLayout_Layout;
	public static int VBlurRelativeLayout_Layout_layout_os50_blur_effect = 0;
	public static int VBlurRelativeLayout_blurShareGroupId = 0;

	private R$styleable() {
	}

	static {
		// The arrays are filled at class initialisation; entry order must match the index
		// constants, e.g. vblurSource at 0 and vmaterialGroupId at 1.
		VBlurLinearLayout = new int[] { 2130970488, 2130970694 };
		VBlurLinearLayout_LayoutParams = new int[] { 2130970345, 2130970494 };
		VBlurRelativeLayout = new int[] { 2130968728 };
		VBlurRelativeLayout_Layout = new int[] { 2130969535 };
	}
}

/*
 * Integer view identifiers in public static fields; VBlurRelativeLayout uses two of them as keys
 * for the tags it stores on its children while applying the blur result.
 */
package com.torviria.core;

public final class R$id {
	private R$id() {
	}

	public static int fromDefault = 2131296646;
	public static int fromTorviRia = 2131296647;
	public static int keep_background = 2131296788;
	public static int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297075;
	public static int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297076;
	public static int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297077;
	public static int torviria_vcore_isblankview_rom16_0 = 2131297078;
	public static int torviria_vcore_targetscrollview_childview_first_rom16_0 = 2131297079;
	public static int torviria_vcore_targetscrollview_childview_last_rom16_0 = 2131297080;
	public static int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131297081;
	public static int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297082;
	public static int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297083;
	public static int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131297084;
	public static int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297085;
	public static int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297086;
	public static int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297087;
	public static int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297088;
	public static int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297089;
	public static int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297090;
	/**
	 * Key of the marker that VBlurRelativeLayout.applyBlurToChildren sets to true on each child
	 * whose material it clears, before the blurEffect exemption is checked.
	 */
	public static int tag_child_view_clear_material = 2131297380;
	/**
	 * Key under which VBlurRelativeLayout stores its current blurAlpha float on children, both in
	 * applyBlurToChildren and in updateBlurAlpha.
	 */
	public static int tag_child_view_material_blur_alpha = 2131297381;
	public static int tag_child_view_show_divider = 2131297382;
	public static int tag_last_set_fontlevel_curfontlimit = 2131297384;
	public static int tag_last_set_fontlevel_curtextsize = 2131297385;
	public static int tag_last_set_fontlevel_curtotextsize = 2131297386;
}

/*
 * Holds integer identifiers for the custom view attributes. R$styleable repeats the same values in
 * arrays, and NestedDragLayout reads two of them through its NestedScrollLayout array.
 */
package com.vivo.sybenix;

public final class R$attr {
   public static int disallowintercept_enable = 2130969141;
   public static int nested_scrolling_enable = 2130969742;
   public static int rl_disallow_intercept_enable = 2130969859;
   public static int rl_load_more_enabled = 2130969860;
   public static int rl_load_more_footer_index = 2130969861;
   public static int rl_load_more_footer_max_offset = 2130969862;
   public static int rl_nested_scrolling_enable = 2130969863;
   public static int rl_refresh_enabled = 2130969864;
   public static int rl_refresh_header_index = 2130969865;
   public static int rl_refresh_header_max_offset = 2130969866;
   public static int rl_swipe_target_index = 2130969867;
   public static int rl_touch_enable = 2130969868;
   public static int touch_enable = 2130970244;

   /**
    * The constructor is private because the class only carries static values and is never
    * instantiated.
    */
   private R$attr() {
   }
}

/*
 * Groups the attribute identifiers from R$attr into arrays for obtainStyledAttributes, with an
 * index constant naming each position in those arrays.
 */
package com.vivo.sybenix;

public final class R$styleable {
   public static int NestedScrollLayout_disallowintercept_enable = 0;
   public static int NestedScrollLayout_nested_scrolling_enable = 1;
   public static int NestedScrollLayout_touch_enable = 2;
   /**
    * The entries match R$attr's disallowintercept_enable, nested_scrolling_enable and touch_enable
    * in that order, so NestedScrollLayout_touch_enable = 2 selects the third. TypedArray.getIndex
    * returns these positions, and NestedDragLayout's constructor compares against them.
    */
   public static int[] NestedScrollLayout = new int[]{2130969141, 2130969742, 2130970244};
   public static int NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable = 0;
   public static int NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled = 1;
   public static int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_index = 2;
   public static int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset = 3;
   public static int NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable = 4;
   public static int NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled = 5;
   public static int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_index = 6;
   public static int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset = 7;
   public static int NestedScrollRefreshLoadMoreLayout_rl_swipe_target_index = 8;
   public static int NestedScrollRefreshLoadMoreLayout_rl_touch_enable = 9;
   /**
    * There are ten entries, at indices 0 to 9 as named above, and they follow R$attr's rl_
    * identifiers in alphabetical order. Reordering this array means moving the index constants
    * with it.
    */
   public static int[] NestedScrollRefreshLoadMoreLayout = new int[]{
           2130969859, 2130969860, 2130969861, 2130969862,
           2130969863, 2130969864, 2130969865, 2130969866,
           2130969867, 2130969868
   };

   private R$styleable() {
   }
}

/*
 * Names dimension entries as public static int fields, one per name, in a class whose private
 * constructor blocks instances. The fields are not final, so a reader gets whatever value was last
 * assigned.
 */
package com.vivo.walkietalkie.biz_chat;

public final class R$dimen {
   public static int device_item_margin_start = 2131165375;
   public static int intercom_message_line_min_width = 2131165475;
   public static int message_send_error_img_margin_end = 2131165935;
   public static int message_send_error_img_margin_start = 2131165936;
   public static int message_send_error_img_margin_start_fold = 2131165937;
   public static int message_send_error_img_width = 2131165938;
   public static int right_message_image_margin_start = 2131167883;
   public static int right_message_image_width = 2131167884;
   public static int sos_icon_start_margin = 2131167909;
   public static int sos_icon_width = 2131167910;

   private R$dimen() {
   }
}

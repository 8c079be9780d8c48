/*
 * Holds five drawable names as public static int fields that are not final; the private
 * constructor prevents instances.
 */
package com.vivo.walkietalkie.biz_chat;

public final class R$drawable {
   public static int flip_receive_accept_bg = 2131231131;
   public static int flip_receive_not_remind_bg = 2131231132;
   public static int flip_receive_reject_bg = 2131231133;
   public static int intercom_message_window_bg_edit = 2131231221;
   public static int intercom_message_window_bg_normal = 2131231222;

   private R$drawable() {
   }
}

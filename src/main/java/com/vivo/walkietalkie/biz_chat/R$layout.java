/*
 * Holds eight layout names as public static int fields that are not final and so can be
 * reassigned; the private constructor keeps the class from being instantiated.
 */
package com.vivo.walkietalkie.biz_chat;

public final class R$layout {
   public static int activity_flip_receive = 2131492895;
   public static int activity_intercom_message = 2131492898;
   public static int activity_intercom_panel = 2131492899;
   public static int activity_receive_intercom_request = 2131492900;
   public static int device_item = 2131492935;
   public static int fragment_intercom_list = 2131492943;
   public static int left_message_item_layout = 2131492955;
   public static int right_message_item_layout = 2131493129;

   private R$layout() {
   }
}

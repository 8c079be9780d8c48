/*
 * Gives each view id name a public static int field, one per name, in a class that cannot be
 * instantiated because its constructor is private. The fields are not final, so code that reads
 * them gets whatever value was last assigned, not necessarily the starting one.
 */
package com.vivo.walkietalkie.biz_chat;

public final class R$id {
   public static int accept_text = 2131296288;
   public static int banner_tip_view = 2131296401;
   public static int battery_icon = 2131296409;
   public static int blank_view = 2131296425;
   public static int bluetooth_guide_view = 2131296427;
   public static int bluetooth_icon = 2131296428;
   public static int blurViewBg = 2131296430;
   public static int body_condition_hint = 2131296432;
   public static int body_tip = 2131296434;
   public static int bottom_container = 2131296437;
   public static int bottom_view = 2131296440;
   public static int common_layout = 2131296492;
   /**
    * The device_ group covers avatar, info, info_container, layout, message, message_wrap and
    * name. The device_item_margin_start entry in R$dimen and the device_item entry in R$layout are
    * separate fields in their own classes, with their own values.
    */
   public static int device_avatar = 2131296555;
   public static int device_info = 2131296556;
   public static int device_info_container = 2131296557;
   public static int device_layout = 2131296558;
   public static int device_message = 2131296559;
   public static int device_message_wrap = 2131296560;
   public static int device_name = 2131296561;
   public static int distance = 2131296581;
   public static int enable_request_talk = 2131296615;
   public static int guide_view = 2131296667;
   public static int header_container = 2131296670;
   public static int history_device_recyclerview = 2131296728;
   public static int inner_header_container = 2131296756;
   public static int input_layout = 2131296757;
   public static int intercom_bottom_sheet = 2131296759;
   /**
    * The left_message_ group has content, image, linear, text and time entries. The right_message_
    * group below shares image, linear, text and time, has no content entry, and adds error_tip,
    * layout and pro. Each side also has its own slip_check_listitem and voice_anima entry.
    */
   public static int left_message_content = 2131296801;
   public static int left_message_image = 2131296802;
   public static int left_message_linear = 2131296803;
   public static int left_message_text = 2131296804;
   public static int left_message_time = 2131296805;
   public static int left_slip_check_listitem = 2131296806;
   public static int left_voice_anima = 2131296807;
   public static int linear_view = 2131296815;
   public static int map_empty_view = 2131296850;
   public static int map_location = 2131296851;
   public static int map_tools_container_fl = 2131296852;
   public static int map_view = 2131296854;
   public static int mapview_controls_container = 2131296858;
   public static int message_input = 2131296903;
   public static int message_list = 2131296914;
   public static int message_send_error_img = 2131296915;
   public static int middle_spacer = 2131296918;
   public static int nav_occupation_view = 2131296961;
   public static int no_devices_blank_view = 2131296986;
   /**
    * The receive_ prefix covers eleven entries, from agree to sos. The accept_text and reject_text
    * ids are separate fields outside this prefix.
    */
   public static int receive_agree = 2131297175;
   public static int receive_agree_tips = 2131297176;
   public static int receive_body_layout = 2131297177;
   public static int receive_body_state = 2131297178;
   public static int receive_content_layout = 2131297179;
   public static int receive_desc = 2131297180;
   public static int receive_line = 2131297181;
   public static int receive_name = 2131297182;
   public static int receive_refuse = 2131297183;
   public static int receive_refuse_day = 2131297184;
   public static int receive_sos = 2131297185;
   public static int reconnect = 2131297186;
   public static int recycler_view_nested_layout_container = 2131297191;
   public static int reject_text = 2131297194;
   public static int right_message_error_tip = 2131297205;
   public static int right_message_image = 2131297206;
   public static int right_message_layout = 2131297207;
   public static int right_message_linear = 2131297208;
   public static int right_message_pro = 2131297209;
   public static int right_message_text = 2131297210;
   public static int right_message_time = 2131297211;
   public static int right_slip_check_listitem = 2131297214;
   public static int right_voice_anima = 2131297215;
   public static int scroll_layout = 2131297234;
   public static int scroll_root = 2131297236;
   public static int sendMessageContainer = 2131297262;
   public static int send_button = 2131297264;
   public static int sos_body = 2131297322;
   public static int sos_icon = 2131297324;
   public static int sos_status = 2131297329;
   public static int startup_guide_view = 2131297354;
   public static int state_conflict_hint = 2131297356;
   public static int titleView = 2131297430;
   public static int today_no_remain_text = 2131297436;
   public static int toolbar = 2131297439;
   public static int top_spacer = 2131297452;
   /**
    * The three unread_ entries name the tip text, its icon and the tips layout.
    */
   public static int unread_text_tip = 2131297504;
   public static int unread_text_tip_icon = 2131297505;
   public static int unread_tips_layout = 2131297506;
   public static int update_time = 2131297508;

   /**
    * It is private so the class only holds its static fields and is never created.
    */
   private R$id() {
   }
}

/*
 * Integer view ids for this module, one public static field per id; fields are listed by name in
 * alphabetical order and their values rise in the same order.
 */
package com.vivo.walkietalkie.biz_find;

public final class R$id {
    /**
     * Fields are not final, so any code can reassign an id and readers see whatever value is
     * current.
     */
    public static int after_blank = 2131296352;
    public static int all_device_text = 2131296358;
    public static int all_help_count = 2131296359;
    public static int avatarImg = 2131296399;
    public static int banner_tip_view = 2131296401;
    public static int blank_view = 2131296425;
    public static int bluetooth_guide_view = 2131296427;
    public static int blur_view = 2131296431;
    public static int body_state = 2131296433;
    public static int body_tip = 2131296434;
    public static int bottom_group = 2131296438;
    public static int common_layout = 2131296492;
    public static int current_location = 2131296528;
    public static int delete_view = 2131296544;
    public static int device_info = 2131296556;
    public static int device_sheet = 2131296562;
    public static int device_sheet_owner = 2131296563;
    public static int device_sheet_owner_container = 2131296564;
    public static int device_status_view = 2131296568;
    public static int device_title_layout = 2131296569;
    public static int empty_barrier = 2131296612;
    public static int empty_view = 2131296613;
    public static int header_container = 2131296670;
    public static int help_body_edit = 2131296672;
    public static int help_body_none = 2131296673;
    public static int help_close_sos = 2131296674;
    public static int help_detail_body = 2131296677;
    public static int help_detail_body_title = 2131296679;
    public static int help_detail_line = 2131296683;
    public static int help_detail_loc_constr = 2131296685;
    public static int help_detail_rl = 2131296694;
    public static int help_detail_sheet = 2131296702;
    public static int help_item_container = 2131296710;
    public static int help_location = 2131296711;
    public static int help_message_item_state_guide = 2131296712;
    public static int help_message_item_state_wrap = 2131296713;
    public static int help_move_img = 2131296714;
    public static int help_sheet = 2131296715;
    public static int help_title_close = 2131296716;
    public static int help_title_layout = 2131296717;
    public static int help_title_name = 2131296718;
    public static int location = 2131296835;
    /**
     * These four ids share names, in snake case, with the four child views that
     * DataBinderMapperImpl binds for location_text_view: click action, content, label and loading.
     */
    public static int location_click_action = 2131296836;
    public static int location_content = 2131296837;
    public static int location_label = 2131296838;
    public static int location_loading = 2131296839;
    public static int location_shared_des = 2131296840;
    /**
     * location_text, like title further down, matches a view name bound for
     * sheet_title_location_text.
     */
    public static int location_text = 2131296841;
    public static int map_empty_view = 2131296850;
    public static int map_view = 2131296854;
    public static int message_item_avatar = 2131296904;
    public static int message_item_battery = 2131296905;
    public static int message_item_bluetooth = 2131296906;
    public static int message_item_body = 2131296907;
    public static int message_item_body_time = 2131296908;
    public static int message_item_device_info = 2131296909;
    public static int message_item_location = 2131296910;
    public static int message_item_name = 2131296911;
    public static int message_item_sos = 2131296912;
    public static int message_item_state = 2131296913;
    public static int message_list = 2131296914;
    public static int more_devices = 2131296928;
    public static int name = 2131296956;
    public static int name_linear = 2131296957;
    public static int nav_occupation_view = 2131296961;
    public static int nest_layout = 2131296975;
    public static int no_location_device_container = 2131296987;
    public static int no_location_device_label = 2131296988;
    public static int no_location_devices = 2131296989;
    public static int owner_container = 2131297131;
    public static int recycler = 2131297188;
    public static int recycler_layout_container = 2131297189;
    public static int search_status = 2131297252;
    public static int send_body_title = 2131297263;
    public static int send_desc = 2131297265;
    public static int send_loc_content = 2131297266;
    public static int send_loc_linear = 2131297267;
    public static int send_sos_container = 2131297268;
    public static int send_sos_loc_time = 2131297269;
    public static int send_sos_location = 2131297270;
    public static int send_sos_scroll = 2131297271;
    public static int send_sos_scroll_content = 2131297272;
    public static int send_sos_title = 2131297273;
    public static int sheet_device_blank = 2131297280;
    public static int sheet_device_list = 2131297281;
    public static int sosEmptyView = 2131297321;
    public static int sos_container = 2131297323;
    public static int sos_location_refresh = 2131297325;
    public static int sos_send = 2131297326;
    public static int sos_start_time = 2131297327;
    public static int sos_state_rel = 2131297328;
    public static int sos_status = 2131297329;
    public static int sos_status_grid = 2131297330;
    public static int startup_guide_view = 2131297354;
    public static int switch_btn = 2131297371;
    public static int time = 2131297421;
    public static int title = 2131297428;
    public static int toolbar_title = 2131297443;

    /**
     * Private constructor: the class only groups the static ids.
     */
    private R$id() {
    }
}

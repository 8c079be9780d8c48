/*
 * Integer resource ids for this module's layouts, one static field per layout, sorted by name with
 * values rising in the same order.
 */
package com.vivo.walkietalkie.biz_find;

public final class R$layout {
    public static int activity_help_messages = 2131492896;
    public static int activity_send_sos = 2131492901;
    public static int adapter_all_device_item = 2131492903;
    public static int adapter_body_item = 2131492904;
    public static int adapter_help_message_item = 2131492905;
    public static int all_device_item_owner = 2131492906;
    public static int all_device_sheet_owner = 2131492907;
    public static int fragment_discover = 2131492942;
    /**
     * Same name as one of the two layouts DataBinderMapperImpl builds bindings for;
     * sheet_title_location_text below is the other.
     */
    public static int location_text_view = 2131492956;
    public static int no_location_device_view = 2131493010;
    public static int no_location_devices = 2131493011;
    public static int sheet_all_device_list = 2131493134;
    public static int sheet_all_device_title = 2131493135;
    public static int sheet_help_content = 2131493136;
    public static int sheet_help_list_title = 2131493139;
    public static int sheet_title_location_text = 2131493140;

    /**
     * Private so the class is never instantiated.
     */
    private R$layout() {
    }
}

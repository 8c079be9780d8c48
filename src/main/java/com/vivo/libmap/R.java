package com.vivo.libmap;

public final class R {
    private R() {}

    public static final class drawable {
        public static int location = 2131231223;
        public static int amap_man = 2131231097;
        public static int expand = 2131231130;
        private drawable() {}
    }

    public static final class layout {
        public static int offline_map_item_for_tw = 2131493029;

        private layout() {}
    }

    public static final class id {
        public static int content = 2131296503;
        private id() {}
    }

    public static final class string {
        public static int offline_download_success  = 2131952108;;
        public static int taiwan_tips = 2131952300;
        public static int taiwan = 2131952299;
        private string() {}
    }

    public static final class dimen {
        public static int approval_number_botttom = 2131165278;
        public static int approval_number_botttom_padding_ui = 2131165280;
        public static int approval_number_botttom1 = 2131165279;
        private dimen() {}
    }
    public static final class color {
        public static int approval_number_text_color = 2131099679;
        private color() {}
    }

}

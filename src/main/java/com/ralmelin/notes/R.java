package com.ralmelin.notes;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int brand_amber = 0x7f020002;
        public static int splash_background = 0x7f020007;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 0x7f040009;
        public static int ic_launcher_foreground = 0x7f04000a;
        public static int ic_launcher_monochrome = 0x7f04000b;
        public static int ic_splash_logo = 0x7f04000c;
        public static int widget_add_btn = 0x7f04001b;
        public static int widget_background = 0x7f04001c;
    }

    public static final class id {
        private id() {}
        public static int btn_new_note = 0x7f050031;
        public static int widget_note_1 = 0x7f05006f;
        public static int widget_note_snippet = 0x7f050070;
        public static int widget_root = 0x7f050071;
        public static int widget_title = 0x7f050072;
    }

    public static final class layout {
        private layout() {}
        public static int widget_notes = 0x7f07000a;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090003;
        public static int widget_description = 0x7f090063;
    }

    public static final class style {
        private style() {}
        public static int Theme_App = 0x7f0a0010;
        public static int Theme_App_Starting = 0x7f0a0011;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
        public static int notes_widget_info = 0x7f0c0002;
    }
}

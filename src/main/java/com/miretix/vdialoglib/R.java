package com.miretix.vdialoglib;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int divide_horizontal = 2131428001;

        public static final int divide_vertical = 2131428002;

        public static final int lly_btn = 2131429762;

        public static final int space_end = 2131430892;

        public static final int tv_content = 2131431424;

        public static final int tv_left = 2131431761;

        public static final int tv_right = 2131432043;

        public static final int tv_title = 2131432182;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_simple = 2131624254;

        private layout() {
        }
    }
}

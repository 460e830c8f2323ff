package com.kh.keyboard;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int keyboard_anim_dismiss = 2130772028;
        public static final int keyboard_anim_start = 2130772029;
    }

    public static final class color {
        private color() {
        }

        public static final int keyboard_black = 2131100018;
        public static final int keyboard_colorAccent = 2131100019;
        public static final int keyboard_colorPrimary = 2131100020;
        public static final int keyboard_colorPrimaryDark = 2131100021;
        public static final int keyboard_gray = 2131100022;
        public static final int keyboard_green = 2131100023;
        public static final int keyboard_keyTextColor = 2131100024;
        public static final int keyboard_red = 2131100025;
        public static final int keyboard_transparent = 2131100026;
        public static final int keyboard_white = 2131100027;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int keyboard_activity_horizontal_margin = 2131165890;
        public static final int keyboard_activity_vertical_margin = 2131165891;
        public static final int keyboard_horizontalGap = 2131165892;
        public static final int keyboard_key_height = 2131165893;
        public static final int keyboard_key_height_double = 2131165894;
        public static final int keyboard_verticalGap = 2131165895;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon_keyboard_capital_default = 2131231356;
        public static final int icon_keyboard_capital_selected = 2131231357;
        public static final int icon_shuzi_keyboard_del_default = 2131231374;
        public static final int icon_yingwen_fuhao_keyboard_del_default = 2131231389;
        public static final int keyboard_backspace = 2131231430;
        public static final int keyboard_delete = 2131231431;
        public static final int keyboard_done = 2131231432;
        public static final int keyboard_enlarge = 2131231433;
        public static final int keyboard_ic_dialog = 2131231434;
        public static final int keyboard_left = 2131231435;
        public static final int keyboard_number_selector_bg = 2131231436;
        public static final int keyboard_right = 2131231437;
        public static final int keyboard_search = 2131231438;
        public static final int keyboard_selector_bg = 2131231439;
        public static final int keyboard_selector_blue_bg = 2131231440;
        public static final int keyboard_shift = 2131231441;
        public static final int keyboard_space = 2131231442;
        public static final int keyboard_word_del_layerlist = 2131231443;
        public static final int keyboard_word_del_layerlist2 = 2131231444;
        public static final int keyboard_word_shift_layerlist = 2131231445;
        public static final int keyboard_word_shift_layerlist_da = 2131231446;
    }

    public static final class id {
        private id() {
        }

        public static final int keyboard_back_hide = 2131297691;
        public static final int keyboard_finish = 2131297693;
        public static final int keyboard_header = 2131297694;
        public static final int keyboard_layer = 2131297696;
        public static final int keyboard_view = 2131297698;
        public static final int keyboard_view_2 = 2131297699;
        public static final int rl_key = 2131298621;
    }

    public static final class layout {
        private layout() {
        }

        public static final int keyboard_key_board_popu = 2131493458;
        public static final int keyboard_key_preview_layout = 2131493459;
        public static final int keyboard_number_key_preview_layout = 2131493460;
    }

    public static final class string {
        private string() {
        }

        public static final int keyboard_app_name = 2131820863;
        public static final int keyboard_key1 = 2131820864;
        public static final int keyboard_key2 = 2131820865;
        public static final int keyboard_key3 = 2131820866;
        public static final int keyboard_key4 = 2131820867;
        public static final int keyboard_key5 = 2131820868;
        public static final int keyboard_password = 2131820869;
        public static final int keyboard_username = 2131820870;
    }

    public static final class style {
        private style() {
        }

        public static final int keyboard_popupAnimation = 2131887230;
    }

    public static final class xml {
        private xml() {
        }

        public static final int keyboard_numbers = 2132017156;
        public static final int keyboard_symbol = 2132017157;
        public static final int keyboard_word = 2132017158;
    }
}

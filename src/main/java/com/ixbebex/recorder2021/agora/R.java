package com.ixbebex.recorder2021.agora;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black_full_transparent = 2131099710;
        public static final int black_half_transparent = 2131099711;
        public static final int blue = 2131099712;
        public static final int blue_alpha = 2131099748;
        public static final int blue_light = 2131099751;
        public static final int blue_medium = 2131099752;
        public static final int dark_black = 2131099839;
        public static final int gray = 2131099888;
        public static final int gray_dark = 2131099937;
        public static final int gray_deep_dark = 2131099938;
        public static final int gray_light = 2131099941;
        public static final int gray_lightest = 2131099942;

        private color() {

        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int back_arrow_left = 2131165342;
        public static final int back_arrow_size = 2131165343;
        public static final int edit_margin_bottom = 2131165788;
        public static final int edit_text_padding = 2131165789;
        public static final int fb_popup_window_height = 2131165832;
        public static final int fb_popup_window_width = 2131165833;
        public static final int info_margin_bottom = 2131165954;
        public static final int live_bottom_btn_margin = 2131166024;
        public static final int live_bottom_btn_size = 2131166025;
        public static final int live_bottom_layout_margin = 2131166026;
        public static final int live_leave_btn_icon_size = 2131166027;
        public static final int live_leave_btn_size = 2131166028;
        public static final int live_name_board_fav_icon_margin = 2131166029;
        public static final int live_name_board_fav_icon_size = 2131166030;
        public static final int live_name_board_height = 2131166031;
        public static final int live_name_board_icon_margin = 2131166032;
        public static final int live_name_board_icon_size = 2131166033;
        public static final int live_name_board_radius = 2131166034;
        public static final int live_name_board_width = 2131166035;
        public static final int live_name_text_height = 2131166036;
        public static final int live_name_text_margin_left = 2131166037;
        public static final int live_room_bg_icon_size = 2131166038;
        public static final int live_stat_margin_bottom = 2131166039;
        public static final int live_top_layout_height = 2131166040;
        public static final int live_top_layout_margin = 2131166041;
        public static final int logo_margin_bottom = 2131166079;
        public static final int logo_size = 2131166080;
        public static final int role_block_content_margin_right = 2131166549;
        public static final int role_block_content_width = 2131166550;
        public static final int role_block_corner = 2131166551;
        public static final int role_block_height = 2131166552;
        public static final int role_block_hint_margin_top = 2131166553;
        public static final int role_block_icon_width = 2131166554;
        public static final int role_block_margin_top = 2131166555;
        public static final int role_block_width = 2131166556;
        public static final int setting_btn_margin_right = 2131166582;
        public static final int setting_btn_margin_top = 2131166583;
        public static final int setting_btn_size = 2131166584;
        public static final int setting_content_margin = 2131166585;
        public static final int setting_content_margin_vertical = 2131166586;
        public static final int setting_divider_height = 2131166587;
        public static final int setting_item_height_normal = 2131166588;
        public static final int setting_resolution_item_border = 2131166589;
        public static final int setting_resolution_item_height = 2131166590;
        public static final int setting_resolution_item_padding = 2131166591;
        public static final int setting_resolution_item_radius = 2131166592;
        public static final int setting_switch_height = 2131166593;
        public static final int setting_switch_radius = 2131166594;
        public static final int setting_switch_thumb_size = 2131166595;
        public static final int setting_switch_track_padding = 2131166596;
        public static final int setting_switch_width = 2131166597;
        public static final int setting_title_content_margin = 2131166598;
        public static final int setting_title_layout_height = 2131166599;
        public static final int start_broadcast_height = 2131166673;
        public static final int start_broadcast_padding = 2131166674;
        public static final int start_broadcast_radius = 2131166675;
        public static final int text_size_large = 2131166689;
        public static final int text_size_medium = 2131166690;
        public static final int text_size_normal = 2131166692;
        public static final int text_size_small = 2131166693;

        private dimen() {

        }
    }

    public static final class drawable {
        public static final int live_room_bg = 2131231370;
        public static final int live_room_bg_logo = 2131231371;

        private drawable() {

        }
    }
}

package com.cyrarex.tiviewlib;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int clip_bg = 0x7f03007e;
        public static final int dot_color = 0x7f0300bb;
        public static final int dot_margin_right = 0x7f0300bc;
        public static final int dot_margin_top = 0x7f0300bd;
        public static final int dot_radius = 0x7f0300be;
        public static final int max_height = 0x7f030165;
        public static final int radius = 0x7f03018e;
        public static final int left_top_radius = 0x7f03014a;
        public static final int right_bottom_radius = 0x7f030196;
        public static final int right_top_radius = 0x7f030197;
        public static final int left_bottom_radius = 0x7f030149;
        public static final int stroke_width = 0x7f030206;
        public static final int stroke_color = 0x7f030205;
        public static final int add_scale = 0x7f030025;
        public static final int loading_icon = 0x7f03015a;
        public static final int loading_icon_background_fill_color = 0x7f03015b;
        public static final int loading_icon_height = 0x7f03015c;
        public static final int loading_icon_width = 0x7f03015d;
        public static final int ep_contract_color = 0x7f0300cb;
        public static final int ep_contract_text = 0x7f0300cc;
        public static final int ep_end_color = 0x7f0300cd;
        public static final int ep_expand_color = 0x7f0300ce;
        public static final int ep_expand_text = 0x7f0300cf;
        public static final int ep_link_color = 0x7f0300d0;
        public static final int ep_link_res = 0x7f0300d1;
        public static final int ep_max_line = 0x7f0300d2;
        public static final int ep_mention_color = 0x7f0300d3;
        public static final int ep_need_animation = 0x7f0300d4;
        public static final int ep_need_contract = 0x7f0300d5;
        public static final int ep_need_contract_always_show_right = 0x7f0300d6;
        public static final int ep_need_expand = 0x7f0300d7;
        public static final int ep_need_expand_always_show_right = 0x7f0300d8;
        public static final int ep_need_link = 0x7f0300d9;
        public static final int ep_need_mention = 0x7f0300da;
        public static final int ep_need_self = 0x7f0300db;
        public static final int ep_self_color = 0x7f0300dc;
        public static final int scroll_enable = 0x7f0301a8;
        public static final int gravity = 0x7f030105;
        public static final int horizontal_spacing = 0x7f030114;
        public static final int vertical_spacing = 0x7f030269;
        public static final int layout_gravity = 0x7f030141;
        public static final int show_dot = 0x7f0301b7;
    }
    public static final class string {
        private string() {}

        public static final int ep_social_contract = 0x7f0f0033;
        public static final int ep_social_expend = 0x7f0f0034;
        public static final int ep_social_text_target = 0x7f0f0035;
    }
    public static final class id {
        private id() {}

        public static final int bottom = 0x7f08003f;
        public static final int center = 0x7f080053;
        public static final int top = 0x7f080240;
        public static final int bounce_background = 0x7f080044;
        public static final int bounce_content = 0x7f080045;
        public static final int bounce_pub = 0x7f080046;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ep_etv_link = 0x7f0e0001;
    }
    public static final class styleable {
        private styleable() {}

        public static final int TiDotRadioButton[] = {
            0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be, 0x7f0301b7
        };
        public static final int TiDotRadioButton_dot_color = 0;
        public static final int TiDotRadioButton_dot_margin_right = 1;
        public static final int TiDotRadioButton_dot_margin_top = 2;
        public static final int TiDotRadioButton_dot_radius = 3;
        public static final int TiDotRadioButton_show_dot = 4;
        public static final int TiExpandableTextView[] = {
            0x7f0300cb, 0x7f0300cc, 0x7f0300cd, 0x7f0300ce,
            0x7f0300cf, 0x7f0300d0, 0x7f0300d1, 0x7f0300d2,
            0x7f0300d3, 0x7f0300d4, 0x7f0300d5, 0x7f0300d6,
            0x7f0300d7, 0x7f0300d8, 0x7f0300d9, 0x7f0300da,
            0x7f0300db, 0x7f0300dc
        };
        public static final int TiExpandableTextView_ep_contract_color = 0;
        public static final int TiExpandableTextView_ep_contract_text = 1;
        public static final int TiExpandableTextView_ep_end_color = 2;
        public static final int TiExpandableTextView_ep_expand_color = 3;
        public static final int TiExpandableTextView_ep_expand_text = 4;
        public static final int TiExpandableTextView_ep_link_color = 5;
        public static final int TiExpandableTextView_ep_link_res = 6;
        public static final int TiExpandableTextView_ep_max_line = 7;
        public static final int TiExpandableTextView_ep_mention_color = 8;
        public static final int TiExpandableTextView_ep_need_animation = 9;
        public static final int TiExpandableTextView_ep_need_contract = 10;
        public static final int TiExpandableTextView_ep_need_contract_always_show_right = 11;
        public static final int TiExpandableTextView_ep_need_expand = 12;
        public static final int TiExpandableTextView_ep_need_expand_always_show_right = 13;
        public static final int TiExpandableTextView_ep_need_link = 14;
        public static final int TiExpandableTextView_ep_need_mention = 15;
        public static final int TiExpandableTextView_ep_need_self = 16;
        public static final int TiExpandableTextView_ep_self_color = 17;
        public static final int TiFitScrollView[] = {
            0x7f030165
        };
        public static final int TiFitScrollView_max_height = 0;
        public static final int TiRoundFrame[] = {
            0x7f03007e, 0x7f030149, 0x7f03014a, 0x7f03018e,
            0x7f030196, 0x7f030197, 0x7f030205, 0x7f030206
        };
        public static final int TiRoundFrame_clip_bg = 0;
        public static final int TiRoundFrame_left_bottom_radius = 1;
        public static final int TiRoundFrame_left_top_radius = 2;
        public static final int TiRoundFrame_radius = 3;
        public static final int TiRoundFrame_right_bottom_radius = 4;
        public static final int TiRoundFrame_right_top_radius = 5;
        public static final int TiRoundFrame_stroke_color = 6;
        public static final int TiRoundFrame_stroke_width = 7;
        public static final int TiRoundImageView[] = {
            0x7f030025, 0x7f030149, 0x7f03014a, 0x7f03015a,
            0x7f03015b, 0x7f03015c, 0x7f03015d, 0x7f03018e,
            0x7f030196, 0x7f030197
        };
        public static final int TiRoundImageView_add_scale = 0;
        public static final int TiRoundImageView_left_bottom_radius = 1;
        public static final int TiRoundImageView_left_top_radius = 2;
        public static final int TiRoundImageView_loading_icon = 3;
        public static final int TiRoundImageView_loading_icon_background_fill_color = 4;
        public static final int TiRoundImageView_loading_icon_height = 5;
        public static final int TiRoundImageView_loading_icon_width = 6;
        public static final int TiRoundImageView_radius = 7;
        public static final int TiRoundImageView_right_bottom_radius = 8;
        public static final int TiRoundImageView_right_top_radius = 9;
        public static final int TiRoundImg[] = {
            0x7f030149, 0x7f03014a, 0x7f03018e, 0x7f030196,
            0x7f030197
        };
        public static final int TiRoundImg_left_bottom_radius = 0;
        public static final int TiRoundImg_left_top_radius = 1;
        public static final int TiRoundImg_radius = 2;
        public static final int TiRoundImg_right_bottom_radius = 3;
        public static final int TiRoundImg_right_top_radius = 4;
        public static final int TiRoundLayout[] = {
            0x7f03007e, 0x7f030149, 0x7f03014a, 0x7f03018e,
            0x7f030196, 0x7f030197, 0x7f030205, 0x7f030206
        };
        public static final int TiRoundLayout_clip_bg = 0;
        public static final int TiRoundLayout_left_bottom_radius = 1;
        public static final int TiRoundLayout_left_top_radius = 2;
        public static final int TiRoundLayout_radius = 3;
        public static final int TiRoundLayout_right_bottom_radius = 4;
        public static final int TiRoundLayout_right_top_radius = 5;
        public static final int TiRoundLayout_stroke_color = 6;
        public static final int TiRoundLayout_stroke_width = 7;
        public static final int TiRoundLinear[] = {
            0x7f03007e, 0x7f030149, 0x7f03014a, 0x7f03018e,
            0x7f030196, 0x7f030197, 0x7f030205, 0x7f030206
        };
        public static final int TiRoundLinear_clip_bg = 0;
        public static final int TiRoundLinear_left_bottom_radius = 1;
        public static final int TiRoundLinear_left_top_radius = 2;
        public static final int TiRoundLinear_radius = 3;
        public static final int TiRoundLinear_right_bottom_radius = 4;
        public static final int TiRoundLinear_right_top_radius = 5;
        public static final int TiRoundLinear_stroke_color = 6;
        public static final int TiRoundLinear_stroke_width = 7;
        public static final int TiViewPager[] = {
            0x7f0301a8
        };
        public static final int TiViewPager_scroll_enable = 0;
        public static final int TiWrapLayout_LayoutParams[] = {
            0x7f030141
        };
        public static final int TiWrapLayout_LayoutParams_layout_gravity = 0;
        public static final int TiWrapLayout[] = {
            0x7f030105, 0x7f030114, 0x7f030269
        };
        public static final int TiWrapLayout_gravity = 0;
        public static final int TiWrapLayout_horizontal_spacing = 1;
        public static final int TiWrapLayout_vertical_spacing = 2;
    }
}

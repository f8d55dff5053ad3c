package com.briralin.library;

public final class R {
    private R() {}

    public static final class attr {
        public static int cy_topbar_leftImageRes = 2130903413;
        public static int cy_topbar_leftOption = 2130903414;
        public static int cy_topbar_leftShow = 2130903415;
        public static int cy_topbar_leftText = 2130903416;
        public static int cy_topbar_rightImageRes = 2130903417;
        public static int cy_topbar_rightShow = 2130903418;
        public static int cy_topbar_rightText = 2130903419;
        public static int cy_topbar_showStyle = 2130903420;
        public static int cy_topbar_showTitle = 2130903421;
        public static int cy_topbar_titleText = 2130903422;
        public static int cy_topbar_titleText02 = 2130903423;
        public static int cy_topbar_titleText03 = 2130903424;
        public static int isImmersiveStatusBar = 2130903650;
        public static int maxHeight = 2130903869;

        private attr() {}
    }

    public static final class color {
        public static int black = 2131034164;
        public static int colorAccent = 2131034210;
        public static int colorPrimary = 2131034211;
        public static int txt_blue_normal = 2131034988;
        public static int txt_normal = 2131035000;
        public static int txt_upload_color = 2131035006;
        public static int we_gray = 2131035014;
        public static int we_loading_background = 2131035015;
        public static int we_loading_white = 2131035016;
        public static int we_no_color = 2131035017;
        public static int we_text_color = 2131035018;
        public static int we_title_color = 2131035019;
        public static int we_transparent = 2131035020;
        public static int we_white = 2131035021;
        public static int we_yes_color = 2131035022;
        public static int white = 2131035023;

        private color() {}
    }

    public static final class dimen {
        public static int headline_level_1 = 2131100184;
        public static int headline_level_2 = 2131100185;
        public static int headline_level_3 = 2131100186;
        public static int headline_level_4 = 2131100187;
        public static int headline_level_5 = 2131100188;
        public static int headline_level_6 = 2131100189;
        public static int sp_text_normal = 2131100864;
        public static int sp_title_normal = 2131100866;
        public static int title_bar_height = 2131100867;
        public static int topbar_corners = 2131100876;
        public static int topbar_height = 2131100877;
        public static int topbar_icon = 2131100878;
        public static int topbar_icon__left = 2131100879;
        public static int topbar_icon_padding = 2131100880;
        public static int topbar_left_or_right_text = 2131100881;
        public static int we_no_size = 2131100882;
        public static int we_normal_box_pad = 2131100883;
        public static int we_text_size = 2131100884;
        public static int we_title_size = 2131100885;
        public static int we_yes_size = 2131100886;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_btn_gradient_horizontal = 2131165315;
        public static int bg_item_flow_select = 2131165356;
        public static int bg_item_flow_unselect = 2131165357;
        public static int bg_permission_tip = 2131165366;
        public static int bg_white_half_12 = 2131165401;
        public static int selector_item_flowlayout = 2131165550;
        public static int we_shape_round_black = 2131165602;
        public static int we_shape_round_dialog = 2131165603;
        public static int we_shape_round_left_button = 2131165604;
        public static int we_shape_round_right_button = 2131165605;

        private drawable() {}
    }

    public static final class id {
        public static int fl_pop_blank = 2131231057;
        public static int flayoutCenter = 2131231059;
        public static int flayoutLeft = 2131231060;
        public static int flayoutRight = 2131231061;
        public static int ivCenter = 2131231166;
        public static int ivLeft = 2131231182;
        public static int ivRight = 2131231196;
        public static int llTopBar = 2131231305;
        public static int ll_album = 2131231310;
        public static int ll_camera = 2131231312;
        public static int ll_content = 2131231315;
        public static int parent_panel = 2131231480;
        public static int rv = 2131231574;
        public static int status_bar_height_view = 2131231712;
        public static int tvCancel = 2131231816;
        public static int tvLeft = 2131231861;
        public static int tvList = 2131231863;
        public static int tvParagraph = 2131231875;
        public static int tvRight = 2131231893;
        public static int tvTip = 2131231920;
        public static int tvTitle = 2131231922;
        public static int tvToast = 2131231923;
        public static int tvTopbarTitle = 2131231924;
        public static int we_btn_negative = 2131232134;
        public static int we_btn_positive = 2131232135;
        public static int we_loading_bar = 2131232136;
        public static int we_normal_divider = 2131232137;
        public static int we_tv_loading_msg = 2131232138;
        public static int we_tv_text = 2131232139;
        public static int we_tv_title = 2131232140;

        private id() {}
    }

    public static final class layout {
        public static int base_dialog_permission_tip = 2131427409;
        public static int base_item_md_headline = 2131427410;
        public static int base_item_md_list = 2131427411;
        public static int base_item_md_paragraph = 2131427412;
        public static int base_item_md_richtxt = 2131427413;
        public static int base_ui_top_bar = 2131427414;
        public static int base_view_markdown = 2131427415;
        public static int dialog_more_choice = 2131427457;
        public static int view_status_bar_height = 2131427653;
        public static int we_dialog_loading = 2131427659;
        public static int we_dialog_normal = 2131427660;
        public static int we_toast_normal = 2131427661;

        private layout() {}
    }

    public static final class mipmap {
        public static int common_back = 2131623971;
        public static int ic_album = 2131623976;
        public static int ic_camera = 2131623986;
        public static int ic_close = 2131624011;
        public static int icon_file = 2131624171;

        private mipmap() {}
    }

    public static final class string {
        public static int album_permission_tip = 2131755036;
        public static int album_permission_title = 2131755037;
        public static int we_str_loading = 2131755759;
        public static int we_str_no_text = 2131755760;
        public static int we_str_text = 2131755761;
        public static int we_str_title = 2131755762;
        public static int we_str_yes_text = 2131755763;

        private string() {}
    }

    public static final class style {
        public static int AppTheme_isImmersiveStatusBar = 2131820561;
        public static int LineBody = 2131820856;
        public static int LineRich = 2131820857;
        public static int LineSmall = 2131820858;
        public static int LineTitle = 2131820859;
        public static int we_dialog_default_style = 2131821696;

        private style() {}
    }

    public static final class styleable {
        public static int MaxHeightRecyclerView_maxHeight = 0;
        public static int YdTopBar_cy_topbar_leftImageRes = 0;
        public static int YdTopBar_cy_topbar_leftOption = 1;
        public static int YdTopBar_cy_topbar_leftShow = 2;
        public static int YdTopBar_cy_topbar_leftText = 3;
        public static int YdTopBar_cy_topbar_rightImageRes = 4;
        public static int YdTopBar_cy_topbar_rightShow = 5;
        public static int YdTopBar_cy_topbar_rightText = 6;
        public static int YdTopBar_cy_topbar_showStyle = 7;
        public static int YdTopBar_cy_topbar_showTitle = 8;
        public static int YdTopBar_cy_topbar_titleText = 9;
        public static int YdTopBar_cy_topbar_titleText02 = 10;
        public static int YdTopBar_cy_topbar_titleText03 = 11;
        public static int[] MaxHeightRecyclerView = { 2130903869 };
        public static int[] YdTopBar = {
            2130903413,
            2130903414,
            2130903415,
            2130903416,
            2130903417,
            2130903418,
            2130903419,
            2130903420,
            2130903421,
            2130903422,
            2130903423,
            2130903424
        };

        private styleable() {}
    }
}

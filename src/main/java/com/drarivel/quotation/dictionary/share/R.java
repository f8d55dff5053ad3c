package com.drarivel.quotation.dictionary.share;

public final class R {

    private R() {
    }

    public static final class id {
        public static int bg = 2131230834;
        public static int bt_share = 2131230845;
        public static int fl_back = 2131231050;
        public static int image_view = 2131231114;
        public static int iv = 2131231156;
        public static int iv_back = 2131231213;
        public static int ll_image = 2131231332;
        public static int ll_image_title = 2131231333;
        public static int ll_loading = 2131231335;
        public static int ll_parent = 2131231337;
        public static int nested_scroll_view = 2131231435;
        public static int share_view = 2131231654;
        public static int tv = 2131231808;
        public static int tv_msg = 2131231983;
        public static int tv_title = 2131232020;
        public static int view_end = 2131232108;
        public static int view_start = 2131232118;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_share = 2131427394;
        public static int activity_share_image = 2131427395;
        public static int activity_test = 2131427403;
        public static int dialog_loading = 2131427453;
        public static int dialog_share = 2131427461;
        public static int share_item = 2131427629;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_back = 2131623984;
        public static int ic_share = 2131624134;
        public static int ic_share_image = 2131624135;
        public static int ic_share_link = 2131624136;
        public static int ic_share_save = 2131624137;
        public static int ic_share_wechat = 2131624138;
        public static int ic_share_wechat_circle = 2131624139;
        public static int icon_left_back = 2131624190;
        public static int icon_share = 2131624214;

        private mipmap() {
        }
    }

    public static final class string {
        public static int loading = 2131755185;
        public static int share_image = 2131755480;
        public static int share_image_save = 2131755481;
        public static int share_link = 2131755482;
        public static int share_qq = 2131755483;
        public static int share_wechat = 2131755486;
        public static int share_wechat_circle = 2131755487;
        public static int share_weibo = 2131755488;

        private string() {
        }
    }

    public static final class color {
        public static int chat_box_background = 2131034207;
        public static int login_background = 2131034280;
        public static int txt_normal = 2131035000;

        private color() {
        }
    }

    public static final class style {
        public static int DialogBottom = 2131820845;
        public static int Translucent = 2131821316;

        private style() {
        }
    }
}

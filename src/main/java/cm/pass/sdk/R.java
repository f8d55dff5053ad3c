package cm.pass.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int umcsdk_anim_loading = 2130772020;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int umcsdk_check_image = 2131165570;
        public static int umcsdk_dialog_loading = 2131165571;
        public static int umcsdk_loading = 2131165572;
        public static int umcsdk_login_btn_bg = 2131165573;
        public static int umcsdk_login_btn_normal = 2131165574;
        public static int umcsdk_login_btn_press = 2131165575;
        public static int umcsdk_login_btn_unable = 2131165576;
        public static int umcsdk_return_bg = 2131165577;
        public static int umcsdk_uncheck_image = 2131165578;
    }
}

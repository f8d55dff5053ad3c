package com.gallaren.afm;

public final class R {
    private R() {
    }

    public static final class style {
        public static int Theme_Preview = 2131821196;

        private style() {
        }
    }

    public static final class drawable {
        public static int back = 2131165307;
        public static int bg_shape_ffffffff_12 = 2131165375;
        public static int chat_span_poi = 2131165436;
        public static int chat_span_related_entity = 2131165437;
        public static int default_placeholderdefault = 2131165439;
        public static int ic_triangle = 2131165469;
        public static int link = 2131165472;
        public static int quotes_pic = 2131165545;

        private drawable() {
        }
    }

    public static final class color {
        public static int white = 2131035023;

        private color() {
        }
    }

    public static final class dimen {
        public static int chat_bubble_paddingH = 2131099733;

        private dimen() {
        }
    }

    public static final class layout {
        public static int activity_magnify_table = 2131427377;
        public static int item_markdown_content = 2131427513;
        public static int item_markdown_text = 2131427514;

        private layout() {
        }
    }

    public static final class string {
        public static int back = 2131755050;

        private string() {
        }
    }

    public static final class id {
        public static int back = 2131230828;
        public static int horizontalRecyclerView = 2131231096;
        public static int markdown_need_animation = 2131231360;
        public static int mk_textView = 2131231393;
        public static int recyclerView = 2131231516;
        public static int rl_root = 2131231565;

        private id() {
        }
    }
}

package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static int[] RecyclerView = new int[]{16842948, 16842987, 16842993, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130903537;
        public static int fastScrollHorizontalThumbDrawable = 2130903538;
        public static int fastScrollHorizontalTrackDrawable = 2130903539;
        public static int fastScrollVerticalThumbDrawable = 2130903540;
        public static int fastScrollVerticalTrackDrawable = 2130903541;
        public static int layoutManager = 2130903706;
        public static int recyclerViewStyle = 2130904026;
        public static int reverseLayout = 2130904033;
        public static int spanCount = 2130904105;
        public static int stackFromEnd = 2130904179;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131100181;
        public static int fastscroll_margin = 2131100182;
        public static int fastscroll_minimum_range = 2131100183;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131100197;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131100198;
        public static int item_touch_helper_swipe_escape_velocity = 2131100199;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131231155;

        private id() {
        }
    }
}

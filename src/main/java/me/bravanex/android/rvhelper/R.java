package me.bravanex.android.rvhelper;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int rvhelper_ic_empty = 2131231668;
        public static final int rvhelper_ic_fail = 2131231669;


        private drawable() {
        }
    }

    public static final class layout {
        public static final int rvhelper_adapter_default_empty = 2131493725;
        public static final int rvhelper_adapter_default_error = 2131493726;
        public static final int rvhelper_adapter_default_foot_view = 2131493727;
        public static final int rvhelper_adapter_default_loading = 2131493728;

        private layout() {
        }
    }

    public static final class string {
        public static final int rv_helper_error = 2131821145;
        public static final int rv_helper_loading_more = 2131821146;
        public static final int rv_helper_loading_more_fail = 2131821147;
        public static final int rv_helper_loading_no_more = 2131821148;
        public static final int rv_helper_no_data = 2131821149;

        private string() {
        }
    }

}

package com.xq.dialoglogshow;

public final class R {
    private R() {}

    public static final class color {
        public static final int purple_500 = 2131034758;
        public static final int sdk_item_dialog_http_tab_text_color = 2131034763;

        private color() {}

    }

    public static final class drawable {
        public static final int show_ic_baseline_arrow_forward_ios_24 = 2131165437;
        public static final int show_sdk_id_dialog_http_log_tvback = 2131165438;

        private drawable() {}

    }

    public static final class id {
        public static final int app_dialog_httplog_tablayout = 2131296351;
        public static final int show_app_dialog_confirm_btnok = 2131296771;
        public static final int show_app_dialog_confirm_view_line = 2131296772;
        public static final int show_app_dialog_confirm_view_line2 = 2131296773;
        public static final int show_app_dialog_httplog_currentdate = 2131296774;
        public static final int show_app_dialog_httplog_list = 2131296775;
        public static final int show_app_dialog_httplog_loading = 2131296776;
        public static final int show_app_dialog_httplog_next = 2131296777;
        public static final int show_app_dialog_httplog_previous = 2131296778;
        public static final int show_sdk_id_dialog_http_log_share = 2131296779;
        public static final int show_sdk_id_dialog_http_log_tv1 = 2131296780;
        public static final int show_sdk_id_dialog_http_log_tv2 = 2131296781;
        public static final int show_sdk_id_dialog_http_log_tv3 = 2131296782;
        public static final int show_sdk_id_dialog_http_log_tv4 = 2131296783;
        public static final int show_sdk_id_dialog_http_log_tv5 = 2131296784;
        public static final int show_sdk_id_dialog_http_log_tvbig = 2131296785;
        public static final int show_sdk_id_item_http_log_one__iv_jaintou = 2131296786;
        public static final int show_sdk_id_item_http_log_one_tv_content = 2131296787;

        private id() {}

    }

    public static final class layout {
        public static final int show_log_sdk_httplog_layout = 2131493010;
        public static final int show_sdk_httplog_item_one_layout = 2131493011;
        public static final int show_sdk_httplog_item_three_layout = 2131493012;
        public static final int show_sdk_httplog_item_tow_layout = 2131493013;

        private layout() {}

    }

    public static final class style {
        public static final int dialog_httplog = 2131821621;

        private style() {}

    }

}

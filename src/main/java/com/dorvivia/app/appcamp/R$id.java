/*
 * Assigns each view identifier used by the app's layouts an int that code passes to findViewById
 * or compares with a view's getId result. The names are listed alphabetically, and the values
 * increase along that order from 2131296346 to 2131296899, though not by one throughout. Like the
 * other resource classes here, it cannot be instantiated, and its constants are copied into
 * callers at compile time.
 */
package com.dorvivia.app.appcamp;

public final class R$id {
    private R$id() {}

    public static final int app_activity_main_top_tvmoney = 2131296346;

    public static final int app_dialog_confirm_btnok = 2131296347;

    public static final int app_dialog_confirm_btnover = 2131296348;

    public static final int app_dialog_confirm_iv_top = 2131296349;

    public static final int app_dialog_confirm_tvmsg = 2131296350;

    public static final int app_dialog_test_editext_root = 2131296352;

    public static final int app_dialog_test_edittext_btnok = 2131296353;

    public static final int app_dialog_test_view_root = 2131296354;

    public static final int app_home_fragment_new_banner = 2131296355;

    public static final int app_home_fragment_new_rank_iv = 2131296356;

    public static final int app_home_fragment_new_rank_tv_bottom = 2131296357;

    public static final int app_home_fragment_new_sign_iv = 2131296358;

    public static final int app_home_fragment_new_sign_tv_bottom = 2131296359;

    public static final int app_item_task_new_list_layout_ivhot = 2131296360;

    public static final int app_item_task_new_list_layout_ivicon = 2131296361;

    public static final int app_item_task_new_list_layout_ivmoney = 2131296362;

    public static final int app_item_task_new_list_layout_lvroot99 = 2131296363;

    public static final int app_item_task_new_list_layout_root = 2131296364;

    public static final int app_item_task_new_list_layout_tv99 = 2131296365;

    public static final int app_item_task_new_list_layout_tvmoney = 2131296366;

    public static final int app_item_task_new_list_layout_tvmoney_tow = 2131296367;

    public static final int app_item_task_new_list_layout_tvname = 2131296368;

    public static final int app_item_task_new_list_layout_tvtag = 2131296369;

    public static final int app_item_task_new_list_layout_view_hot_back = 2131296370;

    /**
     * The six app_main_drop_ ids, 2131296371 to 2131296376, are consecutive and differ only in
     * their last word.
     */
    public static final int app_main_drop_home = 2131296371;

    public static final int app_main_drop_mine = 2131296372;

    public static final int app_main_drop_offer = 2131296373;

    public static final int app_main_drop_shop = 2131296374;

    public static final int app_main_drop_sign = 2131296375;

    public static final int app_main_drop_wall = 2131296376;

    public static final int app_start_logo_iv = 2131296377;

    public static final int app_start_name_tv = 2131296378;

    /**
     * From btnshantui on, values jump (2131296404, 2131296479, 2131296565 and so on) rather than
     * rising by one, so no id can be found by adding an offset to another.
     */
    public static final int btnshantui = 2131296404;

    public static final int dialog_test_edittext_ev = 2131296479;

    public static final int home_progress = 2131296565;

    public static final int listView = 2131296599;

    public static final int tab = 2131296822;

    public static final int vp = 2131296899;
}

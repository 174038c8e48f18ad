/*
 * Holds identifiers for 26 mipmap image resources, which code passes wherever a drawable resource
 * id is accepted, such as ImageView.setImageResource. The values are consecutive, from 2131558400
 * to 2131558425, in alphabetical name order. The class cannot be instantiated, and each constant
 * is copied into the classes that read it.
 */
package com.dorvivia.app.appcamp;

public final class R$mipmap {
    private R$mipmap() {}

    public static final int app_dialog_start_per_icon = 2131558400;

    public static final int app_home_fragment_new_icon_rank = 2131558401;

    public static final int app_home_fragment_new_icon_sign = 2131558402;

    /**
     * Several names come in pairs that differ only by a _checked suffix or by _false and _true;
     * each member of a pair has its own identifier, and the members sit next to each other in name
     * order.
     */
    public static final int app_home_icon = 2131558403;

    public static final int app_home_icon_checked = 2131558404;

    public static final int app_home_new_item_huo = 2131558405;

    public static final int app_home_rank_default_icon = 2131558406;

    public static final int app_home_task_item_error_icon = 2131558407;

    public static final int app_invite_icon = 2131558408;

    public static final int app_invite_icon_checked = 2131558409;

    public static final int app_main_home_newtask_item_jinbi_icon = 2131558410;

    public static final int app_main_home_top_icon = 2131558411;

    public static final int app_mine_icon = 2131558412;

    public static final int app_mine_icon_checked = 2131558413;

    public static final int app_more_icon = 2131558414;

    public static final int app_more_icon_checked = 2131558415;

    public static final int app_offer_icon_false = 2131558416;

    public static final int app_offer_icon_true = 2131558417;

    public static final int app_shop_icon = 2131558418;

    public static final int app_shop_icon_checked = 2131558419;

    public static final int app_sign_icon_false = 2131558420;

    public static final int app_sign_icon_true = 2131558421;

    /**
     * The four appcamp_logo names sort after every app_ name because at the fourth character 'c'
     * (code 99) ranks above '_' (code 95).
     */
    public static final int appcamp_logo = 2131558422;

    public static final int appcamp_logo_background = 2131558423;

    public static final int appcamp_logo_foreground = 2131558424;

    public static final int appcamp_logo_round = 2131558425;
}

/*
 * Gives six drawable resources int identifiers that code passes to calls like
 * setBackgroundResource or ContextCompat.getDrawable; the values increase with alphabetical name
 * order.
 */
package com.dorvivia.app.appcamp;

public final class R$drawable {
    private R$drawable() {}

    public static final int app_dialog_back = 2131165283;

    public static final int app_home_new_item_list_back = 2131165284;

    public static final int app_home_new_item_task_icon_back = 2131165285;

    public static final int app_item_home_list_new_99back = 2131165286;

    public static final int cp_dialog_btn_back = 2131165341;

    public static final int ic_notification_icon = 2131165369;
}

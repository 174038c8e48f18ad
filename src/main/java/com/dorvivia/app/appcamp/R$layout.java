/*
 * Lists the int identifiers of ten layout resources, which code passes to setContentView or
 * LayoutInflater.inflate to build views.
 */
package com.dorvivia.app.appcamp;

public final class R$layout {
    private R$layout() {}

    public static final int activity_main = 2131492892;

    public static final int activity_start = 2131492893;

    public static final int app_dialog_confirm = 2131492902;

    public static final int app_dialog_test_edittext = 2131492903;

    public static final int app_item_task_list_new_layout = 2131492904;

    /**
     * fragment_blank through fragment_blank5 are consecutive, 2131492928 to 2131492932.
     */
    public static final int fragment_blank = 2131492928;

    public static final int fragment_blank2 = 2131492929;

    public static final int fragment_blank3 = 2131492930;

    public static final int fragment_blank4 = 2131492931;

    public static final int fragment_blank5 = 2131492932;
}

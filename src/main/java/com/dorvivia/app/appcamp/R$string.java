/*
 * Maps 19 string resource names to int identifiers; code reads the text with Context.getString or
 * Resources.getString, so the strings themselves do not appear in this class.
 */
package com.dorvivia.app.appcamp;

public final class R$string {
    private R$string() {}

    public static final int appcamp_name = 2131755096;

    public static final int appcamp_name_test = 2131755097;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755120;

    /**
     * The six cp_ entries are consecutive, 2131755163 to 2131755168, in alphabetical order.
     */
    public static final int cp_cash = 2131755163;

    public static final int cp_home = 2131755164;

    public static final int cp_mine = 2131755165;

    public static final int cp_more = 2131755166;

    public static final int cp_offer = 2131755167;

    public static final int cp_sign = 2131755168;

    public static final int default_web_client_id = 2131755171;

    public static final int facebook_app_id = 2131755177;

    public static final int facebook_client_token = 2131755178;

    public static final int fb_login_protocol_scheme = 2131755219;

    /**
     * gcm_defaultSenderId keeps its mixed case; resource names are case-sensitive, so a lookup by
     * name with Resources.getIdentifier must match it exactly.
     */
    public static final int gcm_defaultSenderId = 2131755229;

    public static final int google_api_key = 2131755231;

    public static final int google_app_id = 2131755232;

    public static final int google_crash_reporting_api_key = 2131755233;

    public static final int google_storage_bucket = 2131755234;

    public static final int project_id = 2131755328;
}

/*
 * Holds int identifiers for three style resources, the kind of value that Activity.setTheme or a
 * Dialog constructor accepts.
 */
package com.dorvivia.app.appcamp;

public final class R$style {
    private R$style() {}

    public static final int Theme_Appcamp = 2131821081;

    public static final int dialog_down_to_up = 2131821620;

    public static final int dialog_test_edittext = 2131821622;
}

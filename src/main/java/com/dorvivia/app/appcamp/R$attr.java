/*
 * Holds the int identifier of one custom attribute, which is also the only element of
 * R$styleable.DropTabVew.
 */
package com.dorvivia.app.appcamp;

public final class R$attr {
    private R$attr() {}

    public static final int drop_checked_color = 2130903410;
}

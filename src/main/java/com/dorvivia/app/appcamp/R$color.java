/*
 * Maps eight color names to int identifiers that code passes to Context.getColor or
 * ContextCompat.getColor; names run alphabetically and values increase with them, though not by
 * one.
 */
package com.dorvivia.app.appcamp;

public final class R$color {
    private R$color() {}

    public static final int black = 2131034151;

    public static final int color_F4B132 = 2131034172;

    public static final int purple_200 = 2131034757;

    public static final int purple_500 = 2131034758;

    public static final int purple_700 = 2131034759;

    public static final int teal_200 = 2131034774;

    public static final int teal_700 = 2131034775;

    public static final int white = 2131034781;
}

/*
 * Pairs the DropTabVew attribute array with the index of drop_checked_color in it, for reading
 * that value from a TypedArray.
 */
package com.dorvivia.app.appcamp;

public final class R$styleable {
    private R$styleable() {}

    public static final int[] DropTabVew = { 2130903410 };

    public static final int DropTabVew_drop_checked_color = 0;

}

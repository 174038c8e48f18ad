/*
 * Gson target for the offers answer; data stays null when the answer lacks it.
 */
package com.dorvivia.app.appcamp;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The offers answer (gx/ol/v1), read by Gson: the offers under "data".
 */
@Keep
public class BaseOfferList {

    public ArrayList<CpOfferData> data;
}

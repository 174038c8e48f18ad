/*
 * Pairs a status code with a message and hands the code to GoogleErrorUtils, which decides whether
 * users can be guided and builds the matching dialog.
 */
package com.callevex.app.sdk.enpty;

import android.app.Activity;
import android.app.Dialog;

import com.callevex.app.sdk.utils.GoogleErrorUtils;

public class GoogleError {

    public int  stats;
    public String msg ;

    public boolean canGuideUsers(){
        return GoogleErrorUtils.canGuideUsers(this.stats) ;
    }

    public Dialog createGoogleDialog(Activity activity, int requestCode){

        return GoogleErrorUtils.createGoogleDialog(activity ,this.stats , requestCode);

    }

}

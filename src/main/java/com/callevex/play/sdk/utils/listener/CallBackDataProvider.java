/*
 * Supplies the PlayCallBackData object through a single getter.
 */
package com.callevex.play.sdk.utils.listener;

import com.callevex.play.sdk.entity.PlayCallBackData;

public interface CallBackDataProvider {

    PlayCallBackData getCallBackData();
}

/*
 * Upgrade data holder; @Keep stops code shrinking from removing or renaming it.
 */
package com.dorvivia.app.appcamp.enpty;

import androidx.annotation.Keep;

/**
 * 升级数据
 */
@Keep
public class UpData {

    @Keep
    public boolean forcibly;
    @Keep
    public String msg;
    @Keep
    public boolean upData;
}

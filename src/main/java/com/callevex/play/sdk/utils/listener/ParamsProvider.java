/*
 * Supplies a map of string parameters through a single getter.
 */
package com.callevex.play.sdk.utils.listener;

import java.util.Map;

public interface ParamsProvider {

    Map<String, String> getParams();
}

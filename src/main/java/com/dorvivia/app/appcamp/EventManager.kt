/*
 * Sends analytics events through PlaySDk on GlobalScope coroutines, so each call returns at once.
 * event() adds user data to the parameters, while eventService() passes the name and flag through
 * unchanged.
 */
package com.dorvivia.app.appcamp

import com.callevex.play.sdk.PlaySDk
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object EventManager {

    /**
     * 上报埋点
     */
    fun event(eventName: String, mapParams: MutableMap<String, String>? = null) {
        GlobalScope.launch(CoroutineName("EventManager-上报埋点")) {
            try {
                // A map passed in by the caller is written to directly, so the caller sees the
                // added keys.
                val map = mapParams ?: mutableMapOf()
                val userInfo = PlaySDk.getInstance().loadUserInfo(App.context)
                // userId and time_key are added only when user info is non-null.
                userInfo?.also { map["userId"] = it.id;map["time_key"] = System.currentTimeMillis().toString() }
                PlaySDk.getInstance().event(eventName,map)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * 上报自己后台接口
     */
    fun eventService(eventName: String, oncePerUser: Boolean = false) {
        GlobalScope.launch(CoroutineName("EventManager-eventService-上报自己后台接口")) {
            PlaySDk.getInstance().eventService(eventName, oncePerUser)
        }
    }
}

/*
 * Ignores its argument and calls the SDK's HTTP-log dialog setting with fixed flags.
 */
package com.dorvivia.app.appcamp.activity

import com.callevex.play.sdk.PlaySDk
import com.dorvivia.app.appcamp.App

object ShowHttpLogDialogLambda:(Boolean)->Unit{
    override fun invoke(confirmed: Boolean) {
        PlaySDk.getInstance().setShowHttpLogDialog(App.instance, true,false)
    }
}

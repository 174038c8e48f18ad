/*
 * Handles exceptions that reach no other handler: each one goes first to the handler saved on App
 * as defaultExceptionHandler, then is logged under App's log tag before App.exitApp is called.
 */
package com.dorvivia.app.appcamp;

import android.util.Log;

// 异常处理类
public final class AppCrashHandler implements Thread.UncaughtExceptionHandler
{

    public final App app;

    @Override
    public final void uncaughtException(final Thread thread, final Throwable throwable)
    {

        final Thread.UncaughtExceptionHandler defaultExceptionHandler = this.app.defaultExceptionHandler; // 默认异常处理类

        // With no saved handler, the throwable is only logged before the exit.
        if (defaultExceptionHandler != null)
        {
            defaultExceptionHandler.uncaughtException(thread, throwable); // 交给默认处理类处理
        }
        Log.d("Appcamp-handelr", "uncaughtException: ");
        Log.e(this.app.logTag, "uncaughtException: ", throwable);
        App.exitApp();
    }

    public AppCrashHandler(final App app)
    {

        this.app = app;
    }
}

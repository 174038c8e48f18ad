/*
 * Runs one of several deferred calls, each taking a target and two further objects, chosen by kind
 * in run(). The calls are fragment view-created tracking, event reporting with a JSON object and a
 * string, two Facebook login-handler sequences, Gamify pub-task notification and reward-payout
 * requests, finishing a Firebase intent-service task, and Retrofit callback delivery. run() casts
 * each stored object to what its kind expects, so an object of the wrong type fails with
 * ClassCastException only when the runnable executes. Any kind outside 0–8 takes the
 * failure-delivery path at the end.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.FragmentTrackHelper;
import ai.engageminds.analyse.code.EventReporter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.auth.CallbackAdapter;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.gamify.internal.CallbackDispatcher;
import com.gamify.internal.TaskClient;
import com.gamify.space.Gamify;
import com.gamify.space.model.GamifyError;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import m4.Intrinsics;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.k;

public final class DispatchRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentTrackHelper.trackViewCreated(target, (View)argument, (Bundle)payload);
                return;
            }
            case 1: {
                ((EventReporter)target).report((JSONObject)argument, (String)payload);
                return;
            }
            // Runs two handler steps with the login values. The try covers both, so a
            // FacebookException from either one, including the second, leads to the closing call
            // with a null bundle and the exception.
            case 2: {
                CustomTabLoginMethodHandler customTabLoginMethodHandler = (CustomTabLoginMethodHandler)target;
                LoginClient.Request request = (LoginClient.Request)argument;
                Bundle values = (Bundle)payload;
                Intrinsics.checkNotNullParameter(customTabLoginMethodHandler, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(values, "$values");
                try {
                    customTabLoginMethodHandler.i(values, request);
                    customTabLoginMethodHandler.n(request, values, null);
                    return;
                }
                catch (FacebookException facebookException) {
                    customTabLoginMethodHandler.n(request, null, facebookException);
                    return;
                }
            }
            case 3: {
                NativeAppLoginMethodHandler nativeAppLoginMethodHandler = (NativeAppLoginMethodHandler)target;
                LoginClient.Request request = (LoginClient.Request)argument;
                Bundle bundle = (Bundle)payload;
                Intrinsics.checkNotNullParameter(nativeAppLoginMethodHandler, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(bundle, "$extras");
                try {
                    nativeAppLoginMethodHandler.i(bundle, request);
                    nativeAppLoginMethodHandler.o(bundle, request);
                    return;
                }
                catch (FacebookServiceException facebookServiceException) {
                    // This narrower catch must stay above the FacebookException catch or the code
                    // will not compile. It passes three values from the service error's request
                    // error, the last converted with String.valueOf.
                    FacebookRequestError facebookRequestError = facebookServiceException.getRequestError();
                    nativeAppLoginMethodHandler.n(request, facebookRequestError.d, facebookRequestError.a(), String.valueOf(facebookRequestError.b));
                    return;
                }
                catch (FacebookException facebookException) {
                    // Any other Facebook failure reports only its message, with the other two
                    // values null.
                    nativeAppLoginMethodHandler.n(request, null, facebookException.getMessage(), null);
                    return;
                }
            }
            case 4: {
                CallbackDispatcher.deliverPubTaskNotify((Gamify.PubTaskNotifyCallback)target, (String)argument, (GamifyError)payload);
                return;
            }
            case 5: {
                TaskClient.notifyPubTask((String)target, (Map)argument, (Gamify.PubTaskNotifyCallback)payload);
                return;
            }
            case 6: {
                TaskClient.requestRewardPayout((List)target, (Map)argument, (Gamify.GSpaceRewardPayoutCallback)payload);
                return;
            }
            case 7: {
                EnhancedIntentService service = (EnhancedIntentService)target;
                Intent intent = (Intent)argument;
                TaskCompletionSource completion = (TaskCompletionSource)payload;
                // getClass() throws NullPointerException for a null service before handleIntent is
                // reached.
                service.getClass();
                try {
                    service.handleIntent(intent);
                    return;
                }
                finally {
                    // The task completes with a null result even when handleIntent throws, so
                    // anyone waiting on its Task is released; the exception still propagates out
                    // of run().
                    completion.setResult(null);
                }
            }
            case 8: {
                CallbackAdapter callbackAdapter = (CallbackAdapter)target;
                Callback callback = (Callback)argument;
                Response response = (Response)payload;
                // The adapter's holder object is what both callback paths receive as their first
                // argument.
                k call = (k)callbackAdapter.holder;
                // a call cancelled meanwhile is reported as a failure
                if (call.b.k()) {
                    callback.onFailure(call, new IOException("Canceled"));
                    return;
                }
                callback.onResponse(call, response);
                return;
            }
        }
        // Any kind outside 0–8 delivers the payload as a Throwable to onFailure, with no
        // cancellation check, unlike kind 8.
        CallbackAdapter callbackAdapter = (CallbackAdapter)target;
        Callback callback = (Callback)argument;
        Throwable throwable = (Throwable)payload;
        callback.onFailure((k)callbackAdapter.holder, throwable);
    }

    /**
     * Arguments are target, argument, payload, then kind; nothing is checked until run() casts
     * them.
     */
    public DispatchRunnable(Object target, Object argument, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.payload = payload;
    }
}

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

/**
 * Runs one of ten calls chosen by kind: cases 0 to 8 plus a default. What target, argument and
 * payload hold depends on kind, and each is cast, so a mismatched argument throws
 * ClassCastException in run.
 */
public final class DispatchRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object payload;

    @Override
    public final void run() {
        int n = this.kind;
        Object object = this.target;
        Object object2 = this.payload;
        Object object3 = this.argument;
        switch (n) {
            case 0: {
                FragmentTrackHelper.trackViewCreated(object, (View)object3, (Bundle)object2);
                return;
            }
            case 1: {
                ((EventReporter)object).report((JSONObject)object3, (String)object2);
                return;
            }
            case 2: {
                // Any FacebookException from i is reported through n with a null bundle instead of
                // escaping the runnable. On success n gets the bundle and no exception.
                CustomTabLoginMethodHandler customTabLoginMethodHandler = (CustomTabLoginMethodHandler)object;
                object = (LoginClient.Request)object3;
                object2 = (Bundle)object2;
                Intrinsics.checkNotNullParameter(customTabLoginMethodHandler, "this$0");
                Intrinsics.checkNotNullParameter(object, "$request");
                Intrinsics.checkNotNullParameter(object2, "$values");
                try {
                    customTabLoginMethodHandler.i((Bundle)object2, (LoginClient.Request)object);
                    customTabLoginMethodHandler.n((LoginClient.Request)object, (Bundle)object2, null);
                    return;
                }
                catch (FacebookException facebookException) {
                    customTabLoginMethodHandler.n((LoginClient.Request)object, null, facebookException);
                    return;
                }
            }
            case 3: {
                NativeAppLoginMethodHandler nativeAppLoginMethodHandler = (NativeAppLoginMethodHandler)object;
                LoginClient.Request request = (LoginClient.Request)object3;
                Bundle bundle = (Bundle)object2;
                Intrinsics.checkNotNullParameter(nativeAppLoginMethodHandler, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(bundle, "$extras");
                try {
                    nativeAppLoginMethodHandler.i(bundle, request);
                    nativeAppLoginMethodHandler.o(bundle, request);
                    return;
                }
                catch (FacebookServiceException facebookServiceException) {
                    FacebookRequestError facebookRequestError = facebookServiceException.getRequestError();
                    nativeAppLoginMethodHandler.n(request, facebookRequestError.d, facebookRequestError.a(), String.valueOf(facebookRequestError.b));
                    return;
                }
                catch (FacebookException facebookException) {
                    nativeAppLoginMethodHandler.n(request, null, facebookException.getMessage(), null);
                    return;
                }
            }
            case 4: {
                CallbackDispatcher.deliverPubTaskNotify((Gamify.PubTaskNotifyCallback)object, (String)object3, (GamifyError)object2);
                return;
            }
            case 5: {
                TaskClient.notifyPubTask((String)object, (Map)object3, (Gamify.PubTaskNotifyCallback)object2);
                return;
            }
            case 6: {
                TaskClient.requestRewardPayout((List)object, (Map)object3, (Gamify.GSpaceRewardPayoutCallback)object2);
                return;
            }
            case 7: {
                object = (EnhancedIntentService)object;
                object3 = (Intent)object3;
                object2 = (TaskCompletionSource)object2;
                n = EnhancedIntentService.a;
                ((EnhancedIntentService)object).getClass();
                try {
                    ((EnhancedIntentService)object).handleIntent((Intent)object3);
                    return;
                }
                finally {
                    ((TaskCompletionSource)object2).setResult(null);
                }
            }
            case 8: {
                CallbackAdapter callbackAdapter = (CallbackAdapter)object;
                Callback callback = (Callback)object3;
                Response response = (Response)object2;
                // holder is expected to hold the retrofit2.k call that is passed to the callback.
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
        // Any kind outside 0 to 8 reports payload to the callback as a failure Throwable.
        CallbackAdapter callbackAdapter = (CallbackAdapter)object;
        Callback callback = (Callback)object3;
        Throwable throwable = (Throwable)object2;
        callback.onFailure((k)callbackAdapter.holder, throwable);
    }

    /**
     * Arguments are target, argument, payload, then kind.
     */
    public DispatchRunnable(Object object, Object object2, Object object3, int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
        this.payload = object3;
    }
}

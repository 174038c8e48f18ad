/*
 * Adapts one Retrofit Callback to one of several behaviours, chosen by kind when the adapter is
 * built. Kind 0 reports results to ResponseConsumer and logs failures. Kinds 1 and 2 hand the
 * outcome to a CompletableFuture held in target. Any other kind wraps the call outcome in a
 * DispatchRunnable and runs it through the holder. The same kind value steers both onFailure and
 * onResponse, so holder and target must match the casts made for that kind.
 */
package app.auth;

import android.util.Log;

import app.api.ResponseConsumer;
import app.bootstrap.TaskDispatcher;
import app.callbacks.DispatchRunnable;
import app.model.ErrorResponse;
import app.reflect.TypeReference;
import app.runtime.Intrinsics;

import com.google.gson.GsonBuilder;

import java.util.concurrent.CompletableFuture;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.k;

public final class CallbackAdapter implements Callback {
    // Selects which of the callback behaviours below this instance performs
    public final int kind;
    /**
     * What these hold depends on kind: for 1 and 2, target is the CompletableFuture; for other
     * non-zero kinds, holder is a k and target is the Callback being forwarded to.
     */
    public final Object holder;
    public final Object target;

    public CallbackAdapter(int kind, Object holder, Object target) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 0: {
                Intrinsics.k(call, "call");
                Intrinsics.k(t, "t");
                TaskDispatcher dispatcher = (TaskDispatcher) this.holder;
                // The throwable is wrapped in a new Exception, and its string form is logged under
                // the CalnoVex tag.
                Exception ex = new Exception(t);
                dispatcher.getClass();
                Log.e("CalnoVex", String.valueOf(ex));
                return;
            }
            case 1: {
                CompletableFuture future = (CompletableFuture) this.target;
                com.google.android.material.chip.a_2.l(future, t);
                return;
            }
            case 2: {
                CompletableFuture future = (CompletableFuture) this.target;
                com.google.android.material.chip.a_2.l(future, t);
                return;
            }
            default:
                ((k) this.holder).a.execute(new DispatchRunnable(this, (Callback) this.target, t, 9));
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0: {
                Intrinsics.k(call, "call");
                Intrinsics.k(response, "response");
                int httpCode = response.a.d;
                // Only status codes 200 to 299 count as success: for example 204 passes the body
                // on, while 404 falls through to parsing the error body.
                if (200 <= httpCode && httpCode < 300) {
                    ResponseConsumer.consume(response.b);
                    return;
                }
                ResponseBody errorBody = response.c;
                if (errorBody != null) {
                    try {
                        // The error body text and the ErrorResponse type go to a Gson instance,
                        // and the parsed result goes to the same consumer as a success body; any
                        // parse or read failure is logged instead.
                        Object apiError = new GsonBuilder().create().c(errorBody.string(), new TypeReference(ErrorResponse.class));
                        ResponseConsumer.consume(apiError);
                        return;
                    } catch (Exception ex) {
                        Log.e("CalnoVex", ex.toString());
                        return;
                    }
                }
                // Nothing is reported when a non-2xx response has no error body.
                return;
            }
            case 1: {
                int httpCode = response.a.d;
                if (200 <= httpCode && httpCode < 300) {
                    Object body = response.b;
                    CompletableFuture future = (CompletableFuture) this.target;
                    com.google.android.material.chip.a_2.k(future, body);
                    return;
                }
                // For non-2xx codes, the future is given an HttpException built from the whole
                // response rather than the body.
                CompletableFuture future = (CompletableFuture) this.target;
                HttpException exception = new HttpException(response);
                com.google.android.material.chip.a_2.m(future, exception);
                return;
            }
            case 2: {
                CompletableFuture future = (CompletableFuture) this.target;
                // The whole response is passed on whatever its status code, leaving status checks
                // to whoever reads the future.
                com.google.android.material.chip.a_2.k(future, response);
                return;
            }
            default:
                ((k) this.holder).a.execute(new DispatchRunnable(this, (Callback) this.target, response, 8));
                return;
        }
    }

    /**
     * Fixes kind at 0, the reporting-and-logging behaviour.
     */
    public CallbackAdapter(TaskDispatcher target, TaskDispatcher holder) {
        this.kind = 0;
        this.target = target;
        this.holder = holder;
    }
}

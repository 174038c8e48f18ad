/*
 * Runs one of three background jobs chosen by kind. Kind 0 restores a cached access token and
 * profile from shared preferences and may fetch the profile. It then starts a logger task, checks
 * the auto app link meta-data and queues an explicit event flush. Kind 1 passes a messaging
 * payload to FirebaseMessageHandler. Any other kind sends payload as an HttpRequest over HTTPS and
 * wraps the outcome in an HttpResponse. The payload's type must match kind, or the cast throws
 * ClassCastException.
 */
package app.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.callbacks.TaskRunnable;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.appevents.FlushReason;

import http.HttpRequest;
import http.HttpResponse;

import messaging.FirebaseMessageHandler;

import settings.SettingsChecker;

import util.DispatchRunnable;

import v0.AppEventsFlusher;
import v0.HttpConnections;
import v0.HttpRequestUtils;

import java.net.URLConnection;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTask implements Callable<Object> {
    /**
     * Only 0 and 1 have their own branches; every other value, negative ones included, takes the
     * HTTP branch.
     */
    public final int kind;
    public final Object payload;

    public BackgroundTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                a.a_2.w(this.payload);
                h_2 manager = h_2.f.W();
                AccessToken token = null;
                SharedPreferences preferences = manager.b.a;
                // The token stays null if the key is absent, the stored value is null or its JSON
                // is unreadable; in each of these cases manager.c is skipped.
                if (preferences.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                    String storedToken = preferences.getString("com.facebook.AccessTokenManager.CachedAccessToken", null);
                    if (storedToken != null) {
                        try {
                            JSONObject json = new JSONObject(storedToken);
                            Date referenceDate = AccessToken.l;
                            token = retrofit2.a_2.J(json);
                        } catch (JSONException unused) {
                            // an unreadable cached token is ignored
                        }
                    }
                }
                if (token != null) {
                    manager.c(token, false);
                }
                m0_2 profileManager = m0_2.d.m();
                Profile profile = null;
                // No contains check is needed here because getString returns the null default for
                // a missing key.
                String storedProfile = profileManager.b.a.getString("com.facebook.ProfileManager.CachedProfile", null);
                if (storedProfile != null) {
                    try {
                        profile = new Profile(new JSONObject(storedProfile));
                    } catch (JSONException unused) {
                        // an unreadable cached profile is ignored
                    }
                }
                if (profile != null) {
                    profileManager.a(profile, false);
                }
                Date referenceDate = AccessToken.l;
                // The current profile is fetched only when retrofit2.a_2.c0() returns true and the
                // profile manager's c field is still null after restoring.
                if (retrofit2.a_2.c0() && m0_2.d.m().c == null) {
                    AccessTokenRefresher.fetchCurrentProfile();
                }
                Context ctx = SdkSession.getApplicationContext();
                String applicationId = SdkSession.applicationId;
                ScheduledThreadPoolExecutor currentExecutor = v0.j_2.c;
                // If v0.j_2.c is null, the IllegalStateException below leaves call, so the app
                // link check and the event flush never run.
                if (InternalMethodCaller.isEnabled()) {
                    v0.j_2 logger = new v0.j_2(ctx, applicationId);
                    ScheduledThreadPoolExecutor backgroundExecutor = v0.j_2.c;
                    if (backgroundExecutor == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    backgroundExecutor.execute(new TaskRunnable(15, ctx, logger));
                }
                // A NameNotFoundException is swallowed so that the flush below still runs.
                try {
                    Context appContext = SdkSession.getApplicationContext();
                    PackageManager packageManager = appContext.getPackageManager();
                    // Without GET_META_DATA metaData is null and the auto app link check never
                    // runs.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                    m4.q0_2.j(applicationInfo, "ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)");
                    Bundle bundle = applicationInfo.metaData;
                    // getBoolean with a false default treats a missing key as disabled.
                    if (bundle != null && bundle.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false)) {
                        v0.j_2 appLinkLogger = new v0.j_2(appContext, null);
                        Bundle params = new Bundle();
                        // When the scheme is set, the event is logged with an empty params bundle.
                        if (!SettingsChecker.isAppLinkSchemeSet()) {
                            params.putString("SchemeWarning", "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                            Log.w("u0.q0", "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                        }
                        if (InternalMethodCaller.isEnabled()) {
                            appLinkLogger.a(params, "fb_auto_applink");
                        }
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                }
                Context applicationContext = SdkSession.getApplicationContext().getApplicationContext();
                m4.q0_2.j(applicationContext, "getApplicationContext().applicationContext");
                new v0.j_2(applicationContext, null);
                Object eventStore = AppEventsFlusher.eventStore;
                FlushReason reason = FlushReason.EXPLICIT;
                m4.q0_2.k(reason, "reason");
                // The flush is only queued on the executor, so call returns null before it runs.
                AppEventsFlusher.executor.execute(new DispatchRunnable(7, reason));
                return null;
            case 1:
                return FirebaseMessageHandler.handle((com.google.firebase.messaging.t_2) this.payload);
            default:
                HttpRequest request = (HttpRequest) this.payload;
                HttpsURLConnection conn = null;
                HttpResponse httpResp;
                try {
                    // A non-HTTPS connection throws inside the try, so it ends up as a -998
                    // response rather than leaving call.
                    URLConnection opened = HttpConnections.openConnection(request);
                    if (!(opened instanceof HttpsURLConnection)) {
                        throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
                    }
                    conn = (HttpsURLConnection) opened;
                    // The method and headers are set before connect, because HttpURLConnection
                    // rejects these changes once it is connected.
                    conn.setRequestMethod(request.method);
                    HttpRequestUtils.setHeaders(request, conn);
                    HttpRequestUtils.writeBody(request, conn);
                    conn.connect();
                    int respCode = conn.getResponseCode();
                    // Only codes from 200 to 299 count as success; for example 204 gives a body
                    // read from the stream, while 304 or 404 gives an error built from
                    // getErrorStream.
                    boolean isSuccess = respCode >= 200 && respCode < 300;
                    if (isSuccess) {
                        httpResp = new HttpResponse(respCode, HttpConnections.readResponse(conn), null);
                    } else {
                        // The error keeps the response code and the text of the error stream.
                        io.adjoe.protection.core.j_2 error = new io.adjoe.protection.core.j_2("Http Error", HttpRequestUtils.readStream(conn.getErrorStream()), respCode);
                        httpResp = new HttpResponse(respCode, null, error);
                    }
                } catch (Exception exception) {
                    // -998 marks a request that failed with an exception
                    httpResp = new HttpResponse(-998, null, new io.adjoe.protection.core.j_2("Exception", exception));
                } finally {
                    // conn is still null when openConnection threw or returned a non-HTTPS
                    // connection; otherwise disconnect runs after success, an HTTP error or an
                    // exception alike.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return httpResp;
        }
    }
}

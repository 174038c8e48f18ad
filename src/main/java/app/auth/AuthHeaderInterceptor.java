/*
 * Adds an API token and a user id as request headers as each request passes through the
 * interceptor chain. The method a reads the incoming request's URL, method, body, headers and
 * tags, builds a new header set that includes the two constructor values, and rebuilds the request
 * with a read-only copy of the tags. It then hands the new request to chain.proceed and returns
 * that response unchanged. The original request object is left as it was.
 */
package app.auth;

import app.http.InterceptorChain;
import app.request.HttpRequest;
import app.runtime.Intrinsics;
import app.util.HttpUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    /**
     * Token and user id are set once by the constructor and reused for every request this
     * interceptor handles.
     */
    public final String token;
    public final String userId;

    public AuthHeaderInterceptor(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    @Override
    public final Response a(InterceptorChain chain) {
        Intrinsics.k(token, "$token");
        Intrinsics.k(userId, "$uid");

        HttpRequest originalRequest = chain.request;
        // Dereferences the request, so a null request fails here before any copying.
        originalRequest.getClass();
        new LinkedHashMap();

        HttpUrl url = (HttpUrl) originalRequest.url;
        String method = (String) originalRequest.method;
        RequestBody body = (RequestBody) originalRequest.body;
        Map mutableTags;
        // An empty tag map gets a fresh map; otherwise Kotlin's toMutableMap gives a separate
        // mutable copy.
        if (((Map) originalRequest.tags).isEmpty()) {
            mutableTags = new LinkedHashMap();
        } else {
            mutableTags = MapsKt.toMutableMap((Map) originalRequest.tags);
        }
        Headers.Builder builder = ((Headers) originalRequest.headers).newBuilder();
        // Header names X-Api-Token and X-User-Id are passed to the builder with the stored values
        // before build.
        builder.a("X-Api-Token", token);
        builder.a("X-User-Id", userId);

        // A request with no URL is rejected before the new request is built.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers requestHeaders = builder.build();
        byte[] bytes = HttpUtils.BYTE_ARRAY;
        Map immutableTags;
        // Non-empty tags are copied into a new LinkedHashMap and wrapped unmodifiable, so later
        // edits to mutableTags cannot reach the rebuilt request.
        if (mutableTags.isEmpty()) {
            immutableTags = MapsKt.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap(mutableTags));
            Intrinsics.j(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }

        return chain.proceed(new HttpRequest(url, method, requestHeaders, body, immutableTags));
    }
}

/*
 * Builds and runs one form POST and keeps its outcome in code, message, body and exception.
 * execute assembles the body in encodeForm, sends it, classifies the answer and logs it to PlayLog
 * and HttpLogDao; enqueue and send run execute on the SDK's executor through async and post a
 * delivery to the main thread, which converts the body with convert or reports the failure.
 * finished, canceled and future are volatile, as one thread writes them while another reads them.
 */
package com.callevex.play.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.LanguageHelper;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayBaseReceiveAwardTimeData;
import com.callevex.play.sdk.entity.PlayCallBackData;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlayLogin;
import com.callevex.play.sdk.entity.PlayReturnData;
import com.callevex.play.sdk.http.error.HttpDetailError;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.dao.HttpLogDao;
import com.callevex.play.sdk.utils.listener.CallBackDataProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

import config.IpCheckConfig;

/**
 * The call of an HttpRequest and, once it ran, its result. The fields are POSTed as a form, with
 * the SDK's common fields (key, package, SDK version, language and the callback data of the
 * logged-in user) beside them. An answer is successful when HTTP says 200 and its JSON "code" is
 * 0 or absent.
 */
public class HttpResponse {

    /**
     * code is 0 on success, the HTTP status for any status other than 200, or one of these: -1 for
     * any exception during the call, -3 for a body starting with { that is not valid JSON or a
     * body convert cannot map, -5 for a nonzero JSON code.
     */
    public static final int CODE_NETWORK = -1;
    public static final int CODE_PARSE = -3;
    public static final int CODE_BUSINESS = -5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequest request;
    /**
     * LinkedHashMap keeps the order fields were added; adding a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private volatile boolean finished;
    private volatile boolean canceled;
    private volatile Future<?> future;
    private int code;
    private String message;
    private String body;
    private Exception exception;

    HttpResponse(HttpRequest request) {
        this.request = request;
    }

    public HttpResponse addParam(String key, Object value) {
        // null becomes an empty field; anything else uses String.valueOf, so 5 becomes "5" and
        // true becomes "true".
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /**
     * Runs the call on the calling thread.
     */
    public HttpResponse execute() {
        long start = SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // Up to 15 s to connect and 30 s for reads; a timeout throws and ends as CODE_NETWORK.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] form = encodeForm().getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            out.write(form);
            IoUtils.close(out);
            int status = connection.getResponseCode();
            // Statuses from 400 up are read from the error stream, which may be null; the body is
            // then empty rather than null.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? new byte[0] : IoUtils.readAll(in);
            IoUtils.close(in);
            // Counts bytes both ways against the whole elapsed time: a 300-byte form and a
            // 1,200-byte answer record 1,500 bytes.
            NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().recordTransfer(bytes.length + form.length, SystemClock.elapsedRealtime() - start);
            body = new String(bytes, StandardCharsets.UTF_8);
            // Any status other than 200, a 204 or 302 included, is kept as code with the HTTP
            // reason phrase as message, and the body is not inspected.
            if (status != HttpURLConnection.HTTP_OK) {
                code = status;
                message = connection.getResponseMessage();
            } else {
                readBusinessCode();
            }
        } catch (Exception e) {
            code = CODE_NETWORK;
            message = e.getMessage();
            exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Set on every path, so finished alone does not mean success; isSuccessful also needs
            // code 0.
            finished = true;
        }
        PlayLog.logVerbose("http " + request.url + " " + params + " -> " + code + " " + body);
        HttpLogDao.insert(request.url, params, code, message, body, SystemClock.elapsedRealtime() - start);
        return this;
    }

    private void readBusinessCode() {
        // Success is assumed first, so a body that is not a JSON object, such as "OK" or "[1]",
        // counts as successful.
        code = 0;
        String trimmed = body.trim();
        if (!trimmed.startsWith("{")) {
            return;
        }
        try {
            JSONObject json = new JSONObject(trimmed);
            int businessCode = json.optInt("code", 0);
            // Example: {"code":0} or {} leaves code 0; {"code":7,"msg":"x"} gives CODE_BUSINESS,
            // message "x", and an HttpDetailError holding 7 and the full body.
            if (businessCode != 0) {
                code = CODE_BUSINESS;
                message = json.optString("msg", "");
                exception = new HttpDetailError(message, businessCode, body);
            }
        } catch (Exception e) {
            code = CODE_PARSE;
            message = e.getMessage();
            exception = e;
        }
    }

    private String encodeForm() throws Exception {
        Map<String, String> all = new LinkedHashMap<>();
        // Common fields go in first and params last, so a caller field with the same key, such as
        // lang, replaces the common value in its original position.
        all.put("key", IpCheckConfig.sdkKey == null ? "" : IpCheckConfig.sdkKey);
        if (PlaySDk.getInstance().loadContext() != null) {
            all.put("pkg", PlaySDk.getInstance().loadContext().getPackageName());
        }
        all.put("sdkv", PlaySDk.getInstance().loadSdkVersionCode());
        all.put("lang", LanguageHelper.getLanguage());
        CallBackDataProvider provider = NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getCallBackDataProvider();
        PlayCallBackData data = provider == null ? null : provider.getCallBackData();
        if (data != null) {
            // uid is sent only when non-empty, whereas the other four user fields are put whenever
            // callback data exists.
            if (!TextUtils.isEmpty(data.getUserId())) {
                all.put("uid", data.getUserId());
            }
            all.put("did", data.getGoogleId());
            all.put("afid", data.getAfId());
            all.put("afms", data.getAfMediaSource());
            all.put("organic", String.valueOf(data.getOrganic()));
        }
        all.putAll(params);
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes + and & becomes %26.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    public <T> HttpResponse enqueue(final ResponseCallback<T> callback) {
        return async(new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful()) {
                    callback.onFailure(code, message, exception);
                    return;
                }
                // An unmapped type throws IllegalArgumentException here, on the main thread,
                // rather than reaching onFailure.
                T model = convert(callback.responseType, body);
                if (model == null) {
                    callback.onFailure(CODE_PARSE, "unreadable answer", exception);
                } else {
                    callback.onSuccess(model);
                }
            }
        });
    }

    public <T> HttpResponse enqueue(final DataCallback<T> callback) {
        return async(new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful()) {
                    callback.onError(code, message, exception);
                    return;
                }
                T model = convert(callback.responseType, body);
                if (model == null) {
                    callback.onError(CODE_PARSE, "unreadable answer", exception);
                } else {
                    callback.onResult(model);
                }
            }
        });
    }

    public HttpResponse send(final HttpCallback callback) {
        return async(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(code, message, exception);
                }
            }
        });
    }

    /**
     * Runs the call on the SDK's executor and hands the result to the main thread, unless the call
     * was cancelled first.
     */
    private HttpResponse async(final Runnable delivery) {
        // future is kept so cancel can interrupt the run if it has not finished.
        future = NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                execute();
                // canceled is checked before posting and again on the main thread, so a cancel
                // that lands between post and delivery still suppresses the callback.
                if (!canceled) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled) {
                                delivery.run();
                            }
                        }
                    });
                }
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Class<T> type, String body) {
        if (type == String.class) {
            return (T) body;
        }
        if (type == JSONObject.class) {
            try {
                return (T) new JSONObject(body);
            } catch (Exception e) {
                return null;
            }
        }
        if (type == PlayInitData.class) {
            return (T) PlayJsonConverter.parseInitData(body);
        }
        if (type == PlayLogin.class) {
            return (T) PlayJsonConverter.parseLogin(body);
        }
        if (type == PlayBaseReceiveAwardTimeData.class) {
            return (T) PlayJsonConverter.parseReceiveAwardTime(body);
        }
        if (type == PlayReturnData.class) {
            try {
                PlayReturnData data = new PlayReturnData();
                PlayJsonConverter.fillReturnData(new JSONObject(body), data);
                return (T) data;
            } catch (Exception e) {
                return null;
            }
        }
        throw new IllegalArgumentException("no mapping for " + type);
    }

    public boolean isSuccessful() {
        return finished && code == 0;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        // The flag is set first so a delivery already posted is dropped; a direct execute() call
        // ignores canceled.
        canceled = true;
        if (future != null) {
            future.cancel(true);
        }
    }
}

/*
 * One class implements many single-method callback interfaces, and the final type value chosen at
 * construction selects the branch each method runs, so the same number means unrelated things in
 * different methods. apply reads rows from the event store's SQLite tables and serialises payloads
 * to bytes. In onToggle, each feature-check result turns on an SDK subsystem, often from parsed
 * app settings. Type 9 passes new instances of types 24, 25 and 26 to Features.check, so one
 * toggle fans out into crash shield, error reports and the flush schedule. Other methods build
 * dependency components, pick easing curves or forward to SDK helpers.
 */
package app.bootstrap;

import toggles.ListenerSwitch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FeatureManager$Feature;
import com.facebook.login.widget.LoginButton;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.messaging.p_2;
import com.google.firebase.storage.StorageRegistrar;
import com.google.firebase.storage.m_2;
import com.google.firebase.storage.r_2;
import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.entity.PlayCallBackData;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.receiver.BatteryEntity;
import com.callevex.play.sdk.receiver.BatteryMonitor;
import com.callevex.play.sdk.utils.LinkSpans.UserAgreementSpan;
import com.callevex.play.sdk.utils.LinkSpans.PrivacyPolicySpan;
import com.callevex.play.sdk.utils.listener.CallBackDataProvider;
import com.callevex.play.sdk.webview.PlayJavaScriptInterface;

import rules.RuleCache;

import settings.AppSettings;
import settings.CloudSettings;
import settings.FeatureCallback;
import settings.Features;
import settings.Logging;
import settings.ReportFileFilter;
import settings.SettingsChecker;
import settings.SettingsLoader;

import store.StoreFunction;
import store.StoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import crash.CrashReport;
import crash.CrashShield;
import crash.ReportFiles;

import kotlin.collections.n_2;

import m4.t1_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.init.ApiRequest;
import app.init.BatchTask;
import app.init.RequestBatch;
import app.init.RequestCallback;
import app.init.ResultData;
import app.init.SdkContext;
import app.init.UserSettings;

import encoding.Encoder;

import listeners.FailureListener;
import listeners.ResultListener;

import options.AppOptions;

import agent.AgentPublisher;
import agent.AgentSource;
import agent.SharedRegistry;
import agent.VersionInfo;

import inject.ProviderHandler;
import inject.ValueProvider;

import components.ComponentMaker;
import components.ComponentSource;

import info.InfoConsumer;
import info.InfoController;

import handler.CrashHandler;
import watchdog.AnrState;
import flush.FlushScheduler;
import flush.FlushState;
import flush.ReportComparator;
import errors.ErrorReport;
import restrictions.RestrictionRule;
import restrictions.RestrictionRules;
import deprecation.DeprecationRule;
import deprecation.DeprecationRules;
import work.BackgroundTask;
import work.SettingsListener;
import protection.ProtectionState;
import matching.MatcherConfig;
import tracking.Tracker;
import transport.ContextBuilder;
import transport.TransportInfo;
import priority.Priorities;
import json.JsonSupport;
import config.ConfigHolder;
import api.StringUtils;

public final class TaskDispatcher implements Interpolator, FeatureCallback,
        ActivityResultCallback, ResultListener, StoreFunction, AgentSource, ProviderHandler,
        FailureListener, Continuation, r_2, CallBackDataProvider, BatteryMonitor.BatteryListener,
        ComponentMaker, PlayLoginActivity.LoadUrl, SdkManager.ReLoginCallback
{
    /**
     * Fixed at construction and read by each method that switches on it; for example 0 means a
     * transport-context query in apply but the transport registrar in createComponent.
     */
    public final int type;

    public TaskDispatcher(int type) {
        this.type = type;
    }

    /**
     * Does nothing when disabled. Under CrashHandler.lock it installs a CrashHandler as the
     * default uncaught-exception handler, passing it the previous default; a second call finds the
     * instance set and only logs a warning, so the handler is never stacked twice. It then uploads
     * stored crash reports when the CrashShield feature is on and settings allow it.
     */
    private static void enableCrashShield(boolean enabled) {
        if (enabled) {
            synchronized (CrashHandler.lock) {
                HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                if (UserSettings.isEnabled()) {
                    retrofit2.a_2.z0();
                }
                if (CrashHandler.instance != null) {
                    Log.w("m1.a", "Already enabled!");
                } else {
                    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(defaultHandler));
                }
            }
            Features features = Features.INSTANCE;
            if (Features.isEnabled(FeatureManager$Feature.CrashShield)) {
                CrashShield.enabled = true;
                if (UserSettings.isEnabled() && !SettingsChecker.isRestricted()) {
                    File reportDir = ReportFiles.getReportDir();
                    // A null report directory and a null listFiles result (an I/O error or a
                    // non-directory) both become an empty array, so the loop runs zero times
                    // instead of failing.
                    File[] listFiles = reportDir == null ? new File[0] : reportDir.listFiles(new ReportFileFilter(4));
                    if (listFiles == null) {
                        listFiles = new File[0];
                    }
                    ArrayList requests = new ArrayList();
                    for (File file : listFiles) {
                        CrashReport crashReport = new CrashReport(file);
                        // Invalid report files are skipped, and a JSONException while building the
                        // body silently drops only that file.
                        if (crashReport.isValid()) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("crash_shield", crashReport.toString());
                                String version = ApiRequest.defaultVersion;
                                String format = String.format("%s/instruments", SdkContext.getAppId());
                                // Each request is built for the "<appId>/instruments" path and
                                // carries RequestCallback(3, crashReport), tying every response to
                                // the report file it came from.
                                requests.add(retrofit2.a_2.m0(null, format, jSONObject, new RequestCallback(3, crashReport)));
                            } catch (JSONException unused) {
                            }
                        }
                    }
                    // Nothing is sent when no valid report was found; otherwise all requests go
                    // out as one batch on the SDK executor.
                    if (!requests.isEmpty()) {
                        RequestBatch batch = new RequestBatch(requests);
                        String version = ApiRequest.defaultVersion;
                        com.bumptech.glide.d_2.p(batch);
                        new BatchTask(batch).executeOnExecutor(SdkContext.getExecutor(), new Void[0]);
                    }
                }
                int anrState = AnrState.value;
            }
            Features threadFeatures = Features.INSTANCE;
            Features.isEnabled(FeatureManager$Feature.ThreadCheck);
        }
    }

    /**
     * The getAndSet inside the class lock makes the start happen once per process: the first
     * enabled call flips started to true, prepares state if user settings allow, and schedules the
     * task with no initial delay and 500 ms between the end of one run and the start of the next.
     * Later calls see true and return.
     */
    private static void scheduleFlush(boolean enabled) {
        if (enabled) {
            AtomicBoolean atomicBoolean = FlushState.started;
            synchronized (FlushState.class) {
                if (!FlushState.started.getAndSet(true)) {
                    HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                    if (UserSettings.isEnabled()) {
                        FlushState.prepare();
                    }
                    FlushScheduler.executor.scheduleWithFixedDelay(FlushScheduler.task, 0L, 500, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Casts the input according to type, so passing the wrong kind of object raises
     * ClassCastException.
     */
    @Override
    public final Object apply(Object object) {
        switch (type) {
            case 0:
                SQLiteDatabase database = (SQLiteDatabase) object;
                // The join keeps only contexts that have at least one event, and distinct
                // collapses the repeats a context with many events would produce. Rows are mapped
                // by a type-4 instance, which reads columns 1 to 3 in this select order.
                return (List) StoreUtils.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new TaskDispatcher(4));
            case 1:
                // Types 1 and 3 wrap the given throwable as the cause of a
                // SynchronizationException rather than returning.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) object);
            case 2:
                Cursor cursor = (Cursor) object;
                // Reads column 0 of the first row as a Long, giving 0 when there is no row; case 7
                // returns null instead.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            case 3:
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) object);
            case 4:
                Cursor contextCursor = (Cursor) object;
                ArrayList contexts = new ArrayList();
                while (contextCursor.moveToNext()) {
                    ContextBuilder builder = TransportInfo.newBuilder();
                    builder.setBackendName(contextCursor.getString(1));
                    builder.setPriority(Priorities.fromValue(contextCursor.getInt(2)));
                    String encodedExtras = contextCursor.getString(3);
                    // Extras are stored as Base64 text; a null column stays null instead of
                    // becoming an empty array, and malformed text makes Base64.decode throw
                    // IllegalArgumentException.
                    builder.extras = encodedExtras == null ? null : Base64.decode(encodedExtras, Base64.DEFAULT);
                    contexts.add(builder.build());
                }
                return contexts;
            case 5:
                // True when the query matched at least one row; the cursor position is not moved.
                return ((Cursor) object).getCount() > 0;
            case 6:
                // Advances one row and reports whether that row existed.
                return ((Cursor) object).moveToNext();
            case 7:
                Cursor valueCursor = (Cursor) object;
                // Same read as case 2, but an empty result gives null, so callers can tell a
                // missing value from zero.
                return valueCursor.moveToNext() ? Long.valueOf(valueCursor.getLong(0)) : null;
            case 8:
                Cursor blobCursor = (Cursor) object;
                // Two passes: first collect the blobs and sum their lengths, then copy them in row
                // order into one array. Example: rows of 3 and 5 bytes give an 8-byte array with
                // the second blob starting at offset 3.
                ArrayList chunks = new ArrayList();
                int size = 0;
                while (blobCursor.moveToNext()) {
                    byte[] blob = blobCursor.getBlob(0);
                    chunks.add(blob);
                    size += blob.length;
                }
                byte[] bytes = new byte[size];
                int offset = 0;
                for (int index = 0; index < chunks.size(); index++) {
                    byte[] chunk = (byte[]) chunks.get(index);
                    System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                    offset += chunk.length;
                }
                return bytes;
            case 22:
                t1_2 payload = (t1_2) object;
                SharedRegistry serializer = JsonSupport.serializer;
                StringWriter stringWriter = new StringWriter();
                try {
                    serializer.writeTo(payload, stringWriter);
                } catch (IOException unused) {
                }
                // Serialises the payload as JSON text and returns its UTF-8 bytes; an IOException
                // is ignored, returning whatever was written before it.
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            default:
                // Every type not listed above lands here and is treated as a ConfigHolder encoded
                // by p_2.a; an IOException is swallowed and the bytes written so far are returned.
                ConfigHolder configHolder = (ConfigHolder) object;
                Encoder encoder = p_2.a;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encode(configHolder, byteArrayOutputStream);
                } catch (IOException unused) {
                }
                return byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * enabled is the result of a feature check, and most branches do nothing when it is false. Any
     * throwable, including checked JSON errors not caught in a branch, is rethrown unchanged
     * through sneakyThrow.
     */
    @Override
    public final void onToggle(boolean enabled) {
        try {
            switch (this.type) {
                case 9: {
                    HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                    if (enabled && UserSettings.isEnabled()) {
                        Features features = Features.INSTANCE;
                        FeatureManager$Feature crashReport = FeatureManager$Feature.CrashReport;
                        // Runs only when enabled and user settings allow; the AnrReport result
                        // reaches type 26, which falls into the default branch and starts the
                        // flush schedule.
                        Features.check(new TaskDispatcher(24), crashReport);
                        FeatureManager$Feature errorReport = FeatureManager$Feature.ErrorReport;
                        Features.check(new TaskDispatcher(25), errorReport);
                        FeatureManager$Feature anrReport = FeatureManager$Feature.AnrReport;
                        Features.check(new TaskDispatcher(26), anrReport);
                    }
                    return;
                }
                case 10: {
                    HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                    if (enabled) {
                        SettingsListener listener = new SettingsListener();
                        // The listener is added before load is called, so it is already registered
                        // while loading runs.
                        SettingsLoader.listeners.add(listener);
                        SettingsLoader.load();
                    }
                    return;
                }
                case 11:
                    if (enabled) {
                        // Cases 11 to 13 only ever set their flag to true; a false result leaves
                        // an earlier true value in place.
                        SdkContext.monitoringEnabled = true;
                    } else {
                        HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                    }
                    return;
                case 12:
                    if (enabled) {
                        SdkContext.loggingEnabled = true;
                    } else {
                        HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                    }
                    return;
                case 13:
                    if (enabled) {
                        SdkContext.trackingEnabled = true;
                    } else {
                        HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                    }
                    return;
                case 15:
                    if (enabled) {
                        boolean protectionEnabled = ProtectionState.enabled;
                        try {
                            // If the executor rejects or fails, the exception is swallowed and
                            // background task 4 simply does not run.
                            SdkContext.getExecutor().execute(new BackgroundTask(4));
                        } catch (Exception e) {
                            HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                        }
                    }
                    return;
                case 16:
                    if (enabled) {
                        // The flag is set before parsing, so it stays true even when settings are
                        // missing or unparsable.
                        RestrictionRules.enabled = true;
                        try {
                            SettingsLoader settingsLoader = SettingsLoader.INSTANCE;
                            AppSettings appSettings = SettingsLoader.getSettings(SdkContext.getAppId(), false);
                            if (appSettings == null) {
                                return;
                            }
                            String eventParams = appSettings.eventParams;
                            // Missing settings or empty eventParams return early, and the lists
                            // are cleared only after the string has parsed, so a bad string keeps
                            // the previous rules.
                            if (eventParams == null || eventParams.length() == 0) {
                                return;
                            }
                            JSONObject config = new JSONObject(eventParams);
                            ArrayList rules = RestrictionRules.rules;
                            rules.clear();
                            CopyOnWriteArraySet eventNames = RestrictionRules.eventNames;
                            eventNames.clear();
                            Iterator<String> iterator = config.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                JSONObject entry = config.getJSONObject(key);
                                if (entry != null) {
                                    // A rule is stored only when restrictive_param exists, while
                                    // process_event_name is checked separately by key presence.
                                    // Example: {"buy":{"process_event_name":true}} adds "buy" to
                                    // eventNames but no rule. A value that is not an object makes
                                    // getJSONObject throw, ending the loop with the lists partly
                                    // filled.
                                    JSONObject restrictiveParam = entry.optJSONObject("restrictive_param");
                                    RestrictionRule rule = new RestrictionRule(key, new HashMap<>());
                                    if (restrictiveParam != null) {
                                        rule.params = SettingsChecker.toMap(restrictiveParam);
                                        rules.add(rule);
                                    }
                                    if (entry.has("process_event_name")) {
                                        eventNames.add(key);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    return;
                case 17:
                    if (enabled) {
                        ConcurrentHashMap entries = RuleCache.entries;
                        // As in case 15, an executor failure is swallowed and the task is skipped.
                        BackgroundTask task = new BackgroundTask(10);
                        try {
                            SdkContext.getExecutor().execute(task);
                        } catch (Exception e) {
                        }
                    }
                    return;
                case 18:
                    if (enabled) {
                        DeprecationRules.enabled = true;
                        // The rule list is cleared and rebuilt while holding
                        // DeprecationRules.lock, so code synchronizing on the same lock never sees
                        // it half rebuilt.
                        synchronized (DeprecationRules.lock) {
                            try {
                                SettingsLoader settingsLoader = SettingsLoader.INSTANCE;
                                AppSettings appSettings = SettingsLoader.getSettings(SdkContext.getAppId(), false);
                                if (appSettings != null) {
                                    String eventParams = appSettings.eventParams;
                                    if (eventParams != null && eventParams.length() > 0) {
                                        JSONObject config = new JSONObject(eventParams);
                                        DeprecationRules.rules.clear();
                                        Iterator<String> iterator = config.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            JSONObject entry = config.getJSONObject(key);
                                            if (entry != null) {
                                                // Deprecated events go into deprecatedEvents and
                                                // skip rule creation; that set is not cleared here,
                                                // so names build up across calls while rules are
                                                // replaced. Unlike case 16, a rule is stored even
                                                // without deprecated_param, with an empty list.
                                                if (entry.optBoolean("is_deprecated_event")) {
                                                    HashSet deprecatedEvents = DeprecationRules.deprecatedEvents;
                                                    deprecatedEvents.add(key);
                                                    continue;
                                                }
                                                JSONArray deprecatedParams = entry.optJSONArray("deprecated_param");
                                                DeprecationRule rule = new DeprecationRule(key, new ArrayList<>());
                                                if (deprecatedParams != null) {
                                                    rule.params = SettingsChecker.toList(deprecatedParams);
                                                }
                                                DeprecationRules.rules.add(rule);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    return;
                case 19:
                    if (enabled) {
                        ListenerSwitch.enabled.set(true);
                        // The enabled flag is set before start runs.
                        ListenerSwitch.start();
                    }
                    return;
                case 20:
                    if (enabled) {
                        com.facebook.appevents.integrity.a_2.a = true;
                        SettingsLoader settingsLoader = SettingsLoader.INSTANCE;
                        AppSettings appSettings = SettingsLoader.getSettings(SdkContext.getAppId(), false);
                        if (appSettings != null) {
                            JSONArray blockedEvents = appSettings.blockedEvents;
                            HashSet set;
                            // A missing or empty blockedEvents array falls back to the value held
                            // by a_2.b; a non-empty array replaces it with exactly its entries,
                            // duplicates collapsed by the set.
                            if (blockedEvents != null && blockedEvents.length() != 0) {
                                set = new HashSet<>();
                                int length = blockedEvents.length();
                                for (int index = 0; index < length; index++) {
                                    set.add(blockedEvents.getString(index));
                                }
                            } else {
                                set = null;
                            }
                            com.facebook.appevents.integrity.a_2.c = set == null
                                    ? (HashSet) com.facebook.appevents.integrity.a_2.b.getValue() : set;
                        }
                    }
                    return;
                case 21:
                    if (enabled) {
                        SettingsLoader settingsLoader = SettingsLoader.INSTANCE;
                        AppSettings appSettings = SettingsLoader.getSettings(SdkContext.getAppId(), false);
                        if (appSettings != null) {
                            com.bumptech.glide.d_2.g = appSettings.extraRules;
                        }
                        // This is checked even when settings were null, so a value left from an
                        // earlier call still sets the flag.
                        if (com.bumptech.glide.d_2.g != null) {
                            com.bumptech.glide.d_2.f = true;
                        }
                    }
                    return;
                case 22:
                    if (enabled) {
                        boolean loaded = CloudSettings.loaded;
                        try {
                            // keeps the JSONException handler below legal for the compiler
                            if (false) {
                                throw (JSONException) null;
                            }
                            // Builds a GET request for the cloudbridge_settings path formatted
                            // with the app id, logs it under APP_EVENTS, then executes it with the
                            // response going to the callback.
                            com.facebook.appevents.cloudbridge.c_2 callback = new com.facebook.appevents.cloudbridge.c_2(0);
                            ApiRequest request = new ApiRequest(null, m4.q0_2.t("/cloudbridge_settings", SdkContext.getAppId()), null, HttpMethod.GET,
                                    callback);
                            retrofit2.a_2 logger = Logging.logger;
                            retrofit2.a_2.i0(LoggingBehavior.APP_EVENTS, "i1.x0",
                                    " \n\nCreating Graph Request: \n=============\n%s\n\n ", request);
                            request.execute();
                        } catch (JSONException e) {
                            retrofit2.a_2 logger = Logging.logger;
                            retrofit2.a_2.i0(LoggingBehavior.APP_EVENTS, "i1.x0",
                                    " \n\nGraph Request Exception: \n=============\n%s\n\n ", kotlin.a_2.d(e));
                        }
                    }
                    return;
                case 23: {
                    String tag = MatcherConfig.tag;
                    if (enabled) {
                        // Unlike cases 11 to 13, a false result actively clears the tracker flag.
                        Tracker.enabled.set(true);
                    } else {
                        Tracker.enabled.set(false);
                    }
                    return;
                }
                case 24:
                    enableCrashShield(enabled);
                    return;
                case 25:
                    if (enabled) {
                        HashSet loggingBehaviors = SdkContext.loggingBehaviors;
                        // Only reports with both a message and a timestamp are kept; they are
                        // sorted, and at most the first 1000 go into the payload, while the
                        // callback receives the full list. Example: 1500 valid files send 1000
                        // entries, and RequestCallback gets all 1500.
                        if (UserSettings.isEnabled() && !SettingsChecker.isRestricted()) {
                            File reportDir = ReportFiles.getReportDir();
                            File[] listFiles;
                            if (reportDir == null) {
                                listFiles = new File[0];
                            } else {
                                listFiles = reportDir.listFiles(new ReportFileFilter(6));
                            }
                            if (listFiles == null) {
                                listFiles = new File[0];
                            }
                            ArrayList reports = new ArrayList();
                            for (File file : listFiles) {
                                ErrorReport errorReport = new ErrorReport(file);
                                if (errorReport.message != null && errorReport.timestamp != null) {
                                    reports.add(errorReport);
                                }
                            }
                            n_2.D(reports, new ReportComparator(2));
                            JSONArray array = new JSONArray();
                            for (int index = 0; index < reports.size() && index < 1000; index++) {
                                array.put(reports.get(index));
                            }
                            ReportFiles.sendReports("error_reports", array, new RequestCallback(4, reports));
                        }
                    }
                    return;
                default:
                    // Covers type 26, set up by case 9 for AnrReport, and any other unlisted type.
                    scheduleFlush(enabled);
                    return;
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions escape even though onToggle declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Type selects which registrar factory builds the component; any unlisted type builds the
     * storage component.
     */
    @Override
    public Object createComponent(ComponentSource container) {
        switch(this.type) {
        case 0:
            return TransportRegistrar.a(container);
        case 1:
            // Gets the Context, the app id from AppOptions, every registered InfoConsumer and a
            // provider of AgentPublisher from the container.
            return new InfoController((Context)container.get(Context.class),
                ((AppOptions)container.get(AppOptions.class)).getId(),
                container.setOf(InfoConsumer.class), container.providerOf(AgentPublisher.class));
        case 2:
            return FirebaseInstallationsRegistrar.a(container);
        case 3:
            return FirebaseMessagingRegistrar.a(container);
        case 4: {
            Set versions = container.setOf(VersionInfo.class);
            SharedRegistry registry = SharedRegistry.instance;
            // Double-checked creation: the instance is read again inside the class lock, so two
            // threads racing here end up with one shared registry.
            if (registry == null) {
                synchronized (SharedRegistry.class) {
                    registry = SharedRegistry.instance;
                    if (registry == null) {
                        registry = new SharedRegistry(0);
                        SharedRegistry.instance = registry;
                    }
                }
            }
            return new AgentPublisher(versions, registry);
        }
        default:
            return StorageRegistrar.a(container);
        }
    }

    /**
     * Ignores the task result and returns a fixed code: -1 for type 23 and 403 for every other
     * type.
     */
    @Override
    public Object then(Task task) {
        switch(this.type) {
            case 23: {
                Object marker = com.google.firebase.messaging.j_2.c;
                return Integer.valueOf(-1);
            }
            default: {
                Object marker = com.google.firebase.messaging.j_2.c;
                return Integer.valueOf(403);
            }
        }
    }

    @Override
    public final String getName() {
        // Type 0 returns the user agreement link; any other type returns the privacy policy link.
        switch (this.type) {
            case 0:
                return UserAgreementSpan.getUserAgreementLink();
            default:
                return PrivacyPolicySpan.getPrivacyLink();
        }
    }

    @Override
    public final void onBatteryChanged(BatteryEntity batteryEntity) {
        // Keeps only the newest battery reading, replacing the previous one.
        BatteryMonitor.setLastEntity(batteryEntity);
    }

    @Override
    public void onListenerAttached(ValueProvider provider) {}

    @Override
    public void onFailure(Exception e) {}

    @Override
    public void d(Object o, m_2 snapshot) {
        switch(this.type) {
            case 26:
                StringUtils.rejectNonNullObject(o);
                throw null;
            default:
                StringUtils.rejectNonNullObject(o);
                throw null;
        }
    }

    @Override
    public float getInterpolation(float fraction) {
        // Types 2 to 7 each map to one Transition curve; every other type, including 0 and 1, uses
        // Transition.e.
        switch(this.type) {
            case 2:
                return Transition.c(fraction);
            case 3:
                return Transition.d(fraction);
            case 4:
                return Transition.a(fraction);
            case 5:
                return Transition.b(fraction);
            case 6:
                return Transition.g(fraction);
            case 7:
                return Transition.h(fraction);
            default:
                return Transition.e(fraction);
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        ResultData resultData = (ResultData) result;
        int y = LoginButton.y;
    }

    @Override
    public final PlayCallBackData getCallBackData() {
        return SdkManager.createCallBackData();
    }

    @Override
    public final void onSuccess() {
        PlayJavaScriptInterface.restartPage();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}

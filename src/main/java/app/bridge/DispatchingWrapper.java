/*
 * Packs many unrelated adapter roles into one class: an integer kind chosen at construction picks
 * the role, and delegate holds the object that role works on. Most methods cast delegate straight
 * to the type their role expects and do not check kind, so a method called on an instance built
 * for another role fails with a ClassCastException. Only createLoader and toString branch on kind.
 * The constructors are the only place that pairs a kind with a delegate type, so each role's
 * methods depend on the matching constructor having been used.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.data.j_2;
import com.bumptech.glide.manager.n_2;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.l_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.zxing.BarcodeFormat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import app.access.RecordAccessor;
import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsRuntime;
import app.analytics.LogChannel;
import app.analytics.NetworkCallback;
import app.analytics.NetworkResultHandler;
import app.analytics.RuntimeComponent;
import app.api.ApiService;
import app.apiclient.ApiClient;
import app.apiclient.AppSetIdProvider;
import app.apiclient.BaseServiceClient;
import app.attribution.AttributionIds;
import app.attribution.AttributionLookup;
import app.auth.AuthHeaderInterceptor;
import app.barcode.EanWriter;
import app.binder.BinderProxy;
import app.breadcrumbs.EventLogger;
import app.cache.DigestContainer;
import app.cache.WriteLock;
import app.codec.ParcelCodec;
import app.common.Intrinsics;
import app.common.SettingsSource;
import app.config.AppInfo;
import app.config.FeatureFlags;
import app.config.SettingsData;
import app.connector.AnalyticsConnector;
import app.connector.AnalyticsConnectorImpl;
import app.converter.JsonConverterFactory;
import app.crash.CommonUtils;
import app.crash.TaskAwaiter;
import app.crash.UncaughtExceptionTask;
import app.encoding.DataEncoder;
import app.encoding.EncodeOptions;
import app.encoding.HeaderParser;
import app.events.DeviceIds;
import app.events.EventsState;
import app.factory.ObjectFactory;
import app.files.FileStore;
import app.init.SdkContext;
import app.init.SessionLimits;
import app.loader.AssetFetcherFactory;
import app.loader.AssetLoader;
import app.loader.ByteArrayConverter;
import app.loader.ByteArrayLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.StateLoader;
import app.loader.UriFetcherFactory;
import app.matrix.BitGrid;
import app.model.LoaderState;
import app.pool.SizedArrayPool;
import app.proxy.ServiceInvocationHandler;
import app.reflection.ReflectionHelper;
import app.settings.Selector;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryServiceProxy;
import app.url.UrlLoader;

import okhttp3.a0_2;
import okhttp3.b0;
import okhttp3.u_2;

import org.json.JSONObject;

import retrofit2.j0;
import retrofit2.w_2;

// Multi-purpose adapter; `kind` selects which role an instance plays.
public final class DispatchingWrapper implements ObjectFactory, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, DataEncoder, ByteArrayConverter, n_2, l_2, Continuation, NetworkCallback, EventLogger, com.google.gson.internal.n_2, com.google.zxing.b_2 {
	/**
	 * Role selector, read only by createLoader and toString; set by every constructor, directly or
	 * through the generic one.
	 */
	public int kind;
	/**
	 * Role-specific target: a File for kind 23, SharedPreferences for 26, a HashMap for 12, a
	 * Bundle for 13, an EanWriter for 29, a LoaderState for 7 and 10, the ApiService proxy for 1,
	 * and an ArrayDeque for other kinds built through the int-only constructor.
	 */
	public Object delegate;

	/**
	 * Stores both values as given, with no check that the delegate's type suits the kind.
	 */
	public DispatchingWrapper(int kind, Object delegate) {
		this.kind = kind;
		this.delegate = delegate;
	}

	/**
	 * Builds kind 1: both arguments must be non-null, and the result is a dynamic ApiService proxy
	 * stored in delegate. The HTTP client carries an AuthHeaderInterceptor holding token and uid,
	 * and a JsonConverterFactory handles bodies.
	 */
	public DispatchingWrapper(String token, String uid) {
		kind = 1;
		Intrinsics.checkParameterNotNull(token, "token");
		Intrinsics.checkParameterNotNull(uid, "uid");
		j0 platform = j0.c;
		ArrayList converterFactories = new ArrayList<>();
		ArrayList callAdapterFactories = new ArrayList<>();
		okhttp3.t_2 urlBuilder = new okhttp3.t_2();
		urlBuilder.d(null, "https://api.calnovex.ai/v1/");
		u_2 baseUrl = urlBuilder.a();
		List pathSegments = baseUrl.f;
		// The last path segment must be an empty string; the error message ties this to a base URL
		// ending in "/", which the constant here does.
		if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
			throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
		}
		a0_2 clientBuilder = new a0_2();
		AuthHeaderInterceptor interceptor = new AuthHeaderInterceptor(token, uid);
		// The interceptor goes into the builder's list before the client object is created from
		// that builder.
		clientBuilder.c.add(interceptor);
		b0 client = new b0(clientBuilder);
		com.google.gson.f_2 gson = new com.google.gson.f_2();
		converterFactories.add(new JsonConverterFactory(gson));
		Executor executor = platform.a();
		ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
		retrofit2.l_2 defaultAdapterFactory = new retrofit2.l_2(executor);
		// Holds 0 or 1 and both sizes the converter list and picks the adapter factories. When the
		// platform flag is set, two adapter factories are appended and the converter list gets
		// capacity 1 + 1 + 1 = 3 for one JSON factory.
		int platformExtras = platform.a ? 1 : 0;
		adapterFactories.addAll(platformExtras != 0 ? Arrays.asList(new retrofit2.d_2[]{retrofit2.h_2.a, defaultAdapterFactory}) : Collections.singletonList(defaultAdapterFactory));
		ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + platformExtras);
		// Order matters for lookup: the built-in converter goes first, then the JSON factory, then
		// the platform-specific one if any.
		converters.add(new retrofit2.b_2());
		converters.addAll(converterFactories);
		converters.addAll(platformExtras != 0 ? Collections.singletonList(w_2.a) : Collections.emptyList());
		io.adjoe.protection.n_2 retrofit = new io.adjoe.protection.n_2(client, baseUrl, Collections.unmodifiableList(converters),
				Collections.unmodifiableList(adapterFactories), executor, false);
		// Proxy.newProxyInstance accepts only interfaces, so a class here is rejected early with a
		// clear message.
		if (!ApiService.class.isInterface()) {
			throw new IllegalArgumentException("API declarations must be interfaces.");
		}
		// Walk the interface hierarchy and reject generic declarations.
		ArrayDeque deque = new ArrayDeque<>(1);
		deque.add(ApiService.class);
		// Breadth-first over ApiService and its superinterfaces. The error names the offending
		// type and, when it is not ApiService itself, says which interface inherits it.
		while (!deque.isEmpty()) {
			Class candidate = (Class) deque.removeFirst();
			if (candidate.getTypeParameters().length != 0) {
				StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
				builder.append(candidate.getName());
				if (candidate != ApiService.class) {
					builder.append(" which is an interface of ");
					builder.append(ApiService.class.getName());
				}
				throw new IllegalArgumentException(builder.toString());
			}
			Collections.addAll(deque, candidate.getInterfaces());
		}
		// When this flag is set, each declared method is handed to retrofit.b up front. Static
		// methods are skipped, and so are default methods when the platform flag is set.
		if (retrofit.a) {
			j0 currentPlatform = j0.c;
			for (Method method : ApiService.class.getDeclaredMethods()) {
				if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
					retrofit.b(method);
				}
			}
		}
		// Calls on the proxy go to ServiceInvocationHandler, which holds the object assembled
		// above.
		delegate = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new ServiceInvocationHandler(retrofit));
	}

	/**
	 * Kind 23: delegate is the settings JSON file under the store's root directory, the file
	 * readCachedSettings reads.
	 */
	public DispatchingWrapper(FileStore dirs) {
		kind = 23;
		delegate = new File((File) dirs.rootDir, "com.crashlytics.settings.json");
	}

	/**
	 * Kind 26: delegate is the private SharedPreferences file whose state ensureNoBackupMarker may
	 * wipe.
	 */
	public DispatchingWrapper(Context context) {
		kind = 26;
		// The delegate must be set before ensureNoBackupMarker, which reads it.
		delegate = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
		ensureNoBackupMarker(context);
	}

	/**
	 * Maps kind to a fresh delegate: 12 gives a HashMap for the EventsState methods, 13 a Bundle,
	 * 14 null, 29 an EanWriter(0) used by e, 10 an empty LoaderState, and 7 a LoaderState given
	 * this instance. Any other kind gets an ArrayDeque, the pool used by acquire and release.
	 */
	public DispatchingWrapper(int kind) {
		this.kind = kind;
		if (kind != 7) {
			if (kind != 10) {
				if (kind != 29) {
					switch (kind) {
						case 12:
							delegate = new HashMap<>();
							return;
						case 13:
							delegate = new Bundle();
							return;
						case 14:
							delegate = null;
							return;
						default:
							delegate = new ArrayDeque<>();
							return;
					}
				}
				delegate = new EanWriter(0);
				return;
			}
			delegate = new LoaderState();
			return;
		}
		delegate = new LoaderState(6, this);
	}

	/**
	 * Kind 20, with the ComponentDiscoveryService class object as delegate.
	 */
	public DispatchingWrapper() {
		this(20, ComponentDiscoveryService.class);
	}

	/**
	 * The unchecked cast to T is erased, so checked exceptions pass through undeclared. Returning
	 * RuntimeException lets callers write "throw sneakyThrow(t)" so the compiler treats the branch
	 * as ending.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Levels are 1-based: debug, error, info, verbose, warn.
	public final void logAtLevel(int level, String message, List args, boolean service, boolean reported) {
		int index = level - 1;
		LogChannel channel;
		if (index != 0) {
			if (index != 1) {
				if (index != 3) {
					if (index != 4) {
						AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
						AnalyticsRuntime.requireInitialized(logger);
						channel = logger.info;
					} else if (service) {
						AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
						AnalyticsRuntime.requireInitialized(logger);
						channel = logger.serviceWarn;
					} else if (!reported) {
						AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
						AnalyticsRuntime.requireInitialized(logger);
						channel = logger.unreportedWarn;
					} else {
						AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
						AnalyticsRuntime.requireInitialized(logger);
						channel = logger.warn;
					}
				} else {
					AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
					AnalyticsRuntime.requireInitialized(logger);
					channel = logger.verbose;
				}
			} else if (service) {
				AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
				AnalyticsRuntime.requireInitialized(logger);
				channel = logger.serviceError;
			} else if (!reported) {
				AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
				AnalyticsRuntime.requireInitialized(logger);
				channel = logger.unreportedError;
			} else {
				AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
				AnalyticsRuntime.requireInitialized(logger);
				channel = logger.error;
			}
		} else {
			AnalyticsLogger logger = ((AnalyticsRuntime) ((RuntimeComponent) delegate).runtime).logger;
			AnalyticsRuntime.requireInitialized(logger);
			channel = logger.debug;
		}
		// The argument count picks the channel overload. With zero or more than three arguments
		// only the message is logged. The one- and two-argument overloads take the first argument
		// before the message.
		int size = args.size();
		if (size != 1) {
			if (size != 2) {
				if (size != 3) {
					channel.log(message);
					return;
				}
				channel.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
				return;
			}
			channel.logWithTwoArgs(args.get(0), message, args.get(1));
			return;
		}
		channel.logWithArg(args.get(0), message);
	}

	@Override
	public final Object newDigest() {
		try {
			return new DigestContainer(MessageDigest.getInstance("SHA-256"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final BitGrid e(String contents, BarcodeFormat format, int width, int height, Map hints) {
		if (format != BarcodeFormat.UPC_A) {
			throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(String.valueOf(format)));
		}
		return ((EanWriter) delegate).e("0".concat(String.valueOf(contents)), BarcodeFormat.EAN_13, width, height, hints);
	}

	@Override
	public final void g(ApiClient request, Object chain) {
		try {
			Parcelable telemetryData = (TelemetryData) delegate;
			BaseServiceClient serviceClient = (TelemetryClient) request;
			TaskCompletionSource source = (TaskCompletionSource) chain;
			BinderProxy telemetryLoggingService = (TelemetryServiceProxy) serviceClient.getService();
			Parcel marshaller = Parcel.obtain();
			marshaller.writeInterfaceToken(telemetryLoggingService.descriptor);
			int codecState = ParcelCodec.state;
			if (telemetryData == null) {
				marshaller.writeInt(0);
			} else {
				marshaller.writeInt(1);
				telemetryData.writeToParcel(marshaller, 0);
			}
			try {
				// Transaction code 1 with FLAG_ONEWAY sends no reply, so no reply parcel is
				// passed. The interface token must be written first, then the 1/0 presence
				// flag, then the payload.
				telemetryLoggingService.remote.transact(1, marshaller, null, IBinder.FLAG_ONEWAY);
			} finally {
				// Returns the parcel to the pool even when transact throws.
				marshaller.recycle();
			}
			source.setResult(null);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final boolean encodeStreamToFile(Object data, File file, EncodeOptions options) {
		InputStream input = (InputStream) data;
		byte[] buffer = (byte[]) ((SizedArrayPool) delegate).get(65536, byte[].class);
		boolean success = false;
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			while (true) {
				int read = input.read(buffer);
				if (read == -1) {
					break;
				}
				output.write(buffer, 0, read);
			}
			output.close();
			success = true;
		} catch (IOException e) {
			if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
				Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
			}
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
			((SizedArrayPool) delegate).put(buffer);
		}
		return success;
	}

	@Override
	public final Object l() {
		try {
			return ((Constructor) delegate).newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) delegate) + "' with no args", e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) delegate) + "' with no args", e.getCause());
		} catch (IllegalAccessException e) {
			RecordAccessor accessor = ReflectionHelper.recordAccessor;
			throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
		}
	}

	/**
	 * Files in the no-backup directory are excluded from Android backups, so a missing marker
	 * together with non-empty preferences means the preferences came back from a restore and are
	 * cleared. When createNewFile returns false because the file appeared in between, nothing is
	 * cleared. IOException is only logged at debug level.
	 */
	public final void ensureNoBackupMarker(Context context) {
		File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context);
		File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
		if (file.exists()) {
			return;
		}
		try {
			if (file.createNewFile()) {
				boolean empty;
				// Locks on this, the same monitor clearPreferences holds, so the emptiness check
				// and the clear do not interleave with each other.
				synchronized (this) {
					empty = ((SharedPreferences) delegate).getAll().isEmpty();
				}
				if (!empty) {
					Log.i("FirebaseMessaging", "App restored, clearing state");
					clearPreferences();
				}
			}
		} catch (IOException iOException) {
			if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
				Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + iOException.getMessage());
			}
		}
	}

	@Override
	public final Loader createLoader(LoaderRegistry unused) {
		switch (kind) {
			case 5:
				return new AssetLoader((AssetManager) delegate, this);
			case 7:
				return new StateLoader(1, (LoaderState) delegate);
			case 9:
				return new ByteArrayLoader(this);
			default:
				return new UrlLoader((LoaderState) delegate);
		}
	}

	/**
	 * commit writes synchronously and holds this instance's monitor, like the other synchronized
	 * members here.
	 */
	public final synchronized void clearPreferences() {
		((SharedPreferences) delegate).edit().clear().commit();
	}

	/**
	 * The kind 12 map methods share this instance's monitor, so their map access is serialized.
	 * The result is null when the pair has no state yet.
	 */
	public final synchronized EventsState getStateFor(AccessTokenAppIdPair pair) {
		Intrinsics.checkParameterNotNull(pair, "accessTokenAppIdPair");
		return (EventsState) ((HashMap) delegate).get(pair);
	}

	/**
	 * Sums getEventCount over all states, so an empty map gives 0.
	 */
	public final synchronized int countEntries() {
		int count = 0;
		for (EventsState state : (Collection<EventsState>) ((HashMap) delegate).values()) {
			count += state.getEventCount();
		}
		return count;
	}

	/**
	 * Returns the existing state, or builds one from the attribution ids and the anonymous device
	 * id. When the attribution lookup returns null, nothing is stored and null is returned. An
	 * existing state is put back under the same key, which leaves the map as it was.
	 */
	public final synchronized EventsState getOrCreateState(AccessTokenAppIdPair pair) {
		EventsState state = (EventsState) ((HashMap) delegate).get(pair);
		if (state == null) {
			Context context = SdkContext.getApplicationContext();
			AttributionIds cached = AttributionIds.cached;
			AttributionIds ids = AttributionLookup.lookup(context);
			if (ids != null) {
				state = new EventsState(ids, DeviceIds.getAnonymousId(context));
			}
		}
		if (state == null) {
			return null;
		}
		((HashMap) delegate).put(pair, state);
		return state;
	}

	/**
	 * delegate must be an InputStream the caller has already marked. reset in finally rewinds it
	 * even when the parser throws, so the same bytes can be read again. reset can itself throw
	 * IOException if the mark is no longer valid.
	 */
	public final ImageHeaderParser$ImageType readImageType(HeaderParser parser) throws IOException {
		try {
			return parser.getType((InputStream) delegate);
		} finally {
			((InputStream) delegate).reset();
		}
	}

	/**
	 * Returns the map's live key-set view rather than a copy, so later puts show up in it.
	 */
	public final synchronized Set getStateKeys() {
		Set keys = ((HashMap) delegate).keySet();
		Intrinsics.checkExpressionNotNull(keys, "stateMap.keys");
		return keys;
	}

	@Override
	public final Object then(Task task) {
		AppSetIdProvider provider = (AppSetIdProvider) delegate;
		if (!task.isSuccessful() && !task.isCanceled()) {
			Exception exception = task.getException();
			if (exception instanceof ApiException) {
				int statusCode = ((ApiException) exception).getStatusCode();
				if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
					if (statusCode == 43000) {
						task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
					} else if (statusCode == 15) {
						task = Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
					}
				} else {
					// Retry through the provider's client for these status codes.
					task = ((AppSetIdClient) provider.client).getAppSetIdInfo();
				}
			}
		}
		return task;
	}

	@Override
	public final String toString() {
		switch (kind) {
			case 11:
				return super.toString() + "{fragment=" + (com.bumptech.glide.manager.l_2) delegate + "}";
			default:
				return super.toString();
		}
	}

	/**
	 * Takes a pooled WriteLock under the queue's monitor. When the pool is empty it creates a new
	 * one outside the lock.
	 */
	public final WriteLock acquire() {
		WriteLock lock;
		synchronized ((Queue) delegate) {
			lock = (WriteLock) ((Queue) delegate).poll();
		}
		return lock == null ? new WriteLock() : lock;
	}

	/**
	 * Caps the pool at 10 entries: with 10 already queued, the returned lock is dropped and left
	 * to the garbage collector.
	 */
	public final void release(WriteLock lock) {
		synchronized ((Queue) delegate) {
			if (((Queue) delegate).size() < 10) {
				((Queue) delegate).offer(lock);
			}
		}
	}

	/**
	 * Synchronizing on the handler serializes concurrent uncaught exceptions.
	 * UncaughtExceptionTask, stamped with the current time, goes through handler.d.f, and this
	 * thread blocks in TaskAwaiter until it finishes. Failures while waiting are logged, not
	 * rethrown, so the caller's handling continues.
	 */
	public final void handleUncaughtException(SettingsSource settings, Thread thread, Throwable throwable) {
		com.google.firebase.crashlytics.internal.common.a_2 handler = (com.google.firebase.crashlytics.internal.common.a_2) delegate;
		synchronized (handler) {
			String message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.getName();
			if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
				Log.d("FirebaseCrashlytics", message, null);
			}
			long currentTimeMillis = System.currentTimeMillis();
			Task task = handler.d.f(new UncaughtExceptionTask(handler, currentTimeMillis, throwable, thread, settings));
			try {
				TaskAwaiter.await(task);
			} catch (Exception exception) {
				Log.e("FirebaseCrashlytics", "Error handling uncaught exception", exception);
			}
		}
	}

	/**
	 * getInt makes settings_version mandatory: version 3 selects kind 21 and the fabric-based
	 * branch, while any other version selects kind 20. Required keys read with get* throw
	 * JSONException, rethrown unchecked through sneakyThrow.
	 */
	public final SettingsData parseSettings(JSONObject object) {
		try {
			Selector selector = object.getInt("settings_version") != 3 ? new Selector(20) : new Selector(21);
			SettingsData settings;
			switch (selector.kind) {
				case 20: {
					object.optInt("settings_version", 0);
					int cacheDuration = object.optInt("cache_duration", 3600);
					JSONObject app = object.getJSONObject("app");
					// A missing status, url, reports_url or ndk_reports_url makes getString throw
					// and fails the parse.
					app.getString("status");
					app.getString("url");
					app.getString("reports_url");
					app.getString("ndk_reports_url");
					app.optBoolean("update_required", false);
					AppInfo appInfo = new AppInfo(0);
					// Only this branch reads the session limit, defaulting to 8; the version 3
					// branch fixes it at 8.
					int maxCustomExceptionEvents = object.getJSONObject("session").optInt("max_custom_exception_events", 8);
					SessionLimits limits = new SessionLimits(maxCustomExceptionEvents, 4);
					JSONObject features = object.getJSONObject("features");
					boolean collectReports = features.optBoolean("collect_reports", true);
					boolean collectAnrs = features.optBoolean("collect_anrs", false);
					FeatureFlags flags = new FeatureFlags(collectReports, collectAnrs);
					long duration = cacheDuration;
					long expiresAt;
					if (object.has("expires_at")) {
						expiresAt = object.optLong("expires_at");
					} else {
						// cache_duration is in seconds, so the default of 3600 sets expiry
						// 3,600,000 ms after now. An explicit expires_at is taken as it is.
						expiresAt = duration * 1000L + System.currentTimeMillis();
					}
					settings = new SettingsData(expiresAt, appInfo, limits, flags);
					break;
				}
				default: {
					object.optInt("settings_version", 0);
					int cacheDuration = object.optInt("cache_duration", 3600);
					JSONObject fabric = object.getJSONObject("fabric");
					JSONObject app = object.getJSONObject("app");
					// A status of "new" is the only value that marks the app as new.
					boolean isNew = "new".equals(app.getString("status"));
					String bundleId = fabric.getString("bundle_id");
					fabric.getString("org_id");
					if (!isNew) {
						String.format(Locale.US, "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", bundleId);
					}
					Locale locale = Locale.US;
					String.format(locale, "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports", bundleId);
					String.format(locale, "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps", bundleId);
					app.optBoolean("update_required", false);
					app.optInt("report_upload_variant", 0);
					app.optInt("native_report_upload_variant", 0);
					AppInfo appInfo = new AppInfo();
					SessionLimits limits = new SessionLimits(8, 4);
					JSONObject features = object.getJSONObject("features");
					boolean collectReports = features.optBoolean("collect_reports", true);
					boolean collectAnrs = features.optBoolean("collect_anrs", false);
					FeatureFlags flags = new FeatureFlags(collectReports, collectAnrs);
					long duration = cacheDuration;
					long expiresAt;
					if (object.has("expires_at")) {
						expiresAt = object.optLong("expires_at");
					} else {
						expiresAt = duration * 1000L + System.currentTimeMillis();
					}
					settings = new SettingsData(expiresAt, appInfo, limits, flags);
					break;
				}
			}
			return settings;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns null when the file is absent or on any read or JSON error, which is logged. The
	 * stream is handed to closeOrLog on every path, including when it was never opened.
	 */
	public final JSONObject readCachedSettings() {
		boolean debugLoggable = Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
		JSONObject cachedSettings = null;
		FileInputStream stream = null;
		if (debugLoggable) {
			Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
		}
		try {
			File settingsFile = (File) delegate;
			if (!settingsFile.exists()) {
				if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
					Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
				}
			} else {
				stream = new FileInputStream(settingsFile);
				String json = CommonUtils.readStream(stream);
				cachedSettings = new JSONObject(json);
			}
		} catch (Exception throwable) {
			Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", throwable);
		} finally {
			CommonUtils.closeOrLog(stream, "Error while closing settings cache file.");
		}
		return cachedSettings;
	}

	/**
	 * Runs the delegate's query with its fixed projection and maps column 0 to column 1 for each
	 * row; for a duplicate key, the later row wins. A null cursor or zero rows gives an empty
	 * immutable map. Up to 256 rows use a compact ArrayMap, and more use a HashMap sized to the
	 * count with load factor 1.0 so it does not resize. The cursor is closed in finally.
	 */
	public final Object queryMap() {
		com.google.android.gms.internal.measurement.i3_2 source = (com.google.android.gms.internal.measurement.i3_2) delegate;
		Cursor cursor = source.a.query(source.b, com.google.android.gms.internal.measurement.i3_2.h, null, null, null);
		if (cursor == null) {
			return Collections.emptyMap();
		}
		try {
			int count = cursor.getCount();
			if (count == 0) {
				return Collections.emptyMap();
			}
			Map values;
			if (count <= 256) {
				values = new ArrayMap<>(count);
			} else {
				values = new HashMap<>(count, 1.0F);
			}
			while (cursor.moveToNext()) {
				values.put(cursor.getString(0), cursor.getString(1));
			}
			return values;
		} finally {
			cursor.close();
		}
	}

	@Override
	public final Class getDataClass() {
		return InputStream.class;
	}

	@Override
	public final com.bumptech.glide.load.data.e_2 createFetcher(Uri uri) {
		return new com.bumptech.glide.load.data.a_2((ContentResolver) delegate, uri, 1);
	}

	@Override
	public final void reportFailure(String message, int code, Throwable error, byte[] data, Map headers) {
		((NetworkResultHandler) delegate).handleNetworkResult(message, code, error, data, headers);
	}

	@Override
	public final j_2 buildAssetFetcher(AssetManager manager, String path) {
		return new j_2(manager, path, 1);
	}

	@Override
	public final Object wrapBytes(byte[] data) {
		return new ByteArrayInputStream(data);
	}

	@Override
	public final void logAnalyticsEvent(Bundle bundle) {
		((AnalyticsConnectorImpl) (AnalyticsConnector) delegate).logEvent("clx", "_ae", bundle);
	}
}

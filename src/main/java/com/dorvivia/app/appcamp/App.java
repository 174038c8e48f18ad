/*
 * Runs once per process. It records static references to itself, keeps the previous default
 * exception handler in a field and installs AppCrashHandler, then configures PlaySDk. The SDK is
 * first initialised with the key, backend address and em parameter from resources. Only after that
 * is it handed one SdkCallbacks object as its logout, event-name and independence listener and as
 * the Adjust callback. The two LiveData fields are the app-wide channels those callbacks feed.
 */
package com.dorvivia.app.appcamp;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.callevex.play.sdk.PlaySDk;
import com.dorvivia.app.appcamp.enpty.UpData;

/**
 * The app's process: installs the crash handler, starts the SDK against the backend that the
 * settings name, hands the SDK the app's callbacks and starts Adjust.
 */
public class App extends Application {

    /** The system property that overrides the backend address of R.string.appcamp_base_url. */
    public static final String BASE_URL_PROPERTY = "appcamp.baseUrl";

    /**
     * All three are set to this application in onCreate and stay null until it runs.
     */
    public static App instance;
    public static Context context;
    public static App mContext;

    /** State codes that the SDK's pages send (SdkCallbacks.onDependence). */
    public static final MutableLiveData<String> appStateLive = new MutableLiveData<>();
    /** The update information of the SDK's init (SdkInitCallback). */
    public static final MutableLiveData<UpData> appEventLive = new MutableLiveData<>();

    public final String logTag = "Appcamp";
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        mContext = this;
        // Read before it is replaced, so the handler that was in place stays reachable through
        // this field.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(this));

        // A JVM system property, when set, wins over the packaged address; otherwise the resource
        // value is used.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, getString(R.string.appcamp_base_url));
        PlaySDk.getInstance().init(this, getString(R.string.appcamp_sdk_key), baseUrl,
                getString(R.string.appcamp_em_parameter), new SdkInitCallback(this));
        SdkCallbacks callbacks = new SdkCallbacks(this);
        PlaySDk.getInstance().setLogoutListener(callbacks);
        PlaySDk.getInstance().setAdjustEventNameCall(callbacks);
        PlaySDk.getInstance().setIndependenceListener(callbacks);
        PlaySDk.getInstance().initAdj(this, getString(R.string.appcamp_adjust_token),
                getResources().getBoolean(R.bool.appcamp_adjust_release), callbacks);
    }

    /** Ends the SDK and the process. */
    public static void exitApp() {
        PlaySDk.getInstance().onQuitApp();
    }

    public static void finishAllActivities() {
        PlaySDk.getInstance().onQuitActivitys();
    }
}

/*
 * Wraps the Tapjoy SDK in one shared instance that connects with the key stored in the init data,
 * shows an offer wall placement, and requests and plays a video placement. The key and placement
 * names are read again from SharedPrefsHelper on every call, so missing init data or pubApp makes
 * them null and the calling path stops with a log line or a toast. This object is itself the
 * listener for the wall placement. The video placement gets an anonymous listener that reports
 * each stage to analytics and reposts results onto the SdkManager handler. The connected,
 * requesting and showOnReady flags are shared by SDK callbacks, the handler and an executor
 * thread, and requestVideo goes no further until a connect listener from connect or openWall sets
 * connected.
 */
package com.callevex.play.sdk.manager.wall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.ActivityLogger;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.listener.PlayVideoInitListener;
import com.callevex.play.sdk.listener.PlayVideoPlayListener;
import com.callevex.play.sdk.manager.AnalyticsFacade;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.PlayLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyManager implements TJPlacementListener,
        TJGetCurrencyBalanceListener
{


    /**
     * Kept between openWall calls and listened to by this object; showWallContent replaces it
     * whenever it is null or its content is not ready, and the old placement is simply dropped.
     */
    public TJPlacement wallPlacement = null;
    /**
     * Created once by initVideoPlacement and then reused; its own listener requests fresh content
     * after every dismissal, so the next playVideo can find it loaded.
     */
    public TJPlacement videoPlacement;

    /**
     * These flags are volatile because SDK callbacks, the main handler and an executor thread read
     * and write them. requesting blocks repeat openWall calls, showOnReady lets onContentReady
     * show the wall once it loads, and connected is set by the connect listeners of connect() and
     * openWall.
     */
    public volatile boolean requesting = false;
    public volatile boolean showOnReady = false;
    public volatile boolean connected = false;

    /**
     * Looks at videoPlacement, not wallPlacement: true only when the video placement exists and
     * its content is both ready and available.
     */
    public boolean isWallReady() {
        boolean contentReady = videoPlacement != null && videoPlacement.isContentReady() && videoPlacement.isContentAvailable();
        return contentReady;
    }

    /**
     * Returns null when no init data or pubApp is stored; callers test the result with
     * TextUtils.isEmpty, so null and an empty key are handled the same way.
     */
    public final String getTapjoyKey() {
        String tapjoyKey = null;
        final PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null && initData.pubApp != null) {
            tapjoyKey = initData.pubApp.tapjoyKey;
        }
        return tapjoyKey;
    }

    /**
     * Name of the video placement read by initVideoPlacement; null under the same conditions as
     * getTapjoyKey.
     */
    public final String getVideoName() {
        String videoName = null;
        final PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null && initData.pubApp != null) {
            videoName = initData.pubApp.tapjoyVideoName;
        }
        return videoName;
    }

    /**
     * Name of the wall placement; showWallContent reads it each time it has to create a new
     * placement.
     */
    public final String getWallName() {
        String wallName = null;
        final PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null && initData.pubApp != null) {
            wallName = initData.pubApp.tapjoyName;
        }
        return wallName;
    }

    public TapjoyManager() {
    }

    //single
    public static class SingletonHolder {
        /**
         * Built when the holder class is first initialised, which the JVM does once and
         * thread-safely; getInstance and SingletonHolder.get both return this object.
         */
        public static final TapjoyManager INSTANCE = new TapjoyManager();

        public static TapjoyManager get() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static TapjoyManager getInstance() {
        return SingletonHolder.get();
    }


    /**
     * When Tapjoy is not yet connected the call does nothing and the uid is not kept for later;
     * the context parameter is not used.
     */
    public void setUserId(Context context, String uid) {
        if (Tapjoy.isConnected()) {
            Tapjoy.setUserID(uid, new TJSetUserIDListener() {
                @Override
                public void onSetUserIDSuccess() {
                    PlayLog.logVerbose("The user id of tapjoy is replaced successfully. Procedure");
                }

                @Override
                public void onSetUserIDFailure(String error) {
                    PlayLog.logErrorMessage("failed to replace the user id of adjoy procedure-:" + error);
                }
            });
        }
    }

    /**
     * Returns without connecting if no key is stored. requestVideo's wait loop ends when this
     * listener (or openWall's) sets connected to true.
     */
    public void connect(Context context) {
        final String tapjoyKey = getTapjoyKey();
        if (TextUtils.isEmpty(tapjoyKey)) {
            PlayLog.logErrorMessage("tpj-error no init data");
            return;
        }

        Hashtable<String, Object> connectFlags = new Hashtable<>();

        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", SdkManager.getInstance().logDebug);

        // The stored uid goes into the flags only when it is non-empty; it is read from
        // SharedPrefsHelper, not taken as a parameter.
        String uid = SharedPrefsHelper.getUid();
        if (!TextUtils.isEmpty(uid)) {
            connectFlags.put("TJC_OPTION_USER_ID", uid);
        }

        Tapjoy.connect(context, tapjoyKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                connected = true;
                PlayLog.logVerbose("TapJoyManager-onConnectSuccess");
            }

            @Override
            public void onConnectFailure(int code, String message) {
                // A failure resets connected, so a requestVideo thread that is already waiting
                // keeps polling until a later connect succeeds.
                connected = false;
                PlayLog.logErrorMessage("tapj-onConnectFailure code = " + code + "message = " + message);
            }
        });
    }

    /**
     * openWall passes showNow to showWallContent and stores the same value in showOnReady. A wall
     * that is already loaded is shown right away only when showNow is true. A wall that is still
     * loading is shown later by onContentReady under the same condition.
     */
    public void openWall(final Activity activity, final String userId, final boolean showNow) {
        final String sdkKey = getTapjoyKey();
        if (TextUtils.isEmpty(sdkKey)) {
            ToastUtils.show(PlaySDk.getInstance().loadContext(), "tpj error no init data ");
            return;
        }

        // Example: calls at 0 s and 1 s return here on the second one, and a call at 3.1 s goes
        // through because the delayed runnable cleared the flag at 3 s. The flag is cleared only
        // by this timer, not by the wall loading or failing.
        if (requesting) {
            return;
        }
        requesting = true;

        // Allow a new request after three seconds.
        SdkManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requesting = false;
            }
        }, 3000);
        // Set before any asynchronous work, so onContentReady sees this call's choice even when
        // content arrives after the connect callback.
        this.showOnReady = showNow;
        PlayLog.logVerbose("TapJoyManager-Tapjoy-version:" + Tapjoy.getVersion() + ",showNow:" + showOnReady);
        // This asks Tapjoy.isConnected rather than the connected field, so a connection made
        // elsewhere counts too; on that path connected is left unchanged.
        if (Tapjoy.isConnected()) {
            showWallContent(activity, userId, showNow);
        } else {
            // sdkKey holds the SDK key from getTapjoyKey, and it is the key used to
            // connect. The userId argument, not the stored uid, goes into the flags.
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", SdkManager.SingletonHolder.getInstance().logDebug);
            if (!TextUtils.isEmpty(userId)) {
                connectFlags.put("TJC_OPTION_USER_ID", userId);
            }

            Tapjoy.connect(activity.getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    connected = true;
                    // Shows the wall from inside the connect callback, using the activity and
                    // showNow captured when openWall was called.
                    showWallContent(activity, userId, showNow);
                    PlayLog.logVerbose("TapJoyManager-onConnectSuccess");
                }

                @Override
                public void onConnectFailure(int code, String message) {
                    PlayLog.logErrorMessage("tapj-onConnectFailure code = " + code + "message = " + message);
                    // Unlike connect's listener this does not touch connected, and requesting is
                    // left for the three-second timer to clear.
                    ToastUtils.show(PlaySDk.getInstance().loadContext(), "tpj init error please try again");
                }
            });
        }
    }


    /**
     * Sets the user id and the activity Tapjoy presents in, then either shows a loaded wall
     * placement or creates a new one and starts loading it. Once loading has been requested,
     * onContentReady decides from showOnReady whether the wall appears.
     */
    public final void showWallContent(final Activity activity, final String userId, boolean showNow) {
        try {
            // Both result callbacks are empty, so a failed user id change is silent here.
            Tapjoy.setUserID(userId, new TJSetUserIDListener() {
                @Override
                public void onSetUserIDSuccess() {
                }

                @Override
                public void onSetUserIDFailure(String error) {
                }
            });
            Tapjoy.setActivity(activity);

            boolean isContentReady = wallPlacement != null && wallPlacement.isContentReady();

            PlayLog.logVerbose("TapJoyManager-placement-isContentReady:" + isContentReady + ",showNow:" + showNow);

            if (isContentReady) {
                if (showNow) {
                    wallPlacement.showContent();
                }
            } else {
                String wallName = getWallName();
                if (TextUtils.isEmpty(wallName)) {
                    ToastUtils.show(PlaySDk.getInstance().loadContext(), "tpj-wall-name-empty");
                    return;
                }

                // Passing this registers the manager as the listener, so onRequestSuccess,
                // onContentReady and the other callbacks below handle this placement.
                wallPlacement = Tapjoy.getPlacement(wallName, this);
                if (wallPlacement != null && wallPlacement.isContentReady()) {
                    wallPlacement.showContent();
                } else {
                    if (wallPlacement != null) {
                        wallPlacement.requestContent();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the SDK calls becomes a toast with its message instead of
            // reaching the caller, which may be the connect callback.
            e.printStackTrace();
            ToastUtils.show(PlaySDk.getInstance().loadContext(), "tpj-wall:" + e.getLocalizedMessage());
        }
    }


    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        if (tjPlacement == null) {
            return;
        }
        PlayLog.logVerbose("Tpj-onRequestSuccess-Called when the SDK has made contact with Tapjoy's servers. It does not necessarily mean that any content is available,"
                + "name:" + tjPlacement.getName());
        if (tjPlacement.isContentAvailable()) {
            PlayLog.logVerbose("Tpj-onRequestSuccess-isContentAvailable:true" + ",name:" + tjPlacement.getName());
        } else {
            PlayLog.logErrorMessage("Tpj-onRequestSuccess-isContentAvailable:false" + ",name:" + tjPlacement.getName());
            ToastUtils.show(PlaySDk.getInstance().loadContext(), "tpj no data");
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        // A null placement or error is tolerated; the missing values appear as the text null in
        // the log and the toast.
        String name = tjPlacement != null ? tjPlacement.getName() : null;
        String code = null;
        String msg = null;
        if (tjError != null) {
            code = tjError.code + "";
            msg = tjError.message;
        }
        PlayLog.logErrorMessage("Tpj-onRequestFailure-Called when there was a problem during connecting Tapjoy servers,name:" + name
                + ",error-code:" + code + ",msg:" + msg);
        ToastUtils.show(PlaySDk.getInstance().loadContext(), "error-code:" + code + ",msg:" + msg);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        String name = tjPlacement != null ? tjPlacement.getName() : null;
        ActivityLogger.log("Tpj-onContentReady-Called when the content is actually available to display,name:", name);
        // Shows whichever placement became ready while showOnReady is still set; because
        // onContentDismiss clears it first, the wall it reloads stays hidden until the next
        // openWall.
        if (showOnReady && tjPlacement != null) {
            tjPlacement.showContent();
        }
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        String name = tjPlacement != null ? tjPlacement.getName() : null;
        ActivityLogger.log("Tpj-onContentShow-Called when the content is showed." + ",name:", name);
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        // Cleared before requestContent so that the reload started below does not pop the wall up
        // again when onContentReady fires.
        showOnReady = false;
        String name = null;
        if (tjPlacement != null) {
            name = tjPlacement.getName();
            tjPlacement.requestContent();
        }
        ActivityLogger.log("Tpj-onContentDismiss-Called when the content is dismissed." + ",name:", name);
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
        String name = tjPlacement != null ? tjPlacement.getName() : null;
        PlayLog.logVerbose("Tpj-onPurchaseRequest-" + "name:" + name + ",s:" + productId);
    }

    /**
     * Only logs the request; nothing is granted or acknowledged here.
     */
    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
        String requestId = null;
        String name = tjPlacement != null ? tjPlacement.getName() : null;
        if (tjActionRequest != null) {
            requestId = tjActionRequest.getRequestId();
        }
        PlayLog.logVerbose("Tpj-onRewardRequest-" + "name:" + name + ",requestId:" + requestId + ",s:" + itemId + ",i:" + quantity);
    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        String name = tjPlacement != null ? tjPlacement.getName() : null;
        ActivityLogger.log("Tpj-onClick-" + ",name:", name);
    }


    /**
     * The video placement's onContentDismiss passes this object as the balance listener, and these
     * bodies are empty, so balance results are not used.
     */
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
    }


    // video


    public boolean isConnected() {
        // Reflects only this manager's connect listeners, unlike Tapjoy.isConnected, which
        // openWall checks.
        return this.connected;
    }

    /**
     * When connected, it creates the video placement if needed and requests content on the
     * caller's thread; otherwise the same steps run on the NetworkSpeedMonitor executor. The
     * listener is used only when the placement is first created, so later calls with another
     * listener do not replace it.
     */
    public void requestVideo(final Activity activity, PlayVideoInitListener listener) {
        if (connected) {
            if (videoPlacement == null) {
                initVideoPlacement(activity, listener);
            }
            // initVideoPlacement leaves the field null when the video name is empty, so the field
            // is checked again before use.
            if (videoPlacement != null) {
                videoPlacement.requestContent();
            }
        } else {
            // Wait on a background thread until the connection succeeds.
            NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Polls once a second; the loop exits only when connected becomes true or
                        // the thread is interrupted, and after an interrupt no request is made.
                        while (!connected) {
                            PlayLog.logVerbose("TapJoyManager - video - " + "noConnectSuccess");
                            Thread.sleep(1000);
                        }

                        // On this path Tapjoy.setActivity and getPlacement inside
                        // initVideoPlacement run on the executor thread, not the caller's.
                        if (videoPlacement == null) {
                            initVideoPlacement(activity, listener);
                        }
                        if (videoPlacement != null) {
                            videoPlacement.requestContent();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the video only when the placement is both ready and available. Otherwise it calls
     * onLoadIn and requests content again, and the caller has to call playVideo again once loading
     * finishes. The listener is called on every path where videoPlacement exists, so it must not
     * be null there.
     */
    public void playVideo(final PlayVideoPlayListener listener) {
        PlayLog.logVerbose("TapJoyManager - video - " + "playVideo");
        if (videoPlacement != null) {
            if (!videoPlacement.isContentReady() || !videoPlacement.isContentAvailable()) {
                PlayLog.logVerbose("TapJoyManager - video - " + "isContentReady = " + !videoPlacement.isContentReady()
                        + "  " + "videoPlacement.isContentAvailable()= " + !videoPlacement.isContentAvailable());
                listener.onLoadIn();
                videoPlacement.requestContent();
            } else if (videoPlacement.isContentAvailable()) {
                PlayLog.logVerbose("TapJoyManager - video - " + "videoPlacement.isContentAvailable()");
                // Installed again before every show, so results go to this call's listener; error
                // and completion are reposted to the SdkManager handler inside
                // ExceptionSafeRunnable.
                videoPlacement.setVideoListener(new TJPlacementVideoListener() {
                    @Override
                    public void onVideoStart(TJPlacement placement) {
                        PlayLog.logVerbose("TapJoyManager - video - " + "onVideoStart");
                    }

                    @Override
                    public void onVideoError(final TJPlacement placement, final String error) {
                        PlayLog.logVerbose("TapJoyManager - video - " + "onVideoError");
                        SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                            @Override
                            public void doWork() {
                                listener.onVideoError(placement, error);
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete(final TJPlacement placement) {
                        PlayLog.logVerbose("TapJoyManager - video - " + "onVideoComplete");
                        SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                            @Override
                            public void doWork() {
                                listener.onVideoComplete(placement);
                            }
                        });
                    }
                });
                videoPlacement.showContent();
                PlayLog.logVerbose("TapJoyManager - video - " + "  videoPlacement.showContent()");
            } else {
                PlayLog.logVerbose("TapJoyManager - video - " + "no videoPlacement.isContentAvailable()");
                ToastUtils.show(PlaySDk.getInstance().loadContext(), "video" + " no Content Available");
            }
        } else {
            // A null placement means requestVideo has not yet created one, because the connection
            // is still pending or the video name was empty.
            PlayLog.logVerbose("TapJoyManager - video - " + "video not init");
            ToastUtils.show(PlaySDk.getInstance().loadContext(), "video" + " not init");
        }
    }

    /**
     * Creates the video placement once and attaches a listener that reports each stage to
     * AnalyticsFacade and EventManager; it does not request content, which requestVideo does right
     * after.
     */
    public final void initVideoPlacement(final Activity activity, final PlayVideoInitListener listener) {
        if (videoPlacement == null) {

            String videoName = getVideoName();
            if (TextUtils.isEmpty(videoName)) {
                ToastUtils.show(PlaySDk.getInstance().loadContext(), "tpj-video-name-empty");
                return;
            }

            // Tapjoy is given the activity before the placement is created.
            Tapjoy.setActivity(activity);
            videoPlacement = Tapjoy.getPlacement(videoName, new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement placement) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onRequestSuccess");
                    EventManager.event(EventManager.af_tapjoy_video_request_success);
                    // A successful request with no content is the only outcome reported to the
                    // PlayVideoInitListener, and it is posted to the handler; success with content
                    // is only recorded as events.
                    if (!placement.isContentAvailable()) {
                        SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                            @Override
                            public void doWork() {
                                listener.noContentAvailable();
                            }
                        });
                        PlayLog.logVerbose("TapJoyManager - video - " + "isContentAvailable = " + placement.isContentAvailable());
                        AnalyticsFacade.sendEvent("onRequestSuccessFalse", null);
                        EventManager.event(EventManager.af_tapjoy_video_no_available);
                    } else {
                        AnalyticsFacade.sendEvent("onRequestSuccessTrue", null);
                        EventManager.event(EventManager.af_tapjoy_video_yes_available);
                    }


                }

                @Override
                public void onRequestFailure(TJPlacement placement, TJError error) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onRequestFailure" + " error = " + error.message + error.code);
                    AnalyticsFacade.sendEvent("onRequestFailure", null);
                    EventManager.event(EventManager.af_tapjoy_video_request_failure);

                }

                @Override
                public void onContentReady(TJPlacement placement) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onContentReady");
                    AnalyticsFacade.sendEvent("onContentReady", null);
                    EventManager.event(EventManager.af_tapjoy_video_content_ready);
                }

                @Override
                public void onContentShow(TJPlacement placement) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onContentShow");
                    AnalyticsFacade.sendEvent("onContentShow", null);
                    EventManager.event(EventManager.af_tapjoy_video_content_show);
                }


                @Override
                public void onContentDismiss(TJPlacement placement) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onContentDismiss" + placement.getName());
                    // Asks for the currency balance with the manager as listener, then requests
                    // new content so the video is loaded again for the next playVideo.
                    Tapjoy.getCurrencyBalance(SingletonHolder.get());

                    AnalyticsFacade.sendEvent("onContentDismiss", null);

                    EventManager.event(EventManager.af_tapjoy_video_content_dismiss);

                    videoPlacement.requestContent();
                }

                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onPurchaseRequest");
                }

                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onRewardRequest");
                }

                @Override
                public void onClick(TJPlacement placement) {
                    PlayLog.logVerbose("TapJoyManager - video - " + "onClick" + placement.getName());
                }
            });
        }
    }


}

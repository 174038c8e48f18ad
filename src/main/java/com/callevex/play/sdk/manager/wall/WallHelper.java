/*
 * Turns the stored wallInitStats value into three choices: which wall back ends to initialise,
 * which wall fragment to build and which offer-wall web fragment to create. Each method reads init
 * data from SharedPrefsHelper on every call, and because the comparisons use equalsIgnoreCase on
 * the constants, a null or unknown status matches no branch. initWall is the entry point.
 * initOther needs stored init data before anything is initialised or connected, and the following
 * setUserId only takes effect if Tapjoy already reports connected at that moment. Enabling and
 * showing go through CalnoVexChecker, apart from the status switch.
 */
package com.callevex.play.sdk.manager.wall;

import android.content.Context;
import android.text.TextUtils;

import com.gamify.space.component.GamifyWebFragment;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.sdkview.IWallFragment;
import com.callevex.play.sdk.sdkview.OkSdkView;
import com.callevex.play.sdk.sdkview.WallFragment;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.PlayLog;

public class WallHelper {

    /*
     * Values of wallInitStats that select which walls are initialised and shown.
     * */
    public static final String STATUS_0 = "0";
    public static final String STATUS_1 = "1";
    public static final String STATUS_2 = "2";
    public static final String STATUS_3 = "3";
    public static final String STATUS_4 = "4";
    public static final String STATUS_5 = "5";
    public static final String STATUS_6 = "6";


    /**
     * initOther runs first; Tapjoy connection is asynchronous, so the playUid set here usually
     * arrives before connection completes and is then dropped by setUserId.
     */
    public static final void initWall(Context context, String playUid) {
        initOther(context);
        TapjoyManager.SingletonHolder.get().setUserId(context, playUid);
    }

    public static final void initWallData(Context context, PlayInitData playInitData) {

    }

    /**
     * Returns before anything is initialised when init data or pubApp is missing; otherwise
     * InterstitialWall is initialised first on every call.
     */
    public static final void initOther(Context context) {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData == null || playInitData.pubApp == null) {
            PlayLog.logDebugIfEnabled("initOther error no initData");
            return;
        }
        InterstitialWall.InterstitialWallHolder.getInstance().init();
        // Status 0 uses WallManager plus a Tapjoy connection, statuses 1 to 3 use only
        // OfferWallManager, and 4 to 6 use all three; any other value initialises no wall here.
        if (STATUS_0.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            WallManager.init(context, null);
            TapjoyManager.SingletonHolder.get().connect(context);
        } else if (STATUS_1.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            OfferWallManager.init(context, null);
        } else if (STATUS_2.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            OfferWallManager.init(context, null);
        } else if (STATUS_3.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            OfferWallManager.init(context, null);
        } else if (STATUS_4.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            WallManager.init(context, null);
            TapjoyManager.SingletonHolder.get().connect(context);
            OfferWallManager.init(context, null);
        } else if (STATUS_5.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            WallManager.init(context, null);
            TapjoyManager.SingletonHolder.get().connect(context);
            OfferWallManager.init(context, null);
        } else if (STATUS_6.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
            WallManager.init(context, null);
            TapjoyManager.SingletonHolder.get().connect(context);
            OfferWallManager.init(context, null);
        }

        // A video name triggers a connect whatever the status, so statuses 1 to 3 still connect to
        // Tapjoy, and for 0 and 4 to 6 connect is called a second time.
        if (!TextUtils.isEmpty(playInitData.pubApp.tapjoyVideoName)) {
            TapjoyManager.SingletonHolder.get().connect(context);
        }

        // CalnoVex is initialised whatever the status.
        CalnoVexChecker.init(context, playInitData);

        PlayLog.logDebugIfEnabled("initOther success");
    }

    /**
     * Shows a toast and returns when CalnoVexChecker reports the feature disabled. The parameter
     * can be any Context.
     */
    public static void showWallIfEnabled(Context context) {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (!CalnoVexChecker.isEnabled(playInitData)) {
            ToastUtils.show(context, "this activity is not enabled");
            return;
        }

        CalnoVexChecker.show(context);
    }


    /**
     * Statuses 0, 1 and 6 give WallFragment and 2 to 5 give OkSdkView. Missing data, a null or
     * unknown status, or an exception during the lookup all fall back to WallFragment at the end.
     */
    public static final IWallFragment getWallFragment() {
        try {
            PlayInitData playInitData = SharedPrefsHelper.getInitData();
            if (playInitData != null && playInitData.pubApp != null) {
                if (STATUS_0.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return WallFragment.newInstance();
                } else if (STATUS_1.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return WallFragment.newInstance();
                } else if (STATUS_2.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return OkSdkView.newInstance();
                } else if (STATUS_3.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return OkSdkView.newInstance();
                } else if (STATUS_4.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return OkSdkView.newInstance();
                } else if (STATUS_5.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return OkSdkView.newInstance();
                } else if (STATUS_6.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return WallFragment.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WallFragment.newInstance();
    }


    /**
     * Returns null for statuses 0, 1 and 6, for unknown values, for missing data and after an
     * exception, so callers must handle null. Statuses 2 and 4 use createWallFragment and 3 and 5
     * use createOtherWallFragment. A failed load shows errorMessage as a toast, and success is
     * silent.
     */
    public static final GamifyWebFragment getGamifyWallFragment(Context context) {
        try {
            PlayInitData playInitData = SharedPrefsHelper.getInitData();
            if (playInitData != null && playInitData.pubApp != null) {
                if (STATUS_0.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return null;
                } else if (STATUS_1.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return null;
                } else if (STATUS_2.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    GamifyWebFragment fragment = OfferWallManager.createWallFragment(context, new OfferWallManager.WallLoadListener() {
                        @Override
                        public void onResult(boolean success, int errorCode, String errorMessage) {
                            if (!success) {
                                ToastUtils.show(PlaySDk.getInstance().loadContext(), errorMessage);
                            }
                        }
                    });
                    return fragment;
                } else if (STATUS_3.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    GamifyWebFragment fragment = OfferWallManager.createOtherWallFragment(context, new OfferWallManager.WallLoadListener() {
                        @Override
                        public void onResult(boolean success, int errorCode, String errorMessage) {
                            if (!success) {
                                ToastUtils.show(PlaySDk.getInstance().loadContext(), errorMessage);
                            }
                        }
                    });
                    return fragment;
                } else if (STATUS_4.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    GamifyWebFragment fragment = OfferWallManager.createWallFragment(context, new OfferWallManager.WallLoadListener() {
                        @Override
                        public void onResult(boolean success, int errorCode, String errorMessage) {
                            if (!success) {
                                ToastUtils.show(PlaySDk.getInstance().loadContext(), errorMessage);
                            }
                        }
                    });
                    return fragment;
                } else if (STATUS_5.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    GamifyWebFragment fragment = OfferWallManager.createOtherWallFragment(context, new OfferWallManager.WallLoadListener() {
                        @Override
                        public void onResult(boolean success, int errorCode, String errorMessage) {
                            if (!success) {
                                ToastUtils.show(PlaySDk.getInstance().loadContext(), errorMessage);
                            }
                        }
                    });
                    return fragment;
                } else if (STATUS_6.equalsIgnoreCase(playInitData.pubApp.wallInitStats)) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Enabled state comes only from CalnoVexChecker, independent of wallInitStats.
     */
    public static boolean isWallEnabled() {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        return CalnoVexChecker.isEnabled(playInitData);
    }
}

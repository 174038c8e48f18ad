/*
 * Shows the SDK's login screen and turns the chosen provider (Google, Facebook, Twitter, Telegram,
 * TikTok, email, or a test login) into a call to the SDK's login endpoint. Each path first gets a
 * token or code: from Google Sign-In, from the Facebook LoginManager callback, from a web-view
 * activity result, or from a new intent for TikTok. It then goes into login, which makes sure init
 * data is cached before loginWithAppChoice builds the request and sends it on a background
 * executor. The pending init call, login task and account call are kept in fields so onDestroy can
 * cancel them. The same cached init data decides whether a provider's client id is already known
 * or must be fetched first. A successful login passes the returned data to SdkManager and closes
 * the screen, while failures show toasts and hide the loading overlay.
 */
package com.callevex.play.sdk.activity;

import api.PlayAppConfig;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.LanguageHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.interfaces.IPlayLoginActivity;
import com.callevex.play.sdk.dialog.LoginInputDialog;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlayLogin;
import com.callevex.play.sdk.entity.PlayLoginUI;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.http.ResponseCallback;
import com.callevex.play.sdk.http.error.HttpDetailError;
import com.callevex.play.sdk.listener.PlayInitListener;
import com.callevex.play.sdk.listener.PlayLangDataListener;
import com.callevex.play.sdk.listener.PlayUIViewInterceptor;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.CancellableTask;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.InitListenerRegistry;
import com.callevex.play.sdk.manager.InstallReporter;
import com.callevex.play.sdk.manager.LangListenerRegistry;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.TikTokAuthorizer;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.sdkview.LoginRowBuilder;
import com.callevex.play.sdk.utils.EmailUtils;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PackageUtils;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.SpUtils;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.LoginViewBuilder;
import com.callevex.play.sdk.utils.dao.InstallSourceUtils;
import com.callevex.play.sdk.utils.listener.LoginViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import api.StringUtils;

public class PlayLoginActivity extends PlayActivity implements PlayLangDataListener, PlayInitListener, IPlayLoginActivity {

    /**
     * Request codes for startActivityForResult. The three Google codes share one result branch and
     * differ only in which app choice, if any, goes with the login.
     */
    public final static int REQUEST_GOOGLE_LOGIN = 1001;
    public final static int REQUEST_GOOGLE_ORIGINAL = 1002;
    public final static int REQUEST_GOOGLE_MIGRATE = 1003;
    public final static int REQUEST_LOGIN_HINT = 1004;

    /**
     * Values sent as the "ltype" request parameter to say which provider produced the token. The
     * test-login dialog reuses the Telegram value.
     */
    public static final String LOGIN_TYPE_GOOGLE = "1";
    public static final String LOGIN_TYPE_FACEBOOK = "2";
    public static final String LOGIN_TYPE_TELEGRAM = "3";
    public static final String LOGIN_TYPE_TWITTER = "4";
    public static final String LOGIN_TYPE_TIKTOK = "5";
    public static final String LOGIN_TYPE_EMAIL = "6";

    /**
     * Extra key under which the hint activity returns the user's choice. It is read with a default
     * of 0 when the extra is absent.
     */
    public static String TAG_DATA_RESOK_KEY = "TAG_DATA_RESOK_KEY";

    /**
     * The Twitter and Telegram codes come back through onActivityResult. The TikTok code is only
     * used to pick the branch in dispatchLogin and initThenLogin.
     */
    public final static int REQUEST_TWITTER = 2999;
    public final static int REQUEST_TELEGRAM = 2998;
    public final static int REQUEST_TIKTOK = 2997;

    /**
     * The state of the last Twitter authorization request, made anew for each; the redirect is
     * taken only with it.
     */
    public static String twitterState = UUID.randomUUID().toString();

    /**
     * Created in initFacebookCallback during onCreate. onActivityResult calls it for every result
     * that is not a cancel and not a Google code, so it must be set before any such result
     * arrives.
     */
    public CallbackManager callbackManager = null;

    /**
     * Overlay built by the view builder. showLoading and hideLoading toggle it and swallow the
     * exception thrown if it is not built yet.
     */
    public View loadingView;

    /**
     * Main-thread handler shared with the view builder. onDestroy removes each row's unlock
     * runnable from it so none runs after the activity is gone.
     */
    public final Handler handler = new Handler();
    /**
     * Built in getRootView whether or not an interceptor supplies the UI, because the loading
     * overlay and the panel calls always go through it.
     */
    public LoginViewBuilder viewBuilder;

    /**
     * These stay null when an interceptor supplies the login view. The brand-color handler checks
     * for null before using them.
     */
    public LoginRowBuilder googleRow;//google
    public LoginRowBuilder facebookRow;//facebook
    public LoginRowBuilder tiktokRow;//tiktok
    public LoginRowBuilder twitterRow;//twitter
    public LoginRowBuilder telegramRow;//telegram

    /**
     * Set only by the default layout, so they are null when the interceptor view is used.
     */
    public TextView subTitleView;
    public ImageView logoView;
    public TextView titleView;

    /**
     * The click handlers are fields so the same instances can go both to PlayLoginUI for a custom
     * view and to the default rows.
     */
    public final View.OnClickListener googleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginWithGoogle();
        }
    };
    public final View.OnClickListener facebookClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginWithFacebook();
        }
    };
    public final View.OnClickListener twitterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginWithTwitter();
        }
    };
    public final View.OnClickListener tiktokClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginWithTiktok();
        }
    };

    public final View.OnClickListener telegramClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginWithTelegram();
        }
    };
    /**
     * Expands the email panel: getTopPadding(true) and then setImageAndText move the logo and
     * title. onBackPressed makes the reverse call with false.
     */
    public final View.OnClickListener emailLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                viewBuilder.getTopPadding(true);
                viewBuilder.setImageAndText(logoView, titleView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called by the view builder with the email and password fields. Each case stops at its own
     * branch: an empty email dismisses the panel, an invalid email shows a localized toast, and an
     * empty password calls showLoading. Only when both fields are filled does an email login
     * start.
     */
    public LoginViewFactory.LoginInputListener inputListener = new LoginViewFactory.LoginInputListener() {
        @Override
        public void onInputChanged(EditText emailText, EditText passwordText) {
            String email = emailText.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                viewBuilder.dismiss();
                return;
            }

            if (!EmailUtils.isValidEmail(email)) {
                // Language prefixes are tested in the order pt, es, vi, th, ru, fil, hi, and the
                // first match wins. Any other language gets the English text.
                Context context = PlaySDk.getInstance().loadContext();
                String language = LanguageHelper.getLanguage();
                ToastUtils.show(context, language.startsWith("pt") ? "Digite o formato de e-mail correto" : (language.startsWith("es") ? "Introduzca el formato de correo electr\u00f3nico correcto" : (language.startsWith("vi") ? "Vui l\u00f2ng nh\u1eadp \u0111\u00fang \u0111\u1ecbnh d\u1ea1ng email" : (language.startsWith("th") ? "\u0e42\u0e1b\u0e23\u0e14\u0e1b\u0e49\u0e2d\u0e19\u0e23\u0e39\u0e1b\u0e41\u0e1a\u0e1a\u0e2d\u0e35\u0e40\u0e21\u0e25\u0e17\u0e35\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07" : (language.startsWith("ru") ? "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u0439 \u0444\u043e\u0440\u043c\u0430\u0442 \u044d\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u043e\u0439 \u043f\u043e\u0447\u0442\u044b" : (language.startsWith("fil") ? "Mangyaring ilagay ang tamang format ng email" : (language.startsWith("hi") ? "\u0915\u0943\u092a\u092f\u093e \u0938\u0939\u0940 \u0908\u092e\u0947\u0932 \u092a\u094d\u0930\u093e\u0930\u0942\u092a \u0926\u0930\u094d\u091c \u0915\u0930\u0947\u0902\u0902" : "Please enter the correct email format")))))));
                return;
            }

            String password = passwordText.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                viewBuilder.showLoading();
                return;
            }
            // An email login sends no access token and no test data. The trimmed credentials
            // travel in the email and pwd parameters.
            login("", LOGIN_TYPE_EMAIL, "", "", false, email, password);
        }
    };


    @Override
    public View getRootView() {
        // Everything is built on a white FrameLayout. A registered UI interceptor may supply its
        // own view group; otherwise the default rows, logo and title are built here.
        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.WHITE);

        // The interceptor receives only the Google and Facebook click handlers and the Facebook
        // switch. The other providers are not offered to a custom view.
        PlayLoginUI playLoginUI = new PlayLoginUI(PlayAppConfig.isFbEnabled(), googleClick, facebookClick);

        boolean isOpenInterceptor = false;
        PlayUIViewInterceptor viewInterceptor = PlaySDk.getInstance().loadUIViewInterceptor();

        if (viewInterceptor != null) {
            // If the interceptor throws, it is treated as if it returned false, and the default
            // layout is built instead.
            try {
                isOpenInterceptor = viewInterceptor.createLoginRootView(this, playLoginUI);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //If there is no registered interceptor or the interface does not handle the implementation itself, it will handle it
        viewBuilder = new LoginViewBuilder();
        viewBuilder.bindActivity(this, handler);

        // The custom view is used only when the interceptor returned true and also set a view
        // group. If either is missing, the default buttons are built.
        if (isOpenInterceptor && playLoginUI.getViewGroup() != null) {
            rootView.addView(playLoginUI.getViewGroup(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // createPhoneButton is wired to the Google handler and createGuestButton to the
            // Telegram handler. The row fields follow the handlers, not the builder method names.
            googleRow = viewBuilder.createPhoneButton(googleClick);
            facebookRow = viewBuilder.createFacebookButton(facebookClick);
            twitterRow = viewBuilder.createTwitterButton(twitterClick);
            tiktokRow = viewBuilder.createTiktokButton(tiktokClick);
            telegramRow = viewBuilder.createGuestButton(telegramClick);

            viewBuilder.setOnClickListener(emailLoginClick);
            viewBuilder.setInputListener(inputListener);

            subTitleView = viewBuilder.getSubTitleView();

            // The bottom padding is read from the root before the logo is created and is passed
            // into it. setupLogoClick must run after logoView is assigned, or it would dereference
            // null.
            int bottomPadding = viewBuilder.getBottomPadding(rootView);
            logoView = viewBuilder.createImageView(bottomPadding, rootView);

            setupLogoClick();
            titleView = viewBuilder.createTitleView(rootView);
        }

        // The loading overlay is added last in both layouts, so it sits above the other children
        // of the root.
        loadingView = viewBuilder.createLogoView(rootView);
        return rootView;
    }

    public final void setupLogoClick() {//Opens the test login dialog once the SDK is ready
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only while SdkManager reports test mode. Its result is sent as
                // a test login of the Telegram type, with the entered user name as the test email
                // and the inviter id as pId.
                if (SdkManager.getInstance().appTestMode) new LoginInputDialog(PlayLoginActivity.this, (info, loginType, userName, inviterId) -> login("", LOGIN_TYPE_TELEGRAM, userName, inviterId, true, "", ""));
            }
        });
    }

    /**
     * Binds one Facebook callback to a new CallbackManager on the shared LoginManager.
     * loginWithFacebook starts the flow, and the result comes back here when onActivityResult
     * forwards it to callbackManager.
     */
    public final void initFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        FacebookCallback<LoginResult> resultCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                ToastUtils.show(getApplicationContext(), LanguageHelper.getFacebookLoginFailedText());
            }

            @Override
            public void onSuccess(LoginResult result) {
                handleResult(result);
            }

            private void handleResult(LoginResult loginResult) {
                // A result counts as success only if it carries an access token with a non-empty
                // string. Any other result shows the same failure toast as a cancel.
                if (loginResult != null) {
                    AccessToken token = loginResult.getAccessToken();
                    if (token != null && !TextUtils.isEmpty(token.getToken())) {
                        String accessToken = token.getToken();
                        // Only a masked placeholder is logged, never the token itself.
                        ActivityLogger.log("FaceBook-success-token:", "***");
                        login(accessToken, LOGIN_TYPE_FACEBOOK, "", "", false, "", "");
                        return;
                    }
                }
                ToastUtils.show(getApplicationContext(), LanguageHelper.getFacebookLoginFailedText());
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                PlayLog.logError("facebook-error ", error);
                // The Facebook error's localized message is appended in parentheses to the
                // localized failure text.
                ToastUtils.show(getApplicationContext(), LanguageHelper.getFacebookLoginFailedText() + "(" + error.getLocalizedMessage() + ")");
            }
        };
        loginManager.registerCallback(callbackManager, resultCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel for any request code is handled here, before the code-specific branches, so it
        // never reaches the Facebook callback manager or the superclass. For the hint request,
        // handleLoginFailure shows no toast.
        if (resultCode == RESULT_CANCELED) {
            handleLoginFailure(requestCode);
            hideLoading();
            return;
        }
        // The hint activity's choice starts a second Google sign-in under the original or migrate
        // code. The result of that second sign-in then takes the Google branch below.
        if (REQUEST_LOGIN_HINT == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                int choice = data.getIntExtra(TAG_DATA_RESOK_KEY, 0);
                if (choice == PlayLoginHintActivity.CHOICE_ORIGINAL) {
                    startGoogleSignIn(PlayAppConfig.getGoogleAuthClientId(), REQUEST_GOOGLE_ORIGINAL);
                } else if (choice == PlayLoginHintActivity.CHOICE_MIGRATE) {
                    startGoogleSignIn(PlayAppConfig.getGoogleAuthClientId(), REQUEST_GOOGLE_MIGRATE);
                }
            }
        } else if (REQUEST_GOOGLE_LOGIN == requestCode || REQUEST_GOOGLE_ORIGINAL == requestCode || REQUEST_GOOGLE_MIGRATE == requestCode) {

            //Retrieve login result from the sign-in Intent
            Task<GoogleSignInAccount> resultTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed, and the catch turns that into
                // a failure toast. The server auth code, not the email, is sent as the login
                // token.
                GoogleSignInAccount account = resultTask.getResult(ApiException.class);
                if (null == account) {
                    // The toast is in Portuguese when the language starts with pt and in English
                    // otherwise.
                    ToastUtils.show(getApplicationContext(), LanguageHelper.getLanguage().startsWith("pt") ? "login do google falhou" : "google login failed");
                    PlayLog.logErrorMessage("google login error");
                } else {
                    String name = account.getEmail();
                    // The email is wrapped in an Account only for the log line and is not sent
                    // anywhere.
                    Account emailAccount = name != null ? new Account(name, "com.google") : null;
                    PlayLog.logVerbose("google login success name:" + (emailAccount != null ? emailAccount.name : null));
                    // Original and migrate send the app choice "1" or "2" as newAppCoverageState
                    // and call loginWithAppChoice directly, skipping the init-data check in login.
                    // A plain Google result goes through login.
                    if (REQUEST_GOOGLE_ORIGINAL == requestCode) {
                        showLoading();
                        loginWithAppChoice(account.getServerAuthCode(), LOGIN_TYPE_GOOGLE, "", "", false, "", "", "1");
                    } else if (REQUEST_GOOGLE_MIGRATE == requestCode) {
                        showLoading();
                        loginWithAppChoice(account.getServerAuthCode(), LOGIN_TYPE_GOOGLE, "", "", false, "", "", "2");
                    } else {
                        login(account.getServerAuthCode(), LOGIN_TYPE_GOOGLE, "", "", false, "", "");
                    }
                }
            } catch (Exception e) {
                // ApiException
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    PlayLog.logErrorMessage("ApiException statusCode:" + apiException.getStatusCode() + ",statusMessage:" + apiException.getMessage());
                }
                e.printStackTrace();

                ToastUtils.show(getApplicationContext(), LanguageHelper.getLanguage().startsWith("pt") ? "login do google falhou" : "google login failed");
            }
            // Google results return here and are never passed to the Facebook callback manager.
            return;
        } else if (REQUEST_TWITTER == requestCode) {
            // On an empty token, getTokenFromIntent has already hidden the overlay and shown the
            // failure toast, so the caller only returns.
            String twitterToken = getTokenFromIntent(data, REQUEST_TWITTER, "tag_twitter_data");
            if (TextUtils.isEmpty(twitterToken)) {
                return;
            }
            // The login event is recorded only once a non-empty token is in hand.
            EventManager.event(EventManager.af_login_twitter);
            login(twitterToken, LOGIN_TYPE_TWITTER, "", "", false, "", "");
        } else if (REQUEST_TELEGRAM == requestCode) {
            String telegramToken = getTokenFromIntent(data, REQUEST_TELEGRAM, "tag_telegram_data");
            if (TextUtils.isEmpty(telegramToken)) {
                return;
            }
            EventManager.event(EventManager.af_login_telegram);
            login(telegramToken, LOGIN_TYPE_TELEGRAM, "", "", false, "", "");
        }
        // Twitter, Telegram, hint and unknown codes all fall through to here. The Facebook SDK
        // claims its own results, and only unclaimed results reach the superclass.
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the email panel is showing, the first back press collapses it instead of leaving.
        // Otherwise the SDK is told with code -3 that login ended before the activity closes.
        try {
            //Collapse the expanded panel instead of leaving
            if (viewBuilder.isShowing()) {
                viewBuilder.getTopPadding(false);
                viewBuilder.setImageAndText(logoView, titleView);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaySDk.getInstance().showLoginError(-3, "User onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayLog.logDebugIfEnabled("start the login interface");
        try {
            // The root view is built before the Facebook callback and the listener registrations.
            // Any failure during this setup reports -4 to the SDK and finishes the activity.
            setContentView(getRootView());
            initFacebookCallback();
            // Registering for language and init callbacks lets the onSuccess handlers restyle the
            // rows and show or hide them when that data arrives. onDestroy removes both
            // registrations.
            LangListenerRegistry.addListener(this);
            InitListenerRegistry.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            PlaySDk.getInstance().showLoginError(-4, e.getLocalizedMessage());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Each cancel has its own try block, so one failure does not stop the cleanup that
        // follows. loginTask is cancelled with interruption allowed.
        try {
            //cancel accountCall
            if (accountCall != null) {
                accountCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //cancel initCall
            if (initCall != null) {
                initCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //cancel loginTask
            if (loginTask != null) {
                loginTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // These removals share one try block, so every row must be non-null for all five to
            // run. The default layout creates all of them.
            handler.removeCallbacks(googleRow.getUnlockRunnable());
            handler.removeCallbacks(facebookRow.getUnlockRunnable());
            handler.removeCallbacks(twitterRow.getUnlockRunnable());
            handler.removeCallbacks(tiktokRow.getUnlockRunnable());
            handler.removeCallbacks(telegramRow.getUnlockRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Resource cleanup
        try {
            // Unregistering keeps this activity from receiving language or init callbacks after it
            // is destroyed.
            InitListenerRegistry.removeListener(this);
            LangListenerRegistry.removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying a non-empty token under tag_tiktok_data starts a TikTok login. Any
        // other new intent is ignored.
        String tiktokToken = intent.getStringExtra("tag_tiktok_data");
        if (TextUtils.isEmpty(tiktokToken)) {
            return;
        }
        login(tiktokToken, LOGIN_TYPE_TIKTOK, "", "", false, "", "");
    }

    /**
     * accountCall is assigned from the executor thread that runs loginTask and is read by
     * onDestroy on the main thread.
     */
    public volatile CancellableTask loginTask;
    public volatile HttpResponse accountCall;

    /**
     * Shows the overlay on both paths. When no init data is cached, it is fetched with the install
     * source as "as", saved, and then the login continues with no app choice. A failed fetch shows
     * the message and code in a toast and hides the overlay.
     */
    @Override
    public void login(final String accessToken, final String type, final String testEmail, final String pId, final boolean testMode, final String email, final String password) {
        //Use the cached init data; fetch it first if missing
        PlayInitData sharedPrefsInitData = SharedPrefsHelper.getInitData();
        if (sharedPrefsInitData != null) {
            showLoading();
            loginWithAppChoice(accessToken, type, testEmail, pId, testMode, email, password, null);
        } else {
            showLoading();
            HttpRequest request = new HttpRequest();
            request.url = PlayAppConfig.getInitUrl();

            // initCall is shared with the other init fetches, so only the most recent fetch can be
            // cancelled in onDestroy.
            initCall = request.addParam("as", PackageUtils.getSource()).enqueue(new ResponseCallback<PlayInitData>(PlayInitData.class) {
                @Override
                public void onSuccess(final PlayInitData data) {
                    PlayLog.logVerbose("init success " + data);
                    //Store the init data onto the local disk
                    SharedPrefsHelper.saveInitData(data);
                    loginWithAppChoice(accessToken, type, testEmail, pId, testMode, email, password, null);
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    PlayLog.logError("init error code=" + code + ",msg=" + msg, e);
                    ToastUtils.show(getApplicationContext(), msg + ",init error code=" + code);
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void loginWithAppChoice(final String accessToken, final String type, final String testEmail, final String pId, final boolean testMode, final String email, final String password, final String newAppCoverageState) {
        // Only one login runs at a time. A task still pending is cancelled with interruption
        // before the new one replaces it, while a finished task is simply replaced.
        if (loginTask != null && !loginTask.isDone()) {
            loginTask.cancel(true);
        }
        // The body runs on the NetworkSpeedMonitor executor rather than the UI thread, so the
        // package scan and the sdaid build happen off the main thread.
        loginTask = new CancellableTask(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                Context context = getApplicationContext();
                // gasc counts how many package names in the init data's gas list appear among the
                // installed packages. It stays 0 when the list is absent and becomes 99 when no
                // installed packages were found at all. For example, a gas list of three names
                // with two of them installed gives 2.
                List<String> gas = SharedPrefsHelper.getInitData().gas;
                int gasc = 0;
                if (gas != null) {
                    Map<String, String> sources = InstallSourceUtils.loadInstalledPackages(context);
                    InstallSourceUtils.saveInstalledPackages(context, sources);
                    if (sources.isEmpty()) {
                        gasc = 99;
                    } else {
                        for (int i = 0; i < gas.size(); i++) {
                            if (sources.containsKey(gas.get(i))) {
                                gasc++;
                            }
                        }
                    }
                }
                //sdaid
                String sdaid = null;
                // The sdaid is built only while hasLoginOperationSdaid reports false. It is added
                // to the request only when non-empty.
                if (!SharedPrefsHelper.hasLoginOperationSdaid()) {
                    sdaid = InstallReporter.buildSdaid(PlaySDk.getInstance().loadContext(), GoogleAdId.getInstance(), NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor());
                }

                HttpResponse call;
                // Test mode posts to login/test/v1 with the type, test email and pId. Normal mode
                // posts to login/v1 with the token, email and password, and uses the Adjust
                // account id as puid instead of pId. A null puid becomes an empty string in both.
                if (testMode) {
                    HttpRequest request = new HttpRequest();
                    request.url = StringUtils.appendSdkValue(new StringBuilder(), "login/test/v1");

                    call = request.addParam("ltype", type)
                            .addParam("email", testEmail)
                            .addParam("puid", pId == null ? "" : pId)
                            .addParam("gasc", gasc)
                    ;
                } else {
                    String adjustUserId = AdjustManager.getInstance().getAccountId();

                    HttpRequest request = new HttpRequest();
                    request.url = StringUtils.appendSdkValue(new StringBuilder(), "login/v1");
                    call = request.addParam("ltype", type)
                            .addParam("ac", accessToken)
                            .addParam("puid", adjustUserId == null ? "" : adjustUserId)
                            .addParam("gasc", gasc)
                            .addParam("email", email)
                            .addParam("pwd", password)
                    ;
                }
                if (!TextUtils.isEmpty(sdaid)) {
                    call.addParam("sdaid", sdaid);
                }

                // msC2S carries the stored Adjust_string only on a device with no earlier login
                // and is empty otherwise. When an app choice is present, addParam is called again
                // for msC2S with the stored value, whatever the login history.
                call.addParam("msC2S", SharedPrefsHelper.hasLoggedInOnDevice() ? "" : SpUtils.getString("Adjust_string"));
                //newapp hint
                if (!TextUtils.isEmpty(newAppCoverageState)) {
                    call.addParam("newAppCoverageState", newAppCoverageState);
                    call.addParam("msC2S", SpUtils.getString("Adjust_string"));
                }
                // accountCall is kept so onDestroy can cancel it. On success, login.data goes to
                // SdkManager and the activity finishes, which hands control back to the caller.
                accountCall = call.enqueue(new ResponseCallback<PlayLogin>(PlayLogin.class) {
                    @Override
                    public void onSuccess(PlayLogin login) {
                        hideLoading();
                        SdkManager.getInstance().setUserInfo(login.data);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg, Exception e) {
                        PlayLog.logError("login error code:" + code + ",msg:" + msg, e);
                        EventManager.event(EventManager.af_login_failed);
                        EventEmSdkManager.sendEM("result", "0");
                        // Only code -5 with an HttpDetailError inspects the detail code. 404 and
                        // 405 show the login error text, 406 shows a localized too-many-attempts
                        // message, and 501 is handled below. Every other failure shows the message
                        // with the code and hides the overlay.
                        if (code == -5 && e instanceof HttpDetailError) {
                            HttpDetailError detailError = (HttpDetailError) e;
                            int errorCode = detailError.getCode();
                            if (errorCode == 404) {
                                ToastUtils.show(getApplicationContext(), LanguageHelper.getLoginErrorText());
                                hideLoading();
                                return;
                            } else if (errorCode == 405) {
                                ToastUtils.show(getApplicationContext(), LanguageHelper.getLoginErrorText());
                                hideLoading();
                                return;
                            } else if (errorCode == 406) {
                                //The number of password errors exceeds the limit
                                String language = LanguageHelper.getLanguage();
                                // The languages are checked in the same order as the email-format
                                // message, with English as the fallback.
                                ToastUtils.show(getApplicationContext(), language.startsWith("pt") ? "Muitos erros, tente novamente amanh\u00e3" : (language.startsWith("es") ? "Demasiados errores, int\u00e9ntelo de nuevo ma\u00f1ana" : (language.startsWith("vi") ? "Qu\u00e1 nhi\u1ec1u l\u1ed7i v\u00e0 th\u1eed l\u1ea1i v\u00e0o ng\u00e0y mai" : (language.startsWith("th") ? "\u0e21\u0e35\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e21\u0e32\u0e01\u0e40\u0e01\u0e34\u0e19\u0e44\u0e1b \u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07\u0e43\u0e19\u0e27\u0e31\u0e19\u0e1e\u0e23\u0e38\u0e48\u0e07\u0e19\u0e35\u0e49" : (language.startsWith("ru") ? "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0435 \u043f\u0430\u0440\u043e\u043b\u0438 \u0432\u0432\u0435\u0434\u0435\u043d\u044b \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u043c\u043d\u043e\u0433\u043e \u0440\u0430\u0437. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437 \u0437\u0430\u0432\u0442\u0440\u0430" : (language.startsWith("fil") ? "Masyadong maraming beses na naipasok ang mga maling password. Pakisubukang muli bukas" : (language.startsWith("hi") ? "\u0915\u0908 \u092c\u093e\u0930 \u0917\u0932\u0924 \u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u0921\u093e\u0932\u0947 \u0917\u090f\u0964 \u0915\u0943\u092a\u092f\u093e \u0915\u0932 \u092b\u093f\u0930 \u0938\u0947 \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0947\u0902" : "Incorrect passwords entered too many times. Please try again tomorrow")))))));
                                hideLoading();
                                return;
                            } else if (errorCode == 501) {
                                //namechange
                                hideLoading();
                                // For a Google login, a 501 reads data.oldApp and data.newApp from
                                // the detail JSON and opens the hint activity, with a missing name
                                // becoming an empty string. A missing data object or unparsable
                                // detail shows a toast instead, and other login types get the
                                // general toast.
                                if (TextUtils.equals(type, LOGIN_TYPE_GOOGLE)) {
                                    try {
                                        String detail = detailError.getDetail();
                                        JSONObject jsonObject = new JSONObject(detail);
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        if (data != null) {
                                            String oldName = data.optString("oldApp", "");
                                            String newName = data.optString("newApp", "");
                                            showLoginHint(oldName, newName);
                                        } else {
                                            ToastUtils.show(getApplicationContext(), errorCode + ":no oldName and newName");
                                        }
                                    } catch (Exception parseError) {
                                        parseError.printStackTrace();
                                        ToastUtils.show(getApplicationContext(), errorCode + ":no oldName and newName");
                                    }
                                } else {
                                    ToastUtils.show(getApplicationContext(), msg + ",login error code:" + code);
                                }
                                return;
                            }

                        }
                        ToastUtils.show(getApplicationContext(), msg + ",login error code:" + code);
                        hideLoading();
                    }

                });
            }
        }, true);
        // The task runs on the same executor that was handed to the sdaid builder.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(loginTask);
    }

    /**
     * The hint activity receives the new name before the old one, and its result returns under
     * REQUEST_LOGIN_HINT.
     */
    @Override
    public void showLoginHint(String oldName, String newName) {
        PlayLoginHintActivity.launchForResult(this, REQUEST_LOGIN_HINT, newName, oldName);
    }

    public volatile HttpResponse initCall;

    /**
     * Runs on the UI thread. Every row that exists gets the brand color parsed from PlayAppConfig,
     * and the sub-title is refreshed. Null rows, as in the interceptor layout, are skipped.
     */
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        runOnUiThread(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                //Apply the brand color to the login buttons
                if (googleRow != null && googleRow.getButtonLayout() != null) {
                    googleRow.getButtonLayout().setColorBack(Color.parseColor(PlayAppConfig.getBrandColor()));
                }
                if (facebookRow != null && facebookRow.getButtonLayout() != null) {
                    facebookRow.getButtonLayout().setColorBack(Color.parseColor(PlayAppConfig.getBrandColor()));
                }
                if (twitterRow != null && twitterRow.getButtonLayout() != null) {
                    twitterRow.getButtonLayout().setColorBack(Color.parseColor(PlayAppConfig.getBrandColor()));
                }
                if (tiktokRow != null && tiktokRow.getButtonLayout() != null) {
                    tiktokRow.getButtonLayout().setColorBack(Color.parseColor(PlayAppConfig.getBrandColor()));
                }
                if (telegramRow != null && telegramRow.getButtonLayout() != null) {
                    telegramRow.getButtonLayout().setColorBack(Color.parseColor(PlayAppConfig.getBrandColor()));
                }

                viewBuilder.setTitleView(subTitleView);
            }
        });

    }

    /**
     * The upgrade arguments are not used. Each optional row is shown or hidden from its
     * PlayAppConfig switch, the Google row is left unchanged, and then the logo and title are
     * repositioned.
     */
    @Override
    public void onSuccess(boolean upgrade, boolean mandatory, String message) {
        runOnUiThread(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                //Set component visibility based on configuration
                if (facebookRow.getButtonLayout() != null) {
                    facebookRow.getButtonLayout().setVisibility(PlayAppConfig.isFbEnabled() ? View.VISIBLE : View.GONE);
                }
                if (twitterRow.getButtonLayout() != null) {
                    twitterRow.getButtonLayout().setVisibility(PlayAppConfig.isTwitterEnabled() ? View.VISIBLE : View.GONE);
                }
                if (tiktokRow.getButtonLayout() != null) {
                    tiktokRow.getButtonLayout().setVisibility(PlayAppConfig.isTiktokEnabled() ? View.VISIBLE : View.GONE);
                }
                if (telegramRow.getButtonLayout() != null) {
                    telegramRow.getButtonLayout().setVisibility(PlayAppConfig.isTelegramEnabled() ? View.VISIBLE : View.GONE);
                }
                //Refresh the logo and title positions
                viewBuilder.setImageAndText(logoView, titleView);
            }
        });
    }

    /**
     * An error from this listener leaves the screen as it is.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

    }


    @Override
    public void hideLoading() {
        try {
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only when the Facebook app package is installed, asking for public_profile and email.
     * The attempt is reported to both event trackers before any result is known.
     */
    @Override
    public void loginWithFacebook() {
        if (!PackageUtils.isInstalled(getApplicationContext(), "com.facebook.katana")) {
            ToastUtils.show(getApplicationContext(), "You don't have the Facebook app installed");
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add("public_profile");
        list.add("email");

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, list);

        EventManager.event(EventManager.af_login_fb_app);
        EventEmSdkManager.sendEM("signup_type", "facebook");
    }

    /**
     * Twitter, Telegram and TikTok share dispatchLogin. The signup_type event is sent as soon as
     * the flow is dispatched, even when init data must be fetched first.
     */
    public final void loginWithTwitter() {
        dispatchLogin(REQUEST_TWITTER);
        EventEmSdkManager.sendEM("signup_type", "twitter");
    }

    public final void loginWithTelegram() {
        dispatchLogin(REQUEST_TELEGRAM);
        EventEmSdkManager.sendEM("signup_type", "telegram");
    }

    public final void loginWithTiktok() {
        dispatchLogin(REQUEST_TIKTOK);
        EventEmSdkManager.sendEM("signup_type", "tiktok");
    }

    /**
     * If init data or its base is missing, or the provider's client id or token is empty, init
     * data is fetched and initThenLogin calls this method again. Twitter and Telegram open the
     * web-view activity, while TikTok configures the authorizer with its client id and starts it.
     * An unknown type does nothing.
     */
    public final void dispatchLogin(int type) {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData == null || TextUtils.isEmpty(initData.base)) {
            initThenLogin(type);
            return;
        }
        switch (type) {
            case REQUEST_TWITTER:
                if (TextUtils.isEmpty(initData.pubApp.twitterClientId)) {
                    initThenLogin(REQUEST_TWITTER);
                } else {
                    openWebLoginView(initData, REQUEST_TWITTER);
                }
                break;
            case REQUEST_TELEGRAM:
                if (TextUtils.isEmpty(initData.pubApp.telegramToken)) {
                    initThenLogin(REQUEST_TELEGRAM);
                } else {
                    openWebLoginView(initData, REQUEST_TELEGRAM);
                }
                break;
            case REQUEST_TIKTOK:
                if (TextUtils.isEmpty(initData.pubApp.tiktokClientId)) {
                    initThenLogin(REQUEST_TIKTOK);
                } else {
                    TikTokAuthorizer.configure(initData.pubApp.tiktokClientId);
                    TikTokAuthorizer.authorize(this);
                }
                break;
        }
    }

    /**
     * The overlay is hidden as soon as fresh init data is saved. A missing base or provider value
     * then stops with a toast instead of calling dispatchLogin again. Twitter and Telegram are
     * checked through PlayAppConfig's switches, and TikTok through the client id in the returned
     * data.
     */
    public final void initThenLogin(int type) {
        showLoading();
        HttpRequest request = new HttpRequest();
        request.url = PlayAppConfig.getInitUrl();

        initCall = request.addParam("as", PackageUtils.getSource()).enqueue(new ResponseCallback<PlayInitData>(PlayInitData.class) {
            @Override
            public void onSuccess(final PlayInitData data) {
                PlayLog.logVerbose("init success " + data);
                //Store the init data onto the local disk
                SharedPrefsHelper.saveInitData(data);
                hideLoading();
                if (TextUtils.isEmpty(data.base)) {
                    ToastUtils.show(getApplicationContext(), "init error no base");
                    return;
                }
                if (REQUEST_TWITTER == type) {
                    if (!PlayAppConfig.isTwitterEnabled()) {
                        ToastUtils.show(getApplicationContext(), "init error no twitterClientId");
                        return;
                    }
                } else if (REQUEST_TELEGRAM == type) {
                    if (!PlayAppConfig.isTelegramEnabled()) {
                        ToastUtils.show(getApplicationContext(), "init error no telegramToken");
                        return;
                    }
                } else if (REQUEST_TIKTOK == type) {
                    if (TextUtils.isEmpty(data.pubApp.tiktokClientId)) {
                        ToastUtils.show(getApplicationContext(), "init error no tiktokClientId");
                        return;
                    }
                }
                //Continue on init complete
                dispatchLogin(type);
            }

            @Override
            public void onFailure(int code, String msg, Exception e) {
                PlayLog.logError("init error code=" + code + ",msg=" + msg + ",type=" + type, e);
                ToastUtils.show(getApplicationContext(), msg + ",init error code=" + code);
                hideLoading();
            }
        });
    }

    /**
     * Without a Google client id, init data is fetched and saved, and the method calls itself once
     * the id is present. If the id is still empty, a toast is shown.
     */
    @Override
    public void loginWithGoogle() {
        final String clientId = PlayAppConfig.getGoogleAuthClientId();
        if (!TextUtils.isEmpty(clientId)) {
            startGoogleSignIn(clientId, REQUEST_GOOGLE_LOGIN);
        } else {
            showLoading();
            HttpRequest request = new HttpRequest();
            request.url = PlayAppConfig.getInitUrl();

            initCall = request.addParam("as", PackageUtils.getSource()).enqueue(new ResponseCallback<PlayInitData>(PlayInitData.class) {
                @Override
                public void onSuccess(final PlayInitData data) {
                    PlayLog.logVerbose("init success " + data);
                    //Store the init data onto the local disk
                    SharedPrefsHelper.saveInitData(data);
                    if (!TextUtils.isEmpty(PlayAppConfig.getGoogleAuthClientId())) {
                        loginWithGoogle();
                    } else {
                        ToastUtils.show(getApplicationContext(), "init error no googleAuthClientId");
                    }

                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    PlayLog.logError("init error code=" + code + ",msg=" + msg, e);
                    ToastUtils.show(getApplicationContext(), msg + ",init error code=" + code);
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        try {
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNotice(String url) {
        PlayTermsActivity.startTerms(this, url, false, false, true);
    }

    /**
     * An empty URL triggers an init fetch, and after the save loadUrl is asked again. openLink
     * runs a second time only if it now returns a non-empty URL. A non-empty URL goes to
     * showNotice, which opens the terms activity.
     */
    public void openLink(final LoadUrl loadUrl) {
        String url = loadUrl.getUrl();
        if (TextUtils.isEmpty(url)) {
            HttpRequest request = new HttpRequest();
            request.url = PlayAppConfig.getInitUrl();

            initCall = request.addParam("as", PackageUtils.getSource()).enqueue(new ResponseCallback<PlayInitData>(PlayInitData.class) {
                @Override
                public void onSuccess(final PlayInitData data) {
                    PlayLog.logVerbose("init success " + data);
                    //Store the init data onto the local disk
                    SharedPrefsHelper.saveInitData(data);
                    if (TextUtils.isEmpty(loadUrl.getUrl())) {
                        ToastUtils.show(getApplicationContext(), "init error no link");
                        return;
                    }
                    openLink(loadUrl);
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    PlayLog.logError("init error code=" + code + ",msg=" + msg, e);
                    ToastUtils.show(getApplicationContext(), msg + ",init error code=" + code);
                    hideLoading();
                }
            });
            return;
        }
        showNotice(url);
    }

    /**
     * Requests a server auth code for clientId plus the email and profile. That code is what the
     * login sends. The events are recorded when the intent is launched, not when sign-in succeeds.
     */
    @Override
    public void startGoogleSignIn(String clientId, int requestCode) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(clientId).requestEmail().requestProfile().build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), requestCode);
        EventManager.event(EventManager.af_login_google_app);
        EventEmSdkManager.sendEM("signup_type", "google");
    }

    /**
     * The hint request fails silently, and Twitter and Telegram get their own toasts. Every other
     * code, Google's included, shows the numeric request code.
     */
    public final void handleLoginFailure(int type) {
        switch (type) {
            case REQUEST_LOGIN_HINT:
                break;
            case REQUEST_TWITTER:
                ToastUtils.show(getApplicationContext(), "twitter login failed");
                break;
            case REQUEST_TELEGRAM:
                ToastUtils.show(getApplicationContext(), "telegram login failed");
                break;
            default:
                ToastUtils.show(getApplicationContext(), "login failed requestCode = " + type);
                break;
        }
    }

    /**
     * Never returns null. If the extra is missing or empty, it hides the overlay, reports the
     * failure for the given type, and returns an empty string.
     */
    public final String getTokenFromIntent(Intent data, int type, String key) {
        String token = data.getStringExtra(key);
        if (TextUtils.isEmpty(token)) {
            hideLoading();
            handleLoginFailure(type);
            return "";
        }
        return token;
    }

    /**
     * Passes the built URL and the request code to the web-view activity. buildLoginUrl can return
     * null here.
     */
    public final void openWebLoginView(PlayInitData initData, int type) {
        String url = buildLoginUrl(initData, type);
        PlayLoginWebViewActivity.start(this, url, type);
    }

    /**
     * Returns null when initData, the Twitter client id or the Telegram base is null, and an empty
     * string for any other type. Each Twitter call replaces twitterState, so the state from an
     * earlier attempt no longer matches, and the redirect points at the SDK base URL. For
     * Telegram, the init data's base is followed by the telegramlogin fragment.
     */
    public final String buildLoginUrl(PlayInitData initData, int type) {
        if (initData == null) return null;
        String url = "";
        switch (type) {
            case REQUEST_TWITTER:
                String clientId = initData.pubApp.twitterClientId;
                if (clientId == null) return null;
                twitterState = UUID.randomUUID().toString();
                url = "https://twitter.com/i/oauth2/authorize?response_type=code&client_id=" + clientId + "&redirect_uri=" + SdkManager.getInstance().getBaseUrl() + "&scope=tweet.read%20users.read%20follows.read%20follows.write" + "&state=" + twitterState + "&code_challenge=" + "challenge" + "&code_challenge_method=" + "plain";
                break;
            case REQUEST_TELEGRAM:
                String base = initData.base;
                if (base == null) return null;
                url = StringUtils.appendTwo(new StringBuilder(), base, "#/telegramlogin");
                break;
        }
        return url;
    }

    /**
     * Supplies the URL on demand, so openLink can ask for it again after refreshing init data.
     */
    public interface LoadUrl {
        String getUrl();
    }

}

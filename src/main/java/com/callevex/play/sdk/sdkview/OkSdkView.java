/*
 * Shows a wall page in one of three states: loading, retry, or the hosted GamifyWebFragment. An
 * IP-check overlay sits on top of these states. On view creation it either reuses a restored web
 * fragment or calls OfferWallManager.loadWall with a 10 second timeout; onResult then shows the
 * web fragment or the retry view, and the timeout shows the retry view if no result has arrived.
 * Each onResume requests the otherWall endpoint, whose reply decides whether the overlay is hidden
 * or shows configured or language-based error text. The load, retry and result paths share the
 * handler, the timeout task and the resultReceived flag.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.StringUtils;

import com.bumptech.glide.LanguageHelper;
import com.gamify.space.component.GamifyWebFragment;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.http.ResponseCallback;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.wall.OfferWallManager;
import com.callevex.play.sdk.manager.wall.WallHelper;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ToastUtils;

import config.IpCheckConfig;

import org.json.JSONObject;

public class OkSdkView extends IWallFragment implements OfferWallManager.WallLoadListener, WallViewCallback {
    /**
     * Tag under which the web fragment is added to the child fragment manager; onCreateView looks
     * it up by this tag after a restore.
     */
    public final static String FRAGMENT_TAG = "play_sdk_fragment_tag";
    /**
     * Set by onResult. The timeout task shows the refresh view only while this is still false.
     */
    public volatile boolean resultReceived = false;


    //初始化成功页面，存放sdkview
    /**
     * fragment容器
     */
    public FrameLayout fragmentContainer;
    /**
     * Null until a successful onResult or a restore finds it; showWebFragment must only run once
     * it is set.
     */
    @Nullable
    public GamifyWebFragment webFragment;

    //初始化中页面，做为背景
    /**
     * 加载进度条
     */
    public View loadingView;

    //初始化重试界面
    /**
     * 页面重试入口
     */
    public View refreshRootView;

    //ip检测失败页面
    /**
     * ip检测原始页
     */
    public View ipRootView;
    /**
     * ip检测进度条
     */
    public View ipLoadingView;
    /**
     * ip检测失败icon
     */
    public ImageView ipIconView;
    /**
     * ip检测失败提示语
     */
    public TextView ipMessageView;
    /**
     * ip检测重新请求
     */
    public TextView ipRetryButton;


    public static OkSdkView newInstance() {
        return new OkSdkView();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the timeout task runs on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Ten seconds. The timeout only switches to the retry view; it does not stop the pending
     * loadWall.
     */
    public int timeoutMillis = 10 * 1000;
    public Runnable timeoutTask = new ExceptionSafeRunnable() {
        @Override
        public void doWork() {
            // A late onResult after the timeout still replaces the retry view, because onResult
            // picks the view itself.
            if (!resultReceived) {
                showRefreshView();
            }
        }
    };


    /**
     * Each of the three show methods makes exactly one of the retry view, fragment container and
     * loading view visible; the null checks let them run before onCreateView has found the views.
     */
    public final void showLoadingView() {
        if (refreshRootView != null)
            refreshRootView.setVisibility(View.GONE);
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void showWebFragment() {
        showFragmentContainer();

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // The fragment is added only on first show, into the container, so a restored or
        // already-added instance is simply shown again; commitAllowingStateLoss lets this commit
        // even after the host's state has been saved.
        if (!webFragment.isAdded()) {
            fragmentTransaction.add(R.id.play_sdk_fragment_id_okspin_root, webFragment, FRAGMENT_TAG);
        }
        fragmentTransaction.show(webFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public final void showRefreshView() {
        if (refreshRootView != null)
            refreshRootView.setVisibility(View.VISIBLE);
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showFragmentContainer() {
        if (refreshRootView != null)
            refreshRootView.setVisibility(View.GONE);
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the IP check on every resume, including the first one after onCreateView.
        requestOtherWall();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.play_sdk_okfragment_layout, container, false);
        TextView refreshIcon = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_refresh);
        refreshRootView = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_refresh_root);
        fragmentContainer = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_root);
        loadingView = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_load);

        ipRootView = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_iproot);
        ipLoadingView = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_ip_load_pro);
        ipIconView = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_ip_ivicon);
        ipMessageView = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_ip_tv_msg);
        ipRetryButton = contentView.findViewById(R.id.play_sdk_fragment_id_okspin_ip_tv_btn);


        refreshIcon.setText("refresh");


        // Starts in the loading state until a reused fragment, a result or the timeout changes it.
        showLoadingView();

        refreshRootView.setOnClickListener(this::beginWallLoad);

        // After a restore, the child fragment manager already holds the earlier web fragment, so
        // it is reused instead of loading the wall again.
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
                if (fragment != null && fragment instanceof GamifyWebFragment) {
                    webFragment = (GamifyWebFragment) fragment;
                }
            }
        }


        if (webFragment != null) {
            showWebFragment();
        } else {

            // The flag is cleared before the timeout is posted, so the timeout task shows the
            // retry view unless this load reports back within timeoutMillis.
            resultReceived = false;

            handler.postDelayed(timeoutTask, timeoutMillis);

            OfferWallManager.loadWall(PlaySDk.getInstance().loadContext(), this);
        }


        ipRetryButton.setOnClickListener(this::onRefreshClick);

        return contentView;
    }

    /**
     * Retry handler: returns to loading, removes any pending timeout before posting a new one so
     * only one timer is live, and loads the wall again; an exception is shown as a toast with its
     * message.
     */
    private void beginWallLoad(View v) {
        try {
            showLoadingView();
            resultReceived = false;
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMillis);
            OfferWallManager.loadWall(PlaySDk.getInstance().loadContext(), OkSdkView.this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(PlaySDk.getInstance().loadContext(), e.getLocalizedMessage());
        }
    }

    private void onRefreshClick(View v) {
        // The overlay's retry button re-runs only the IP check, not the wall load.
        requestOtherWall();
    }

    /**
     * Serves as the IP overlay's click listener; a view with a click listener is clickable, so
     * taps on the overlay are consumed instead of reaching the views beneath it.
     */
    public static void ignoreClick(View v) {

    }


    @Override
    public void onDestroyView() {
        try {
            // Removing the timeout and the load listener keeps them from touching this fragment's
            // views after those views are gone.
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OfferWallManager.removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (webFragment != null) {
            // The host's activity result is forwarded only when a web fragment exists; otherwise
            // it is dropped.
            OfferWallManager.dispatchFragmentResult(webFragment, requestCode, resultCode, data);
        }
    }


    /**
     * The in-flight otherWall call, which requestOtherWall cancels before starting a new one.
     */
    public HttpResponse httpRequest;

    @Override
    public void requestOtherWall() {

        if (httpRequest != null) {
            httpRequest.cancel();
        }

        setIpLoading(true);

        HttpRequest request = new HttpRequest();
        request.url = StringUtils.appendSdkValue(new StringBuilder(), "gx/otherWall/v1");
        httpRequest = request.enqueue(new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only a data value of 200 hides the overlay. A missing field reads as -1, and
                    // that value, any other value or an unparsable body shows the error; the
                    // spinner is hidden afterwards in every case.
                    int data = jsonObject.optInt("data", -1);
                    if (data != 200) {
                        showIpError();
                    } else {
                        hideIpRoot();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showIpError();
                }
                setIpLoading(false);
            }

            @Override
            public void onFailure(int code, String msg, Exception e) {
                showIpError();
                setIpLoading(false);
            }
        });
    }

    @Override
    public void hideIpRoot() {
        ipRootView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean success, int code, String msg) {
        PlayLog.logVerbose("oks-view-onResult:" + success + "," + code + "," + msg);
        // Set first, so a timeout that fires later leaves the view chosen here alone.
        resultReceived = true;
        if (success) {
            // A successful load can still yield no fragment from WallHelper; that case is shown as
            // the retry view without a toast.
            webFragment = WallHelper.getGamifyWallFragment(getContext());
            if (webFragment == null) {
                showRefreshView();
            } else {
                showWebFragment();
            }
        } else {
            ToastUtils.show(PlaySDk.getInstance().loadContext(), msg);
            showRefreshView();
        }
    }

    @Override
    public void showIpError() {
        ipRootView.setVisibility(View.VISIBLE);

        // Zero means no resource is configured, so the layout's own icon and background stay.
        if (IpCheckConfig.iconRes != 0) {
            ipIconView.setImageResource(IpCheckConfig.iconRes);
        }
        if (IpCheckConfig.buttonBackgroundRes != 0) {
            ipRetryButton.setBackgroundResource(IpCheckConfig.buttonBackgroundRes);
        }
        // Configured text takes precedence. Otherwise the text is picked by the prefix of getLanguage(),
        // and any unmatched prefix gets English.
        if (!TextUtils.isEmpty(IpCheckConfig.buttonText)) {
            ipRetryButton.setText(IpCheckConfig.buttonText);
        } else {
            String language = LanguageHelper.getLanguage();
            ipRetryButton.setText(language.startsWith("pt") ? "Tente de novo"
                    : language.startsWith("es") ? "Vuelva a intentarlo"
                    : language.startsWith("vi") ? "thử lại"
                    : language.startsWith("th") ? "ลองอีกครั้ง"
                    : language.startsWith("ru") ? "Попробуйте еще раз"
                    : language.startsWith("fil") ? "Subukan muli"
                    : language.startsWith("hi") ? "पुनः प्रयास करें"
                    : "Retry");
        }


        // The message follows the same rule as the button: configured text first, then the
        // language prefix, then English.
        if (!TextUtils.isEmpty(IpCheckConfig.messageText)) {
            ipMessageView.setText(IpCheckConfig.messageText);
        } else {
            String language = LanguageHelper.getLanguage();
            ipMessageView.setText(language.startsWith("pt") ? "Seu endereço IP é anormal e o acesso não foi concluído. Tente novamente mais tarde"
                    : language.startsWith("es") ? "Su dirección IP es anormal, el acceso no puede completarse, por favor inténtelo de nuevo más tarde"
                    : language.startsWith("vi") ? "Địa chỉ IP của bạn không bình thường, truy cập không thể hoàn tất, vui lòng thử lại sau"
                    : language.startsWith("th") ? "ที่อยู่ IP ของคุณผิดปกติ การเข้าถึงไม่เสร็จสมบูรณ์ โปรดลองอีกครั้งในภายหลัง"
                    : language.startsWith("ru") ? "ИП ненормальный. Доступ не может быть завершен, повторите попытку позже"
                    : language.startsWith("fil") ? "Abnormal ang IP. Hindi makumpleto ang pag-access, pakisubukang muli sa ibang pagkakataon"
                    : language.startsWith("hi") ? "आपका आईपी पता असामान्य है, पहुंच पूरी नहीं की जा सकती, कृपया बाद में पुन: प्रयास करें"
                    : "Your IP address is abnormal, the access cannot be completed, please try again later");
        }

        ipRootView.setOnClickListener(OkSdkView::ignoreClick);
    }

    @Override
    public void setIpLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the overlay layout does not
        // shift when loading ends.
        if (loading) {
            ipLoadingView.setVisibility(View.VISIBLE);
        } else {
            ipLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

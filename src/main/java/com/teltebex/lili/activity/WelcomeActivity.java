/*
 * Splash screen that decides where the app goes after launch. onCreate starts analytics, fires an
 * auto-login request and a poster request, and schedules a delayed message three seconds out. The
 * message's code is SPLASH_GUIDE when the stored version differs from the current one, otherwise
 * SPLASH_LOGIN. Navigation can start from three places: that timer, the skip button, or the return
 * from the poster's browser page. connectAndNavigate's navigating flag lets only the first one
 * proceed. A logged-in user may first connect to the chat service, then goes to TeacherActivity.
 * Anyone else goes to the login or guide screen, after which the activity finishes.
 */
package com.teltebex.lili.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;
import com.google.gson.reflect.TypeToken;

import cn.jpush.android.api.JPushInterface;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.BaseRequestBean;
import com.teltebex.lili.bean.data.Poster;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ChannelUtils;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.utils.rongchat.RongChatUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.common.SocializeConstants;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class WelcomeActivity extends Activity {

    /**
     * Keys for the poster click-through URL and image URL. fetchPoster writes them, and
     * setupSplash reads them on the next launch.
     */
    private final static String POSTER_KEY = "poster";
    private final static String POSTER_IMG_KEY = "poster_img";

    /**
     * These two codes serve both as launchMode values and as the Handler message `what`, so
     * removeMessages(launchMode) cancels the pending timer.
     */
    private final static int SPLASH_LOGIN = 100;
    private final static int SPLASH_GUIDE = 200;
    private int launchMode;
    /**
     * loggedIn is set to true as soon as a stored password exists and cleared if the auto-login
     * response fails. Navigation reads whatever value it holds at that moment.
     */
    private boolean loggedIn, posterClicked, navigating;

    private Handler handler = new WelcomeHandler(this);
    private ImageView defaultImage;
    private ImageView posterImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Overwrites this preference with "1" on every launch.
        SaveDataPreferences.save(App.getInstance(), "PREFERENCE_KEY_BUILDCONFIG_SERVER_INDEX", "1");
        initAnalytics();
        HttpPostUtil.getBasicData(this, this);
        autoLogin();
        setupSplash();
        fetchPoster();
    }

    private void initAnalytics() {
        String channelName = ChannelUtils.getChannelName(this);
        String umengId = ChannelUtils.getUmengId(this);
        LogUtil.printLogI("channelName=" + channelName + ",umengId=" + umengId);
        // Analytics starts only when both the channel name and the id are non-empty. The share key
        // below is assigned either way, even if it is empty.
        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(umengId)) {
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, umengId, channelName);
            MobclickAgent.startWithConfigure(config);
        }
        SocializeConstants.APPKEY = umengId;
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // posterClicked means the user is back from the poster page. The timer was removed on that
        // click, so navigation has to start here.
        if (posterClicked) {
            posterClicked = false;
            connectAndNavigate(launchMode);
        }
        // Push lifecycle failures are caught, so they cannot crash the splash screen.
        try {
            JPushInterface.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            JPushInterface.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // navigateNext checks for null before using the handler. Messages still queued are dropped
        // by WelcomeHandler once the activity is finishing.
        handler = null;
        super.onDestroy();
    }

    /**
     * initialize splash screen.
     */
    private void setupSplash() {
        String version = App.getInstance().getVersionName();

        String oldVersion = SaveDataPreferences.load(this, "version", "");
        // For example, a stored "2.1" and a current "2.2" give SPLASH_GUIDE and store "2.2", so
        // the next launch takes the login path. A first install stores "" and so also gets the
        // guide.
        if (oldVersion.equals(version)) {
            launchMode = SPLASH_LOGIN;
            handler.sendEmptyMessageDelayed(SPLASH_LOGIN, 3000);
        } else {
            launchMode = SPLASH_GUIDE;
            handler.sendEmptyMessageDelayed(SPLASH_GUIDE, 3000);
            // save latest version
            SaveDataPreferences.save(this, "version", version);
        }

        defaultImage = (ImageView) findViewById(R.id.img_default);
        posterImage = (ImageView) findViewById(R.id.img_poster);

        // The skip button navigates at once. The navigating flag then turns the later timer
        // message into a no-op, and navigateNext also removes it.
        findViewById(R.id.btn_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectAndNavigate(launchMode);
            }
        });

        String posterImgUrl = SaveDataPreferences.load(this, POSTER_IMG_KEY, "");
        // Only a poster cached by an earlier launch's fetchPoster is shown. On the very first
        // launch nothing is cached yet.
        if (!posterImgUrl.equals("")) {
            GlideImgUtils.loadImage(this, posterImage, posterImgUrl,-1);
            final String posterUrl = SaveDataPreferences.load(this, POSTER_KEY, "");
            // The poster is clickable only when its link is non-empty and starts with "http";
            // otherwise it is display-only.
            if (!ABTextUtil.isEmpty(posterUrl) && posterUrl.startsWith("http")) {
                posterImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the three-second timer so the app does not navigate while the
                        // browser is open; onResume resumes navigation.
                        handler.removeMessages(launchMode);
                        posterClicked = true;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(posterUrl));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * auto login.
     */
    private void autoLogin() {
        /** 直接调后台自动登陆接口 */
        String password = App.getAppData().getPassword();
        LogUtil.printLogW("_________BufferedReader__autoLogin______");
        // Auto-login runs only when a password is stored. loggedIn is set before the request
        // returns, so a slow response still counts as logged in if navigation happens first.
        if (password != null && !password.isEmpty()) {
            loggedIn = true;
            final BaseCoachBean request = new BaseCoachBean();
            request.userId = App.getAppData().getUserId();
            HttpClientUtil.post(this, this, ApiEndpoints.AUTO_LOGIN_PATH, HttpClientUtil.toPostRequest(request),
                    false, new OkHttpManager.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleLoginResponse(response);
                        }

                        public void handleLoginResponse(String response) {
                            try {
                                LogUtil.printLogW(response);
                                BaseResponse resp = GsonUtil.parseDirectly(response, BaseResponse.class, false);
                                // A response that is not successful, or one that fails to parse
                                // (caught below), clears loggedIn and sends the user to login or
                                // guide instead.
                                if (!resp.isResponseSuccess()) {
                                    loggedIn = false;
                                }
                            } catch (Exception e) {
                                loggedIn = false;
                                e.printStackTrace();
                            }
                        }
                    }, new ResponseErrorHandler(getBaseContext())
            );
        }
    }

    private void fetchPoster() {
        BaseRequestBean request = new BaseRequestBean();
        HttpClientUtil.get(this, this, ApiEndpoints.POSTER_PATH + "?" + HttpClientUtil.toGetRequest(request),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handlePosterResponse(response);
                    }

                    public void handlePosterResponse(String response) {
                        try {
                            // The TypeToken keeps the generic Poster type, so Gson can fill
                            // resp.data as a Poster.
                            Type responseType = new TypeToken<BaseDataResponse<Poster>>() { }.getType();
                            BaseDataResponse<Poster> resp =
                                    (BaseDataResponse<Poster>) GsonUtil.parseDirectly(response, responseType, false);
                            if (resp.isResponseSuccess()) {
                                if (resp.data != null) {
                                    Poster poster = resp.data;
                                    // An empty poster image clears both keys, which turns the
                                    // poster off from the next launch. A successful response with
                                    // null data leaves the cache unchanged.
                                    if (ABTextUtil.isEmpty(poster.posterpic)) {
                                        SaveDataPreferences.save(WelcomeActivity.this, POSTER_KEY, "");
                                        SaveDataPreferences.save(WelcomeActivity.this, POSTER_IMG_KEY, "");
                                    } else {
                                        SaveDataPreferences.save(WelcomeActivity.this, POSTER_KEY, poster.posterurl);
                                        SaveDataPreferences.save(WelcomeActivity.this, POSTER_IMG_KEY, poster.posterpic);
                                    }
                                }
                            } else {
                                LogUtil.printLogW(resp.msgInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false,
                new ResponseErrorHandler(this)
        );
    }

    /**
     * Static and holding only a weak reference, so a pending delayed message does not keep a
     * destroyed activity in memory.
     */
    private static class WelcomeHandler extends Handler {

        private final WeakReference<WelcomeActivity> activityRef;

        public WelcomeHandler(WelcomeActivity activity) {
            this.activityRef = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            // Ignores messages that arrive after the activity was collected or has started
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.connectAndNavigate(msg.what);
            }
        }
    }

    /**
     * Synchronized, with a flag that is never reset. Whichever trigger comes first navigates, and
     * every later call returns immediately.
     */
    private synchronized void connectAndNavigate(final int what) {
        if (navigating) {
            return;
        }
        navigating = true;
        if (loggedIn) {
            // The chat connection is tried only for a logged-in user with a valid token. Success
            // and failure both continue to the next screen, so a chat error never blocks launch.
            if (RongChatUtils.getInstance().isRongCloudTokenValid()) {
                RongChatUtils.getInstance().tryConnect(this, new CommonUtils.TResultRunnable<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        navigateNext();
                    }

                    @Override
                    public void onFail() {
                        navigateNext();
                    }
                });
            } else {
                navigateNext();
            }
        } else {
            navigateNext();
        }
    }

    private void navigateNext() {
        if (handler != null) {
            // Removes any still-pending timer message so it cannot trigger navigation again.
            handler.removeMessages(launchMode);
        }
        // A logged-in user always goes to TeacherActivity, whichever launchMode was chosen.
        if (loggedIn) {
            startActivity(new Intent(this, TeacherActivity.class));
        } else {
            switch (launchMode) {
                case SPLASH_LOGIN:
                    startActivity(new Intent(this, LoginActivity.class));
                    break;

                case SPLASH_GUIDE:
                    startActivity(new Intent(this, GuideActivity.class));
                    break;

                default:
                    break;
            }
        }
        // Finishes the splash screen so Back does not return to it.
        finish();
    }
}

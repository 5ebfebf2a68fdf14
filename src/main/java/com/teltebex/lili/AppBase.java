package com.teltebex.lili;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltebex.lili.activity.LoginActivity;
import com.teltebex.lili.config.AppData;
import com.teltebex.lili.utils.rongchat.RongChatUtils;

import java.util.ArrayList;
import java.util.List;

import event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The application's shared state: the data store of the logged-in coach, which is read from the
 * app's files at start and written back when a login completes, and the activities that are
 * alive, newest last. A logout ends the session here.
 */
public class AppBase extends Application implements Application.ActivityLifecycleCallbacks {

    private static AppData appData;
    private final List<Activity> activities = new ArrayList<Activity>();
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appData = AppData.init(this);
        registerActivityLifecycleCallbacks(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * The store forgets the coach (in the app's files too, so the next start goes to login), chat
     * forgets its token, and the login screen replaces every screen.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        appData.clearUserData();
        appData.saveData(this);
        RongChatUtils.getInstance().clearToken();
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static AppData getAppData() {
        return appData;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The newest activity that is alive, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Drops what the last user left in the store before a new login. */
    public void prepareLogin() {
        appData.clearUserData();
    }

    /** Keeps the logged-in account in the app's files, for the next start. */
    public void onLoggedIn(Activity activity) {
        appData.saveData(activity);
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed activity is the current one
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

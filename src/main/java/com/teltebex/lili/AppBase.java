package com.teltebex.lili;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltebex.lili.config.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's shared state: the data store of the logged-in coach, which is read from the
 * app's files at start and written back when a login completes, and the activities that are
 * alive, newest last.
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

package com.teltebex.lili.utils;

import android.content.Context;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.AppBase;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;

import event.CourseChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Requests whose replies are cached in the data store and announced by an event.
 */
public class HttpCommUtils {

    /**
     * Loads the courses the coach can teach into the store, then posts CourseChangedEvent.
     */
    public static void getCourses(final Context context, String coachId) {
        BaseCoachBean point = new BaseCoachBean();
        HttpClientUtil.get(context, context, MessageFormat.format(ApiEndpoints.COURSES_PATH, coachId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseListResponse<Course> bpr = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<Course>>() {
                        }.getType());
                        if (bpr != null && bpr.isResponseSuccess() && bpr.data != null) {
                            AppBase.getAppData().setCourses(bpr.data);
                            EventBus.getDefault().post(new CourseChangedEvent());
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }
}

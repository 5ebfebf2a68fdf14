package com.teltebex.lili.utils;

import android.content.Context;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.AppBase;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.data.MsgCenterItem;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Loads the message centre: the newest message of each category that has one. The unread
     * count of each category is kept for its red point once the caller has shown the list.
     */
    public static void queryMsgCenter(final Context context, final CommonUtils.TResultRunnable<List<MsgCenterItem>> result) {
        BaseCoachBean bean = new BaseCoachBean();
        HttpClientUtil.get(context, context, MessageFormat.format(ApiEndpoints.NOTICE_CENTER_PATH, bean.userId)
                        + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseListResponse<MsgCategory> reply = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<MsgCategory>>() {
                        }.getType());
                        if (reply == null || !reply.isResponseSuccess() || reply.data == null) {
                            result.onFail();
                            return;
                        }
                        List<MsgCenterItem> items = new ArrayList<MsgCenterItem>();
                        for (MsgCategory category : reply.data) {
                            if (category.time != -1L) {
                                items.add(category);
                            }
                        }
                        result.onSuccess(items);
                        for (MsgCategory category : reply.data) {
                            RedPointUtils.setMsgCategoryUnreadCountByType(
                                    RedPointUtils.getRedPointEventByMsgType(MsgTypeEnum.getType(category.type)), category.unread);
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /** A category of the message centre as the server states it: its newest message and unread count. */
    private static class MsgCategory extends MsgCenterItem {
        int unread;

        MsgCategory() {
            super(null, -1L, null);
        }
    }
}

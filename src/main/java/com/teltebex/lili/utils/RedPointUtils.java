package com.teltebex.lili.utils;

import android.content.Context;

import app.event.RedPointState;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.enums.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * The red points of the app's entries. Each kind keeps its count of new items under "kind_int"
 * (as EnrollListFragment clears "enroll_int"); the point shows while that count is above zero.
 * The message centre's categories keep their unread counts under their red-point keys.
 */
public class RedPointUtils {

    public static boolean showRedPonit(Context context, String kind) {
        return SaveDataPreferences.getInt(context, kind + "_int") > 0;
    }

    public static RedPointState.RedPointType getRedPointEventByMsgType(MsgTypeEnum msgType) {
        switch (msgType) {
            case MSG_ORDER:
                return RedPointState.RedPointType.MSG_CENTER_ORDER_RED_POINT;
            case MSG_SYSTEM:
                return RedPointState.RedPointType.MSG_CENTER_SYSTEM_RED_POINT;
            default:
                return RedPointState.RedPointType.MSG_CENTER_LILI_NEWS_RED_POINT;
        }
    }

    public static int getUnreadCountByType(RedPointState.RedPointType type) {
        return SaveDataPreferences.getInt(App.getInstance(), type.key);
    }

    /** Keeps the category's unread count and tells the screens that show its red point. */
    public static void setMsgCategoryUnreadCountByType(RedPointState.RedPointType type, int count) {
        SaveDataPreferences.saveInt(App.getInstance(), type.key, count);
        EventBus.getDefault().post(new RedPointState(type, count));
    }
}

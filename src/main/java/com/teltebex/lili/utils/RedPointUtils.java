package com.teltebex.lili.utils;

import android.content.Context;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.enums.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

import app.event.RedPointState;

/**
 * Unread counts behind the red points. Counts are kept in SaveDataPreferences: the message-center
 * categories under their RedPointType key, other badges under "<name>_int" (EnrollListFragment
 * resets "enroll_int").
 */
public class RedPointUtils {

    /**
     * The red point of a message-center category, or null for a type without one (MsgTypeEnum
     * .getType returns null for unknown codes).
     */
    public static RedPointState.RedPointType getRedPointEventByMsgType(MsgTypeEnum msgType) {
        if (msgType == null) {
            return null;
        }
        switch (msgType) {
            case MSG_LILI_NEWS:
                return RedPointState.RedPointType.MSG_CENTER_LILI_NEWS_RED_POINT;
            case MSG_ORDER:
                return RedPointState.RedPointType.MSG_CENTER_ORDER_RED_POINT;
            case MSG_SYSTEM:
                return RedPointState.RedPointType.MSG_CENTER_SYSTEM_RED_POINT;
            default:
                return null;
        }
    }

    public static int getUnreadCountByType(RedPointState.RedPointType type) {
        if (type == null) {
            return 0;
        }
        return SaveDataPreferences.loadInt(App.getInstance(), type.key, 0);
    }

    /**
     * Stores the count and posts RedPointState so the lists showing the point redraw it.
     */
    public static void setMsgCategoryUnreadCountByType(RedPointState.RedPointType type, int count) {
        if (type == null) {
            return;
        }
        SaveDataPreferences.saveInt(App.getInstance(), type.key, count);
        EventBus.getDefault().post(new RedPointState(type, count));
    }

    /**
     * Whether the badge name (e.g. "enroll") has a count above zero.
     */
    public static boolean showRedPonit(Context context, String name) {
        return SaveDataPreferences.loadInt(context, name + "_int", 0) > 0;
    }
}

package helper;

import android.content.Context;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.BaseData;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.HttpPostUtil;

/**
 * Checks for an update: the server states the newest version of the app in its base data, under
 * {@link #NEWEST_VERSION_KEY}, and the coach is told whether this version is current.
 */
public class ActivityHelper {

    public static final String NEWEST_VERSION_KEY = "app.version";

    public static void checkVersion(final Context context) {
        HttpPostUtil.getBasicData(context, context, new Runnable() {
            @Override
            public void run() {
                BaseData newest = App.getAppData().getBaseData(NEWEST_VERSION_KEY);
                String current = App.getInstance().getVersionName();
                if (newest != null && isNewer(newest.getValue(), current)) {
                    DialogUtil.alter(context, "发现新版本" + newest.getValue() + "，当前版本" + current);
                } else {
                    DialogUtil.alter(context, "当前已是最新版本" + current);
                }
            }
        });
    }

    /** Whether version a is later than b, number by number: "1.10" is later than "1.9". */
    public static boolean isNewer(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}

/*
 * Sends the app's REST calls and, for several of them, keeps the result. Most methods fill a
 * request bean, put a path pattern from ApiEndpoints through MessageFormat with the bean's userId,
 * and send the request through HttpClientUtil. GET requests append toGetRequest(bean) after a "?";
 * POST requests send the map from toPostRequest(bean). Some methods hand the raw response string
 * to the caller's listener. The others parse it with GsonUtil, store the result in
 * AppBase.getAppData(), and then post an EventBus event or run a Runnable, so subscribers and
 * callbacks read the data that was just saved.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.api.ApiEndpoints;

import event.UserInfoUpdatedEvent;
import app.event.DataHolders;
import app.event.TemplateListHolder;
import app.event.PlanListHolder;

import app.http.ResponseErrorHandler;
import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.AppBase;
import com.teltebex.lili.bean.AddOrEditStuInfoBean;
import com.teltebex.lili.bean.AlertClassStudent;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.BaseCoachIdBean;
import com.teltebex.lili.bean.BaseListsBean;
import com.teltebex.lili.bean.BaseTypeBean;
import com.teltebex.lili.bean.BatchImportStuBean;
import com.teltebex.lili.bean.CarStatusBean;
import com.teltebex.lili.bean.ChangeTopAndStateBean;
import com.teltebex.lili.bean.ConfigFileBean;
import com.teltebex.lili.bean.DeleteWechatStuBean;
import com.teltebex.lili.bean.DownloadUrlByKeyBean;
import com.teltebex.lili.bean.GetBaseDataBean;
import com.teltebex.lili.bean.GetRegionsBean;
import com.teltebex.lili.bean.GetTemplateBean;
import com.teltebex.lili.bean.PostDeviceInfoBean;
import com.teltebex.lili.bean.PostScopeBean;
import com.teltebex.lili.bean.StudentClassRecordBean;
import com.teltebex.lili.bean.WechatAcceptStudentBean;
import com.teltebex.lili.bean.WechatListStudentBean;
import com.teltebex.lili.bean.WechatStudentBean;
import com.teltebex.lili.bean.data.BaseData;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.ExamPlaceCityBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.RegionBean;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.DownloadResponse;
import com.teltebex.lili.bean.response.NewPlanListResponse;
import com.teltebex.lili.bean.response.TemplateListResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no fields and only static methods, so calls share no state here; the only shared state is
 * AppBase.getAppData() and the default EventBus.
 */
public class HttpPostUtil {

    /**
     * 提交或更新设备信息
     *
     * @param jpushId
     * @param tag
     */
    public static void postDevices(String jpushId, Object tag) {
        // No Context is passed in, so the application instance is used for the system services,
        // the package lookup and the error handler.
        final Context context = App.getInstance();
        PostDeviceInfoBean point = new PostDeviceInfoBean();
        point.osType = 1;
        // Only whether jpushId is empty is sent, as 0 or 1; the id text itself is never put into
        // the bean.
        if (ABTextUtil.isEmpty(jpushId)) {
            point.jpush = 0;
        } else {
            point.jpush = 1;
        }
        point.osv = android.os.Build.VERSION.RELEASE;
        point.deviceType = android.os.Build.MODEL;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId and getSubscriberId throw SecurityException when the phone-state permission
        // is missing. Catching it here lets the rest of the bean still be filled, and imei and
        // imsi then keep their defaults.
        try {
            point.imei = telephonyManager.getDeviceId();
            point.imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no operator is known, getSimOperator returns an empty string. That string is not
        // null, falls through to the last else, and is sent as an empty ca. The codes listed below
        // map to fixed carrier names, and the first three codes share one name.
        String mCurrentCallState = telephonyManager.getSimOperator();
        if (mCurrentCallState != null) {
            if (mCurrentCallState.equals("46000") || mCurrentCallState.equals("46002") || mCurrentCallState.equals("46007")) {
                point.ca = "中国移动";
            } else if (mCurrentCallState.equals("46001")) {
                point.ca = "中国联通";
            } else if (mCurrentCallState.equals("46003")) {
                point.ca = "中国电信";
            } else {
                point.ca = mCurrentCallState;
            }
        }
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        // The MAC comes only from the Wi-Fi service, whether or not the device is on Wi-Fi.
        point.mac = wifiinfo.getMacAddress();
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and ac is then left
        // unset. Otherwise Wi-Fi is sent as "wifi" and any other network as its subtype name, for
        // example "LTE".
        NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            LogUtil.printLogW("_______mNetworkInfo_________" + mNetworkInfo.getSubtypeName());
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                point.ac = "wifi";
            } else {
                point.ac = mNetworkInfo.getSubtypeName();
            }
        }
        point.mobile = AppBase.getAppData().getMobile();
        point.appPackName = context.getPackageName();
        try {
            PackageInfo info = null;
            // Looks up this app's own package with flags 0. If NameNotFoundException is thrown,
            // appVersion and appCode keep their defaults; appCode holds the integer versionCode as
            // text.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            point.appVersion = info.versionName;
            point.appCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The response is parsed and then dropped, so a parse failure is only printed and the
        // caller gets no sign of success or failure.
        HttpClientUtil.post(context, tag, ApiEndpoints.DEVICES_PATH,
                HttpClientUtil.toPostRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            GsonUtil.parseDirectly(response, BaseResponse.class, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /**
     * 上传范围
     */
    public static void postScope(final Context context, Object tag, int distance) {
        PostScopeBean point = new PostScopeBean();
        // distance is the only field set here; every other field, including the userId put into
        // the path, keeps the value the bean is created with.
        point.distance = distance;
         // MessageFormat fills the {0}-style placeholders of the pattern with point.userId. A
         // numeric argument would be written with locale digit grouping, so 12345 would become
         // "12,345".
         HttpClientUtil.post(context, tag, MessageFormat.format(ApiEndpoints.SCOPE_ALT_PATH, point.userId),
                HttpClientUtil.toPostRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            GsonUtil.parseDirectly(response, BaseResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取地区
     *
     * @param context
     * @param tag
     */
    public static void getRegionBeans(final Context context, Object tag) {
        GetRegionsBean point = new GetRegionsBean();
        // level is sent as the fixed string "2" in the query.
        point.level = "2";
        HttpClientUtil.get(context, tag,
                ApiEndpoints.REGIONS_PATH + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic type
                            // BaseListResponse<RegionBean> at run time, so Gson can build
                            // RegionBean elements instead of plain maps.
                            BaseListResponse<RegionBean> bpr = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<RegionBean>>() {
                            }.getType());
                            if (bpr.isResponseSuccess()) {
                                // The cache is set before the post, so subscribers that read
                                // AppData see the new regions. The list itself is the event, so
                                // subscribers receive it by its collection type.
                                if (bpr.data != null) {
                                    AppBase.getAppData().setRegions(bpr.data);
                                    EventBus.getDefault().post(bpr.data);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取基础数据
     *
     * @param context
     * @param tag
     */
    public static void getBasicData(final Context context, Object tag) {
        // Passes a null Runnable, so only the cache is updated.
        getBasicData(context, tag, null);
    }

    /** The same, then runs successRunnable (if any) once the newer base data is kept. */
    public static void getBasicData(final Context context, Object tag, final Runnable successRunnable) {
        GetBaseDataBean point = new GetBaseDataBean();
        // The request carries the modification time stored with the current base data.
        point.mtime = AppBase.getAppData().getBaseDataMtime();
        HttpClientUtil.get(context, tag,
                ApiEndpoints.BASIC_PATH + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseListResponse<BaseData> bpr = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<BaseData>>() {
                            }.getType(), false);
                            if (bpr.isResponseSuccess()) {
                                // bpr.data is passed on without a null check, so what happens with
                                // an absent list depends on saveBaseData. The runnable runs only
                                // after the save has returned.
                                AppBase.getAppData().saveBaseData(bpr.data);
                                if (successRunnable != null) {
                                    successRunnable.run();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    public static void getPersonalInfo(final Context context, Object tag, final Runnable successRunnable) {
        // The path and query both come from a freshly made BaseCoachBean; unlike getCars, userId
        // is not assigned here.
        BaseCoachBean point = new BaseCoachBean();
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.COACH_INFO_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseDataResponse<UserInfoData> bpr = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<UserInfoData>>() {
                            }.getType());
                            if (bpr.isResponseSuccess()) {
                                AppBase.getAppData().setUserInfo(bpr.data);
                                if (successRunnable != null) {
                                    successRunnable.run();
                                }
                                // The event carries no data, so subscribers must read the user
                                // info from AppData, which was set two steps earlier.
                                EventBus.getDefault().post(new UserInfoUpdatedEvent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    public static void getCars(final Context context, Object tag, final Runnable successRunnable) {
        BaseCoachBean point = new BaseCoachBean();
        // userId is set from AppData, and the path is formatted with the same getUserId() value,
        // so the path and the query carry the same id.
        point.userId = AppBase.getAppData().getUserId();
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.CARS_LIST_PATH, AppBase.getAppData().getUserId())
                        + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseListResponse<Car> bpr = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<Car>>() {
                            }.getType());
                            if (bpr.isResponseSuccess()) {
                                // Cache first, then the CarChangedEvent, then successRunnable.
                                // This is the reverse of getPersonalInfo, where the runnable runs
                                // before the event.
                                AppBase.getAppData().setCars(bpr.data);
                                // CarChangedEvent carries no cars, so subscribers read them from
                                // AppData after setCars.
                                EventBus.getDefault().post(new DataHolders.CarChangedEvent());
                                if (successRunnable != null) {
                                    successRunnable.run();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取评论标签
     *
     * @param context
     * @param tag
     * @param type    评论类型
     * @param listner
     */
    public static void getCommetTag(final Context context, Object tag, int type, final OkHttpManager.Listener<String> listner) {
        // The comment type goes into the query. The response is not parsed or cached here; the
        // caller's listener gets the raw string.
        BaseTypeBean point = new BaseTypeBean();
        point.type = type;
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.COMMENT_TAG_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 报名送卡
     *
     * @param context
     * @param tag
     * @param listner
     */
    public static void getEnrollVisCard(final Context context, Object tag, final OkHttpManager.Listener<String> listner) {
        BaseCoachIdBean point = new BaseCoachIdBean();
        // This path is used as it is, with no MessageFormat step, so every field of the bean goes
        // only in the query string.
        HttpClientUtil.get(context, tag, ApiEndpoints.ENROLL_CARD_PATH
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取公共配置
     *
     * @param context
     * @param tag
     * @param listner
     */
    public static void getConfigFile(final Context context, Object tag, final ConfigFileBean point, final OkHttpManager.Listener<String> listner) {
        // The caller builds the bean, and its fields become the whole query.
        HttpClientUtil.get(context, tag, ApiEndpoints.APP_CONFIG_PATH
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取微信端列表学员
     *
     * @param context
     * @param tag
     * @param point
     * @param listner
     * @param responseErrorHandler
     */
    public static void getWechatStudent(final Context context, Object tag, final WechatListStudentBean point
            , final OkHttpManager.Listener<String> listner, ResponseErrorHandler responseErrorHandler) {
        // In this method and the ones like it, the caller supplies both the listener and the error
        // handler, so all success and failure handling is the caller's.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.GET_WECHAT_STUDENT_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, responseErrorHandler
        );
    }

    /**
     * 同意（拒绝）微信端新学员
     *
     * @param context
     * @param tag
     * @param point
     * @param listner
     * @param responseErrorHandler
     */
    public static void acceptOrDeleteNewWechatStudent(final Context context, Object tag, final WechatAcceptStudentBean point
            , final OkHttpManager.Listener<String> listner, ResponseErrorHandler responseErrorHandler) {
        // A POST, so the bean's fields go in the body map while point.userId also fills the path.
        HttpClientUtil.post(context, tag, MessageFormat.format(ApiEndpoints.ACCEPT_STUDENT_PATH, point.userId),
                HttpClientUtil.toPostRequest(point),
                listner, responseErrorHandler
        );
    }

    /**
     * 获取微信端列表学员详情
     *
     * @param context
     * @param tag
     * @param point
     * @param listner
     * @param responseErrorHandler
     */
    public static void getWechatStudentDetail(final Context context, Object tag, final WechatStudentBean point
            , final OkHttpManager.Listener<String> listner, ResponseErrorHandler responseErrorHandler) {
        // The student is chosen only by the fields of the caller's WechatStudentBean, which become
        // the query.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.ENROLL_STUDENT_INFO_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, responseErrorHandler
        );
    }

    /**
     * 获取我的微信报名学员数量
     *
     * @param context
     * @param tag
     * @param point
     * @param listner
     * @param responseErrorHandler
     */
    public static void getWechatStudentCount(final Context context, Object tag, final BaseCoachBean point
            , final OkHttpManager.Listener<String> listner, ResponseErrorHandler responseErrorHandler) {
        // Returns only the raw response, so the count is parsed by the caller's listener.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.STUDENT_NUM_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, responseErrorHandler
        );
    }

    /**
     * 添加或编辑学员
     *
     * @param context
     * @param tag
     * @param point
     * @param listner
     * @param responseErrorHandler
     */
    public static void addOrEditMyWechatStudent(final Context context, Object tag, final AddOrEditStuInfoBean point
            , final OkHttpManager.Listener<String> listner, ResponseErrorHandler responseErrorHandler) {
        // One request serves both adding and editing; the fields the caller sets on the bean are
        // the only thing that tells the two cases apart.
        HttpClientUtil.post(context, tag, MessageFormat.format(ApiEndpoints.IMPORT_STUDENT_ONE_PATH, point.userId),
                HttpClientUtil.toPostRequest(point),
                listner, responseErrorHandler
        );
    }

    /**
     * 学员班级历史记录
     *
     * @param context
     * @param point
     * @param listner
     * @param responseErrorHandler
     */
    public static void getStudentClassRecords(final Context context, Object tag, final StudentClassRecordBean point
            , final OkHttpManager.Listener<String> listner, ResponseErrorHandler responseErrorHandler) {
        // Same GET pattern as above; paging or filters come only from the caller's bean.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.ENROLL_HISTORY_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, responseErrorHandler
        );
    }

    /**
     * 微信端更新报名记录
     *
     * @param context
     * @param orderId
     * @param remark       订单备注
     * @param listner
     * @param errorHandler
     */
    public static void updateWechatEnroll(final Context context, Object tag, String orderId, String remark,
                                          final OkHttpManager.Listener<String> listner, ResponseErrorHandler errorHandler) {
        BaseCoachBean point = new BaseCoachBean();
        // The map from toPostRequest is changed after it is built. orderId and remark are put
        // after the bean's fields, so they would replace any bean field with the same key.
        Map<String, String> params = HttpClientUtil.toPostRequest(point);
        params.put("orderId", orderId);
        params.put("remark", remark);
        HttpClientUtil.post(context, tag, MessageFormat.format(ApiEndpoints.UPDATE_WECHAT_ENROLL_PATH, point.userId),
                params,
                listner, errorHandler
        );
    }

    /**
     * 加减插班学员提醒标识
     *
     * @param context
     * @param student
     * @param listner
     */
    public static void alertClassStudent(final Context context, Object tag, AlertClassStudent student, final OkHttpManager.Listener<String> listner) {
        // The path id is read from the caller's student bean, not from a new BaseCoachBean.
        HttpClientUtil.post(context, tag,
                MessageFormat.format(ApiEndpoints.ALERT_CLASS_STUDENT_PATH, student.userId),
                HttpClientUtil.toPostRequest(student),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 关闭微信班级
     *
     * @param context
     * @param tag
     * @param ccid
     * @param listner
     */
    public static void closeWechatClass(final Context context, Object tag, String ccid, final OkHttpManager.Listener<String> listner) {
        BaseCoachBean point = new BaseCoachBean();
        Map<String, String> params = HttpClientUtil.toPostRequest(point);
        // ccid is added to the body the same way as in updateWechatEnroll. Failures go to a new
        // ResponseErrorHandler, not to a handler from the caller.
        params.put("ccid", ccid);
        HttpClientUtil.post(context, tag,
                MessageFormat.format(ApiEndpoints.CLOSE_WECHAT_CLASS_PATH, point.userId),
                params,
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 置顶取消置顶
     *
     * @param context
     * @param tag
     * @param bean
     * @param listner
     * @param errorHandler
     */
    public static void changeTopAndStateStudent(final Context context, Object tag, final ChangeTopAndStateBean bean, final OkHttpManager.Listener<String> listner, ResponseErrorHandler errorHandler) {
        // The top flag and the state are both carried in the same bean, so one POST can change
        // either of them.
        HttpClientUtil.post(context, tag,
                MessageFormat.format(ApiEndpoints.TOP_STATE_STUDENT_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean),
                listner, errorHandler
        );
    }

    /**
     * 批量导入学员
     *
     * @param context
     * @param tag
     * @param bean
     * @param listner
     * @param errorHandler
     */
    public static void batchImportStudents(final Context context, Object tag, final BatchImportStuBean bean, final OkHttpManager.Listener<String> listner, ResponseErrorHandler errorHandler) {
        // The whole batch travels in one body map built from the bean, so its size is bounded only
        // by what toPostRequest and the server accept.
        HttpClientUtil.post(context, tag,
                MessageFormat.format(ApiEndpoints.IMPORT_STUDENT_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean),
                listner, errorHandler
        );
    }

    /**
     * 删除微信端列表学员
     *
     * @param context
     * @param tag
     * @param bean
     * @param listner
     * @param errorHandler
     */
    public static void deleteWechatStudent(final Context context, Object tag, final DeleteWechatStuBean bean, final OkHttpManager.Listener<String> listner, ResponseErrorHandler errorHandler) {
        // Same POST pattern as the other student changes; the caller's error handler receives any
        // failure.
        HttpClientUtil.post(context, tag,
                MessageFormat.format(ApiEndpoints.DEL_STUDENT_BOUND_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean),
                listner, errorHandler
        );
    }

    /**
     * 微信端获取报名记录
     *
     * @param context
     * @param bean
     * @param listner
     */
    public static void getWechatEnroll(final Context context, Object tag, final BaseListsBean bean,
                                       final OkHttpManager.Listener<String> listner) {
        // The paging fields of BaseListsBean go in the query, and the path id comes from the same
        // bean.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.WECHAT_ENROLL_PATH, bean.userId)
                        + "?" + HttpClientUtil.toGetRequest(bean),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 修改教练工作状态
     *
     * @param context
     * @param bean
     * @param listner
     */
    public static void postCarStatus(final Context context, Object tag, final CarStatusBean bean,
                                     final OkHttpManager.Listener<String> listner) {
        // Sets the status with a POST to COACH_STATUS_PATH, while getCoachStatus reads it with a
        // GET from COACH_STATUS_ALT_PATH.
        HttpClientUtil.post(context, tag,
                MessageFormat.format(ApiEndpoints.COACH_STATUS_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 微信端获取首页或者数量
     *
     * @param context
     * @param tag
     * @param listner
     */
    public static void getHomePageInfo(final Context context, Object tag, final OkHttpManager.Listener<String> listner) {
        BaseCoachBean point = new BaseCoachBean();
        // Like the other coach-only GETs, this sends a fresh BaseCoachBean in both the path and
        // the query and returns the raw response.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.HOME_PAGE_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取教练工作状态
     *
     * @param context
     * @param listner
     */
    public static void getCoachStatus(final Context context, Object tag, final OkHttpManager.Listener<String> listner) {
        BaseCoachBean point = new BaseCoachBean();
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.COACH_STATUS_ALT_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取检查信息
     *
     * @param context
     * @param tag
     * @param listner
     */
    public static void getCheckInfo(Context context, Object tag, OkHttpManager.Listener<String> listner) {
        BaseCoachBean point = new BaseCoachBean();
        // No anonymous class captures the parameters here, so they are not declared final.
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.CHECK_INFO_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                listner, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取模板
     *
     * @param context
     * @param tag
     * @param tempId
     */
    public static void getTemplates(final Context context, Object tag, String tempId) {
        GetTemplateBean point = new GetTemplateBean();
        // tempId selects which templates are sent; it goes in the query along with the bean's
        // other fields.
        point.tempId = tempId;
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.TEMPLATE_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            TemplateListResponse bpr = GsonUtil.parseDirectly(response, new TypeToken<TemplateListResponse>() {
                            }.getType());
                            if (bpr.isResponseSuccess()) {
                                // The whole response object is saved, not just a data list, and
                                // the same object is then wrapped in TemplateListHolder for
                                // subscribers.
                                AppBase.getAppData().saveTemplates(bpr);
                                EventBus.getDefault().post(new TemplateListHolder(bpr));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /**
     * 获取学员新上课程表
     *
     * @param context
     * @param tag
     */
    public static void getStuPlanClass(final Context context, Object tag) {
        BaseCoachBean point = new BaseCoachBean();
        HttpClientUtil.get(context, tag, MessageFormat.format(ApiEndpoints.CLASS_STUDENTS_PATH, point.userId)
                        + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            NewPlanListResponse<PlantClass> bpr = GsonUtil.parseDirectly(response, new TypeToken<NewPlanListResponse<PlantClass>>() {
                            }.getType());
                            // Nothing is cached, so the plan list reaches the app only through the
                            // PlanListHolder event; if no subscriber is registered when it
                            // arrives, the result is lost.
                            if (bpr.isResponseSuccess()) {
                                EventBus.getDefault().post(new PlanListHolder(bpr));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    /**
     * This overload shares its name with the region fetch, but it loads exam cities from
     * EXAM_CITY_PATH and is chosen when a Runnable is passed. It posts no event, and the runnable
     * runs only when the data is non-null.
     */
    public static void getRegionBeans(final Context context, Object tag, final Runnable successRunnable) {
        BaseCoachBean point = new BaseCoachBean();

        HttpClientUtil.get(context, tag,
                ApiEndpoints.EXAM_CITY_PATH + "?" + HttpClientUtil.toGetRequest(point),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseListResponse<ExamPlaceCityBean> bpr = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<ExamPlaceCityBean>>() {
                            }.getType());
                            if (bpr.isResponseSuccess()) {
                                if (bpr.data != null) {
                                    AppBase.getAppData().setExamCities(bpr.data);
                                    if (successRunnable != null) {
                                        successRunnable.run();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(context)
        );
    }

    public static void getImageUrlByKey(final Context context, final String picName, final CommonUtils.TResultRunnable<String> resultRunnable) {
        // The endpoint path doubles as the request tag, so every call of this method shares one
        // tag.
        String tag = ApiEndpoints.DOWN_URL_BY_KEY_PATH;

        DownloadUrlByKeyBean bean = new DownloadUrlByKeyBean();
        bean.picName = picName;
        HttpClientUtil.get(context, tag, ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing is not wrapped in a try here. A null result, a failed status or
                        // null data all lead to onFail, so the caller always hears back once a
                        // response arrives.
                        DownloadResponse bpr = GsonUtil.parseDirectly(response, DownloadResponse.class);
                        if (bpr != null && bpr.isResponseSuccess() && bpr.data != null) {
                            if (resultRunnable != null) {
                                resultRunnable.onSuccess(bpr.data.downUrl);
                            }
                        } else {
                            if (resultRunnable != null) {
                                resultRunnable.onFail();
                            }
                        }
                    }
                }, new ProgressDismissingErrorHandler(context) {
                    @Override
                    public void onErrorResponse(IOException error) {
                        super.onErrorResponse(error);
                        if (resultRunnable != null) {
                            resultRunnable.onFail();
                        }
                    }
                }
        );
    }
}

/*
 * Handles the server calls for the Wechat student list. fetchStudents loads 20 students per page
 * with channel "2" and an empty type. acceptStudent and deleteStudent both post a
 * WechatAcceptStudentBean through the same HttpPostUtil call and differ only in the fields they
 * set. Each reply string is parsed with Gson and reported as onSuccess or onFail to a callback
 * that may be null, and network errors pass through ResponseErrorHandler first. Success for accept
 * or delete carries null, because the result type is Void.
 */
package app.student.wechat;

import android.content.Context;

import com.teltebex.lili.bean.WechatAcceptStudentBean;
import com.teltebex.lili.bean.WechatListStudentBean;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.util.List;

import app.http.ResponseErrorHandler;
import com.google.gson.reflect.TypeToken;

/**
 * Fetch wechat new students from server.
 */
public class WechatStudentRepositoryImpl implements WechatStudentContract.WechatStudentRepository {

    @Override
    public void fetchStudents(Context context, int pageNo, final CommonUtils.TResultRunnable<List<WechatStudentInfo>> callback) {
        final WechatListStudentBean requestBean = new WechatListStudentBean();
        // Pages hold 20 entries, against 10 in the category list, and type is sent empty, where
        // the category list sends "1".
        requestBean.pageSize = 20;
        requestBean.pageNo = pageNo;
        requestBean.channel = "2";
        requestBean.type = "";
        HttpPostUtil.getWechatStudent(context, this, requestBean, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseListResponse<WechatStudentInfo> listResponse = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseListResponse<WechatStudentInfo>>() {
                        }.getType());
                if (listResponse != null && listResponse.isResponseSuccess()) {
                    // A successful reply's data is passed on even if null; the presenter then
                    // shows the empty view on page 1 or no more on later pages.
                    if (callback != null) callback.onSuccess(listResponse.data);
                } else {
                    if (callback != null) callback.onFail();
                }
            }
        }, new ResponseErrorHandler(context) {
            @Override
            public void onErrorResponse(IOException e) {
                super.onErrorResponse(e);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    @Override
    public void acceptStudent(Context context, WechatStudentInfo info,
                              final CommonUtils.TResultRunnable<Void> callback) {
        WechatAcceptStudentBean acceptStudent = new WechatAcceptStudentBean();
        // info must be non-null, because its id and state are read before the request is sent.
        acceptStudent.studentId = info.getStudentId();
        // Accept sends the student's current state together with type 1, and leaves isdel unset.
        acceptStudent.state = info.getState();
        acceptStudent.type = 1;
        HttpPostUtil.acceptOrDeleteNewWechatStudent(context, this, acceptStudent, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                if (baseResponse != null && baseResponse.isResponseSuccess()) {
                    if (callback != null) callback.onSuccess(null);
                } else {
                    if (callback != null) callback.onFail();
                }
            }
        }, new ResponseErrorHandler(context) {
            @Override
            public void onErrorResponse(IOException e) {
                super.onErrorResponse(e);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    @Override
    public void deleteStudent(Context context, WechatStudentInfo info,
                              final CommonUtils.TResultRunnable<Void> callback) {
        WechatAcceptStudentBean acceptStudent = new WechatAcceptStudentBean();
        acceptStudent.studentId = info.getStudentId();
        // Delete sends only the id and isdel 1, leaving state and type unset, so the two requests
        // differ only in these fields.
        acceptStudent.isdel = 1;
        HttpPostUtil.acceptOrDeleteNewWechatStudent(context, this, acceptStudent, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                if (baseResponse != null && baseResponse.isResponseSuccess()) {
                    if (callback != null) callback.onSuccess(null);
                } else {
                    if (callback != null) callback.onFail();
                }
            }
        }, new ResponseErrorHandler(context) {
            @Override
            public void onErrorResponse(IOException e) {
                // As with accept, the shared handler runs before onFail, and a null callback is
                // skipped.
                super.onErrorResponse(e);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

}

/*
 * Sends a name search to the server and reports the parsed student list to a callback. Only the
 * first page of 20 entries is requested. A reply counts as success when it parses and carries the
 * success flag, and its data list is passed on as it is. Network errors pass through
 * ResponseErrorHandler before becoming onFail.
 */
package app.student.wechat;

import android.content.Context;

import com.teltebex.lili.bean.WechatListStudentBean;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.util.List;

import app.http.ResponseErrorHandler;
import com.google.gson.reflect.TypeToken;

public class SearchRepositoryImpl implements SearchContract.SearchRepository {

    @Override
    public void searchStudents(Context context, String studentName,
                               final CommonUtils.TResultRunnable<List<WechatStudentInfo>> callback) {
        WechatListStudentBean requestBean = new WechatListStudentBean();
        requestBean.studentName = studentName;
        // Page and size are fixed here: every search asks for page 1 with 20 entries, and no later
        // page is requested.
        requestBean.pageNo = 1;
        requestBean.pageSize = 20;
        HttpPostUtil.getWechatStudent(context, this, requestBean, new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseListResponse<WechatStudentInfo> listResponse = GsonUtil.parseDirectly(response,
                                new TypeToken<BaseListResponse<WechatStudentInfo>>() {
                                }.getType());
                        if (listResponse != null && listResponse.isResponseSuccess()) {
                            // data is passed on without a null check, so onSuccess can receive
                            // null.
                            if (callback != null) callback.onSuccess(listResponse.data);
                        } else {
                            if (callback != null) callback.onFail();
                        }
                    }
                }, new ResponseErrorHandler(context) {
                    @Override
                    public void onErrorResponse(IOException e) {
                        // The shared handler runs first; the callback then gets onFail, and a null
                        // callback is skipped.
                        super.onErrorResponse(e);
                        if (callback != null) callback.onFail();
                    }
                }
        );
    }

}

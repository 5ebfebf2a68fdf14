/*
 * Fetches student counts from the server and hands the parsed data to a success-or-fail listener.
 * The request body is an empty BaseCoachBean, and the reply string is parsed as a BaseDataResponse
 * of StudentCounts. The listener may be null, in which case results are dropped.
 */
package app.student.count;

import android.content.Context;

import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.StudentCounts;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;

import app.http.ResponseErrorHandler;
import com.google.gson.reflect.TypeToken;

public class StudentCountFetcher implements StudentCountContract.StudentCountLoader {
    @Override
    public void loadCounts(Context context, final CommonUtils.TResultRunnable<StudentCounts> listener) {
        HttpPostUtil.getWechatStudentCount(context, this, new BaseCoachBean(), new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseDataResponse<StudentCounts> studentCounts = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<StudentCounts>>() {
                }.getType());
                // Success needs three things: a non-null parse result, the success flag and
                // non-null data. Any other reply goes to onFail, so the listener never receives
                // null counts.
                if (studentCounts != null && studentCounts.isResponseSuccess() && studentCounts.data != null) {
                    if (listener != null) listener.onSuccess(studentCounts.data);
                } else {
                    if (listener != null)
                        listener.onFail();
                }
            }
        }, new ResponseErrorHandler(context) {
            @Override
            public void onErrorResponse(IOException e) {
                // The base error handling runs first, then onFail, so the caller also sees a
                // network error as an ordinary failure.
                super.onErrorResponse(e);
                if (listener != null) listener.onFail();
            }
        });
    }
}

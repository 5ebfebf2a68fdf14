/*
 * Handles the server calls for the category student list. fetchStudents requests one category's
 * students page by page in the chosen sort order, and updateStudent pins, unpins or moves one
 * student to another category. Both build a request bean, send it through HttpPostUtil, parse the
 * reply string with Gson, and report onSuccess or onFail to a callback that may be null. Network
 * errors reach ResponseErrorHandler before onFail.
 */
package app.student.wechat;

import android.content.Context;

import com.teltebex.lili.bean.ChangeTopAndStateBean;
import com.teltebex.lili.bean.WechatListStudentBean;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.bean.enums.StudentListSortType;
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

public class StudentCategoryRepositoryImpl implements StudentCategoryContract.StudentCategoryRepository {

    @Override
    public void fetchStudents(Context context, int pageNo, StudentCategory category,
                              StudentListSortType sortType, final CommonUtils.TResultRunnable<List<WechatStudentInfo>> callback) {
        final WechatListStudentBean requestBody = new WechatListStudentBean();
        // Enum values are sent by serverValue, so a null sortType or category throws
        // NullPointerException before any request is made.
        requestBody.sortType = sortType.serverValue;
        requestBody.state = category.serverValue;
        requestBody.pageNo = pageNo;
        // Pages here hold 10 students, against 20 in the search and new-student lists, and type is
        // always "1" for this list.
        requestBody.pageSize = 10;
        requestBody.type = "1";
        HttpPostUtil.getWechatStudent(context, this, requestBody, new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseListResponse<WechatStudentInfo> listResponse = GsonUtil.parseDirectly(response,
                                new TypeToken<BaseListResponse<WechatStudentInfo>>() {
                                }.getType());
                        if (listResponse != null && listResponse.isResponseSuccess()) {
                            // data is passed on without a null check; the presenter treats null
                            // like an empty page.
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
                }
        );
    }

    @Override
    public void updateStudent(Context context, WechatStudentInfo info, StudentCategoryOperation operation,
                              final CommonUtils.TResultRunnable<Void> callback) {
        ChangeTopAndStateBean requestBean = new ChangeTopAndStateBean();
        // info must be non-null, because its id is read before the request is built.
        requestBean.studentId = info.getStudentId();
        // Pinning sends isTop "1" and unpinning sends "0"; neither sets state. Any other operation
        // is mapped to its target category, and that category's serverValue is sent as state
        // without isTop.
        if (operation == StudentCategoryOperation.MOVE_TOP) {
            requestBean.isTop = "1";
        } else if (operation == StudentCategoryOperation.CANCEL_TOP) {
            requestBean.isTop = "0";
        } else {
            requestBean.state = operation.toStudentCategory().serverValue;
        }
        HttpPostUtil.changeTopAndStateStudent(context, this, requestBean, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                if (baseResponse != null && baseResponse.isResponseSuccess()) {
                    // The reply has no payload to pass on, so success is reported with null as the
                    // Void result.
                    if (callback != null) callback.onSuccess(null);
                } else {
                    if (callback != null) callback.onFail();
                }
            }
        }, new ResponseErrorHandler(context) {
            @Override
            public void onErrorResponse(IOException e) {
                // The base handling runs first, and the caller then sees the network error as an
                // ordinary failure.
                super.onErrorResponse(e);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

}

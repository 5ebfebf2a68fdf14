/*
 * Shows the front and back photos of a student's driving licence, given the student id in the
 * ARG_ID argument. onCreateView inflates the layout, starts a request for the student's info, and
 * binds the two image views. A successful response stores the info and loads both photos into
 * those views. Tapping a photo opens it full screen through ViewImageDialogFragment, and the back
 * button closes the dialog.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.bean.StudentInfoBean;
import com.teltebex.lili.bean.data.StudentInfoData;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;

public class DriveCardInfoDialogFragment extends BaseDialogFragment {

    public static final String ARG_ID = "id";
    /**
     * Null until a successful response arrives, so onClick must handle taps that come before
     * loading has finished.
     */
    private StudentInfoData studentInfo;
    @BindView(R.id.drive_card)
    ImageView driveCard;
    @BindView(R.id.drive_card_reverse)
    ImageView driveCardReverse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewInject(inflater, container, R.layout.fragment_drive_card_info);

        loadStudentInfo();

        // showStudentInfo writes to driveCard and driveCardReverse, so these fields are only
        // usable once this bind has run.
        ButterKnife.bind(this, mView);
        return mView;
    }


    private void loadStudentInfo() {
        String studentId = getArguments().getString(ARG_ID);
        requestStudentInfo(studentId);
    }

    private void requestStudentInfo(String id) {
        // An empty or missing id shows a toast and sends no request, so the placeholder images
        // stay.
        if(TextUtils.isEmpty(id)) {
            ToastUtil.show("学员id为空");
            return;
        }
        final StudentInfoBean studentInfoBean = new StudentInfoBean();
        studentInfoBean.studentId = id;
        // MessageFormat fills STUDENT_PATH's first two placeholders with the bean's userId and the
        // student id. The bean's fields are also appended as the query string.
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.STUDENT_PATH, studentInfoBean.userId, id)  +"?"+ HttpClientUtil.toGetRequest(studentInfoBean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    BaseDataResponse<StudentInfoData> resp = GsonUtil.parseDirectly((String) response, new TypeToken<BaseDataResponse<StudentInfoData>>() {
                    }.getType());
                    // An unsuccessful response is ignored without a message. Only a parse
                    // exception shows the failure toast.
                    if(resp.isResponseSuccess()) {
                        showStudentInfo(resp.data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("获取学员信息失败");
                }
            }

        }, new ResponseErrorHandler(getContext()));
    }

    private void showStudentInfo(StudentInfoData data) {
        if(data != null) {

            studentInfo = data;

            // Each photo URL has its own fallback drawable, so a missing photo shows the front or
            // back card icon.
            GlideImgUtils.loadImage(getContext(), driveCard, studentInfo.drPhoto, R.drawable.icon_drive_card);
            GlideImgUtils.loadImage(getContext(), driveCardReverse, studentInfo.drPhoto2, R.drawable.icon_drive_card_rev);
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * The back id comes from the cn.udesk R class, while the two photos use the app's own R.
     */
    @OnClick({cn.udesk.R.id.back, R.id.drive_card, R.id.drive_card_reverse})
    void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.drive_card:
                // Before the info loads, a null URL is passed, which makes showFullImage show the
                // "not uploaded" toast.
                showFullImage(studentInfo == null ? null : studentInfo.drPhoto);
                break;
            case R.id.drive_card_reverse:
                showFullImage(studentInfo == null ? null : studentInfo.drPhoto2);
                break;
        }
    }

    private void showFullImage(String url) {
        // The literal text "null" is treated the same as an empty URL, so a photo field stored as
        // that text also gives the "not uploaded" toast.
        if(!TextUtils.isEmpty(url) && !"null".equals(url)) {
            BaseDialogFragment fragment = ViewImageDialogFragment.newInstance(url);
            showDialogFragment(fragment);
        } else {
            ToastUtil.show("学员未上传");
        }
    }
}

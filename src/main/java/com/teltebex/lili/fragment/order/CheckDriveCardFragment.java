/*
 * Shows the two drive-card photos from a student's record for the current order and then posts the
 * order's course status. onCreateView reads the first stored order, fetches the student record and
 * loads both photos; if either is absent, photosMissing makes the Next button require fresh
 * uploads of both sides. Tapping a card stores its view id. The picked image returns as an
 * ImageSelectEvent tagged with TAG, and uploadPhoto sends it through QiniuUploadUtils and keeps
 * the returned key for that side. Next posts the keys when required and then calls submitStatus.
 * EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.teltebex.lili.fragment.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import com.baidu.location.BDLocation;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.CoursesStatusBean;
import com.teltebex.lili.bean.PostStuInfoBean;
import com.teltebex.lili.bean.StudentInfoBean;
import com.teltebex.lili.bean.data.StudentInfoData;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.SelectDialogFragment;
import com.teltebex.lili.fragment.dialog.ViewImageDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import app.http.ResponseErrorHandler;

import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.reflect.TypeToken;

/**
 * 检查驾驶证fragment 审核身份
 */

public class CheckDriveCardFragment extends BaseDialogFragment {

    /**
     * Identifies this screen's image requests: it is passed to ImageSelectActivity and compared
     * with ImageSelectEvent.tag, so only selections started here are uploaded.
     */
    private static final String TAG = "CheckDriveCardFragment";

    @BindView(R.id.tv_law)
    TextView tvLaw;
    @BindView(R.id.drive_card)
    ImageView driveCard;
    @BindView(R.id.drive_card_reverse)
    ImageView driveCardReverse;

    /**
     * Argument key for the BDLocation stored by newInstance and read back in loadOrderDetail.
     */
    public static final String LOCATION_ARG = "loc";
    /**
     * Every upload, front or back, is first written to this one file in the app files directory,
     * so each selection overwrites the last.
     */
    public static final String ID_FRONT_IMAGE_FILE_NAME = "id_front_img.png";

    private OrderDetailResponse orderDetail;
    private StudentInfoData studentInfo;

    /**
     * View id of the card tapped last (R.id.drive_card or R.id.drive_card_reverse); uploadPhoto
     * reads it to decide which side a new image belongs to.
     */
    private int pendingImageTarget;
    /**
     * Keys returned by uploads made on this screen; checkPhotosAndSubmit requires both, and
     * submitAllInfo sends them.
     */
    private String frontPhotoUrl;
    private String backPhotoUrl;
    /**
     * Set when the loaded record lacks either photo URL and never cleared, so from then on Next
     * always goes through checkPhotosAndSubmit.
     */
    private boolean photosMissing;
    /**
     * Limits showStudentInfo to one retry, so at most two student requests are made.
     */
    private boolean studentInfoRetried;
    /**
     * Stays null when loadOrderDetail returns early; submitStatus then sends no coordinates or
     * address.
     */
    private BDLocation location;


    public static CheckDriveCardFragment newInstance(BDLocation location) {
        Bundle args = new Bundle();
        args.putParcelable(LOCATION_ARG, location);
        CheckDriveCardFragment fragment = new CheckDriveCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_check_drive_card);
        loadOrderDetail();
        ButterKnife.bind(this, mView);
        // Lets onEvent receive the picked image; onDestroyView undoes this.
        EventBus.getDefault().register(this);
        return mView;
    }

    private void loadOrderDetail() {
        List details = App.getAppData().getOrderDetailResponse();
        // With no stored orders the method returns before reading the arguments, which leaves
        // location null.
        if (details == null || details.isEmpty()) {
            return;
        }
        // Only the first order in the list is used; a null first entry asks the home screen to
        // refresh instead of loading a student.
        orderDetail = (OrderDetailResponse) details.get(0);
        if (orderDetail == null) {
            EventBus.getDefault().post(new DataHolders.HomeRefresh());
        } else {
            loadStudentInfo(App.getAppData().getStudentId());
        }
        location = getArguments().getParcelable(LOCATION_ARG);
    }

    private void loadStudentInfo(String studentId) {
        StudentInfoBean bean = new StudentInfoBean();
        bean.studentId = studentId;
        // The endpoint pattern gets the bean's userId as argument 0 and the student id as argument
        // 1, and the bean's fields are appended as a query string.
        String url = MessageFormat.format(ApiEndpoints.STUDENT_PATH, bean.userId, studentId) + "?" + HttpClientUtil.toGetRequest(bean);
        OkHttpManager.Listener listener = new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                parseStudentInfo((String) response);

            }

            public void parseStudentInfo(String response) {
                // Parse errors and unsuccessful responses are dropped without a message, so no
                // photos are loaded and photosMissing stays false.
                try {

                    BaseDataResponse info = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<StudentInfoData>>() {
                    }.getType());
                    if (info.isResponseSuccess()) {
                        showStudentInfo((StudentInfoData) info.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpClientUtil.get(getContext(), this, url, listener, new ResponseErrorHandler(getContext()));
    }

    private void showStudentInfo(StudentInfoData data) {
        if (data == null) {
            // A null payload retries the request once with the order's student id instead of the
            // app-wide one.
            if (!studentInfoRetried) {
                studentInfoRetried = true;
                // orderDetail is non-null here, since the first loadStudentInfo call happens only
                // after loadOrderDetail has checked it.
                loadStudentInfo(orderDetail.studentId);
            }
            return;
        }
        this.studentInfo = data;
        GlideImgUtils.loadImage(getContext(), driveCard, studentInfo.drPhoto, R.drawable.icon_drive_card);
        GlideImgUtils.loadImage(getContext(), driveCardReverse, studentInfo.drPhoto2, R.drawable.icon_drive_card_rev);
        // Example: drPhoto set but drPhoto2 empty still sets photosMissing, and
        // checkPhotosAndSubmit then asks for both sides again, because frontPhotoUrl is filled
        // only by an upload made on this screen.
        if (TextUtils.isEmpty(studentInfo.drPhoto) || TextUtils.isEmpty(studentInfo.drPhoto2)) {
            photosMissing = true;

        }
    }


    @Override
    protected void initView() {

        // The span covers the whole string, so the full label acts as a link; the
        // LinkMovementMethod set below is what lets the TextView pass taps to the ClickableSpan.
        SpannableString s = new SpannableString("〈责任说明〉");
        s.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(cn.udesk.R.color.org_f4));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                showDialogFragment(AgreementFragment.newInstanceWithUrl("https://www.drivingschool.example/appPro/html/accountability_c.html"));
            }
        }, 0, "〈责任说明〉".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLaw.append(s);
        tvLaw.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * A missing order only triggers a home refresh; otherwise the status is sent with the device
     * location when one was passed in.
     */
    private void submitStatus() {
        if (orderDetail == null) {
            EventBus.getDefault().post(new DataHolders.HomeRefresh());
            return;
        }
        CoursesStatusBean bean = new CoursesStatusBean();
        bean.orderId = orderDetail.orderId;
        bean.studentId = orderDetail.studentId;
        bean.status = 2;
        if (location != null) {
            bean.placeLae = String.valueOf(location.getLatitude());
            bean.placeLge = String.valueOf(location.getLongitude());
            bean.learnAddr = location.getAddrStr();
        }
        // The endpoint pattern is formatted with the bean's userId.
        HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.COURSE_STATUS_PATH, bean.userId), HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleStatusResponse((String) response);
            }

            public void handleStatusResponse(String response) {
                try {
                    BaseResponse info = GsonUtil.parseDirectly(response, BaseResponse.class, false);
                    // Success opens LessIngFragment and failure shows the server message and
                    // refreshes home; both then dismiss this dialog, while a parse error only
                    // shows a toast and leaves it open.
                    if (info.isResponseSuccess()) {
                        showDialogFragment(new LessIngFragment());
                        UMengUtils.onEvent("011");

                    } else {
                        UMengUtils.onEvent("012");
                        ToastUtil.show(info.msgInfo);
                        EventBus.getDefault().post(new DataHolders.HomeRefresh());
                    }
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    ToastUtil.show(R.string.lession_up_fail);
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    /**
     * A null bitmap is ignored.
     */
    private void uploadPhoto(final Bitmap bitmap) {
        if (bitmap != null) {
            final String photoName = getActivity().getFilesDir() + "/" + ID_FRONT_IMAGE_FILE_NAME;
            // Copied now because pendingImageTarget changes if the other card is tapped before
            // this upload finishes.
            final int uploadTarget = pendingImageTarget;
            try {
                FileOutputStream out = new FileOutputStream(photoName);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Exceptions from writing the file or starting the upload reach the catch below,
                // which shows a toast.
                QiniuUploadUtils.uploadOneImage(getActivity(), new QiniuUploadUtils.OneImageUploadListener() {
                    @Override
                    public void onUploaded(String key) {
                        // The card tapped before this upload decides which side receives the key.
                        switch (uploadTarget) {

                            case R.id.drive_card:
                                frontPhotoUrl = key;
                                // The local bitmap is shown at once, then Glide loads the uploaded
                                // key into the same view.
                                driveCard.setImageBitmap(bitmap);
                                GlideImgUtils.loadImage(getContext(), driveCard, key, R.drawable.icon_drive_card);
                                // studentInfo is only assigned in showStudentInfo and may still
                                // be null.
                                if (studentInfo != null) {
                                    // Writing the key back means a later tap on this card offers
                                    // to view or replace the new photo.
                                    studentInfo.drPhoto = key;
                                }
                                break;
                            case R.id.drive_card_reverse:
                                backPhotoUrl = key;
                                driveCardReverse.setImageBitmap(bitmap);
                                GlideImgUtils.loadImage(getContext(), driveCardReverse, key, R.drawable.icon_drive_card_rev);
                                if (studentInfo != null) {
                                    studentInfo.drPhoto2 = key;
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }, photoName);
            } catch (Exception e) {
                e.printStackTrace();

                ToastUtil.show("上传图片时出现错误");
            }
        }
    }

    @Subscribe
    public void onEvent(ImageSelectEvent e) {
        LogUtil.printLogW("_______onEvent______");
        //图片回调,展示和上传
        if (e != null && e.tag != null && e.tag.equals(TAG)) {
            uploadPhoto(e.bitmap);
        }
    }

    private void submitAllInfo() {
        PostStuInfoBean bean = new PostStuInfoBean();
        // orderDetail is non-null here: this runs only when photosMissing is set, which happens
        // only after a student record has loaded for a non-null order.
        bean.studentId = orderDetail.studentId;
        bean.drPhoto = frontPhotoUrl;
        bean.drPhoto2 = backPhotoUrl;
        HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.DRIVE_CARD_PATH, bean.userId), HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleSubmitResponse((String) response);
            }

            public void handleSubmitResponse(String response) {
                LogUtil.printLogW("______submitAllInfo________" + response);
                try {
                    BaseResponse info = GsonUtil.parseDirectly(response, BaseResponse.class);
                    if (info.isResponseSuccess()) {
                        // The status is posted only after the server accepts both photo keys.
                        submitStatus();
                    } else {
                        ToastUtil.show(info.msgInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("上传图片时出现错误");
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    @OnClick({R.id.btn_contact, cn.udesk.R.id.back, R.id.drive_card, R.id.drive_card_reverse, R.id.btn_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: //调用接口，修改状态
                // When the record already had both photos, the status is sent directly, without
                // any upload.
                if (photosMissing) {
                    checkPhotosAndSubmit();
                } else {
                    submitStatus();
                }
                break;
            case R.id.btn_contact:
                ContactUtils.callService(getContext());
                break;
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.drive_card:
                // The id is stored before the picker opens so that the later upload knows its
                // side; a record not yet loaded passes null, which opens the picker directly.
                pendingImageTarget = view.getId();
                showPhotoOptions(studentInfo == null ? null : studentInfo.drPhoto);
                break;
            case R.id.drive_card_reverse:
                pendingImageTarget = view.getId();
                showPhotoOptions(studentInfo == null ? null : studentInfo.drPhoto2);
                break;
        }


    }

    private void checkPhotosAndSubmit() {
        // The front side is checked first, so with neither uploaded only the front prompt appears.
        if (TextUtils.isEmpty(frontPhotoUrl)) {
            ToastUtil.show("请上传驾驶证正本照片");
        } else  if (TextUtils.isEmpty(backPhotoUrl)) {
            ToastUtil.show("请上传驾驶证副本照片");
        } else {
            submitAllInfo();
        }
    }

    private void showPhotoOptions(final String photoUrl) {
        // The literal string "null" is treated like an empty URL. With a photo, a dialog offers to
        // view it or pick a replacement; without one, the picker opens straight away with the same
        // arguments.
        if (!TextUtils.isEmpty(photoUrl) && !"null".equals(photoUrl)) {
            SelectDialogFragment selectDialogFragment = new SelectDialogFragment();
            selectDialogFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {

                        case R.id.tv_view:
                            showDialogFragment(ViewImageDialogFragment.newInstance(photoUrl));
                            break;
                        case R.id.tv_modify:
                            startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 324, 218, 2097152));
                            break;
                    }

                }
            });
            showDialogFragment(selectDialogFragment);
        } else {
            startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 324, 218, 2097152));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView so events stop reaching this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }
}

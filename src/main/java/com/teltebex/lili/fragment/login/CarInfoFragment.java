/*
 * Collects a car's type, plate number and licence together with one photo, uploads the photo to
 * Qiniu, then posts the car record. Tapping the image opens ImageSelectActivity. A matching
 * ImageSelectEvent saves the bitmap as a JPEG under the app files directory and records its path.
 * On submit, the fragment fetches an upload token from the server, uploads the file with it,
 * stores the returned key in carBean.picPath1 and posts carBean with the current field text.
 * upToken, frontImgPath and carBean are shared across these asynchronous steps. The progress
 * dialog is shown at the token request and dismissed at each end point.
 */
package com.teltebex.lili.fragment.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.CarBrandHolder;

import app.http.ResponseErrorHandler;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpProgressHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AddCoachCarBean;
import com.teltebex.lili.bean.UpTokenBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.UpTokenResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarBrandOptDialogFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.http.OkHttpManager.Listener;
import com.qiniu.android.http.ResponseInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆信息
 */
public class CarInfoFragment extends BaseDialogFragment implements OnClickListener {

    private Button submitButton = null;

    private ImageView coachCardImage;
    private View uploadTipsView;

    private ImageView backButton = null;

    private TextView titleView = null;

    /**
     * true表示取消上传
     */
    private volatile boolean uploadCancelled = false;

    /**
     * Null until a successful token response; uploadFile must run only after that response sets
     * it.
     */
    private String upToken = null;

    /**
     * 前图片名称
     */
    public static final String FRONT_IMG_FILE_NAME = "front_img.png";

    /**
     * Stays empty until a picked image is saved; submit treats an empty value as no image.
     */
    private String frontImgPath = "";

    /**
     * 上传进度条
     */
    private ProgressDialog progressDialog = null;

    // 车型
    private EditText carTypeEdit;

    // 车牌号码
    private EditText learnBrandEdit;

    // 驾驶证
    private EditText licenseEdit;

    private static final String TAG = "CarInfoFragment";

    /**
     * Accumulates the uploaded key in picPath1 and the three text fields just before posting.
     */
    private AddCoachCarBean carBean = new AddCoachCarBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.car_info_lay);
        EventBus.getDefault().register(this);
        return mView;
    }

    protected void initView() {
        backButton = (ImageView) mView.findViewById(cn.udesk.R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
        titleView.setText(getActivity().getString(R.string.upload_data_car));

        submitButton = (Button) mView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        carTypeEdit = (EditText) mView.findViewById(R.id.et_car_type);
        learnBrandEdit = (EditText) mView.findViewById(R.id.et_learn_brand);
        licenseEdit = (EditText) mView.findViewById(R.id.et_drive_license_edit);
        coachCardImage = (ImageView) mView.findViewById(R.id.iv_coach_card);
        uploadTipsView = mView.findViewById(R.id.tv_upload_tips);
        coachCardImage.setOnClickListener(this);
        // Created once and hidden, then reused each time requestUpToken shows it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传中");
        progressDialog.setCancelable(true);
        progressDialog.hide();
        // The guard stops focus gained while the fragment is not visible and resumed from opening
        // the brand picker.
        carTypeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isVisible() && hasFocus && isResumed()) {
                    showDialogFragment(new CarBrandOptDialogFragment());
                }
            }
        });
        // The click handler covers taps on a field that already has focus, where no focus change
        // fires.
        carTypeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFragment(new CarBrandOptDialogFragment());
            }
        });
    }

    @Override
    public void onClick(View v) {
        Context context;
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.iv_coach_card:
                context = getContext();
                // TAG is passed so the resulting ImageSelectEvent can be matched in onEvent. The
                // last argument evaluates to 2,097,152.
                startActivity(ImageSelectActivity.createIntent(context, TAG,
                        594, 405, 2 * 1024 * 1024));
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Subscribe
    public void onEvent(ImageSelectEvent evt) {
        // Null events, and events carrying another tag or no tag, are ignored.
        if (evt != null && evt.tag != null && evt.tag.equals(TAG)) {
            setFrontImage(evt.bitmap);
        }
    }

    /**
     * The token request, upload and car submission run only when an image has been saved;
     * otherwise only picPath1 is cleared.
     */
    private void submit() {
        if (ABTextUtil.isEmpty(frontImgPath)) {
            carBean.picPath1 = "";
        } else {
            requestUpToken();
        }
    }

    private void requestUpToken() {
        progressDialog.show();
        UpTokenBean upTokenBean = new UpTokenBean();
        upTokenBean.userId = App.getAppData().getUserId();
        upTokenBean.userType = 1;
        // The query string is built from upTokenBean, which holds the current user id and userType
        // fixed at 1.
        String url = ApiEndpoints.UP_TOKEN_PATH + "?" + HttpClientUtil.toGetRequest(upTokenBean);
        HttpClientUtil.get(getActivity(), this, url, new Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String getUpTokenstr) {
                try {
                    UpTokenResponse mUpTokenResponse = GsonUtil.parseDirectly(getUpTokenstr,
                            UpTokenResponse.class);
                    // If the response reports failure or parsing throws, the dialog is dismissed
                    // and no upload starts.
                    if (mUpTokenResponse.isResponseSuccess()) {
                        upToken = mUpTokenResponse.data.upToken;
                        final Configuration config = QiniuUploadUtils.configuration();
                        // A new UploadManager is built for each submission from the shared Qiniu
                        // configuration.
                        UploadManager uploadManager = new UploadManager(config);
                        uploadFrontImage(uploadManager);

                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    protected void uploadFile(UploadManager uploadManager, String filePath, UpCompletionHandler handle) {
        // A null key leaves file naming to the storage side; the key it assigns comes back in the
        // completion JSON. The options pass progress and cancellation callbacks and turn off the
        // CRC check.
        uploadManager.put(filePath, null, upToken, handle, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        progressDialog.setProgress((int) percent);
                    }
                }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return uploadCancelled;
            }
        }));
    }

    private void uploadFrontImage(UploadManager uploadManager) {

        uploadFile(uploadManager, frontImgPath, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含key等信息
                LogUtil.printLogW("qiniu" + key + ",\r\n " + info + ",\r\n " + res);
                // A null response body ends the flow: the dialog closes and the car info is not
                // posted.
                if (res == null) {
                    progressDialog.dismiss();
                    return;
                }
                try {
                    // A missing "key" is only logged, and submission still goes ahead with
                    // whatever picPath1 already held.
                    carBean.picPath1 = res.getString("key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                submitCarInfo();
                // The dialog closes as soon as the POST is started, without waiting for its reply.
                progressDialog.dismiss();

            }
        });
    }

    /**
     * The fields are read here, after the upload, so edits made while the upload ran are included.
     */
    private void submitCarInfo() {
        String carType = carTypeEdit.getText().toString();
        String licensePlateNumber = learnBrandEdit.getText().toString();
        String drivingLicense = licenseEdit.getText().toString();

        carBean.carType = carType;
        carBean.licensePlateNumber = licensePlateNumber;
        carBean.drivingLicense = drivingLicense;

        // MessageFormat fills the CARS_PATH pattern with carBean.userId, and the body is built
        // from the whole carBean.
        HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.CARS_PATH, carBean.userId), HttpClientUtil.toPostRequest(carBean), new Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String submitListStr) {
                try {
                    BaseResponse baseResult = GsonUtil.parseDirectly(submitListStr, BaseResponse.class);
                    LogUtil.printLogW(submitListStr);
                    // On success it calls HttpPostUtil.getCars and closes the dialog. A failed
                    // result or a parse error leaves the dialog open with its fields intact.
                    if (baseResult.isResponseSuccess()) {
                        HttpPostUtil.getCars(getContext(), "", null);
                        dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    @Subscribe
    public void onEvent(CarBrandHolder evt) {
        if (evt != null && evt.brand != null) {
            // An empty car name keeps the existing car type text.
            if (!ABTextUtil.isEmpty(evt.brand.carname))
                carTypeEdit.setText(evt.brand.carname);
        }
    }

    private void setFrontImage(Bitmap mBitmap) {
        if (mBitmap != null) {
            // The file name is fixed, so each new pick overwrites the previous image at
            // <filesDir>/front_img.png.
            frontImgPath = getActivity().getFilesDir() + "/" + FRONT_IMG_FILE_NAME;
            saveBitmap(mBitmap, frontImgPath, coachCardImage);
            uploadTipsView.setVisibility(View.GONE);
        }
    }

    private void saveBitmap(Bitmap bm, String fileDir, View v) {
        try {
            FileOutputStream out = new FileOutputStream(fileDir);
            // Written at JPEG quality 80. The preview background is set only after the write and
            // close succeed. On an IO error the image is not shown, although frontImgPath has
            // already been set.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            ABViewUtil.setBackgroundDrawable(v, new BitmapDrawable(getActivity().getResources(), bm));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

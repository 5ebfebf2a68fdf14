/*
 * Runs a dialog for coach vehicle certification in which the user enters a plate number, picks a
 * C1 or C2 vehicle type, uploads the two vehicle-licence photos and a vehicle photo, can add, edit
 * or delete further cars, and submits the whole car list to the server. initView clones the
 * incoming CheckCoachInfoBean and makes its first car, or a new empty one, the currentCar shown in
 * the fixed fields; any further cars become AppendCarInfoView rows. Results from child dialogs,
 * the image picker and the car editor arrive through EventBus subscriptions registered in
 * onCreateView and unregistered in onDestroy. carList is what gets sent on submit, and
 * carInfoChanged decides whether leaving first asks to save.
 */
package com.teltebex.lili.fragment.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;
import app.event.CarTypeHolder;
import app.event.DataHolders;
import app.http.ResponseErrorHandler;

import com.teltebex.lili.bean.VerifyCoachBean;
import com.teltebex.lili.bean.data.CarInfo;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AppendCarInfoView;

import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthCarFragment extends BaseDialogFragment {

    private static final String TAG = "AuthCarFragment";
    /**
     * Every picked image is written to this one file in the app's files directory before upload,
     * so each new pick overwrites the previous file.
     */
    private static final String CAR_IMAGE_FILE_NAME = "car.png";

    @BindView(R.id.lay_content)
    LinearLayout layContent;
    @BindView(R.id.img_dr)
    ImageView imgDr;
    @BindView(R.id.img_dr_re)
    ImageView imgDrRe;
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.tv_drive_type)
    TextView tvDriveType;
    @BindView(R.id.tv_car_img_title)
    TextView tvCarImgTitle;
    @BindView(R.id.img_car)
    ImageView imgCar;
    @BindView(R.id.btn_next)
    TextView btnNext;

    /**
     * Upload hint for the vehicle photo; it is hidden once a vehicle photo URL is known or has
     * just been uploaded.
     */
    @BindView(R.id.tv_car_upload_text)
    View viewCarTips;

    /**
     * The list serialized in submitAuth; in both initView branches its first element is currentCar
     * itself, and row additions, edits and deletions are applied to it as they happen.
     */
    ArrayList<CarInfo> carList = new ArrayList<>(5);
    /**
     * Request body for submitAuth; initView copies the licence photos and the city id into it from
     * checkCoachInfo, and its list field is filled just before posting.
     */
    private VerifyCoachBean verifyCoachBean = new VerifyCoachBean();

    /**
     * The car edited in the fixed fields at the top (plate, type, photos); because it is also
     * carList's first element, its changes need no separate copy into the list.
     */
    private CarInfo currentCar;
    /**
     * Which ImageView started the last image pick; uploadImage snapshots it so the uploaded URL
     * lands on the matching field.
     */
    private int selectedImageId;
    /**
     * The row and the CarInfo whose edit dialog is open; onCarInfoEvent uses them to update that
     * row and to find the car to replace in carList.
     */
    private AppendCarInfoView editingCarView;
    private CarInfo editingCar;
    /**
     * Replaced by a clone in initView when cloning succeeds, so edits made here leave the object
     * passed to newInstance unchanged.
     */
    private CheckCoachInfoBean checkCoachInfo;

    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.right_but)
    TextView rightBut;

    private ProgressDialog progressDialog = null;

    /**
     * Passed to the plate-number dialog and checked in onCarNoEvent, so only replies to this
     * request change the plate.
     */
    private static final int CAR_NO_REQUEST_CODE = 9;


    /**
     * The bean travels as a Parcelable argument under the key "data", which initView reads back,
     * so it is available again if the fragment is recreated.
     */
    public static AuthCarFragment newInstance(CheckCoachInfoBean checkCoachInfo) {
        Bundle args = new Bundle();
        args.putParcelable("data", checkCoachInfo);
        AuthCarFragment fragment = new AuthCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_add_auth_car);


        // Created hidden; uploadImage shows it for the duration of one upload and both the success
        // and failure paths dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        progressDialog.setMessage("正在上传中");
        progressDialog.hide();

        // The back key is acted on only at ACTION_UP and then consumed, so the dialog does not
        // close on its own and handleBack can first ask whether to save changes.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean b = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //点击返回键
                    handleBack();
                    b = true;

                }
                return b;
            }

        });
        // The subscriber methods below update views and fields, so events are accepted from the
        // moment the view exists until onDestroy unregisters.
        EventBus.getDefault().register(this);

        return mView;
    }

    @Override
    protected void initView() {


        title.setText("教练认证");
        rightBut.setText("联系客服");

        checkCoachInfo = getArguments().getParcelable("data");

        // When clone returns null the original parcelled bean stays in use.
        CheckCoachInfoBean checkCoachInfoClone = (CheckCoachInfoBean) checkCoachInfo.clone();
        if (null != checkCoachInfoClone) {
            checkCoachInfo = checkCoachInfoClone;
        }

        verifyCoachBean.drPhoto = checkCoachInfo.getDrPhoto();
        verifyCoachBean.drPhoto2 = checkCoachInfo.getDrPhoto2();
        verifyCoachBean.cityId = checkCoachInfo.getCityId();

        if (checkCoachInfo.carCheckList == null || checkCoachInfo.carCheckList.isEmpty()) {//车辆认证，没有审核信息
            currentCar = new CarInfo();
            carList.add(currentCar);
        } else {
            // The first car is removed, cloned and put back at index 0, so currentCar is the
            // list's own element, and the addAll below puts that same object at carList's head.
            currentCar = checkCoachInfo.carCheckList.remove(0);

            CarInfo carInfo = (CarInfo) currentCar.clone();
            if (null != carInfo) {
                currentCar = carInfo;
            }

            checkCoachInfo.carCheckList.add(0, currentCar);

            // Shows the stored values of the first car in the fixed fields before the other rows
            // are added.
            showCarInfo();

            carList.addAll(checkCoachInfo.carCheckList);

            // Index 0 is skipped because the first car is already shown in the fixed fields; every
            // later car gets its own row.
            int i = 0;
            for (CarInfo carInfo1 : checkCoachInfo.carCheckList) {
                if (i != 0) {
                    addCarView(carInfo1);
                }
                ++i;
            }
        }

    }

    /**
     * Only non-empty values replace the layout's defaults, so a new car keeps its hints and
     * placeholder images; drive type 1 shows the C1 icon, 2 the C2 icon, and any other value
     * leaves the hint in place.
     */
    private void showCarInfo() {
        if (!TextUtils.isEmpty(currentCar.getCarNo())) {
            tvCarNo.setText(currentCar.getCarNo());
        }

        if (2 == currentCar.getDriveType()) {
            tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, ResourceUtil.getDrawable(getContext(),
                            R.drawable.icon_c2_black), null);
            tvDriveType.setHint("");
        } else if (1 == currentCar.getDriveType()) {
            tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, ResourceUtil.getDrawable(getContext(),
                            R.drawable.icon_c1_black), null);
            tvDriveType.setHint("");
        }

        if (!TextUtils.isEmpty(currentCar.getDrivePhoto())) {
            GlideImgUtils.loadImage(getContext(), imgDr, currentCar.getDrivePhoto(), R.drawable.certification_vehicle_license);
        }

        if (!TextUtils.isEmpty(currentCar.getDrivePhoto2())) {
            GlideImgUtils.loadImage(getContext(), imgDrRe, currentCar.getDrivePhoto2(), R.drawable.certification_driver_license_re);
        }

        if (!TextUtils.isEmpty(currentCar.getCarImg())) {
            // A stored vehicle photo also hides the upload hint, the same as a fresh upload does.
            GlideImgUtils.loadImage(getContext(), imgCar, currentCar.getCarImg(), 0);
            viewCarTips.setVisibility(View.GONE);
        }

    }


    @Subscribe
    public void onEvent(final ImageSelectEvent event) {
        // Only events tagged "AuthCarFragment", the tag given to ImageSelectActivity in onClick,
        // are handled, so image picks made for other screens are ignored.
        if (event != null && event.tag != null && event.tag.equals("AuthCarFragment")) {
            uploadImage(event.bitmap);
        }
    }


    /**
     * Result of the car editor: flag true means the car behind editingCarView was edited in place,
     * false means a new car is appended to carList and shown as a new row at the end.
     */
    @Subscribe
    public void onCarInfoEvent(DataHolders.CarInfoFlagPair param) {
        final CarInfo carInfo = param.carInfo;

        // Any result marks the screen as changed, so handleBack will offer to save.
        carInfoChanged = true;
        if (param.flag) {
            //刷新车辆信息
            final AppendCarInfoView carView = editingCarView;
            carView.setCarData(carInfo);
            // The listener is replaced so its modify and delete actions act on the new CarInfo
            // object and its own row.
            carView.setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_modify:
                            editingCarView = carView;
                            editingCar = carInfo;
                            showDialogFragment(AppendAuthCarFragment.newInstance(carInfo));
                            break;
                        case R.id.btn_del:
                            carInfoChanged = true;
                            carList.remove(carInfo);
                            layContent.removeView(carView);
                            break;
                    }
                }
            });


            //修改大集合中的车辆信息
            ListIterator<CarInfo> carInfoListIterator = carList.listIterator();
            // Replaces the entry of the car being edited; cars not yet submitted all have id 0.
            while (carInfoListIterator.hasNext()) {
                CarInfo next = carInfoListIterator.next();
                // The match is by identity against editingCar, and editingCar then moves to the
                // new object, so a second edit of the same row still finds its entry.
                if (next == editingCar) {
                    carInfoListIterator.set(carInfo);
                    editingCar = carInfo;
                    break;
                }
            }
        } else {
            carList.add(carInfo);
            addCarView(param.carInfo);
        }
    }

    /**
     * Each row is numbered by layContent's current child count and gets a listener bound to its
     * own CarInfo and view: modify opens the editor for that car and records it as the one being
     * edited, delete removes it from both carList and the layout.
     */
    private void addCarView(final CarInfo carInfo) {
        final AppendCarInfoView carInfoView = new AppendCarInfoView(getContext());
        carInfoView.setCarData(carInfo, layContent.getChildCount());
        carInfoView.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_modify:
                        editingCarView = carInfoView;
                        editingCar = carInfo;
                        showDialogFragment(AppendAuthCarFragment.newInstance(carInfo));
                        break;
                    case R.id.btn_del:
                        carInfoChanged = true;
                        carList.remove(carInfo);
                        layContent.removeView(carInfoView);
                        break;
                }
            }
        });
        layContent.addView(carInfoView);
    }


    @Subscribe
    public void onCarNoEvent(DataHolders.IntStringPairAlt param) {

        switch (param.count) {
            case CAR_NO_REQUEST_CODE://车牌号码
                // A new plate also resets the car id to 0 and records a plate change in the car's
                // change flag.
                currentCar.setCarNo(param.label);
                tvCarNo.setText(param.label);

                currentCar.setCarId(0);
                updateNewCarDrive(1);

                carInfoChanged = true;

                break;
            default:
        }
    }

    /**
     * @param flag 1车牌；2车型
     */
    private void updateNewCarDrive(int flag) {
        int isNewCar = currentCar.getIsNewCarDrive();
        // Merges change kinds into one value: 0 means nothing changed, 1 or 2 one kind, 3 both.
        // Example: a plate change on 0 gives 1, a later type change (flag 2) finds 1, which is
        // neither 2 nor 0, so the value becomes 3; a repeated plate change on 1 keeps 1, and 3
        // stays 3.
        if (isNewCar == flag || isNewCar == 0) {
            currentCar.setIsNewCarDrive(flag);
        } else {
            currentCar.setIsNewCarDrive(3);
        }
    }

    /**
     * @param flag 1行驶证正面；2行驶证反面
     */
    private void updateNewDrivePhoto(int flag) {
        int isNewDrivePhoto = currentCar.getIsNewDrivePhoto();
        // Uses the same merge for the two licence sides: uploading the front gives 1, the back
        // afterwards turns it into 3.
        if (isNewDrivePhoto == flag || isNewDrivePhoto == 0) {
            currentCar.setIsNewDrivePhoto(flag);
        } else {
            currentCar.setIsNewDrivePhoto(3);
        }
    }

    @OnClick({2131689476, 2131689886, 2131689914, 2131689913, 2131690732, 2131690140, 2131689942, 2131689541,
            2131689912})
    public void onClick(View view) {
        // One handler for every bound click, dispatched on the view id; an id with no case here
        // does nothing.
        switch (view.getId()) {
            case R.id.right_but:
                ContactUtils.callService(getContext());
                break;
            case R.id.view_image_sample:
                showDialogFragment(AgreementFragment.newInstance("https://app.example/appPro/html/upload_test_cases.html?id=", "2"));
                break;
            case cn.udesk.R.id.back:
                handleBack();
                break;
            case R.id.btn_next:
                if (validateInput()) {
                    confirmSubmit();
                }
                break;
            case R.id.btn_add:
                showDialogFragment(new AppendAuthCarFragment());
                break;
            case R.id.img_dr:
                // Recorded before the picker starts because the bitmap comes back later through
                // onEvent(ImageSelectEvent), and uploadImage reads this value to decide which
                // photo the result fills.
                selectedImageId = R.id.img_dr;
                startActivity(ImageSelectActivity.createIntent(getContext(), "AuthCarFragment",
                        324,
                        218,
                        2097152));
                break;
            case R.id.img_dr_re:
                selectedImageId = R.id.img_dr_re;
                startActivity(ImageSelectActivity.createIntent(getContext(), "AuthCarFragment",
                        324,
                        218,
                        2097152));
                break;
            case R.id.tv_drive_type:
                openDriveTypeDialog();
                break;
            case R.id.tv_car_no:
                showCarNoDialog();
                break;
            case R.id.img_car:
                selectedImageId = R.id.img_car;
                startActivity(ImageSelectActivity.createIntent(getContext(), "AuthCarFragment",
                        688,
                        264,
                        2097152));
                break;
        }
    }

    /**
     * 显示车辆车牌对话框
     */
    private void showCarNoDialog() {
        // The current plate text is passed as the starting value, and the answer returns through
        // onCarNoEvent with CAR_NO_REQUEST_CODE.
        showDialogFragment(ModifyCarInfoDlgFragment.newInstance("车牌号码",
                tvCarNo.getText().toString(),
                "请输入车牌号码",
                CAR_NO_REQUEST_CODE));
    }


    /**
     * 显示车辆型号对话框
     */
    private void openDriveTypeDialog() {
        showDriveTypeDialog();
    }

    /**
     * 显示车辆型号对话框
     */
    private void showDriveTypeDialog() {
        // The current type is handed to the dialog; a car with drive type 0 passes null.
        CarType carType = null;
        //打开对话框，使用之前选中的车辆型号
        if (1 == currentCar.getDriveType()) {
            carType = CarType.C1;
        } else if (2 == currentCar.getDriveType()) {
            carType = CarType.C2;
        }

        // Passing this class lets onEvent(CarTypeHolder) tell its own reply apart from replies
        // meant for other screens.
        showDialogFragment(CarTypeOptDialogFragment.newInstance(AuthCarFragment.class, carType));
    }


    @Subscribe
    public void onEvent(CarTypeHolder holder) {
        if (holder.clazz == AuthCarFragment.class) {
            CarType carType = holder.type;
            carInfoChanged = true;

            // Any type other than C2, including null, is stored as 1 with the C1 icon.
            if (CarType.C2.equals(carType)) {
                currentCar.setDriveType(2);
                tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, ResourceUtil.getDrawable(getContext(),
                                R.drawable.icon_c2_black), null);

            } else {
                currentCar.setDriveType(1);
                tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, ResourceUtil.getDrawable(getContext(),
                                R.drawable.icon_c1_black), null);

            }
            tvDriveType.setHint("");

            updateNewCarDrive(2);

        }
    }

    private boolean validateInput() {
        // Only currentCar is checked, in the order plate, type, then both licence photos; the
        // first missing item is shown in an alert and false is returned.
        if (TextUtils.isEmpty(currentCar.getCarNo())) {
            DialogUtil.alter(getContext(), "请先选择车牌号码再提交审核。");
        } else if (currentCar.getDriveType() == 0) {
            DialogUtil.alter(getContext(), "请先填写车辆车型再提交审核。");
        } else if (TextUtils.isEmpty(currentCar.getDrivePhoto2()) || TextUtils.isEmpty(currentCar.getDrivePhoto())) {
            DialogUtil.alter(getContext(), "请先上传行驶证再提交审核。");
        } else {
            return true;
        }
        return false;
    }

    private void confirmSubmit() {
        // With check state 2 the user must first confirm a warning that saving resubmits for
        // review; the confirm button validates again before submitting, and any other state
        // submits at once.
        if (2 == checkCoachInfo.getCheckDrState()) {
            final WarnDialogFragment warnDialog = new WarnDialogFragment();
            warnDialog.setTitle("温馨提示");
            warnDialog.setInfo("保存后会重新提交审核，审核过程中不能接单，请确定是否继续保存？");
            warnDialog.setSureText("保存");
            warnDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (R.id.btn_sure == v.getId()) {
                        if (validateInput()) {
                            submitAuth();
                        }
                    }

                    // The warning closes whichever of its buttons was pressed.
                    warnDialog.dismissAllowingStateLoss();
                }
            });
            showDialogFragment(warnDialog, false);
        } else {
            submitAuth();
        }
    }

    private void submitAuth() {
        // The whole carList, with currentCar first, is serialized right before posting, so every
        // edit made so far is included.
        verifyCoachBean.list = GsonUtil.toJson(carList);
        // The user id is formatted into the endpoint path, and failures go to the
        // ResponseErrorHandler.
        HttpClientUtil.post(getContext(), this,
                MessageFormat.format(ApiEndpoints.REG_COACH_PATH, verifyCoachBean.userId),
                HttpClientUtil.toPostRequest(verifyCoachBean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        try {
                            BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                            // On success two events tell other screens to refresh, the car list is
                            // fetched again and this dialog closes; an unsuccessful response
                            // leaves it open, and a parse error is only printed.
                            if (baseResponse.isResponseSuccess()) {
                                EventBus.getDefault().post(new DataHolders.CoachVerifySubmitEvent());
                                EventBus.getDefault().post(new DataHolders.CoachInfoRefreshEvent());

                                HttpPostUtil.getCars(AuthCarFragment.this.getContext(), null, null);

                                AuthCarFragment.this.dismissAllowingStateLoss();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext()));
    }

    private void uploadImage(final Bitmap bitmap) {
        // A null bitmap is ignored and no progress dialog appears.
        if (null != bitmap) {
            progressDialog.show();
            // Captured when the upload starts, so a later pick that changes selectedImageId does
            // not redirect this result.
            final int uploadImageId = selectedImageId;
            try {
                String carPath = getActivity().getFilesDir() + "/" + CAR_IMAGE_FILE_NAME;

                FileOutputStream fos = new FileOutputStream(carPath);
                // The bitmap is written as JPEG at quality 100, and the file path is then handed
                // to the upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                QiniuUploadUtils.uploadOneImage(getActivity(), new QiniuUploadUtils.OneImageUploadListener() {
                    @Override
                    public void onUploaded(String uploadUrl) {
                        if (progressDialog != null) progressDialog.dismiss();

                        // The uploaded URL is stored on currentCar and the local bitmap is shown
                        // in the view that started the pick, without reloading the image from the
                        // URL.
                        switch (uploadImageId) {
                            case R.id.img_dr:
                                currentCar.setDrivePhoto(uploadUrl);
                                imgDr.setImageBitmap(bitmap);

                                updateNewDrivePhoto(1);
                                break;
                            case R.id.img_dr_re:
                                currentCar.setDrivePhoto2(uploadUrl);
                                imgDrRe.setImageBitmap(bitmap);
                                updateNewDrivePhoto(2);
                                break;
                            case R.id.img_car:
                                currentCar.setCarImg(uploadUrl);
                                imgCar.setImageBitmap(bitmap);
                                // The vehicle photo sets its flag straight to 1 instead of using
                                // the merge applied to the licence photos.
                                currentCar.setIsNewCarImg(1);
                                viewCarTips.setVisibility(View.GONE);
                                break;
                        }

                        carInfoChanged = true;
                    }
                }, carPath);
            } catch (Exception e) {
                // If writing the file or starting the upload throws, a toast is shown and the
                // progress dialog is closed here, because onUploaded will not run.
                e.printStackTrace();
                ToastUtil.show("上传图片时出现错误");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Set on every edit path; nothing in this class sets it back to false.
     */
    private boolean carInfoChanged;

    public void handleBack() {
        // With no changes the dialog simply closes. Otherwise a save prompt appears: its confirm
        // button validates and goes through confirmSubmit, which may show its own warning, and any
        // other button discards the changes and closes.
        if (!carInfoChanged) {
            dismissAllowingStateLoss();
        } else {
            final WarnDialogFragment warnDialog = com.teltebex.lili.fragment.dialog.CoachDialogFactory.showSaveChangesDialog();
            warnDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (R.id.btn_sure == v.getId()) {
                        if (validateInput()) {
                            confirmSubmit();
                        }
                    } else {
                        dismissAllowingStateLoss();
                    }
                    warnDialog.dismissAllowingStateLoss();
                }
            });
            showDialogFragment(warnDialog, false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the register call in onCreateView, so bus events stop reaching
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

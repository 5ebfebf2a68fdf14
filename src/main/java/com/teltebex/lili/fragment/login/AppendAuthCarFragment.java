/*
 * Dialog form for adding or editing a certified car: plate number, drive type (1 or 2, shown as C1
 * or C2), front and back licence photos and a car photo. It edits a clone of the CarInfo from its
 * arguments. Child dialogs and the image picker send their results back over EventBus, and each
 * handler updates the clone, sets dataChanged and calls updateNextButton to re-check the required
 * fields. Picked images are written to a temporary file and uploaded, and the returned URL goes
 * into the field chosen by pendingImageId. Submitting posts the clone with hasExistingInfo and
 * closes, and closing with unsaved edits first asks whether to save.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.CarTypeHolder;
import app.event.DataHolders;

import com.teltebex.lili.bean.data.CarInfo;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新增认证车辆fragment
 */
public class AppendAuthCarFragment extends BaseDialogFragment  {

    /**
     * Also names the temporary upload file and is the tag given to ImageSelectActivity. onEvent
     * matches the returned tag against the same literal text, so both must change together.
     */
    private static final String TAG = "AppendAuthCarFragment";

    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.right_but)
    TextView rightBut;


    @BindView(R.id.img_dr)
    ImageView imgDr;

    @BindView(R.id.img_dr_re)
    ImageView imgDrRe;


    @BindView(R.id.tv_car_no)
    TextView tvCarNo;

    @BindView(R.id.tv_drive_type)
    TextView tvDriveType;

    @BindView(R.id.btn_next)
    TextView btnNext;

    @BindView(R.id.img_car)
    ImageView imgCar;

    @BindView(R.id.tv_car_upload_text)
    View viewCarTips;

    @BindView(R.id.tv_car_img_title)
    TextView tvCarImgTitle;

    /**
     * Working copy edited by every handler; initView guarantees it is non-null, creating an empty
     * one when no data is supplied.
     */
    private CarInfo carInfo;
    /**
     * 对象数据持有者时的flag
     */
    private boolean hasExistingInfo;
    /**
     * 数据是否发生过未保存修改
     */
    private boolean dataChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_append_auth_car);
        // The progress dialog must exist before any upload starts, since uploadImage shows it
        // without a null check.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        progressDialog.hide();
        // Registered here and unregistered in onDestroy; the result events below arrive only while
        // the fragment is registered.
        EventBus.getDefault().register(this);

        // The back key is consumed on release and routed through handleClose, so unsaved edits
        // prompt the user instead of closing silently.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    handleClose();
                    return true;
                }
                return false;
            }
        });
        return mView;
    }

    /**
     * Closes at once when nothing changed; otherwise it asks whether to save. Confirming saves
     * only if the required fields are complete and shows a warning otherwise, and any other button
     * closes and discards the edits. The prompt is dismissed in every case.
     */
    public void handleClose(){
        if (!dataChanged) {
            dismissAllowingStateLoss();
            return;
        }

        final WarnDialogFragment warnDialog = CoachDialogFactory.showSaveChangesDialog();
        warnDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.btn_sure == v.getId()) {
                    if(updateNextButton()) {
                        submitAndClose();
                    } else {
                        CoachDialogFactory.showWarnDialog(getFragmentManager(), "");
                    }
                } else {
                    dismissAllowingStateLoss();
                }
                warnDialog.dismissAllowingStateLoss();
            }
        });
        showDialogFragment(warnDialog, false);
    }


    @Override
    protected void initView() {
        title.setText("");
        rightBut.setText("");

        // Starts disabled; only updateNextButton enables it, once type, plate and both licence
        // photos are present.
        btnNext.setEnabled(false);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A bundle without "data" yields null here, which bindCarInfo turns into a fresh
            // CarInfo.
            bindCarInfo((CarInfo) bundle.getParcelable("data"));
        } else {
            carInfo = new CarInfo();
        }
    }

    /**
     * Edits go to a clone, so the caller's object stays untouched until submit; if clone returns
     * null, the original is used. hasExistingInfo is set only for a non-null car. Drive type 2
     * shows the C2 icon and 1 the C1 icon, while any other value leaves the hint. Images load only
     * for non-empty URLs, and a present car image hides the upload tip.
     */
    private void bindCarInfo(CarInfo carInfo) {
        if (carInfo != null) {
            this.carInfo = (CarInfo) carInfo.clone();
            if(this.carInfo == null){
                this.carInfo = carInfo;
            }

            hasExistingInfo = true;


            if (!TextUtils.isEmpty(carInfo.getCarNo())) {
                tvCarNo.setText(carInfo.getCarNo());
            }

            if (2 == this.carInfo.getDriveType()) {
                tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_black), null);
                tvDriveType.setHint("");
            } else if (1 == this.carInfo.getDriveType()) {
                tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_black), null);
                tvDriveType.setHint("");
            }

            if (!TextUtils.isEmpty(carInfo.getDrivePhoto())) {
                GlideImgUtils.loadImage(getContext(), imgDr, carInfo.getDrivePhoto(), R.drawable.certification_vehicle_license);
            }

            if (!TextUtils.isEmpty(carInfo.getDrivePhoto2())) {
                GlideImgUtils.loadImage(getContext(), imgDrRe, carInfo.getDrivePhoto2(), R.drawable.certification_driver_license_re);
            }

            if (!TextUtils.isEmpty(carInfo.getCarImg())) {
                GlideImgUtils.loadImage(getContext(), imgCar, carInfo.getCarImg(), 0);
                viewCarTips.setVisibility(View.GONE);
            }
        } else {
            this.carInfo = new CarInfo();
        }
    }

    @Subscribe(priority = 1)
    public void onEvent(ImageSelectEvent event){
        // Priority 1 plus cancelEventDelivery consumes the event, so lower-priority subscribers
        // never see it; only events tagged for this fragment start an upload.
        EventBus.getDefault().cancelEventDelivery(event);
        if (event != null && event.tag != null && event.tag.equals("AppendAuthCarFragment")){
            uploadImage(event.bitmap);
        }
    }

    /**
     * Request code 9, sent to the plate dialog and returned in pair.count to identify a plate
     * edit.
     */
    private static final int CAR_NO_REQUEST_CODE = 0x09;
    @Subscribe(priority = 1)
    public void onModifyCarInfo(DataHolders.IntStringPairAlt pair) {
        EventBus.getDefault().cancelEventDelivery(pair);
        switch (pair.count) {
            case CAR_NO_REQUEST_CODE:
                dataChanged = true;
                carInfo.setCarNo(pair.label);
                tvCarNo.setText(pair.label);
                // A new plate resets the car id to 0 and marks the plate-side change with status
                // 1.
                carInfo.setCarId(0);
                setCarDriveStatus(1);
                break;
        }

        // Runs for every pair, including codes the switch does not handle.
        updateNextButton();
    }

    /**
     * 设置车辆行驶信息状态
     */
    private void setCarDriveStatus(int status) {
        // Merges change flags: a current value of 0 or the same status is overwritten, and a
        // different one becomes 3. Example: a plate edit sets 1, then a type change (2) finds 1
        // and stores 3, meaning both changed.
        int i = carInfo.getIsNewCarDrive();
        if (i == status || i == 0) {
            carInfo.setIsNewCarDrive(status);
        } else {
            carInfo.setIsNewCarDrive(3);
        }
    }

    /**
     * 设置图片状态
     */
    private void setDrivePhotoStatus(int status) {
        // Same merge for photos: the front photo sets 1, the back sets 2, and both, in either
        // order, end as 3.
        int i = carInfo.getIsNewDrivePhoto();
        if (i == status || i == 0) {
            carInfo.setIsNewDrivePhoto(status);
        } else {
            carInfo.setIsNewDrivePhoto(3);
        }
    }

    private static final String EMPTY_TEXT = "";

    @OnClick({cn.udesk.R.id.back, R.id.right_but, R.id.view_image_sample,
            R.id.btn_next, R.id.img_dr, R.id.img_dr_re, R.id.tv_car_no, R.id.tv_drive_type, R.id.img_car})
    public void onClick(View view) {
        switch (view.getId()){
            case cn.udesk.R.id.back:
                handleClose();
                break;
            case R.id.right_but: {
                ContactUtils.callService(getContext());
                break;
            }
            case R.id.view_image_sample:
                // The URL equals UPLOAD_TEST_CASES_URL, so AgreementFragment appends the id and
                // loads the sample page with id=2.
                showDialogFragment(AgreementFragment.newInstance("https://www.drivingcoach.example/appPro/html/upload_test_cases.html?id=", "2"));

                break;
            case R.id.btn_next: {
                submitAndClose();
                break;
            }
            case R.id.img_dr:
                // Remembers which image slot was tapped. The picker's result event carries no
                // slot, so uploadImage reads this to decide where the URL goes.
                pendingImageId = R.id.img_dr;
                // Both licence slots pass the same picker arguments, while the car photo passes
                // its own.
                startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 324, 218, 2 * 1024 * 1024));
                break;
            case R.id.img_dr_re:
                pendingImageId = R.id.img_dr_re;
                startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 324, 218, 2 * 1024 * 1024));
                break;
            case R.id.tv_drive_type: {
                onDriveTypeClick();
                break;
            }
            case R.id.tv_car_no:
                showModifyCarNoDialog();
                break;
            case R.id.img_car:
                pendingImageId = R.id.img_car;
                startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 688, 264, 2 * 1024 * 1024));
                break;
        }
    }

    //修改车牌号的dialog
    private void showModifyCarNoDialog() {
        showDialogFragment(ModifyCarInfoDlgFragment.newInstance(EMPTY_TEXT, tvCarNo.getText().toString(),
                EMPTY_TEXT, CAR_NO_REQUEST_CODE));
    }


    //车辆类型选择
    private void onDriveTypeClick() {
        showDriveTypeDialog();
    }

    //显示驾照类型dialog
    private void showDriveTypeDialog(){
        // Preselects the current type in the picker; type 0 passes null, so nothing is
        // preselected. Passing the class lets onEvent ignore replies meant for other screens.
        CarType carType = null;
        if (1 == carInfo.getDriveType()){
            carType = CarType.C1;
        } else if (2 == carInfo.getDriveType()){
            carType = CarType.C2;
        }
        showDialogFragment(CarTypeOptDialogFragment.newInstance(AppendAuthCarFragment.class, carType));
    }

    @Subscribe(priority = 1)
    public void onEvent(CarTypeHolder typeHolder){
        EventBus.getDefault().cancelEventDelivery(typeHolder);
        // Replies meant for other screens are still cancelled above but otherwise ignored.
        if (typeHolder.clazz == AppendAuthCarFragment.class){
            CarType type = typeHolder.type;
            dataChanged = true;
            // C2 stores 2, and any other value, null included, stores 1; the type change is then
            // flagged with status 2.
            if (CarType.C2.equals(type)){
                carInfo.setDriveType(2);
                tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_black), null);
            } else {
                carInfo.setDriveType(1);
                tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_black), null);
            }
            tvDriveType.setHint("");
            setCarDriveStatus(2);
            updateNextButton();
        }
    }

    /**
     * Returns whether type, plate and both licence photos are set, and enables the next button to
     * match; the car photo is not required.
     */
    private boolean updateNextButton() {
        boolean valid = true;
        if (carInfo.getDriveType() == 0//类型
                || TextUtils.isEmpty(carInfo.getCarNo())   //车牌
                || TextUtils.isEmpty(carInfo.getDrivePhoto())// 行驶证
                || TextUtils.isEmpty(carInfo.getDrivePhoto2())// 行驶证
                ) {
            valid = false;
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
        return valid;
    }

    /**
     * Posts without checking the fields itself; callers rely on btnNext being enabled or on
     * calling updateNextButton first.
     */
    private void submitAndClose() {
        EventBus.getDefault().post(new DataHolders.CarInfoFlagPair(carInfo, hasExistingInfo));
        dismissAllowingStateLoss();
    }

    /**
     * Image slot id set on tap and read once when an upload starts.
     */
    private int pendingImageId;
    private ProgressDialog progressDialog = null;


    // 上传图片到服务器
    private void uploadImage(final Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        progressDialog.show();
        // Captured now, so a later tap on another slot during the upload cannot redirect this
        // result.
        final int uploadImageId = pendingImageId;

        try {
            // 保存的地址
            String localTempImgFileName = getActivity().getFilesDir() + "/" + TAG + ".png";

            FileOutputStream fos = new FileOutputStream(localTempImgFileName);

            // Encodes the bitmap as JPEG at quality 100; the stream is flushed and closed before
            // the upload so the uploader reads a complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();

            QiniuUploadUtils.uploadOneImage(getActivity(), new QiniuUploadUtils.OneImageUploadListener() {
                @Override
                public void onUploaded(String uploadedImgUrl) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    switch (uploadImageId) {
                        case R.id.img_dr: {
                            carInfo.setDrivePhoto(uploadedImgUrl);
                            // Shows the local bitmap instead of reloading the uploaded URL.
                            imgDr.setImageBitmap(bitmap);
                            setDrivePhotoStatus(1);
                        }
                        break;
                        case R.id.img_dr_re: {
                            carInfo.setDrivePhoto2(uploadedImgUrl);
                            imgDrRe.setImageBitmap(bitmap);
                            setDrivePhotoStatus(2);
                        }
                        break;
                        case R.id.img_car: {
                            carInfo.setCarImg(uploadedImgUrl);
                            imgCar.setImageBitmap(bitmap);
                            // The car photo sets its flag directly instead of merging it.
                            carInfo.setIsNewCarImg(1);
                            viewCarTips.setVisibility(View.GONE);
                        }
                        break;
                    }

                    // Any successful upload counts as an unsaved change and re-checks the required
                    // fields.
                    dataChanged = true;
                    updateNextButton();

                }
            }, localTempImgFileName);
        } catch (Exception e) {
            // File errors end here: the user gets a toast and the spinner is dismissed.
            e.printStackTrace();
            ToastUtil.show("上传图片时出现错误");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }



    /**
     * Stores the car under "data", the key initView reads; a null car yields a new, empty form
     * with hasExistingInfo false.
     */
    public static AppendAuthCarFragment newInstance(CarInfo carInfo) {
        Bundle args = new Bundle();
        args.putParcelable("data", carInfo);
        AppendAuthCarFragment fragment = new AppendAuthCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Collects a coach's verification details (car type, licence number and three document photos) and
 * posts them to the server. Tapping a grid tile records it in selectedItem and opens the image
 * picker. The picked bitmap returns through EventBus as an ImageSelectEvent and is written to that
 * tile's local file, then uploaded. The returned image name is kept in the field that matches the
 * tile id. The car type comes back the same way, as a CarTypeHolder from the option dialog.
 * submitForm requires all three image names and both text fields before filling verifyInfo and
 * posting it. After a successful post it reloads the personal info and shows the review-state
 * screen for the stored check state.
 */
package com.teltebex.lili.fragment.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;
import app.event.CarTypeHolder;
import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.UploadItemsGridAdapter;
import com.teltebex.lili.bean.VerifyCoachInfoBean;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.setting.InfoCheckCoachLicenseFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UIHandler;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ExpandableHeightGridView;

import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoachInfoFragment extends BaseDialogFragment {
    private static final String TAG = "CoachInfoFragment";

    /**
     * Joined with getFilesDir() in initView to give each tile a fixed local path, so picking a new
     * photo for a tile overwrites the file from the previous pick.
     */
    private static final String DRIVING_PRIMARY_IMG = "driving_primary_img.png";
    private static final String DRIVING_SECONDARY_IMG = "driving_secondary_img.png";
    private static final String COACH_CARD_IMG = "coach_card_img.png";
    /**
     * Ids carried by each UploadItem; the switch in uploadPhoto uses them to choose which URL
     * field gets the uploaded image name.
     */
    private static final int ITEM_DRIVING_PRIMARY = 1;
    private static final int ITEM_DRIVING_SECONDARY = 2;
    private static final int ITEM_COACH_CARD = 3;

    /**
     * Created in the instance initializer, so it exists before any view callback; submitForm fills
     * it and submitVerifyInfo uses its userId in the request path.
     */
    private VerifyCoachInfoBean verifyInfo;

    /**
     * 选中的车类型
     */
    private CarType carType;
    private ProgressDialog progressDialog = null;

    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.et_coach_car_type)
    EditText et_coach_car_type;
    @BindView(R.id.et_coach_license_number)
    EditText et_coach_license_number;
    @BindView(cn.udesk.R.id.gridview)
    ExpandableHeightGridView gridview;
    private UploadItemsGridAdapter adapter;
    /**
     * Set by the grid click just before the picker opens, and read when the picked image arrives
     * in uploadPhoto; package-private.
     */
    UploadItemsGridAdapter.UploadItem selectedItem;

    /**
     * Image names returned by the upload; these stay null until that tile's upload succeeds, and
     * submitForm rejects the form while any of them is empty.
     */
    private String drivingPrimaryUrl;

    private String drivingSecondaryUrl;

    private String coachCardUrl;

    /**
     * 上传是否在进行中
     */
    private volatile boolean uploading = false;

    {
        verifyInfo = new VerifyCoachInfoBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.coach_info_lay);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传中");
        progressDialog.setCancelable(false);
        progressDialog.hide();
        // Both @Subscribe handlers (image picks and car type replies) depend on this registration;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("教练认证");
        et_coach_car_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus can move while the fragment is still resuming or hidden; the guard keeps
                // the car type dialog from opening then.
                if (!isResumed() || !isVisible()) {
                    return;
                }
                if (b) {
                    showCarTypeDialog();
                }
            }
        });
        // The click listener is also needed because tapping a field that already has focus fires
        // no focus change, so a second tap would otherwise do nothing.
        et_coach_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCarTypeDialog();
            }
        });


        // Three tiles in grid order: licence front, licence back, coach card; each keeps its id,
        // label and local file path.
        List<UploadItemsGridAdapter.UploadItem> uploadItems = new ArrayList<>(3);
        uploadItems.add(new UploadItemsGridAdapter.UploadItem(ITEM_DRIVING_PRIMARY, "上传驾驶证正本", getActivity().getFilesDir() +
                "/" + DRIVING_PRIMARY_IMG));
        uploadItems.add(new UploadItemsGridAdapter.UploadItem(ITEM_DRIVING_SECONDARY, "上传驾驶证副本", getActivity().getFilesDir() +
                "/" + DRIVING_SECONDARY_IMG));
        uploadItems.add(new UploadItemsGridAdapter.UploadItem(ITEM_COACH_CARD, "上传教练证", getActivity().getFilesDir() +
                "/" + COACH_CARD_IMG));
        adapter = new UploadItemsGridAdapter(getContext(), uploadItems);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's view holder is stored in the view's tag; if that tag is missing,
                // nothing is selected and the picker does not open.
                UploadItemsGridAdapter.UploadItemGridViewHolder holder = (UploadItemsGridAdapter.UploadItemGridViewHolder) view.getTag();
                if (holder != null) {
                    selectedItem = holder.item;
                    // TAG is passed so the resulting ImageSelectEvent can be told apart from picks
                    // made for other screens.
                    startActivity(ImageSelectActivity.createIntent(getContext(), TAG,
                            324, 218,
                            2097152));
                }
            }
        });
    }

    @Subscribe
    public void onEvent(ImageSelectEvent event) {
        // Events carrying another screen's tag, or no tag, are ignored.
        if (event != null && event.tag != null && event.tag.equals(TAG)) {
            Bitmap bitmap = event.bitmap;
            // save to cache and upload
            uploadPhoto(bitmap);
        }
    }

    private void showCarTypeDialog() {
        // Passes this class and the current carType so the dialog can preselect the current type,
        // and so its CarTypeHolder reply names this class for the filter in onEvent.
        CarTypeOptDialogFragment optDialogFragment = CarTypeOptDialogFragment.newInstance(CoachInfoFragment.class, carType);
        showDialogFragment(optDialogFragment);
    }

    @OnClick({cn.udesk.R.id.back, R.id.btn_finish, R.id.view_image_sample})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.view_image_sample:
                BaseDialogFragment fragment = AgreementFragment.newInstance(
                        "https://www.drivecoach.example/appPro/html/upload_test_cases.html?id=", "2");
                showDialogFragment(fragment);
                break;
            case R.id.btn_finish:
                submitForm();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(CarTypeHolder holder) {
        // clazz is compared by identity, so only replies addressed to this class are applied.
        if (holder != null && holder.clazz == CoachInfoFragment.class) {
            carType = holder.type;
            // The field shows includeTypes for display, while carType keeps the enum whose
            // serverValue is sent on submit.
            et_coach_car_type.setText(carType.includeTypes);
        }
    }


    /**
     * Checks run in a fixed order: the three photos, then car type, then licence number; the first
     * failure shows its toast and stops.
     */
    private void submitForm() {
        String coachCarType = et_coach_car_type.getText().toString();
        String coachLicense = et_coach_license_number.getText().toString();

        if (TextUtils.isEmpty(drivingPrimaryUrl)) {
            ToastUtil.show(R.string.input_card_drive_primary);
            return;
        }

        if (TextUtils.isEmpty(drivingSecondaryUrl)) {
            ToastUtil.show(R.string.input_card_drive_secondary);
            return;
        }

        if (TextUtils.isEmpty(coachCardUrl)) {
            ToastUtil.show(R.string.input_card_coach);
            return;
        }

        if (coachCarType == null || coachCarType.isEmpty()) {
            ToastUtil.show(R.string.input_license_car_type);
            return;
        }

        if (coachLicense == null || coachLicense.isEmpty()) {
            ToastUtil.show(R.string.input_card_coachid);
            return;
        }

        // Sends the chosen enum's serverValue, not the text shown in the field.
        verifyInfo.drType = carType.serverValue; // 这里用服务器接受的字符串
        verifyInfo.coachCardId = coachLicense;
        verifyInfo.drPhoto = drivingPrimaryUrl;
        verifyInfo.drPhoto2 = drivingSecondaryUrl;
        verifyInfo.coachCardPhoto = coachCardUrl;

        submitVerifyInfo();
    }

    private void submitVerifyInfo() {
        // The path is COACH_VERIFY_PATH formatted by MessageFormat with verifyInfo.userId, and the
        // bean is sent as the post body.
        HttpClientUtil.post(
                getActivity(),
                this,
                MessageFormat.format(ApiEndpoints.COACH_VERIFY_PATH, verifyInfo.userId),
                HttpClientUtil.toPostRequest(verifyInfo),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String res = (String) response;
                        handleResponse(res);
                    }

                    private void handleResponse(String response) {

                        LogUtil.printLogW("response=" + response);
                        try {
                            // A parse failure ends in the catch and is only printed; a response
                            // that is not a success shows nothing here.
                            BaseResponse res = GsonUtil.parseDirectly(response, BaseResponse.class);
                            LogUtil.printLogW(response);
                            if (res.isResponseSuccess()) {
                                // Reloads personal info so that checkDriveIdState reflects this
                                // submission before the result screen is chosen.
                                HttpPostUtil.getPersonalInfo(getContext(), "", new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.printLogW("checkDriveIdState=" + App.getAppData().getUserInfo().checkDriveIdState);
                                        // A null state means the stored value matched no
                                        // VerifyState, which is reported as an error toast.
                                        UserInfoData.VerifyState state = UserInfoData.VerifyState.getState(App.getAppData().getUserInfo().checkDriveIdState);
                                        if (state != null) {
                                            ToastUtil.show("上传成功");
                                            showDialogFragment(InfoCheckCoachLicenseFragment.newInstance(state));
                                            // Shows the result dialog first, then dismisses this
                                            // fragment 300 ms later.
                                            mView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismiss();
                                                }
                                            }, 300);
                                        } else {
                                            ToastUtil.show("上传出现错误");
                                        }
                                    }
                                });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext()));
    }

    /**
     * 上传选定的图片
     *
     * @param bitmap 裁剪后的图片
     */
    private void uploadPhoto(Bitmap bitmap) {
        // A null bitmap is ignored with no message.
        if (bitmap != null) {
            if (selectedItem == null) {
                ToastUtil.show("未知错误，请重试");
                return;
            }
            // The item's name holds its local file path. Id, path and item are copied into locals
            // so the async callback updates the tile picked now, even if selectedItem changes
            // before the upload returns.
            String path = selectedItem.name;
            int itemId = selectedItem.id;
            UploadItemsGridAdapter.UploadItem uploadItem = selectedItem;
            // 图片保存到本地，然后上传
            try {
                // Overwrites this tile's file with the newly picked image.
                FileOutputStream out = new FileOutputStream(path);
                // 上传之前保存到文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                // Uploads the file at path; the callback then marks the tile as selected with its
                // bitmap and stores the returned name.
                QiniuUploadUtils.uploadOneImage(getActivity(), new QiniuUploadUtils.OneImageUploadListener() {
                    @Override
                    public void onUploaded(String imgName) {
                        uploadItem.bitmap = bitmap;
                        uploadItem.selected = true;
                        adapter.notifyDataSetChanged();

                        // The refresh is also posted through UIHandler, so it runs once more from
                        // that handler's queue.
                        UIHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });

                        // Ids other than these three leave every URL field unchanged.
                        switch (itemId) {
                            case ITEM_DRIVING_PRIMARY:
                                drivingPrimaryUrl = imgName;
                                break;
                            case ITEM_DRIVING_SECONDARY:
                                drivingSecondaryUrl = imgName;
                                break;
                            case ITEM_COACH_CARD:
                                coachCardUrl = imgName;
                                break;
                        }
                    }
                }, path);
            } catch (Exception e) {
                // A failure while saving or starting the upload shows a toast and leaves the tile
                // and URL unchanged.
                e.printStackTrace();
                ToastUtil.show("上传图片时出现错误");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no further events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

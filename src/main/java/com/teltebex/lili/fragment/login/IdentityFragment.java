/*
 * Collects a real-name identity check. The user taps one of two grid cells (ID front or back) and
 * picks an image in ImageSelectActivity; the result comes back over EventBus to onEvent, which
 * writes the bitmap to a local file, uploads it through QiniuUploadUtils, and stores the returned
 * remote path in frontImagePath or backImagePath. The next button runs validateInput, which needs
 * both remote paths, a name and an 18-character ID number, copies them into idCardBean and posts
 * it with submitIdCard. On success the personal info is refetched, and the resulting verify state
 * opens InfoCheckIDCardFragment before this dialog closes. selectedItem is the shared state that
 * links a grid tap to the later image event.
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

import cn.udesk.R;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.UploadItemsGridAdapter;
import com.teltebex.lili.bean.AddIdCardBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.setting.InfoCheckIDCardFragment;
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

import app.http.ResponseErrorHandler;

import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdentityFragment extends BaseDialogFragment{

    /**
     * Local file names joined onto getFilesDir() in initView to form each grid cell's local file
     * path.
     */
    public static final String ID_FRONT_FILE_NAME     = "id_front_img.png";
    private static final String ID_BACK_FILE_NAME     = "id_back_img.png";
    /**
     * Grid item ids; uploadImage switches on them to decide whether a finished upload fills
     * frontImagePath or backImagePath.
     */
    private static final int    TYPE_FRONT            = 1;
    private static final int    TYPE_BACK             = 2;
    /**
     * Also used as the image-selection tag, so onEvent can tell results requested by this screen
     * from those requested by other screens.
     */
    private static final String TAG                   = "IdentityFragment";


    @BindView(R.id.gridview)
    ExpandableHeightGridView  gridview;

    /**
     * Cell last tapped in the grid; it stays set until another tap, so the next matching
     * ImageSelectEvent is applied to it.
     */
    private UploadItemsGridAdapter.UploadItem  selectedItem;
    /**
     * Remote paths returned by the upload callback, not local files; both must be non-empty before
     * validateInput submits.
     */
    private String frontImagePath, backImagePath;

    @BindView(com.teltebex.lili.coach.R.id.et_idcard)
    EditText mEtIdcard;
    @BindView(com.teltebex.lili.coach.R.id.et_real_name)
    EditText mEtRealName;

    @BindView(R.id.title)
    TextView title;

    UploadItemsGridAdapter adapter;
    private volatile boolean uploading = false;

    private ProgressDialog progressDialog = null;
    /**
     * Request body, filled by validateInput just before submitIdCard posts it.
     */
    private AddIdCardBean idCardBean = new AddIdCardBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.identity_lay);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传中");
        progressDialog.setCancelable(false);
        progressDialog.hide();
        // Registered here and unregistered in onDestroy, so image results can still arrive while
        // the picker activity is in front.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("实名认证");
        List<UploadItemsGridAdapter.UploadItem> uploadItems = new ArrayList<>();
        uploadItems.add(new UploadItemsGridAdapter.UploadItem(TYPE_FRONT, "上传身份证正面", getActivity().getFilesDir() + "/" + ID_FRONT_FILE_NAME));
        uploadItems.add(new UploadItemsGridAdapter.UploadItem(TYPE_BACK, "上传身份证反面", getActivity().getFilesDir() + "/" + ID_BACK_FILE_NAME));
        adapter = new UploadItemsGridAdapter(getContext(), uploadItems);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's view holder is read from the cell's tag; a cell without one is
                // ignored and no picker opens.
                UploadItemsGridAdapter.UploadItemGridViewHolder viewHolder = (UploadItemsGridAdapter.UploadItemGridViewHolder) view.getTag();
                if (viewHolder != null) {
                    selectedItem = viewHolder.item;
                    startActivity(
                            ImageSelectActivity.createIntent(getContext(), TAG, 324, 218, 2097152));
                }
            }
         });
    }

    @Subscribe
    public void onEvent(ImageSelectEvent event) {
        // Only events tagged with TAG are handled; a null event or a null tag is dropped without
        // error.
        if (event != null && event.tag != null && event.tag.equals(TAG)) {
            uploadImage(event.bitmap);
        }
    }



    @OnClick({R.id.back, com.teltebex.lili.coach.R.id.view_image_sample, com.teltebex.lili.coach.R.id.btn_next})
    public void onClick(View v){
          switch (v.getId()){
              case R.id.back:
                  dismiss();
                  break;
              case com.teltebex.lili.coach.R.id.view_image_sample:
                  showDialogFragment(AgreementFragment.newInstance("https://app.driving.example/appPro/html/upload_test_cases.html?id=", "1"));
                  break;
              case com.teltebex.lili.coach.R.id.btn_next:
                  validateInput();
                  break;
          }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: front image, back image,
     * name present, name at least 2 characters, ID present, ID exactly 18 characters. For example,
     * a name of "A" stops at the length check even if the ID is also empty. The ID is upper-cased,
     * so a trailing lowercase x becomes X before the length check and submission.
     */
    private void validateInput() {
        String realName = mEtRealName.getText().toString().trim();
        String idCard   = mEtIdcard.getText().toString().trim().toUpperCase();
        if(TextUtils.isEmpty(frontImagePath)){
            ToastUtil.show(com.teltebex.lili.coach.R.string.input_card_front);
        }else if(TextUtils.isEmpty(backImagePath)){
            ToastUtil.show(com.teltebex.lili.coach.R.string.input_card_back);
        }else if(realName == null || realName.isEmpty()){
            ToastUtil.show(com.teltebex.lili.coach.R.string.input_card_name);
        }else if(realName.length() < 2){
            ToastUtil.show("姓名长度不符合要求，应为2-10个字");
        }else if(idCard == null || idCard.isEmpty()){
            ToastUtil.show(com.teltebex.lili.coach.R.string.input_card_id);
        }else if(idCard.length() != 18){
            ToastUtil.show("身份证号码长度不正确");
        }else {
            idCardBean.name = realName;
            idCardBean.idCard = idCard;
            idCardBean.picPath1 = frontImagePath;
            idCardBean.picPath2 = backImagePath;

            submitIdCard();
        }



    }

    /**
     * Posts idCardBean to the ID card endpoint, whose path is formatted with the bean's userId;
     * the fragment is passed as the request tag, and the same tag is given to
     * HttpClientUtil.cancle in onDestroy.
     */
    private void submitIdCard() {

        HttpClientUtil.post(getActivity(),
                this,
                MessageFormat.format(ApiEndpoints.ID_CARD_PATH, idCardBean.userId),
                HttpClientUtil.toPostRequest(idCardBean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String)response);
                    }

                    public void handleResponse(final String response) {
                        LogUtil.printLogW("response="+response);
                        try {
                            BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                            LogUtil.printLogW(response);
                            // Only a successful response continues; any other response does
                            // nothing in this listener, and a parse exception is only printed.
                            if (baseResponse.isResponseSuccess()) {
                                // Refetches personal info so that checkIdState reflects the
                                // submission before the callback reads it from App's user info.
                                HttpPostUtil.getPersonalInfo(getContext(), "", new Runnable() {
                                    @Override
                                    public void run() {

                                        LogUtil.printLogW("checkIdState=" + App.getAppData().getUserInfo().checkIdState);
                                        UserInfoData.VerifyState state = UserInfoData.VerifyState.getState(App.getAppData().getUserInfo().checkIdState);

                                        // A null state means checkIdState did not map to a
                                        // VerifyState; this is reported as an upload error and the
                                        // dialog stays open.
                                        if (state != null) {
                                            ToastUtil.show("上传成功");
                                            showDialogFragment(InfoCheckIDCardFragment.newInstance(state));
                                            // This dialog closes 300 ms after the result dialog is
                                            // shown, leaving the result dialog on top.
                                            mView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismiss();
                                                }
                                            },300);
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
     * Does nothing for a null bitmap; when no cell is selected it only shows a retry toast.
     */
    private void uploadImage(final Bitmap bitmap) {
        if (bitmap != null) {
            if (selectedItem != null) {
                // The item, its id and its path are captured now, so a later grid tap that changes
                // selectedItem cannot redirect this upload's result.
                final String path = selectedItem.name;
                final int itemId = selectedItem.id;
                final UploadItemsGridAdapter.UploadItem item = selectedItem;
                try {
                    // The bitmap is written at full JPEG quality to the item's local path, and
                    // that file is what gets uploaded; the stream is closed before the upload
                    // starts.
                    FileOutputStream out = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    // 上传到七牛云
                    QiniuUploadUtils.uploadOneImage(getActivity(), new QiniuUploadUtils.OneImageUploadListener() {
                        @Override
                        public void onUploaded(String qiniuPath) {
                            // The cell gets the bitmap and the selected flag so the grid shows the
                            // image; the refresh is issued directly and then again through
                            // UIHandler's post.
                            item.bitmap = bitmap;
                            item.selected = true;
                            adapter.notifyDataSetChanged();
                            UIHandler.get().post(new Runnable () {
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Any other id leaves both remote paths unchanged.
                            switch (itemId) {
                                case TYPE_FRONT:
                                    frontImagePath = qiniuPath;
                                    break;
                                case TYPE_BACK:
                                    backImagePath = qiniuPath;
                                    break;
                            }
                        }
                    }, path);

                } catch (Exception e) {
                    // Failures writing the file or starting the upload end here as a toast, and
                    // the item's remote path keeps its previous value.
                    e.printStackTrace();
                    ToastUtil.show("上传图片时出现错误");
                }
            } else {
                ToastUtil.show("未知错误，请重试");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops EventBus delivery to this fragment and passes it, the same tag given to
        // HttpClientUtil.post, to HttpClientUtil.cancle before the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        HttpClientUtil.cancle(this);
        super.onDestroy();
    }
}

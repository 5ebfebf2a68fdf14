/*
 * Displays one vehicle's check details from a CarInfo in setCarData: plate number, a C1 or C2
 * icon, two licence photos and an optional car photo. GlideImgUtils fetches each image only when
 * its URL is non-empty. A missing car photo collapses that section to a text notice.
 */
package com.teltebex.lili.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltebex.lili.bean.data.CarInfo;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import ui.ViewHelper;

public class CheckCarInfoView extends LinearLayout {
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.tv_drive_type)
    TextView tvDriveType;
    @BindView(R.id.img_dr)
    ImageView imgDr;
    @BindView(R.id.img_dr_re)
    ImageView imgDrRe;
    @BindView(R.id.tv_car_img_title)
    TextView tvCarImgTitle;
    @BindView(R.id.img_car)
    ImageView imgCar;
    @BindView(R.id.tv_car_des)
    TextView tvCarDes;
    @BindView(R.id.tv_car_upload_text)
    TextView tvCarUploadText;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_car_check_info, this);
        ButterKnife.bind(this);
        ViewHelper.adaptView(this);
    }

    public CheckCarInfoView(Context context) {
        super(context);
        initView(context);
    }

    public CheckCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckCarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckCarInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setCarData(CarInfo carInfo, int position) {
        tvCarNo.setText(carInfo.getCarNo());
        // driveType 2 gets the C2 icon on the right; every other value falls back to the C1 icon.
        if (carInfo.getDriveType() == 2) {
            tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_black), null);
        } else {
            tvDriveType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_black), null);
        }
        // Emptying the hint removes any hint from the layout. The field's text is never set here,
        // so the icon alone shows the type.
        tvDriveType.setHint("");
        // With an empty photo URL nothing is loaded, so the image view keeps whatever the layout
        // gave it.
        if (!TextUtils.isEmpty(carInfo.getDrivePhoto())) {
            GlideImgUtils.loadImage(getContext(), imgDr, carInfo.getDrivePhoto(), R.drawable.certification_vehicle_license);
        }
        if (!TextUtils.isEmpty(carInfo.getDrivePhoto2())) {
            GlideImgUtils.loadImage(getContext(), imgDrRe, carInfo.getDrivePhoto2(), R.drawable.certification_driver_license_re);

        }
        // Without a car photo, the image, its title and the upload text are hidden and a notice is
        // written into tvCarDes. With a photo, only the upload text is hidden and tvCarDes is left
        // unchanged.
        if (TextUtils.isEmpty(carInfo.getCarImg())) {
            imgCar.setVisibility(GONE);
            tvCarImgTitle.setVisibility(GONE);
            tvCarUploadText.setVisibility(GONE);
            tvCarDes.setText("暂无照片");
        } else {
            GlideImgUtils.loadImage(getContext(), imgCar, carInfo.getCarImg(), R.drawable.icon_empty);
            tvCarUploadText.setVisibility(GONE);
        }
    }
}

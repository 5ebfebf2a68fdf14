/*
 * Displays a chat location message on an embedded map and can hand it to an external navigation
 * app. The location arrives as the "location" parcelable extra. When present, setupMap centres the
 * map on it at zoom 18 and drops a marker. The navigate button first tries a Baidu Maps intent
 * URI. If that throws, it converts the coordinates and tries an amap URI, and if that also throws
 * it shows a toast.
 */
package com.teltebex.lili.activity.rongchat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.teltebex.lili.activity.BaseActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;

import io.rong.message.LocationMessage;

public class LocationPreviewActivity extends BaseActivity {

    @BindView(R.id.right_but)
    TextView right_but;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.mapView)
    MapView mMapView;

    BaiduMap baiduMap;
    /**
     * Read from the "location" extra. When it is null, the map is left at its defaults.
     */
    LocationMessage locationMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_location_preview);
        // Binding must run before the title and button views below are used, because it assigns
        // them.
        ButterKnife.bind(this);
        tv_title.setText("位置");
        right_but.setText("导航");
        baiduMap = mMapView.getMap();

        locationMessage = getIntent().getParcelableExtra("location");

        if (locationMessage != null) {
            LogUtil.printLogI("mLocationMessage.getPoi()=" + locationMessage.getPoi());
            setupMap();
        }
    }

    @OnClick({R.id.back, R.id.right_but})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_but:
                // 打开地图导航
                openMap(new LatLng(locationMessage.getLat(), locationMessage.getLng()), locationMessage.getPoi());
                break;
        }
    }

    protected void openMap(LatLng latLng, String desc) {

        try {
            // The description is URI-encoded before it goes into the query string. The coordinates
            // are inserted with %s and marked as bd09ll.
            String uri = String.format("intent://map/marker?location=%s,%s&title=%s&content=%s&coord_type=bd09ll&src=yourCompanyName|yourAppNam#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", latLng.latitude, latLng.longitude, Uri.encode(desc), Uri.encode(desc));
            LogUtil.printLogI("baiduUrl=" + uri);
            // Any exception from parsing the URI or starting the activity, such as no app handling
            // it, falls through to the amap attempt.
            Intent intent = Intent.getIntent(uri);
            startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
            // 百度 -> 高德
            LatLng gaodeLatLng = convertCoordinate(latLng);
            String uri = String.format("androidamap://viewMap?sourceApplication=未知&poiname=%s&lat=%s&lon=%s&dev=0", Uri.encode(desc), gaodeLatLng.latitude, gaodeLatLng.longitude);

            try {
                Intent intent = Intent.getIntent(uri);
                startActivity(intent); //启动调用
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastUtil.showToast(getContext(), "未检测到百度地图和高德地图客户端");
            }
        }
    }

    /**
     * 百度经纬度 -> 高德经纬度
     */
    private LatLng convertCoordinate(LatLng latLng) {
        // The local named PI holds π scaled by 3000/180, not π itself. The method subtracts fixed
        // offsets, moves to polar form with small sine and cosine corrections on radius and angle,
        // then back to Cartesian, with the first LatLng argument taken from the sine part.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = latLng.longitude - 0.0065, y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }


    private void setupMap() {

        mMapView.showZoomControls(true);
        baiduMap.getUiSettings().setCompassEnabled(false);
        // Removes the map view's children at positions 1 and then 2. The second removal runs after
        // the first has already shifted the remaining children.
        mMapView.removeViewAt(1);
        mMapView.removeViewAt(2);
        LatLng point = new LatLng(locationMessage.getLat(), locationMessage.getLng());
        // Zoom level 18 centred on the message's point, applied with an animation.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 18);

        baiduMap.animateMapStatus(mapStatusUpdate);
        LogUtil.printLogI("lat=" + point.latitude
                + ",lng=" + point.longitude);

        // 图标
        BitmapDescriptor mPoiMarkerBottom = BitmapDescriptorFactory.fromResource(R.drawable.tag_blue);

        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 1)
                .position(point)
                .zIndex(9)
                .icon(mPoiMarkerBottom)
                .draggable(false);
        baiduMap.addOverlay(markerOptions);
    }
}

package com.teltebex.lili.fragment.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.OrderCancleDialogFragment;

/**
 * The map of an order in hand (layout fragment_coaches_map): the map under a title bar whose right
 * button cancels the order (the reasons dialog answers with a CancelReasonEvent of type 1), the
 * coach's location, markers, and a driving route search whose results come to the subclass as an
 * OnGetRoutePlanResultListener. The subclass sets up the rest of the screen in initViews.
 */
public abstract class BaiduMapFragment extends LocationBaseDialogFragment implements OnGetRoutePlanResultListener {

    protected MapView mapView;
    protected BaiduMap baiduMap;
    private RoutePlanSearch routeSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_coaches_map);
        mapView = (MapView) mView.findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        View.OnClickListener titleListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.back) {
                    dismissAllowingStateLoss();
                } else {
                    showDialogFragment(OrderCancleDialogFragment.newInstance(1));
                }
            }
        };
        mView.findViewById(R.id.back).setOnClickListener(titleListener);
        mView.findViewById(R.id.right_but).setOnClickListener(titleListener);
        initViews(mView);
        return mView;
    }

    protected abstract void initViews(View view);

    /** Marks the student's place and the coach's. */
    protected void showMarkers(LatLng student, BDLocation coach) {
        baiduMap.addOverlay(new MarkerOptions().position(student).icon(BitmapDescriptorFactory.fromResource(R.drawable.tag_green)));
        baiduMap.addOverlay(new MarkerOptions().position(new LatLng(coach.getLatitude(), coach.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.tag_blue)));
    }

    protected void searchDrivingRoute(LatLng from, LatLng to) {
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(from)).to(PlanNode.withLocation(to)));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        routeSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}

/*
 * Lets the user pick a class location on a Baidu map and posts the choice as a PoiInfoHolder on
 * the default EventBus. Location tracking starts in onCreate; the first fix with a position
 * centers the map and asks the GeoCoder for nearby points, and each finished map move asks again
 * for the new center. Every reverse-geocode reply replaces the address list and preselects its
 * first entry, while a suggestion picked in the search dialog replaces the list with a single
 * hand-built point and skips the next map-change geocode. selectedPoi, shared by these paths, is
 * what the confirm button checks against stored training fields before posting.
 */
package com.teltebex.lili.fragment.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.event.PoiInfoHolder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上课地点设置
 */
public class LocationOptDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener {
    private MapView mapView;
    private LocationClient locationClient;
    /**
     * Kept in a field so the same instance can be unregistered, both after the first fix and in
     * onDestroy.
     */
    private CurrentLocationListener locationListener = new CurrentLocationListener();
    private BaiduMap baiduMap;
    /**
     * Cleared by the first usable fix, so later callbacks do nothing.
     */
    private boolean firstLocation = true;
    private BDLocation currentLocation;
    /**
     * Set only once, from the first finished map move; later moves are compared with that first
     * center, not with the one before them.
     */
    private LatLng lastCenter;
    private List<PoiInfo> poiList;
    private GeoCoder geoCoder = null;
    /**
     * Only ever set to 0 in this class, so the first reply entry is the one preselected.
     */
    private int poiIndex = 0;
    private EditText searchEdit;
    /**
     * The point that confirm posts: the first reverse-geocode result or a picked suggestion; while
     * it is null, confirm refuses.
     */
    private PoiInfo selectedPoi;
    /**
     * Set by a suggestion pick so the map move it starts does not trigger a reverse geocode that
     * would overwrite the chosen point; the next finished move clears it.
     */
    private boolean ignoreMapChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dlg_location_select, null);
        // initView must run before initMap, because initMap uses the mapView that initView looks
        // up.
        initView();
        initMap();
        return mView;
    }

    /**
     * Handed to the search dialog; a picked suggestion goes through onGetData and handleSuggestion
     * into onSuggestionSelected.
     */
    CommonUtils.TRunnable<SuggestionResult.SuggestionInfo> suggestionCallback = new CommonUtils.TRunnable<SuggestionResult.SuggestionInfo>() {

        @Override
        public void onGetData(SuggestionResult.SuggestionInfo info) {
            handleSuggestion(info);
        }

        protected void handleSuggestion(SuggestionResult.SuggestionInfo info) {
            onSuggestionSelected(info);
        }
    };

    public void onSuggestionSelected(SuggestionResult.SuggestionInfo info) {
        if (info != null) {
            ignoreMapChange = true;
            setSearchText(info.key);
            final double lat = info.pt.latitude;
            final double lng = info.pt.longitude;
            animateTo(lat, lng);

            // A PoiInfo is built from the suggestion so it can be both the point that can be
            // confirmed and the single entry in the list.
            selectedPoi = new PoiInfo();
            selectedPoi.location = info.pt;
            // Plain concatenation: city "A", district "B" and key "C" give "ABC", and a null part
            // appears as the text "null".
            selectedPoi.address = info.city + info.district + info.key;
            selectedPoi.city = info.city;
            selectedPoi.name = info.key;
            // If no reverse geocode has filled the list yet, only selectedPoi changes and the list
            // stays empty.
            if (poiList != null) {
                poiList.clear();
                poiList.add(selectedPoi);
                poiAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initMap() {
        baiduMap = mapView.getMap();

        // 隐藏默认的缩放按钮
        mapView.showZoomControls(false);
        // 丢弃罗盘
        baiduMap.getUiSettings().setCompassEnabled(false);
        // 移除地图控件中的部分子视图
        mapView.removeViewAt(1);
        // Child indices shift after the first removal, so this removes the child that was at index
        // 3, not 2; reordering these calls would remove different children.
        mapView.removeViewAt(2);

        // 设置地图加载完成监听器
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);

        // 地址编码查询
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLocation();
    }

    private void startLocation() {
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置定位请求间隔
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) mView.findViewById(R.id.et_search);
        mapView = (MapView) mView.findViewById(R.id.bmapView);
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(this);
        mView.findViewById(R.id.tv_search).setOnClickListener(this);

        // poi地址列表
        ListView listView = (ListView) mView.findViewById(R.id.lv_address);
        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo poi = LocationOptDialogFragment.this.poiList.get(position);
                searchEdit.setText(poi.name);
                // Moves the map to the tapped point and shows its name in the search field.
                animateTo(poi.location.latitude, poi.location.longitude);
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the suggestion search instead of editing the field in place; the pick
                // comes back through suggestionCallback.
                showDialogFragment(new SearchDFM(suggestionCallback));
            }
        });

        mView.findViewById(R.id.btn_backpos).setOnClickListener(this);
    }

    /**
     * Zooms to level 18 at the given point; calls made before initMap assigns baiduMap are
     * ignored.
     */
    protected void animateTo(Double lat, Double lng) {
        // 动画移到指定位置
        if (baiduMap != null) {
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng
                    (lat, lng), 18.0F);
            if (statusUpdate != null) {
                baiduMap.animateMapStatus(statusUpdate);
            }
        }
    }

    private BaseAdapter poiAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_address, null);
            }
            PoiInfo poi = poiList.get(position);
            TextView nameView = ABViewUtil.obtainView(convertView, R.id.tv_name);
            nameView.setText(poi.name);
            // A null address clears the address view's text.
            TextView addressView = ABViewUtil.obtainView(convertView, R.id.tv_address);
            addressView.setText(poi.address);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or unset list instead of indexing into it.
            if (poiList == null || poiList.size() <= 0) {
                return null;
            }
            return poiList.get(position);
        }

        @Override
        public int getCount() {
            return poiList == null ? 0 : poiList.size();
        }
    };

    @Override
    public void onDestroy() {
        // Stopping again here covers a dialog closed before any fix arrived, when the listener has
        // not yet unregistered itself.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the stored fix, so currentLocation must be set first; the reverse geocode of that point
     * fills the address list.
     */
    private void centerOnCurrentLocation() {
        double latitude = currentLocation.getLatitude();
        double lontitude = currentLocation.getLongitude();
        LogUtil.printLogW(latitude + "_____onLocation______" + lontitude);
        animateTo(latitude, lontitude);
        LatLng ltlg = new LatLng(latitude, lontitude);
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(ltlg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.tv_search:
                confirmAddress();
                break;
            case R.id.btn_backpos:
                // Returns the map to the first fix; before any fix arrives the button does
                // nothing.
                if (currentLocation != null) {
                    animateTo(currentLocation.getLatitude(), currentLocation.getLongitude());
                }
                break;
        }
    }

    private void confirmAddress() {
        String searchText = searchEdit.getText().toString();
        // Both non-empty search text and a chosen point are required before anything is posted.
        if (ABTextUtil.isEmpty(searchText) || selectedPoi == null) {
            ToastUtil.show("请先选择上课地点");
            return;
        }

        // A duplicate needs equal names and equal addresses, and two null addresses count as
        // equal: a stored field named "X" with a null posDesc matches a point named "X" with no
        // address.
        List<TrFieldData> trFieldDatas = App.getAppData().getTrFieldData();
        if (trFieldDatas != null && !trFieldDatas.isEmpty()) {
            for (TrFieldData tr : trFieldDatas) {
                if (selectedPoi.name.equals(tr.name) && (selectedPoi.address == null
                        ? tr.posDesc == null : selectedPoi.address.equals(tr.posDesc))) {
                    ToastUtil.show("该地点已存在，无需重复添加");
                    return;
                }
            }
        }

        EventBus.getDefault().post(new PoiInfoHolder(selectedPoi));
        // The state-loss variant lets the dismiss go through even if the activity has already
        // saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * 逆地址编码
     */
    protected void reverseGeocode(LatLng ll) {
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(ll));
    }

    protected void setSearchText(String text) {
        searchEdit.setText(text);
    }

    private class CurrentLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix with a position is used: the client is stopped and unregistered so
            // the one-second updates never recenter the map, and currentLocation stays at that first
            // fix for the back-to-position button.
            if (location != null && firstLocation && location.getLatitude() != Double.MIN_VALUE) {
                firstLocation = false;
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);

                currentLocation = location;
                centerOnCurrentLocation();
            }
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 拖动地图后，重新坐逆地址编码
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The move started by a suggestion pick is skipped once here, and lastCenter is left
        // unchanged.
        if (ignoreMapChange) {
            ignoreMapChange = false;
        } else if (lastCenter == null) {
            // The first settled center is recorded and geocoded.
            lastCenter = mapStatus.target;
            reverseGeocode(mapStatus.target);
        } else if (!lastCenter.equals(mapStatus.target)) {
            // Later moves are geocoded only when the center differs from that first recorded
            // point.
            reverseGeocode(mapStatus.target);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or missing reply keeps the current list and selection.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // The reply replaces the list outright, including any single suggestion entry; a reply
        // with no points leaves selectedPoi and the search text as they were.
        poiIndex = 0;
        poiList = result.getPoiList();
        poiAdapter.notifyDataSetChanged();

        if (poiList != null && !poiList.isEmpty()) {
            selectedPoi = poiList.get(poiIndex);
            setSearchText(selectedPoi.name);
        }
    }
}

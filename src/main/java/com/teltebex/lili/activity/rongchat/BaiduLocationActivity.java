/*
 * Lets the user pick a place on a Baidu map and returns its coordinates, address and a static map
 * image link to the calling screen. onCreate builds the views, then the map, then starts the
 * location client. The first usable fix places a marker, centres the map and requests a reverse
 * geocode. Each geocode result replaces poiList and puts a new entry for the geocoded address at
 * index 0, which becomes selectedPoi. Panning the map geocodes the new centre unless a list tap
 * has just set ignoreMapChange, and the search button sends the current selectedPoi back.
 */
package com.teltebex.lili.activity.rongchat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.teltebex.lili.activity.BaseActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.plan.SearchDFM;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;

import java.util.List;

public class BaiduLocationActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapLoadedCallback,
		BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
	View backPosButton, searchView;
	ListView addressList;
	PoiAddressAdapter addressAdapter;
	private EditText searchInput;
	private MapView mapView;
	/** 定位客户端 */
	private LocationClient locationClient;
	/** 百度地图实例 */
	private BaiduMap baiduMap;
	/** 最新位置 */
	private BDLocation lastLocation;
	/** 当前位置周围的poi */
	private List<PoiInfo> poiList;
	/** 当前选择的poi */
	private PoiInfo selectedPoi;

	/**
	 * Passed to setResult as the result code, so callers see 100 rather than RESULT_OK.
	 */
	final int requestCode = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_baidu_map_location);
		initViews();
		initMap();
		initLocation();
	}

	private LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Cleared by the first usable fix, so showLocation and its marker, camera move and geocode run
	 * only once per screen.
	 */
	private boolean firstLocation = true;
	private GeoCoder geoCoder = null;

	private void initMap() {
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		baiduMap.getUiSettings().setCompassEnabled(false);
		// 移除地图自带的子控件
		mapView.removeViewAt(1);
		// After the first removal the later children shift down one place, so this call removes
		// the child that was at index 3 before the first call.
		mapView.removeViewAt(2);
		// 添加移动和缩放完成的事件
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		// 地理编码、逆地理编码
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	private void initLocation() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms until LocationReceiver stops the client after the first
		// usable one.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Passed to the search dialog; the chosen suggestion moves the map, and because
	 * ignoreMapChange stays false the end of that move geocodes the new centre and rebuilds the
	 * list.
	 */
	CommonUtils.TRunnable<SuggestionResult.SuggestionInfo> searchCallback = new CommonUtils.TRunnable<SuggestionResult.SuggestionInfo>() {
		@Override
		public void onGetData(SuggestionResult.SuggestionInfo data) {
			moveToSuggestion(data);
		}
	};
	public void moveToSuggestion(SuggestionResult.SuggestionInfo suggestionInfo) {
		if (suggestionInfo != null) {
			double latitude = suggestionInfo.pt.latitude, longitude = suggestionInfo.pt.longitude;
			moveMapTo(latitude,longitude);
		}
	}

	protected void initViews() {
		this.searchInput = (EditText) findViewById(R.id.et_search);
		mapView = (MapView) findViewById(R.id.bmapView);
		backPosButton = findViewById(R.id.btn_backpos);
		searchView = findViewById(R.id.tv_search);
		findViewById(cn.udesk.R.id.back).setOnClickListener(this);
		searchView.setOnClickListener(this);
		addressList = (ListView) findViewById(R.id.lv_address);
		addressAdapter = new PoiAddressAdapter();
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Set before the camera moves so the next onMapStatusChangeFinish does not geocode
				// again and replace the list that holds the tapped item.
				ignoreMapChange = true;
				addressAdapter.setSelectedIndex(position);
				addressAdapter.notifyDataSetChanged();
				// Tapping a row makes that POI the one the search button returns, in place of the
				// geocoded address at index 0.
				selectedPoi = poiList.get(position);
				moveMapTo(selectedPoi.location.latitude,selectedPoi.location.longitude);
			}
		});
		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogFragment(new SearchDFM(searchCallback));
			}
		});
		backPosButton.setOnClickListener(this);
	}

	/**
	 * Animates to zoom level 18 around the point; does nothing if called before initMap has set
	 * baiduMap.
	 */
	protected void moveMapTo(Double latitude, Double longitude) {
		if (baiduMap != null) {
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(latitude, longitude), 18);

			if (mMapStatusUpdate != null) {
				baiduMap.animateMapStatus(mMapStatusUpdate);
			}
		}
	}

	/**
	 * 页面销毁清理资源
	 */
	@Override
	public void onDestroy() {
		// The listener may already be unregistered after the first fix; the stop and unregister
		// here cover a screen closed before any fix arrived.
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
	 * 显示位置信息
	 */
	private void showLocation(BDLocation location) {

		// Attached to the marker as extra info with isme set to true.
		Bundle b = new Bundle();
		b.putBoolean("isme", true);
		final MarkerOptions markerOption = new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(
						new LatLng(location.getLatitude(), location
								.getLongitude()))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.home_currentposition))
				.zIndex(9).draggable(true).extraInfo(b);
		// Removes any earlier overlays so only the current position marker remains.
		baiduMap.clear();
		baiduMap.addOverlay(markerOption);

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		LogUtil.printLogW(latitude + "_____onLocation______" + longitude);
		moveMapTo(latitude,longitude);

		LatLng ptCenter = new LatLng(latitude, longitude);
		// Geocodes the fix itself, so the list is filled even before the user moves the map.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

	}

	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The SDK reports a fix with no position as Double.MIN_VALUE, so such callbacks are
			// skipped.
			if (location != null && location.getLatitude() != Double.MIN_VALUE) {
				LogUtil.printLogI("");
				// Only the first fix with a position is used. Later callbacks are ignored even if they
				// arrive before stop takes effect.
				if (firstLocation) {
					firstLocation = false;
					locationClient.stop();
					locationClient.unRegisterLocationListener(locationListener);
					lastLocation = location;
					showLocation(location);
				}
			}
		}
	}

	private class PoiAddressAdapter extends BaseAdapter {

		/**
		 * A value of -1 shows no check mark; onItemClick and the geocode result set it.
		 */
		int selectedIndex = -1;

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.item_address, null);
			}
			// Reads poiList directly; getCount returns 0 while it is null, so no row is built
			// until a geocode result arrives.
			PoiInfo poiInfo = poiList.get(position);

			((TextView) ABViewUtil.obtainView(view, R.id.tv_name))
					.setText(poiInfo.name);

			TextView tv_address = (TextView) ABViewUtil.obtainView(view, R.id.tv_address);
			// A null address hides the second line, so rows such as the geocoded entry, whose
			// address is never set, show only a name.
			if (poiInfo.address != null) {
				tv_address.setVisibility(View.VISIBLE);
				tv_address.setText(poiInfo.address);
			} else {
				tv_address.setVisibility(View.GONE);
			}
			View iv_select = ABViewUtil.obtainView(view, R.id.imgv_selected);
			iv_select.setVisibility(position == selectedIndex ? View.VISIBLE
					: View.GONE);
			return view;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public Object getItem(int i) {
			// Returns null for an empty or missing list; otherwise any index outside the list is
			// passed straight to poiList.get.
			return (poiList != null && poiList.size() > 0) ? poiList.get(i)
					: null;
		}

		@Override
		public int getCount() {
			return poiList == null ? 0 : poiList.size();
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes without a result, the search view confirms the selection, and btn_backpos
		// recentres on the last fix.
		switch (v.getId()) {
		case cn.udesk.R.id.back:
			finish();
			break;
		case R.id.tv_search:
			confirmSelection();
			break;
		case R.id.btn_backpos:
			// 尚未定位成功时忽略
			if (lastLocation != null) {
				moveMapTo(lastLocation.getLatitude(),lastLocation.getLongitude());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs both a selection and a valid fix, yet the coordinates it returns come from selectedPoi
	 * and not from lastLocation.
	 */
	private void confirmSelection() {
		if(selectedPoi == null){
			ToastUtil.show("请先选择一个位置");
			return;
		}
		// A failed fix carries no position (4.9E-324 for both coordinates).
		if (lastLocation == null || lastLocation.getLatitude() == Double.MIN_VALUE) {
			ToastUtil.show("定位失败，请稍后重试");
			return;
		}
		double longitude = selectedPoi.location.longitude;
		double latitude = selectedPoi.location.latitude;
		PoiInfo info = selectedPoi;
		// With address "X Road" and name "Park" this gives "X Road Park"; with an empty or null
		// address it gives just "Park".
		String address = TextUtils.isEmpty(info.address) ? info.name : info.address + " " + info.name;
		LogUtil.printLogI("address=" + address);
		LogUtil.printLogI("city=" + info.city);
		// Longitude comes before latitude in both center and markers; for latitude 39.9 and
		// longitude 116.4 it gives center=116.4,39.9 with zoom 17 and a marker labelled A.
		String url = "http://api.map.baidu.com/staticimage?width=300&height=200&center="
				+ longitude
				+ ","
				+ latitude
				+ "&zoom=17&markers="
				+ longitude + "," + latitude + "&markerStyles=m,A";
		LogUtil.printLogI("url=" + url);
		Uri uri = Uri.parse(url);
		Intent data = new Intent();
		data.putExtra("latitude", latitude);
		data.putExtra("longitude", longitude);
		data.putExtra("address", address);
		data.putExtra("locuri", uri.toString());
		// The caller reads the extras latitude and longitude as doubles and address and locuri as
		// strings.
		setResult(requestCode, data);
		finish();
	}

	/**
	 * A one-shot flag: it skips a single geocode and is then cleared.
	 */
	boolean ignoreMapChange = false;

	// 地图变化中
	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	// 地图变化完成
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// Only the first finished move after a list tap is skipped; the next pan geocodes again.
		if (ignoreMapChange) {
			ignoreMapChange = false;
		} else {
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(mapStatus.target));
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult reverseGeoCodeResult) {
		// A failed or empty lookup leaves the previous list and selection in place.
		if (reverseGeoCodeResult == null
				|| reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		poiList = reverseGeoCodeResult.getPoiList();
		addressAdapter.notifyDataSetChanged();

		if (poiList != null) {
			// A new entry for the geocoded address is created for each result, inserted at the top
			// and selected, so confirming without tapping a row returns the map centre's address.
			selectedPoi = new PoiInfo();
			selectedPoi.name = reverseGeoCodeResult.getAddress();
			selectedPoi.location = reverseGeoCodeResult.getLocation();
			poiList.add(0, selectedPoi);

			addressAdapter.setSelectedIndex(0);
			addressAdapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows a dialog where the coach picks an order-taking radius of 3, 5 or 7 km and sees it as a
 * circle around their position on a Baidu map. Location updates start in onCreate, before the view
 * is inflated. The listener keeps only the first usable fix and stores it in myLocation. If a
 * distance was saved earlier, it draws that range. initView builds the distance row and the map.
 * Tapping an item recolours the row, redraws the circle around myLocation and posts the chosen
 * Distance in an ObjectHolder on the default EventBus. The map view and location client follow the
 * fragment's pause, resume and destroy calls.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.ObjectHolder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.Distance;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.UMengUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDistanceDialogFragment extends BaseDialogFragment {

	@BindView(R.id.bmapView)
	MapView mMapView;
	@BindView(R.id.ll_distance)
	LinearLayout ll_distance;
	@BindView(cn.udesk.R.id.title)
	TextView tv_title;

	/**
	 * Created in onCreate, stopped by the first usable fix and stopped again in onDestroy, so it
	 * is also stopped when no fix ever arrives.
	 */
	LocationClient locationClient;
	/**
	 * Stays null until the first usable fix; while it is null, drawing the range and recentring do
	 * nothing.
	 */
	BDLocation myLocation;
	/**
	 * Cleared by the first fix with a position, so later callbacks are ignored and the map is drawn from
	 * one position only.
	 */
	boolean waitingForLocation = true;
	OneShotLocationListener locationListener = new OneShotLocationListener();
	BaiduMap map;
	/**
	 * Zoom applied to the first map state and restored by the back-to-position button.
	 */
	float zoomLevel = 13.5f;
	/**
	 * Cached by getInflater, so item rows and marker labels share one inflater built from the
	 * fragment's context.
	 */
	LayoutInflater inflater;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root.
		mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_dlg_order_distance, null);
		ButterKnife.bind(this, mView);
		initView();
		return mView;
	}

	@OnClick(cn.udesk.R.id.back)
	public void onBackBtnClicked() {
		dismiss();
	}

	@Override
	protected void initView() {
		tv_title.setText("接单距离");
		final List<Distance> listDistance = new ArrayList<Distance>();
		listDistance.add(new Distance(3000, "3公里"));
		listDistance.add(new Distance(5000, "5公里"));
		listDistance.add(new Distance(7000, "7公里"));
		// Items and map are always set up; an item is highlighted only when a saved distance
		// exists. selPos counts entries until one matches the saved metres.
		Distance d = App.getAppData().getDistance();
		if (d != null){
			// If no entry matches, selPos ends at the list size (3), which equals no item index,
			// so nothing is highlighted; a saved 5000 m stops it at 1.
			int selPos = 0;
			for (Distance dis: listDistance){
				if (d.distance == dis.distance){
					break;
				}
				selPos++;
			}
			buildDistanceItems(listDistance, selPos);
		}else{
			buildDistanceItems(listDistance, -1);
		}
		initMap();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location requests begin here, before the view exists; the fix is kept in myLocation for
		// later drawing.
		startLocation();
	}

	private void startLocation() {
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for coordinates in Baidu's own lat/lng system, the one the map's LatLng
		// points use.
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms; the listener acts on only the first usable one.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		return inflater;
	}

	private void buildDistanceItems(List<Distance> listDistance, int defSelPos){
		// Each item gets an equal share of screen width, e.g. 1080 px / 3 items = 360 px minimum.
		int minWidth = getContext().getResources().getDisplayMetrics().widthPixels
				/ listDistance.size();
		final List<Distance> distances = listDistance;
		// An empty row means this is the first call, so items are inflated; any later call, such
		// as from a tap, only recolours existing children by their index tag.
		if (ll_distance.getChildCount() == 0) {
			int count = listDistance.size();
			for (int i = 0; i < count; i++) {
				Distance dis = listDistance.get(i);
				View view = getInflater().inflate(
						R.layout.order_distance_txtv_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				view.setMinimumWidth(minWidth);
				final int pos = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is already filled by now, so this call only recolours it with
						// pos highlighted.
						buildDistanceItems(distances, pos);
						selectDistance(distances.get(pos));
						// pos*2 + 3 maps positions 0, 1, 2 to 3, 5, 7, matching the kilometre
						// labels only while the list keeps that order and spacing.
						UMengUtils.onEvent("click2", "首页",String.format("接单-设置为%s公里", pos*2 + 3));
					}
				});
				TextView txtv = (TextView) ButterKnife.findById(view, cn.udesk.R.id.txtv);
				txtv.setText(dis.distanceName);
				// This index tag is what the recolour branch compares with defSelPos; dividers
				// carry no tag.
				txtv.setTag(i);
				txtv.setTextSize(18);
				setTextSelected(txtv, i == defSelPos);
				ll_distance.addView(view);
				// Dividers go only between items, so three items give five children: item,
				// divider, item, divider, item.
				if (i != count - 1) {
					View vDivider = new View(getContext());
					// 1 px wide and full height, less 5 dp margins at top and bottom.
					LinearLayout.LayoutParams lparamDivider = new LinearLayout.LayoutParams(
							1, LinearLayout.LayoutParams.MATCH_PARENT);
					vDivider.setBackgroundColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.db_gray));
					int margin = ABTextUtil.dip2px(getContext(), 5);
					lparamDivider.setMargins(0, margin, 0, margin);
					vDivider.setLayoutParams(lparamDivider);
					ll_distance.addView(vDivider);
				}
			}
		} else {
			for (int i = 0; i < ll_distance.getChildCount(); i++) {
				View vChild = ll_distance.getChildAt(i);
				// Skips children that have no tag or are not TextViews, such as the dividers.
				if (vChild.getTag() != null
						&& vChild instanceof TextView) {
					setTextSelected((TextView) vChild,
							((int) vChild.getTag() == defSelPos));
				}
			}
		}
	}

	private void selectDistance(Distance distance){
		// center=true moves the camera to the position; with no fix yet nothing is drawn, but the
		// event is still posted.
		showDistanceRange(distance.distance, myLocation, true);
		EventBus.getDefault().post(new ObjectHolder(distance));
	}

	public void setTextSelected(TextView txtv, boolean isSelected) {
		if (isSelected) {
			txtv.setTextColor(getResources().getColor(cn.udesk.R.color.org_f4));
		} else {
			txtv.setTextColor(getResources().getColor(cn.udesk.R.color.black_75));
		}
	}

	private void initMap() {
		// Guarded so the map view is set up only once, even if initView runs again.
		if (map == null) {
			map = mMapView.getMap();
			mMapView.showZoomControls(false);
			map.getUiSettings().setCompassEnabled(false);
			// The first removal shifts later children down, so this second call removes the child
			// that was at index 3.
			mMapView.removeViewAt(1);
			mMapView.removeViewAt(2);
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.zoom(zoomLevel);
			map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
					.build()));
		}
	}

	public void showDistanceRange(int distance2, BDLocation myLocation,
			boolean center) {
		if (myLocation != null) {
			// Clearing first leaves one circle and one label on the map after each redraw.
			map.clear();
			LatLng point = new LatLng(myLocation.getLatitude(),
					myLocation.getLongitude());
			// 构建圆形覆盖物搜设置属性
			CircleOptions option = new CircleOptions().center(point).zIndex(9)
					.radius(distance2)
					.stroke(new Stroke(10, 0xFFF5AA07))
					.fillColor(0x33F5AA07);
			// The radius is distance2, in the same metres as Distance.distance; the fill uses
			// alpha 0x33 (about 20 percent) of the colour the stroke draws opaque.
			map.addOverlay(option);
			View tipsView = getInflater().inflate(R.layout.distance_tips, null);
			TextView distanceTxt = ButterKnife.findById(tipsView, cn.udesk.R.id.txtv);
			// Integer division gives whole kilometres: 5000 shows 5公里, and 3500 would show 3公里.
			distanceTxt.setText(String.format("%d公里", distance2 / 1000));
			// Anchor (0.5, 0.85) pins the label near its bottom centre, so it sits just above the
			// position.
			MarkerOptions marker = new MarkerOptions().anchor(0.5f, 0.85f)
					.position(point).zIndex(9)
					.icon(BitmapDescriptorFactory.fromView(tipsView))
					.draggable(false);
			map.addOverlay(marker);
			if (center) {
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(point);
				map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
						.build()));
			}
		}
	}

	@OnClick(R.id.btn_backpos)
	public void moveToMyLoccation() {
		// Does nothing until the first fix; unlike showDistanceRange, it also resets zoom to
		// zoomLevel.
		if (map != null && myLocation != null) {
			LatLng point = new LatLng(myLocation.getLatitude(),
					myLocation.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(point).zoom(zoomLevel);
			map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
					.build()));
		}
	}

	private class OneShotLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A latitude of Double.MIN_VALUE is treated as no position, so such callbacks leave
			// the client running until a real fix arrives.
			if (location != null && waitingForLocation && location.getLatitude() != Double.MIN_VALUE) {
				// The flag is cleared before stopping, so any callback still queued fails the
				// check above.
				waitingForLocation = false;
				locationClient.stop();
				locationClient.unRegisterLocationListener(locationListener);
				onLocationReceived(location);
			}
		}
	}

	public void onLocationReceived(final BDLocation location) {
		LogUtil.printLogW(location.getLatitude() + "_______myLocation__________"
				+ location.getLongitude());
		myLocation = location;
		// The circle is drawn only when a distance was saved earlier; otherwise the map waits for
		// a tap on an item.
		Distance d = App.getAppData().getDistance();
		if (d != null){
			showDistanceRange(d.distance, myLocation, true);
		}
	}

	@Override
	public void onPause() {
		// mMapView is set to null in onDestroy, so these guards also cover calls that come after
		// it.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops the client and removes the listener, which is still registered if no usable fix
		// ever arrived.
		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			// Set to null so the onPause and onResume guards skip the released map view.
			mMapView = null;
		}
		super.onDestroy();
	}
}

/*
 * Shows the coach a map of the current order's student before a lesson. The first entry of the
 * app's order-detail list fills the header views, and location fixes delivered through
 * onLocationUpdate place markers, request a driving route and start the Baidu navigation engine.
 * Buttons call the student, open the student's info dialog, launch turn-by-turn navigation, or
 * begin the lesson after a confirmation or drive-card check. Starting a lesson, and cancelling an
 * order when an EventBus CancelReasonEvent arrives, are posted to the server; their outcomes are
 * broadcast on EventBus before the fragment dismisses itself. The myLocation and naviReady fields
 * are filled asynchronously, so clicks that read them depend on a fix having arrived and the
 * engine having initialised.
 */
package com.teltebex.lili.fragment.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import app.api.ApiEndpoints;
import app.api.CourseConstants;

import app.event.CancelReasonEvent;
import event.CloseMapEvent;
import app.event.IntValueHolder;
import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.teltebex.lili.App;
import com.teltebex.lili.activity.BNDemoGuideActivity;
import com.teltebex.lili.bean.CoursesStatusBean;
import com.teltebex.lili.bean.OrderCancleBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.order.CheckDriveCardFragment;
import com.teltebex.lili.fragment.order.LessIngFragment;
import com.teltebex.lili.utils.AudioUtils;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoachesMapFragment extends BaiduMapFragment implements
		View.OnClickListener {

	/**
	 * Extras key under which the navigation start node is handed to the guide activity.
	 */
	public static final String ROUTE_PLAN_NODE_KEY = "routePlanNode";

	/**
	 * Set only from the navigation engine's initSuccess callback; startNavigation refuses to run
	 * until it is true.
	 */
	private boolean naviReady;
	/**
	 * Stays null until the first location update arrives while the fragment is visible;
	 * onLocationUpdate uses the change from null to set as the trigger for its one-time map and
	 * navigation setup.
	 */
	private BDLocation myLocation;
	private OrderDetailResponse orderDetail;

	@Override
	protected void initViews(View view) {
		// Only the first order in the shared list is used. On a null or empty list, or a null
		// first entry, the method returns early, so no click listeners, location updates or
		// EventBus registration are set up.
		List<OrderDetailResponse> responses = App.getAppData().getOrderDetailResponse();
		if (responses == null || responses.isEmpty()) {
			LogUtil.printLogW("_____OrderDetailResponse list = null_______");
			ToastUtil.show("订单信息为空");
			return;
		} else
			orderDetail = responses.get(0);
		if (orderDetail == null) {
			LogUtil.printLogW("_____OrderDetailResponse = null_______");
			ToastUtil.show("订单信息为空");
			return;
		}
		View lay_mid = ButterKnife.findById(mView, R.id.lay_mid);
		View layout_phone = ButterKnife.findById(mView, R.id.layout_phone);
		View layout_no_trans = ButterKnife.findById(mView, R.id.layout_no_trans);

		view.findViewById(R.id.lay_header).setOnClickListener(this);
		view.findViewById(R.id.btn_less_up).setOnClickListener(this);
		view.findViewById(R.id.btn_phone).setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		view.findViewById(R.id.tv_navi).setOnClickListener(this);
		TextView tv_student_info = (TextView) view
				.findViewById(R.id.tv_student_info);
		if (orderDetail.stuName != null) {
			tv_student_info.setText(orderDetail.stuName);
		}
		GlideImgUtils.loadCircleImage(getContext(),
				(ImageView) view.findViewById(R.id.iv_header),
				orderDetail.stuImg, R.drawable.portrait_students);
		if (!TextUtils.isEmpty(orderDetail.stuAddr)) {
			((TextView) view.findViewById(R.id.tv_student_address))
					.setText(orderDetail.stuAddr);
		}
		((TextView) view.findViewById(R.id.tv_info_time)).setText(orderDetail.clzNum
				+ "课时");
		TextView tvInfoTitle = (TextView) view.findViewById(R.id.tv_info_title);
		tvInfoTitle
				.setCompoundDrawablesWithIntrinsicBounds(
						orderDetail.dltype == 2 ? ResourceUtil.getDrawable(
								getContext(), R.drawable.icon_c2_gray)
								: ResourceUtil.getDrawable(getContext(),
										R.drawable.icon_c1_gray), null, null,
						null);
		tvInfoTitle.setText(App.getAppData().getCoursesById(orderDetail.courseId));
		// The first usable fix comes back through onLocationUpdate, which draws the map and
		// initialises navigation.
		startLocation();
		boolean serviceAvailable = false;
		// The map is shown when the course id matches an entry of COURSE_IDS ignoring case, or
		// when transPrice is above zero. For example, an unlisted course with transPrice 0 hides
		// the map and shows the no-transport layout instead.
		for (String courseId : CourseConstants.COURSE_IDS) {
			if (courseId.equalsIgnoreCase(orderDetail.courseId)) {
				serviceAvailable = true;
				break;
			}
		}
		if (!serviceAvailable && orderDetail.transPrice <= 0) {
			layout_no_trans.setVisibility(View.VISIBLE);
			lay_mid.setVisibility(View.GONE);
			mapView.setVisibility(View.GONE);
		} else {
			lay_mid.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.VISIBLE);
			layout_no_trans.setVisibility(View.GONE);
		}
		// Registered last, so subscribers are active only once an order has been loaded; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}

	/**
	 * Requires myLocation to be set, which onLocationUpdate does just before calling this.
	 */
	private void moveMapToLocations() {
		LogUtil.printLogW(myLocation.getLatitude() + "_______myLocation__________"
				+ myLocation.getLongitude());
		LatLng latLngSt = null;
		// The student latitude arrives as text, and the literal "null" counts as missing. When it
		// is present, lge must also parse as a number or Double.valueOf throws
		// NumberFormatException. Without coordinates the student point is placed 0.001 degrees
		// north and east of the coach, so the two markers do not coincide.
		if (orderDetail != null && orderDetail.lae != null
				&& !"null".equals(orderDetail.lae)) {
			latLngSt = new LatLng(Double.valueOf(orderDetail.lae),
					Double.valueOf(orderDetail.lge));
			LogUtil.printLogW("__________myLocation__ stu_________");
		} else
			latLngSt = new LatLng(myLocation.getLatitude() + 0.001,
					myLocation.getLongitude() + 0.001);
		showMarkers(latLngSt, myLocation);
		// getLastLocation returns the same fix just stored in myLocation, so the route runs from
		// the coach to the student point; the result arrives in onGetDrivingRouteResult.
		LatLng our = new LatLng(getLastLocation().getLatitude(), getLastLocation()
				.getLongitude());
		searchDrivingRoute(our, latLngSt);

		// Centres the map on the coach first; a successful route result later re-zooms to fit both
		// route ends.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(
				myLocation.getLatitude(), myLocation.getLongitude()));
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * Reports status 2 for the order to the server, adding the coach's coordinates and address
	 * when a fix exists. When no order is loaded, it only triggers a home refresh.
	 */
	private void startLesson() {
		if (orderDetail == null){
			EventBus.getDefault().post(new DataHolders.HomeRefresh());
			return;
		}

		CoursesStatusBean coursesStatusBean = new CoursesStatusBean();
		coursesStatusBean.orderId = orderDetail.orderId;
		coursesStatusBean.studentId = orderDetail.studentId;
		coursesStatusBean.status = 2;
		if (myLocation != null) {
			coursesStatusBean.placeLae = String.valueOf(myLocation
					.getLatitude());
			coursesStatusBean.placeLge = String.valueOf(myLocation
					.getLongitude());
			coursesStatusBean.learnAddr = myLocation.getAddrStr();
		}
		// The request path is built by filling the endpoint pattern with the bean's userId.
		HttpClientUtil.post(
				getActivity(),
				this,
				MessageFormat.format(ApiEndpoints.COURSE_STATUS_PATH,
						coursesStatusBean.userId),
				HttpClientUtil.toPostRequest(coursesStatusBean),
				new OkHttpManager.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BaseResponse responses = GsonUtil.parseDirectly(
									response, BaseResponse.class,false);
							// Success opens the in-lesson dialog and failure shows the server
							// message. In both cases home is refreshed and this fragment closes,
							// but a parse exception only shows a failure toast and leaves the
							// fragment open.
							if (responses.isResponseSuccess()) {
								showDialogFragment(new LessIngFragment());
								UMengUtils.onEvent("011");
							} else{
								UMengUtils.onEvent("012");
								ToastUtil.show(responses.msgInfo);
							}
							EventBus.getDefault().post(new DataHolders.HomeRefresh());
							dismissAllowingStateLoss();
						}

						catch (Exception e) {
							ToastUtil.show(R.string.lession_up_fail);
							e.printStackTrace();
						}
					}
				}, new ResponseErrorHandler(getContext()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_phone:
		case R.id.layout_phone:
			// Relies on orderDetail having been loaded in initViews; these handlers do not
			// null-check it.
			ContactUtils.callMobile(getContext(), orderDetail.stuMobile);
			UMengUtils.onEvent("click2", "首页", "等待-现约点击打电话");
			break;

		case R.id.lay_header:
			StudentInfoDialogFragment.newInstance(orderDetail,
					orderDetail.courseId).show(getFragmentManager(),
					StudentInfoDialogFragment.class.getName());
			break;
		case R.id.tv_navi:
			startNavigation();
			break;

		case R.id.btn_less_up:
			// Any playing audio is stopped before the start-lesson flow. Courses "5" and "15" go
			// through the drive-card check, which receives the current fix (null if none has
			// arrived yet); all other courses get the confirmation dialog.
			AudioUtils.getInstance().stop();
			final String courseId = orderDetail.courseId;
			if ("5".equals(courseId) || "15".equals(courseId)) {
				showDialogFragment(CheckDriveCardFragment
						.newInstance(myLocation));
			} else {
				showStartLessonWarning();
			}
			UMengUtils.onEvent("click2", "首页", "等待-现约点击开始上课");

			break;

		default:
			break;
		}
	}

	/**
	 * Only the sure button starts the lesson; any click reaching the listener closes the dialog.
	 */
	private void showStartLessonWarning() {
		final WarnDialogFragment dialog = new WarnDialogFragment();
		dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
		dialog.setTitle("上课提醒");
		dialog.setInfo("请在课程正式开始后再点击开始上课，以避免不必要的纠纷。");
		dialog.setCancelText("取消");
		dialog.setSureText("开始上课");
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (R.id.btn_sure == v.getId()) {
					startLesson();
				}
				dialog.dismiss();
			}
		});
	}

	@Subscribe
	public void onEvent(CancelReasonEvent event) {
		// Other reason types are ignored here.
		if (event.type == 1) { // 取消订单
			cancelOrder(event);
		}
	}

	@Subscribe
	public void onEvent(CloseMapEvent event) {
		// Posts the same sticky value 1 that a successful cancellation posts, then closes the map.
		EventBus.getDefault().postSticky(new IntValueHolder(1));
		dismissAllowingStateLoss();
	}

	/**
	 * Sends the cancellation with user type 1 and the event's reason; the order id stays unset
	 * when no order is loaded. Success posts a sticky IntValueHolder(1) and dismisses. A rejected
	 * request only refreshes home and keeps the map open, and exceptions are just printed.
	 */
	private void cancelOrder(CancelReasonEvent event) {

		OrderCancleBean orderCancleBean = new OrderCancleBean();
		if (orderDetail != null) {
			orderCancleBean.orderId = orderDetail.orderId;
		}
		orderCancleBean.retype = String.valueOf(event.retype);
		orderCancleBean.userId = App.getAppData().getUserId();
		orderCancleBean.userType = 1;
		orderCancleBean.reason = event.reason;
		HttpClientUtil.post(
				getActivity(),
				this,
				MessageFormat.format(ApiEndpoints.ORDER_CANCEL_PATH,
						orderCancleBean.orderId),
				HttpClientUtil.toPostRequest(orderCancleBean),
				new OkHttpManager.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							LogUtil.printLogW(result);
							BaseResponse responses = GsonUtil.parseDirectly(
									result, BaseResponse.class);
							boolean b = responses.isResponseSuccess();
							if (b) {
								EventBus.getDefault().postSticky(
										new IntValueHolder(1));// 取消订单成功
								dismissAllowingStateLoss();
							}else{	
								EventBus.getDefault().post(new DataHolders.HomeRefresh());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ResponseErrorHandler(getContext()));

	}

	@Override
	protected void onLocationUpdate() {
		// Fixes that arrive while the fragment is hidden are dropped entirely, so setup waits
		// until it is visible. The first accepted fix runs the one-time setup; later fixes only
		// refresh myLocation.
		if (!isVisible())
			return;
		if (myLocation == null) {
			myLocation = getLastLocation();
			moveMapToLocations();
			initNavi();
		} else
			myLocation = getLastLocation();
	}

	private void initNavi() {
		// The external storage root is given as the SDK's working directory. Only initSuccess
		// marks the engine usable; auth results and failure are just logged.
		BaiduNaviManager.getInstance().init(getActivity(),
				Environment.getExternalStorageDirectory().getAbsolutePath(), "BaiduMap",
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						LogUtil.printLogW(status + "______initNavi______" + msg);
					}

					public void initSuccess() {
						LogUtil.printLogW("百度导航引擎初始化成功");
						setNaviSettings();
						naviReady = true;
					}

					public void initStart() {
						LogUtil.printLogW("百度导航引擎初始化开始");
					}

					public void initFailed() {
						LogUtil.printLogW("百度导航引擎初始化失败");
					}
				}, null, null, null);
	}

	/**
	 * Applied once after the engine initialises; the numeric modes are passed to the SDK as they
	 * stand.
	 */
	private void setNaviSettings() {
		BNaviSettingManager.setDayNightMode(2);
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		BNaviSettingManager
				.setVoiceMode(1);
		BNaviSettingManager
				.setPowerSaveMode(2);
		BNaviSettingManager
				.setRealRoadCondition(1);
	}

	private void startNavigation() {
		// The same toast is shown whether the engine is not ready or the student has no
		// coordinates. When naviReady is true, myLocation is already set, since initNavi only runs
		// after the first fix.
		if (!naviReady || orderDetail == null || orderDetail.lae == null
				|| "null".equals(orderDetail.lae)) {
			ToastUtil.show("百度导航引擎初始化失败");
			UMengUtils.onEvent("click2", "首页", "等待-现约点击导航");
			return;
		}
		// BNRoutePlanNode takes longitude before latitude; the two nodes form a route from the
		// coach to the student.
		BNRoutePlanNode sNode = new BNRoutePlanNode(myLocation.getLongitude(),
				myLocation.getLatitude(), null, null,
				BNRoutePlanNode.CoordinateType.BD09LL);
		BNRoutePlanNode eNode = new BNRoutePlanNode(
				Double.valueOf(orderDetail.lge),
				Double.valueOf(orderDetail.lae), null, null,
				BNRoutePlanNode.CoordinateType.BD09LL);
		List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>(2);
		list.add(sNode);
		list.add(eNode);
		BaiduNaviManager.getInstance().launchNavigator(getActivity(), list,
				1, true, new NaviRoutePlanListener(sNode));
		UMengUtils.onEvent("click2", "首页", "等待-现约点击导航");
	}

	/**
	 * When the SDK is ready to navigate, passes only the start node to the guide activity; a
	 * failed route plan shows a short toast.
	 */
	public class NaviRoutePlanListener implements
			BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode routePlanNode = null;

		public NaviRoutePlanListener(BNRoutePlanNode node) {
			routePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(getActivity(), BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE_KEY, routePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(getContext(), "算路失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		BaiduNaviManager.getInstance().uninit();
	}

	/**
	 * Replaces the default route end markers with a blue tag at the coach's start and a green tag
	 * at the student's end.
	 */
	class TagDrivingRouteOverlay extends DrivingRouteOverlay {

		public TagDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.tag_blue);
		}

		@Override
		public BitmapDescriptor getEndMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.tag_green);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Only the first route line is drawn. clear removes every overlay on the map, including
		// markers placed earlier, before the route and its end tags are drawn and the view is
		// zoomed to fit them. Drawing errors are printed and ignored.
		TagDrivingRouteOverlay overlay = new TagDrivingRouteOverlay(baiduMap);
		if (result == null || result.getRouteLines() == null
				|| result.getRouteLines().isEmpty())
			return;
		overlay.setRouteLine(result.getRouteLines().get(0));
		try {
			baiduMap.clear();
			overlay.drawOverlays();
			overlay.zoomToFitMarkers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only driving routes are requested here, so the other result callbacks are left empty.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}
}

/*
 * Base for dialog fragments that need Baidu location fixes. onCreate creates a LocationClient,
 * registers the receiver and requests GPS-enabled bd09ll fixes every 1000 ms with addresses, but
 * updates only begin once a subclass calls startLocation. The receiver keeps the latest fix for
 * getLastLocation, skips failure types, and throttles calls to the subclass's onLocationUpdate
 * with a counter.
 */
package com.teltebex.lili.fragment.map;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.LogUtil;

public abstract class LocationBaseDialogFragment extends BaseDialogFragment {
	private BDLocation lastLocation;
	private LocationClient mLocClient;
	public DialogLocationReceiver myListener = new DialogLocationReceiver();
	/**
	 * Counts only usable fixes; at the 1000 ms scan span, the 600-fix step means roughly ten
	 * minutes between notifications.
	 */
	private int n = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		configureLocationOption(true);
	}

	protected void configureLocationOption(boolean needAddress) {
		if (mLocClient != null) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			option.setIsNeedAddress(needAddress);
			mLocClient.setLocOption(option);
		}
	}

	protected void startLocation() {
		if (mLocClient != null)
			mLocClient.start();
	}

	protected abstract void onLocationUpdate();

	public class DialogLocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Stored before the failure check, so getLastLocation can return a failed fix.
				lastLocation = location;
				if (isLocationFailed(lastLocation.getLocType()))
					return;
				// notify on the first valid fix, then on every 600th one
				if (n % 600 == 0) {
					onLocationUpdate();
				}
				n++;
			}
		}

		private boolean isLocationFailed(int locType) {
			switch (locType) {
			case BDLocation.TypeServerError :
			case BDLocation.TypeNetWorkException:
			case BDLocation.TypeCriteriaException:
			case 162:
				return true;
			default :
				return false;
			}
		}
	
	}

	protected BDLocation getLastLocation() {
		return lastLocation;
	}

	@Override
	public void onDestroy() {
		// Assumes onCreate has run and created the client.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		LogUtil.printLogW("__________mLocClient_onDestroy__________");
		super.onDestroy();
	}
}

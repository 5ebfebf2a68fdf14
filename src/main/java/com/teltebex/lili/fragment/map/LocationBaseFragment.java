/*
 * Base for plain fragments that need Baidu location fixes. onCreate creates a LocationClient,
 * registers the receiver and requests GPS-enabled bd09ll fixes every 1000 ms with addresses;
 * updates start only when a subclass calls startLocation. The receiver keeps the latest fix for
 * getLastLocation, skips failure types, and calls onLocationUpdate densely at first, then
 * sparsely.
 */
package com.teltebex.lili.fragment.map;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.teltebex.lili.fragment.BaseFragment;
import com.teltebex.lili.utils.LogUtil;

public  abstract class LocationBaseFragment extends BaseFragment {
	private BDLocation lastLocation;
	private LocationClient mLocClient;
	public LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Counts usable fixes only. For example, counts 0, 10 and 590 notify, 5 and 610 do not, and
	 * 1200 does; && binds tighter than ||, so the every-10th clause applies only below 600.
	 */
	private int updateCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(locationListener);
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

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Stored before the failure check, so getLastLocation can return a failed fix.
				lastLocation = location;
				if (isLocationFailed(lastLocation.getLocType()))
					return;
				// every 10th fix during the first 600, afterwards every 600th
				if (updateCount < 600 && updateCount % 10 == 0 || updateCount % 600 == 0) {
					onLocationUpdate(); 
				}
				updateCount++;
			}
		}

		private boolean isLocationFailed(int locType) {
			switch (locType) {
			case BDLocation.TypeServerError:
			case BDLocation.TypeNetWorkException:
			case BDLocation.TypeCriteriaException:
			case 162:
				return true;
			default:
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
		mLocClient.unRegisterLocationListener(locationListener);
		mLocClient.stop();
		LogUtil.printLogW("__________mLocClient_onDestroy__________");
		super.onDestroy();
	}
}

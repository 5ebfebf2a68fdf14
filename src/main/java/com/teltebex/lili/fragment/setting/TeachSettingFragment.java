/*
 * Teaching-settings dialog that shows the current training field, car and order distance, each
 * opening its own picker when tapped. On creation it shows the cached values from app data,
 * requests the distance stored on the server and registers on the default EventBus. Picker results
 * arrive as ObjectHolder or FieldDataHolder events. Each show method sets its text and writes the
 * value back to app data. A new distance is also sent to the server as the order scope in metres.
 * The fragment unregisters in onDestroy.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.FieldDataHolder;
import app.event.ObjectHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.Distance;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.plan.CarOptDialogFragment;
import com.teltebex.lili.fragment.plan.TrainFiledFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeachSettingFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private View backView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewInject(inflater, container, R.layout.fragment_dlg_teach_setting);
		// Cached values show first; when the server distance arrives from fetchSettings, it
		// replaces both the distance text and the cached value.
		loadSavedSettings();
		fetchSettings();
		// Pairs with the unregister in onDestroy; events posted before this line are not received.
		EventBus.getDefault().register(this);
		return mView;
	}

	private void loadSavedSettings(){
		showTrField(App.getAppData().getCurrentTrFieldData());
		showCar(App.getAppData().getCurrentCar());
		showDistance(App.getAppData().getDistance());
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) mView.findViewById(cn.udesk.R.id.title);
		tv_title.setText("教学设置");
		backView = mView.findViewById(cn.udesk.R.id.back);
		backView.setOnClickListener(this);

		mView.findViewById(R.id.set_order_layout).setOnClickListener(this);
		mView.findViewById(R.id.set_order_car).setOnClickListener(this);
		mView.findViewById(R.id.set_order_type).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.udesk.R.id.back:
			dismiss();
			break;
		case R.id.set_order_layout:
			showDialogFragment(new OrderDistanceDialogFragment(), false);
			break;
		case R.id.set_order_car:
			showDialogFragment(new CarOptDialogFragment(), false);
			break;
		case R.id.set_order_type:
		// Both ids open the field picker in select mode; the chosen field comes back through the
		// FieldDataHolder event.
		case R.id.set_order_trainf:
			showDialogFragment(TrainFiledFragment.newInstance(TrainFiledFragment.TYPE_SELECT));
			break;
		}
	}

	@Subscribe
	public void onEvent(ObjectHolder holder){
        // A Distance here is what OrderDistanceDialogFragment posts when an item is tapped; holder
        // values of other types are ignored.
        if (holder.value instanceof Distance) {
            Distance distance = (Distance) holder.value;
            showDistance(distance);
            // postScope receives metres, e.g. 5000 for the 5 km item.
            HttpPostUtil.postScope(getContext(), this, distance.distance);
        }else if (holder.value instanceof Car){
            showCar((Car)holder.value);
        }
	}

	@Subscribe
	public void onEvent(FieldDataHolder fieldDataHolder){
		showTrField(fieldDataHolder.fieldData);
	}

	/**
	 * Null is ignored, so neither the text nor the cached value changes when no field is set.
	 */
	private void showTrField(TrFieldData trFieldData){
		if (trFieldData != null){
			((TextView)mView.findViewById(R.id.tv_trfiled)).setText(trFieldData.name);
			App.getAppData().setCurrentTrFieldData(trFieldData);
		}
	}
	private void showCar(Car c){
        if (c != null){
            ((TextView)mView.findViewById(R.id.tv_car)).setText(c.carNo);
            App.getAppData().setCurrentCar(c);
        }
	}
	private void showDistance(Distance distance){
        if (distance != null) {
            // Integer division shows whole kilometres: 7000 gives 7公里.
            App.getAppData().setDistance(distance);
            ((TextView) mView.findViewById(R.id.tv_distance)).setText(distance.distance / 1000 + "公里");
        }
	}

	private void fetchSettings(){
		BaseCoachBean baseCoachBean = new BaseCoachBean();
		// The user id is taken from app data before it goes into both the path and the query
		// string.
		baseCoachBean.userId = App.getAppData().getUserId();
		String url = MessageFormat.format(ApiEndpoints.SCOPE_PATH, baseCoachBean.userId);
		HttpClientUtil.get(getContext(), this, url + "?"
						+ HttpClientUtil.toGetRequest(baseCoachBean), new OkHttpManager.Listener() {
					@Override
					public void onResponse(Object o) {
						handleSettingsResponse((String) o);
					}

					public void handleSettingsResponse(String response) {
						try {
							BaseDataResponse<Distance> responseObj = GsonUtil.parseDirectly(response,
									new TypeToken<BaseDataResponse<Distance>>(){}.getType());
							// Only a successful response updates the distance; showDistance
							// ignores null data, and parse errors are printed and then dropped.
							if (responseObj.isResponseSuccess()) {
								showDistance(responseObj.data);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ResponseErrorHandler(getContext()));
	}

	@Override
	public void onDestroy() {
		// Unregistering before super stops later events from reaching the destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

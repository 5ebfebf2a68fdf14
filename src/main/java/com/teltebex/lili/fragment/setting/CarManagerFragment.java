/*
 * Shows the signed-in user's cars in a refreshable list and opens a detail or registration dialog
 * for the car that is tapped. initData fills the list from the app-wide cached car list and then
 * requests fresh data. Pull-to-refresh and any StringPair event on the EventBus both repeat that
 * request and re-read the cache. Each row shows the car type, plate, a C1 or C2 licence icon, and,
 * for order cars only, a review-status label worked out from the cached user and coach-check data.
 * The fragment registers with the EventBus when its view is created and unregisters in onDestroy.
 */
package com.teltebex.lili.fragment.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.event.DataHolders;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ResourceUtil;

import ui.ViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车辆管理
 */
public class CarManagerFragment extends BaseListDialogFragment {
	/**
	 * Re-read from App.getAppData() after every load, so it always mirrors the app-wide cache. It
	 * may be null, which the adapter and click handler treat as empty.
	 */
	List<Car> carList;
	/**
	 * The fragment is registered on the EventBus after initData, and unregistered in onDestroy
	 * rather than when the view is destroyed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewInject(inflater, container, R.layout.fragment_list_car);
		initData();
		EventBus.getDefault().register(this);
		return mView;
	}

	@Override
	protected void initData() {
		titleView.setText("我的车辆");
		carList = App.getAppData().getCars();
		setAdapter(new CarAdapter());

		// The position check guards against taps that land while the list is being replaced.
		recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
			@Override
			public void onItemClick(FamiliarRecyclerView parent, View view,
					int position) {
				if (carList == null || position >= carList.size()) {
					return;
				}
				Car car = carList.get(position);
				UserInfoData infoData = App.getAppData().getUserInfo();
				// Only imported users tapping an order car get the detail dialog. Everyone else
				// gets the registration dialog in mode 2 with the tapped car, while the add button
				// opens the same dialog in mode 1 with no car.
				if(infoData!=null&&infoData.isImport()&&car.isOrderCar()){
					showDialogFragment(CarInfoDialogFragment.newInstance(car));
				}else{
					showDialogFragment(CarInfoRegisterDialogFragment.newInstance(car, 2));
				}
			}
		});
		setBackgroundColor2(ResourceUtil.getColor(getContext(), cn.udesk.R.color.view_line));
		setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCars();
			}
		});
		ButterKnife.findById(mView, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogFragment(CarInfoRegisterDialogFragment.newInstance(null, 1));
			}
		});
		// The first load runs right away, so the cached list shows until the network reply
		// arrives.
		loadCars();
	}

	/**
	 * 加载车辆数据
	 */
	private void loadCars() {
		refreshLayout.setRefreshing(true);
		// The callback does not take data as an argument; it reads the cars again from
		// App.getAppData() and then stops the spinner.
		HttpPostUtil.getCars(getContext(), this, new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				carList = App.getAppData().getCars();
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Any StringPair event triggers a silent reload. Unlike loadCars, it does not show the refresh
	 * spinner.
	 */
	@Subscribe
	public void onCarEvent(DataHolders.StringPair stringPair){
		HttpPostUtil.getCars(getContext(), this, new Runnable() {
			@Override
			public void run() {
				carList = App.getAppData().getCars();
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 设置状态是否显示
	 */
	private void updateCheckStatus(TextView tv_state){
		UserInfoData infoData = App.getAppData().getUserInfo();
		// The status is hidden for imported users and when no user info exists. When the
		// coach-check data is missing, it posts a request event and stays hidden until a later
		// rebind.
		if(infoData==null || infoData.isImport()){
			tv_state.setVisibility(View.GONE);
		}else{
			CheckCoachInfoBean checkBean = App.getAppData().getCheckCoachInfo();
			if(checkBean==null){
				EventBus.getDefault().post(new DataHolders.CoachInfoRequestEvent());
				tv_state.setVisibility(View.GONE);
			}else{
				// Only states 1 ("审核中", under review) and 3 ("审核失败", review failed) show text;
				// every other state hides the label.
				if(checkBean.getCheckDrState()==1){//(1为审核中)
					tv_state.setVisibility(View.VISIBLE);
					tv_state.setText("审核中");
				}else if(checkBean.getCheckDrState() == 3){//(3为审核失败)
					tv_state.setVisibility(View.VISIBLE);
					tv_state.setText("审核失败");
				}else{
					tv_state.setVisibility(View.GONE);
				}
			}
		}
	}
	
	class CarAdapter extends RecyclerView.Adapter {
		@Override
		public CarViewHolder onCreateViewHolder(ViewGroup parent, int position) {
			return createCarViewHolder(parent, position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {
			bindCarViewHolder((CarViewHolder) viewHolder, position);
		}

		
		public CarViewHolder createCarViewHolder(ViewGroup parent, int position) {
			return new CarViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_car_manager, parent, false));
		}

		
		public void bindCarViewHolder(CarViewHolder viewHolder, int position) {
			Car car = carList.get(position);
			viewHolder.carNameView.setText(car.carType);
			viewHolder.carIdView.setText(car.carNo);
			Drawable carDrawable = null;
			// driveType 2 picks the C2 icon; any other value, including 0, falls back to C1.
			if(car.driveType==2){
				carDrawable = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c2_black);
			}else{
				carDrawable = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c1_black);
			}
			viewHolder.driveTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, carDrawable, null);
			// Both branches reset the tag icon and the status label, because recycled holders may
			// still carry the previous car's state.
			if(car.isOrderCar()){
				viewHolder.carIdView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.icon_tag), null);
				updateCheckStatus(viewHolder.stateView);
			}else{
				viewHolder.carIdView.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);
				viewHolder.stateView.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows, so the adapter is safe before the first load.
			return carList==null?0:carList.size();
		}
	}

	class CarViewHolder extends RecyclerView.ViewHolder {
		TextView carNameView;
		TextView carIdView;
		TextView driveTypeView;
		TextView stateView;
		
		public CarViewHolder(View itemView) {
			super(itemView);
			carNameView = (TextView) itemView.findViewById(R.id.tv_car);
			carIdView = (TextView) itemView.findViewById(R.id.tv_carid);
			driveTypeView = (TextView) itemView.findViewById(R.id.tv_drive_type);
			stateView = (TextView) itemView.findViewById(R.id.tv_state);
			// adaptView is applied to each newly inflated row before it is shown.
			ViewHelper.adaptView(itemView);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

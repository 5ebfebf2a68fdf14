/*
 * Presents a bottom dialog listing the cars held in App's app data, with a check mark on the car
 * whose number came in the arguments. Tapping a row marks it, posts a DataHolders.StringPair of
 * that car's number and drive type on EventBus and closes; the footer button, labelled to add a
 * car, opens InputCarNumFragment instead and closes. initView reads the cars once, and both the
 * adapter and the row click handler index into that same list, sharing selectedIndex.
 */
package com.teltebex.lili.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.DataHolders;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.login.InputCarNumFragment;
import com.teltebex.lili.utils.ResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

/**
 * 选择车型
 */

public class EpCarOptDialogFragment extends BaseDialogFragment {

    @BindView(R.id.lay_list)
    View layList;

    @BindView(R.id.mRecyclerView)
    FamiliarRecyclerView mRecyclerView;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private CarTypeAdapter adapter;

    private List<Car> cars;

    /**
     * Row with the check mark; -1 matches no adapter position, so nothing is checked.
     */
    private int selectedIndex = -1;

    private String selectedCarNo;

    /**
     * carNo may be null or empty, in which case no row starts checked.
     */
    public static EpCarOptDialogFragment newInstance(String carNo){
        EpCarOptDialogFragment epOptFragment = new EpCarOptDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", carNo);
        epOptFragment.setArguments(bundle);
        return epOptFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        viewInject(inflater, container, R.layout.fragment_dlg_choose_car_type);
        return mView;
    }

    /**
     * Builds the window from the BottomDialog style without a title bar; the transparent
     * background leaves only the layout's own background visible, and a touch outside cancels.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //设置style
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //设置无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击dialog外界消失
        dialog.setCanceledOnTouchOutside(true);
        //设置透明背景
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @OnClick({
            R.id.tv_cancel
    })
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_cancel:
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved.
                showDialogFragment(InputCarNumFragment.newInstance(-1));
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        setFullScreen(false);
        super.show(manager, tag);
    }

    @Override
    protected void initView(){
        // Expects the arguments bundle set by newInstance.
        selectedCarNo = getArguments().getString("data");
        tvCancel.setText("添加车辆");
        tvCancel.setTextColor(ResourceUtil.getColor(getContext(),R.color.org_f4));
        cars = App.getAppData().getCars();
        // The loop has no break, so with duplicate numbers the last match wins: cars [A, B, A]
        // with carNo A give selectedIndex 2. No match leaves it at -1.
        if (TextUtils.isEmpty(selectedCarNo)){
            selectedIndex = -1;
        } else if (cars != null) {
            int index = 0;
            for (Car car : cars) {
                if (car.carNo.equals(selectedCarNo)) {
                    selectedIndex = index;
                }
                index++;
            }
        }

        // With no cars the list area is hidden and no adapter or row listener is set up.
        if (cars == null || cars.isEmpty()){
            layList.setVisibility(View.GONE);
            return;
        }
        adapter = new CarTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                selectedIndex = position;
                // Redraws the check mark on the tapped row before the dialog closes.
                adapter.notifyDataSetChanged();
                Car car = cars.get(position);
                EventBus.getDefault().post(new DataHolders.StringPair(car.carNo, String.valueOf(car.driveType)));
                dismissAllowingStateLoss();
            }
        });
    }

    class CarTypeAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public CarTypeViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new CarTypeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_car_type_dialog_list_single, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CarTypeViewHolder) holder, position);
        }

        public void bindHolder(CarTypeViewHolder holder, int position) {
            Car car = cars.get(position);
            // Example: driveType 1 and carNo AB123 give the label "C1 AB123".
            holder.typeText.setText(String.format("C%s %s", car.driveType, car.carNo));
            // INVISIBLE rather than GONE keeps the check mark's space, so labels stay aligned
            // whether checked or not.
            if (selectedIndex == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return cars == null ? 0 : cars.size();
        }
    }

    class CarTypeViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        View checkIcon;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.imgv_car_type);
            checkIcon = ButterKnife.findById(itemView, R.id.img);
            ViewHelper.adaptView(itemView);
        }
    }
}

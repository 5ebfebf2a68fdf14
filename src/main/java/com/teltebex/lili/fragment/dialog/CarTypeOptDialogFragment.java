/*
 * Shows a bottom dialog of car types for a calling page to pick one. The caller passes its own
 * Class and the current type. The Class decides whether ALL is offered, and it is echoed back in
 * the CarTypeHolder posted on EventBus so listeners can tell which page asked. Tapping an item
 * marks it, posts the event and dismisses; cancel dismisses without posting anything.
 */
package com.teltebex.lili.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.CarTypeHolder;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.recruit.AddRecruitClassFragment;
import com.teltebex.lili.fragment.recruit.EditRecruitClassFragment;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

/**
 * 车辆类型选择对话框
 * 参数传入当前的车辆类型，没有则传null
 */
public class CarTypeOptDialogFragment extends BaseDialogFragment {
    /**
     * Bundle keys for the preselected CarType (which may be null) and the calling page's Class.
     */
    private static final String ARG_CAR_TYPE = "BUNDLE_KEY_CARTYPE";

    // 来源页面的类
    private static final String ARG_SOURCE_CLASS = "BUNDLE_KEY_SOURCE_CLASS";

    /**
     * Read from the arguments in initView and sent back with each selection.
     */
    private Class sourceClass;
    @BindView(R.id.mRecyclerView)
    FamiliarRecyclerView mRecyclerView;
    @BindView(cn.udesk.R.id.tv_cancel)
    TextView tvCancel;

    private CarTypeAdapter carTypeAdapter;
    /**
     * Index into the shown types list; -1 means no check mark is drawn.
     */
    private int selectedIndex = -1;

    /**
     * sourceClass must be non-null because getName is called on it here and again in initView.
     */
    public static CarTypeOptDialogFragment newInstance(Class sourceClass, CarType type) {
        CarTypeOptDialogFragment fragment = new CarTypeOptDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SOURCE_CLASS, sourceClass);
        bundle.putSerializable(ARG_CAR_TYPE, type);
        LogUtil.printLogD(sourceClass.getName() + "_________sourceClass_______");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_choose_car_type);
        return mView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a title-less window anchored to the bottom at full width with a transparent
        // background. Touching outside cancels it.
        Dialog dialog = new Dialog(getActivity(), cn.udesk.R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);

        return dialog;
    }

    @OnClick({cn.udesk.R.id.tv_cancel})
    public void onClick(View view){
        switch (view.getId()){
            case cn.udesk.R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            default:break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Turns off the base class full-screen setting before showing, so the bottom window built
        // in onCreateDialog is used as set up.
        setFullScreen(false);
        super.show(manager, tag);
    }

    @Override
    protected void initView() {
        CarType currentCarType = (CarType) getArguments().getSerializable(ARG_CAR_TYPE);
        sourceClass = (Class) getArguments().getSerializable(ARG_SOURCE_CLASS);
        LogUtil.printLogD(sourceClass.getName() + "_________sourceClass_______");
        // C1 and C2 are always listed, and ALL is added only for the two recruit-class pages. From
        // AddRecruitClassFragment the list is [C1, C2, ALL]; from any other page it is [C1, C2].
        final List<CarType> types = new ArrayList<>();
        types.add(CarType.C1);
        types.add(CarType.C2);
        //新增或编辑班级时才有全部车型
        if (AddRecruitClassFragment.class == sourceClass){
            types.add(CarType.ALL);
        }else if (EditRecruitClassFragment.class == sourceClass){
            types.add(CarType.ALL);
        }

        //初始化选中位置
        if (currentCarType != null) {
            // Finds the current type in the list. If it is absent, such as ALL passed from a page
            // that doesn't list it, selectedIndex stays -1.
            int index = 0;
            for (CarType type : types) {
                if (type.equals(currentCarType)) {
                    //找到对应的位置
                    selectedIndex = index;
                    break;
                }
                index++;
            }
        } else {
            //不选中
            selectedIndex = -1;
        }
        //构建recyclerview
        carTypeAdapter = new CarTypeAdapter(types);
        mRecyclerView.setAdapter(carTypeAdapter);
        mRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Marks the tapped row, then posts the chosen type with sourceClass and closes the
                // dialog.
                selectedIndex = position;
                carTypeAdapter.notifyDataSetChanged();

                EventBus.getDefault().post(new CarTypeHolder(sourceClass, types.get(position)));

                dismissAllowingStateLoss();
            }
        });
    }

    class CarTypeAdapter extends RecyclerView.Adapter<CarTypeViewHolder>{
        List<CarType> carTypes;

        public CarTypeAdapter(List<CarType> carTypes) {
            this.carTypes = carTypes;
        }

        @Override
        public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarTypeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_car_type_dialog_list_single, parent, false));
        }

        @Override
        public void onBindViewHolder(CarTypeViewHolder holder, int position) {
            CarType carType = carTypes.get(position);
            // ALL is shown as its explain text with no icon. The other types are shown as an icon
            // only, with empty text.
            if(carType.equals(CarType.ALL))
            {
                holder.label.setText(carType.explain);
                holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else {
                holder.label.setText("");
                holder.label.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), carType.resId), null, null, null);
            }

            // The check mark uses INVISIBLE rather than GONE, so rows keep the same layout whether
            // or not they are selected.
            if (position == selectedIndex) {
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return carTypes == null ? 0 : carTypes.size();
        }
    }

    class CarTypeViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        View checkMark;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            // label is the TextView with id imgv_car_type, which shows either the icon or the ALL
            // text.
            label = (TextView) itemView.findViewById(R.id.imgv_car_type);
            checkMark = ButterKnife.findById(itemView, R.id.img);
            ViewHelper.adaptView(itemView);
        }
    }
}

/*
 * Shows a dialog listing plan orders in two expandable groups whose titles carry their counts, and
 * lets the coach post state "1" or "2" for one order. loadData registers for EventBus events and
 * requests the order list. Each PlanListHolder reply builds or refreshes the groups, and the first
 * reply also fetches the coach's arrangements. An order action arrives as a StringPlantPair event
 * that stores selectedClass and then opens either the dialog from showRejectOrderDialog or a place
 * picker. A chosen place arrives as a FieldDataHolder or FieldDataWrapper event, which stores
 * selectedField and posts state "1"; after a successful post the list is requested again.
 */
package com.teltebex.lili.fragment.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;
import app.event.FieldDataHolder;
import app.event.FieldDataWrapper;
import app.event.PlanListHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.RecipeExpandableAdapter;
import com.teltebex.lili.adapter.RecipeGroup;
import com.teltebex.lili.bean.GetArrangmentsBean;
import com.teltebex.lili.bean.PostPlanClass;
import com.teltebex.lili.bean.data.Arrangment;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.plan.TrainFiledFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewPlanOrderListFragment extends BaseDialogFragment {

    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    @BindView(cn.udesk.R.id.title) TextView title;
    @BindView(R.id.tv_empty_view) TextView tvEmptyView;

    /**
     * Holds exactly the two groups built on the first list reply; the update loop relies on index
     * 0 being the ddata group and every later one being the cdata group.
     */
    private List<RecipeGroup> sections;
    /**
     * Stays null until the arrangements request succeeds, and hasSameSubjectArrangment treats null
     * as having no arrangements.
     */
    private ArrayList<Arrangment> arrangments;
    private RecipeExpandableAdapter adapter;
    /**
     * 选中了点击的数据
     */
    private PlantClass selectedClass;
    /**
     * Set by the two place events immediately before each state "1" post; submitOrderState refuses
     * state "1" while it is null.
     */
    private TrFieldData selectedField;

    @Override
    protected void initView() {
        // Binds the @BindView fields and the back click to mView.
        ButterKnife.bind(this, mView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_order_square);

        // loadData writes to the bound title and empty-state views, so it must come after
        // viewInject.
        loadData();

        return mView;
    }

    protected void loadData() {
        title.setText("订单广场");
        tvEmptyView.setText("努力加载中");
        // Unregistered in onDestroyView; EventBus rejects registering a subscriber that is already
        // registered, so loadData must run only once per view.
        EventBus.getDefault().register(this);
        HttpPostUtil.getStuPlanClass(getContext(), this);
    }

    /**
     * Priority 1 makes EventBus deliver PlanListHolder here ahead of default-priority subscribers
     * in the same thread mode.
     */
    @Subscribe(priority = 1)
    public void onEvent(PlanListHolder holder) {
        // A null holder or response shows the empty message and hides the list; a response whose
        // lists are null still shows both groups, each with a count of 0.
        if (holder == null || holder.response == null) {
            LogUtil.printLogW("______NewPlanOrderEvent___null_____");
            tvEmptyView.setText("亲爱的教练，订单已经被抢光了！");
            tvEmptyView.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            List ddata = holder.response.ddata;
            List cdata = holder.response.cdata;
            // These counts feed the group titles; for example, a ddata with three items yields a
            // first title ending in （3）.
            int ddataSize = (ddata == null ? 0 : ddata.size());
            int cdataSize = (cdata == null ? 0 : cdata.size());
            // The adapter is created only once; later replies update the same two groups in place
            // and refresh them, and arrangements are fetched only on this first reply.
            if (adapter == null) {
                sections = new ArrayList<>(3);
                sections.add(new RecipeGroup(String.format("学员特邀订单（%s）", ddataSize), ddata));
                sections.add(new RecipeGroup(String.format("广场订单（%s）", cdataSize), cdata));
                adapter = new RecipeExpandableAdapter(getContext(), sections);
                recyclerview.setAdapter(adapter);
                recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.expandAll();
                loadArrangments();
            } else {
                // i tracks the position so that the first group gets ddata and every later group
                // gets cdata, in the order the groups were added.
                int i = 0;
                for (RecipeGroup section : sections) {
                    if (i == 0) {
                        section.setTitle(String.format("学员特邀订单（%s）", ddataSize));
                        section.setChildren(ddata);
                    } else {
                        section.setTitle(String.format("广场订单（%s）", cdataSize));
                        section.setChildren(cdata);
                    }
                    i++;
                }
                adapter.refresh(true);
            }
        }
    }

    private void loadArrangments() {
        GetArrangmentsBean data = new GetArrangmentsBean();
        data.userId = App.getAppData().getUserId();
        // date is the bean's own timestamp times 1000; the long literal makes the multiplication
        // long, so it cannot overflow int.
        data.date = data.timestamp * 1000L;
        HttpClientUtil.get(getContext(), this,
                MessageFormat.format(ApiEndpoints.ARRANGEMENTS_PATH, data.userId) + "?" + HttpClientUtil.toGetRequest(data),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        parseResponse((String) o);
                    }

                    public void parseResponse(String response) {
                        try {
                            // A parse failure or an unsuccessful response leaves arrangments as it
                            // was, so no choice among arrangements is offered while it stays null.
                            BaseListResponse<Arrangment> result = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<Arrangment>>(){}.getType());
                            if (result.isResponseSuccess()) {
                                arrangments = result.data;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext()));
    }

    private void submitOrderState(final String state) {
        PostPlanClass data = new PostPlanClass();
        // State "1" needs a chosen place; without one, a toast asks for a training field or a
        // class location, depending on whether the course name contains 科目二, and nothing is
        // posted.
        if ("1".equals(state)) {
            if (selectedField == null) {
                if (selectedClass.courseName.contains("科目二")) {
                    ToastUtil.show("请先选择训练场");
                } else {
                    ToastUtil.show("请先选择上课地点");
                }
                return;
            } else {
                // placeId is sent only for courses containing 科目二, while the coordinates and name
                // are sent for every place.
                if (selectedClass.courseName.contains("科目二")) {
                    data.placeId = selectedField.trainFieldId;
                }
                data.placeLae = selectedField.lae;
                data.placeLge = selectedField.lge;
                data.placeName = selectedField.name;
            }
        }
        data.orderId = selectedClass.orderId;
        data.state = state;
        HttpClientUtil.post(getContext(), this,
                MessageFormat.format(ApiEndpoints.CLASS_STUDENT_STATE_PATH, data.userId),
                HttpClientUtil.toPostRequest(data),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        parseResponse((String) o);
                    }

                    public void parseResponse(String response) {
                        try {
                            BaseResponse result = GsonUtil.parseDirectly(response, BaseResponse.class, false);
                            // On success, state "1" also shows the confirmation dialog, and for
                            // every state the list is requested again.
                            if (result.isResponseSuccess()) {
                                if ("1".equals(state)) {
                                    CoachDialogFactory.showWarnDialog(getFragmentManager(), "接单成功，该订单已自动生成排班，您也可以在我的-订单查看详情");
                                }
                                HttpPostUtil.getStuPlanClass(getContext(), this);
                            } else if ("1".equals(state)) {
                                ToastUtil.show("非常抱歉，接单失败，该订单已被别的教练接单或学员已取消，请选择其他订单");
                            } else if (TextUtils.isEmpty(result.msgInfo)) {
                                ToastUtil.show(String.format("数据异常(%s)", result.code));
                            } else {
                                ToastUtil.show(result.msgInfo);
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed is reported as a post failure, and the
                            // list is not refreshed.
                            ToastUtil.show(R.string.post_fail);
                            e.printStackTrace();
                        }
                    }
                },
                new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException exception) {
                        exception.printStackTrace();
                        ToastUtil.show(R.string.post_fail);
                        // A network error also refreshes the list; this call passes the fragment
                        // itself as the second argument.
                        HttpPostUtil.getStuPlanClass(getContext(), NewPlanOrderListFragment.this);
                    }
                });
    }

    @Subscribe
    public void onEvent(FieldDataHolder holder) {
        // A null fieldData is ignored; otherwise the place is saved app-wide as the current
        // training field data and state "1" is posted at once.
        if (holder.fieldData != null) {
            selectedField = holder.fieldData;
            App.getAppData().setCurrentTrFieldData(selectedField);
            submitOrderState("1");
        }
    }

    @Subscribe
    public void onEvent(FieldDataWrapper wrapper) {
        // Works like the FieldDataHolder handler, except that the place is saved as the current
        // train location.
        if (wrapper.fieldData != null) {
            selectedField = wrapper.fieldData;
            App.getAppData().setCurrentTrainLocation(wrapper.fieldData);
            submitOrderState("1");
        }
    }

    @Subscribe
    public void onEvent(DataHolders.StringPlantPair pair) {
        // selectedClass is stored before branching because submitOrderState and both arrangement
        // checks read it.
        selectedClass = pair.plantClass;
        // Text "2" opens that dialog; only its btn_sure click posts state "2", and any click
        // closes the dialog.
        if ("2".equals(pair.text)) {
            final WarnDialogFragment dialog = CoachDialogFactory.showRejectOrderDialog(getFragmentManager());
            dialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_sure:
                            submitOrderState("2");
                            break;
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // If the coach already has an arrangement of the same subject kind, the place is
            // picked from those. Otherwise a picker opens only when the class's state and extra
            // are both 0; for any other class nothing opens. The analytics event is logged in
            // every case of this branch.
            if (hasSameSubjectArrangment()) {
                showDialogFragment(PlaceChoiceFragment.newInstance(getMatchingArrangments(), selectedClass.courseName.contains("科目二")));
            } else if (selectedClass.state == 0 && selectedClass.extra == 0) {
                if (selectedClass.courseName.contains("科目二")) {
                    showDialogFragment(TrainFiledFragment.newInstance(1));
                } else {
                    showDialogFragment(UserAddressDialogFragment.newInstance(1));
                }
            }
            UMengUtils.onEvent("click", "自主预约", "点击接单按钮");
        }
    }

    /**
     * Keeps the arrangements whose kind (containing 科目二 or not) matches selectedClass; for
     * example, a 科目二 class with arrangements A (科目二) and B (other) yields [A]. arrangments is
     * non-null here because this is called only after hasSameSubjectArrangment returned true.
     */
    private ArrayList<Arrangment> getMatchingArrangments() {
        ArrayList<Arrangment> temp = new ArrayList<>(3);
        boolean subject2 = selectedClass.courseName.contains("科目二");
        for (Arrangment arrangment : arrangments) {
            if (arrangment.courseName.contains("科目二")) {
                if (subject2) {
                    temp.add(arrangment);
                }
            } else if (!subject2) {
                temp.add(arrangment);
            }
        }
        return temp;
    }

    /**
     * Uses the same kind test as getMatchingArrangments but stops at the first match; null or
     * empty arrangements give false.
     */
    private boolean hasSameSubjectArrangment() {
        if (arrangments == null || arrangments.isEmpty()) {
            return false;
        }

        boolean subject2 = selectedClass.courseName.contains("科目二");
        for (Arrangment arrangment : arrangments) {
            if (arrangment.courseName.contains("科目二")) {
                if (subject2) {
                    return true;
                }
            } else if (!subject2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in loadData, so a destroyed view stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(cn.udesk.R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once
                // the state has been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Requests the order list once more on dismissal, passing null instead of this fragment.
        HttpPostUtil.getStuPlanClass(getContext(), null);
        super.onDismiss(dialog);
    }
}

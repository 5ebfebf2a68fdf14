/*
 * Shows a dialog for booking time slots at one exam place over the next seven days. Choosing a
 * date tab or receiving a car event calls loadPlans, which fetches the slots for the selected day
 * and drive type into planInfos. PlanAdapter renders these slots, and its checkboxes add entries
 * to or remove them from checkedSlots, which CheckedAdapter lists and updatePayBar totals. No
 * request is made while driveType is -1, meaning no car has been chosen. The pay button checks the
 * cached car list, then posts the checked slot ids as one order and opens a payment dialog with
 * the result.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;
import app.event.DataHolders;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.InfoViewHolder;
import com.teltebex.lili.bean.GetExamPlaceInfoBean;
import com.teltebex.lili.bean.PostPlaceOrderBean;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.EPOrder;
import com.teltebex.lili.bean.data.ExamPlace;
import com.teltebex.lili.bean.data.ExamPlaceInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.EpCarOptDialogFragment;
import com.teltebex.lili.fragment.login.InputCarNumFragment;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UIHandler;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import app.http.ResponseErrorHandler;
import com.google.gson.reflect.TypeToken;
import ui.ViewHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog fragment whose annotated fields are bound from mView after viewInject inflates
 * fragment_train_filed_plan.
 */
public class ExamPlaceInfoFragment extends BaseDialogFragment {

    @BindView(R.id.tv_empty_plan)
    TextView tvEmptyPlan;

    @BindView(R.id.tv_checked)
    TextView tvChecked;

    @BindView(R.id.mRecyclerTab)
    FamiliarRecyclerView mRecyclerTab;

    @BindView(R.id.mRecyclerView)
    FamiliarRefreshRecyclerView mRecyclerView;

    @BindView(R.id.tv_car)
    TextView tvCar;

    @BindView(R.id.tv_checked_drtype)
    TextView tvCheckedDrtype;

    @BindView(R.id.tv_pay_tips)
    TextView tvPayTips;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    @BindView(R.id.mRecyclerViewChecked)
    FamiliarRecyclerView mRecyclerViewChecked;

    @BindView(R.id.btn_pay)
    TextView btnPay;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_date_info)
    TextView tvDateInfo;

    /**
     * Seven entries where index 0 is today, rebuilt by setupDateTabs.
     */
    private List<DayItem> dayItems;


    /**
     * Replaced as a whole by each successful load, and the null checks in getItemCount and
     * updateEmptyView cover a response without data.
     */
    private List<ExamPlaceInfo> planInfos = new ArrayList<>(8);
    private PlanAdapter planAdapter;
    private int selectedDayIndex = 0;//0,1,2,3,4,5,6 表示7天

    private CheckedAdapter checkedAdapter;
    /**
     * Each entry keeps the shown time text and the planInfos position it came from, and the list
     * is cleared on every successful load.
     */
    private List<CheckedSlot> checkedSlots = new ArrayList<>(4);//已经选择的时段名字

    private String carNo;
    /**
     * Stays -1 until a StringPair event supplies a car, and loadPlans sends no request while it is
     * -1.
     */
    private int driveType = -1;

    private ExamPlace examPlace;

    /**
     * The exam place travels in the arguments bundle under "data", which initView reads back.
     */
    public static ExamPlaceInfoFragment newInstance(ExamPlace examPlace) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", examPlace);

        ExamPlaceInfoFragment fragment = new ExamPlaceInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_train_filed_plan);

        // The back key is handled only on release, so one press dismisses once; returning true
        // stops the dialog's default handling, and other keys fall through to it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP/*抬起*/) {
                    dismissDialog();
                    return true;//当返回true的时候不让dialog自动消失
                } else {
                    return false;
                }
            }
        });

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this, mView);
        return mView;
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DataHolders.RefreshEvent event) {
        // The reload is posted to the UI handler after 100 ms rather than run inside event
        // delivery.
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPlans();
            }
        }, 100L);
    }

    @Subscribe
    public void onEvent(DataHolders.StringPair event) {
        // first is the car number, and second "2" gives drive type 2 while any other value gives
        // 1; for example ("A123", "2") shows "C2 A123" and reloads slots for drive type 2.
        carNo = event.first;
        if ("2".equals(event.second)) {
            driveType = 2;
        } else {
            driveType = 1;
        }

        tvCar.setText(String.format("C%s %s", driveType, carNo));
        loadPlans();
        tvCheckedDrtype.setText(String.format("C%s 预约时段", driveType));
        tvCheckedDrtype.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter on first use and afterwards only notifies it, so the list keeps a single
     * adapter.
     */
    private void refreshCheckedAdapter() {
        if (checkedAdapter == null) {
            checkedAdapter = new CheckedAdapter();
            mRecyclerViewChecked.setAdapter(checkedAdapter);
        } else {
            checkedAdapter.notifyDataSetChanged();
        }
    }

    private void refreshPlanList() {
        // The pull-refresh listener is attached only when the adapter is first created, and each
        // pull reloads the current day.
        if (planAdapter == null) {
            planAdapter = new PlanAdapter();
            mRecyclerView.setAdapter(planAdapter);

            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setOnPullRefreshListener(new FamiliarRefreshRecyclerView.OnPullRefreshListener() {
                @Override
                public void onPullRefresh() {
                    loadPlans();
                }
            });
        } else {
            planAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        // initView relies on the argument set by newInstance; type "3" labels subject three, any
        // other value subject two, and the place name follows on a second line.
        examPlace = getArguments().getParcelable("data");

        if ("3".equals(examPlace.getType())) {
            tvDateInfo.setText("科目三");
        } else {
            tvDateInfo.setText("科目二");
        }
        tvDateInfo.append("\n");
        tvDateInfo.append(examPlace.getName());
        //dayItems
        setupDateTabs();
        // When the shared car cache is empty it is fetched here, and hasCarOfType later reads the
        // same cache.
        List<Car> carList = App.getAppData().getCars();
        if(carList == null || carList.isEmpty()) {
            HttpPostUtil.getCars(getContext(), this, null);
        }
    }

    private void setupDateTabs() {
        // Builds today plus the next six days, strips the weekday prefix and shows the day
        // zero-padded, so 5 becomes "05".
        dayItems = new ArrayList<>(8);
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            DayItem item = new DayItem();
            item.weekDay = CalendarUtil.getWeekDay(calendar).replace("星期", "");
            item.dayOfMonth = calendar.get(Calendar.DATE);
            dayItems.add(item);
        }

        mRecyclerTab.setAdapter(new RecyclerView.Adapter<DateTabViewHolder>() {
            @Override
            public DateTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DateTabViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_tab_date, parent, false));
            }

            @Override
            public void onBindViewHolder(DateTabViewHolder holder, final int position) {
                DayItem item = dayItems.get(position);
                holder.dayTopView.setText(item.weekDay);
                holder.dayNumberView.setText(String.format("%02d", item.dayOfMonth));

                // Only the selected tab has its number view disabled.
                if (position == selectedDayIndex) {
                    holder.dayNumberView.setEnabled(false);
                } else {
                    holder.dayNumberView.setEnabled(true);
                }

                holder.stateImage.setVisibility(View.GONE);
            }

            @Override
            public int getItemCount() {
                return dayItems.size();
            }
        });

        mRecyclerTab.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
                // selectDay changes the index and starts a reload before the tab list redraws with
                // the new selection.
                selectDay(position);

                mRecyclerTab.getAdapter().notifyDataSetChanged();
            }
        });

        // Starts on today, and the load this triggers returns early until a car has been chosen.
        selectDay(0);
    }

    private void selectDay(int position/*dayIndex*/) {
        selectedDayIndex = position;
        //tvDate
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, position);
        tvDate.setText(CalendarUtil.getDayAndMonth(calendar.getTimeInMillis()));
        loadPlans();
    }

    private void loadPlans() {
        // Without a drive type it shows the choose-car prompt and ends any pull-refresh spinner
        // instead of sending a request.
        if (this.driveType == -1) {
            updateEmptyView();
            mRecyclerView.pullRefreshComplete();
            return;
        }

        GetExamPlaceInfoBean reqBean = new GetExamPlaceInfoBean();
        reqBean.placeId = examPlace.getId();
        reqBean.pdate = getQueryDate();
        reqBean.drtype = driveType;

        String url = ApiEndpoints.EXAM_CLASS_INFO_PATH + "?" + HttpClientUtil.toGetRequest(reqBean);
        // Captured so that a response arriving after the user switched days is discarded; the
        // refresh spinner is still stopped before that check.
        final int requestDay = selectedDayIndex;

        HttpClientUtil.get(getContext(), this, url, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object data) {
                String json = (String) data;
                handleResponse(json);
            }

            private void handleResponse(String data) {
                mRecyclerView.pullRefreshComplete();
                if (requestDay != selectedDayIndex) {
                    return;
                }

                Type type = new TypeToken<BaseListResponse<ExamPlaceInfo>>() {
                }.getType();
                BaseListResponse<ExamPlaceInfo> responseBean = GsonUtil.parseDirectly(data, type, false);

                // A successful load replaces the slot list and clears all selections, since
                // CheckedSlot.index refers to positions in the old list.
                if (responseBean.isResponseSuccess()) {
                    checkedSlots.clear();
                    planInfos = responseBean.data;
                    refreshPlanList();
                    refreshCheckedAdapter();
                    updateEmptyView();
                    updateCheckedVisibility();
                } else {
                    showError(responseBean.msgInfo);
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    private void updateEmptyView() {
        // Null and empty both count as empty, and the message depends on whether a car has been
        // chosen.
        if (planInfos == null || planInfos.isEmpty()) {
            tvEmptyPlan.setVisibility(View.VISIBLE);

            if (-1 == driveType) {
                tvEmptyPlan.setText("请先选择车辆");
            } else {
                tvEmptyPlan.setText("暂无时间段开放，请选择其它日期");
            }
        } else {
            tvEmptyPlan.setVisibility(View.GONE);
        }
    }

    private void showError(String msg) {
        ToastUtil.show(msg);

        updateEmptyView();
    }

    private void submitOrder() {
        PostPlaceOrderBean bean = new PostPlaceOrderBean();
        bean.drtype = this.driveType;
        bean.carNo = this.carNo;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Checked ids are joined with a trailing comma that the next step cuts off; for example
        // ids 11 and 12 give "11,12," and then "11,12".
        for (ExamPlaceInfo info : planInfos) {
            if (info.isChecked) {
                sb.append(info.getId()).append(",");
            }
        }

        bean.classId = sb.subSequence(0, sb.length() - 1).toString();

        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_PATH, HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object data) {
                String json = (String) data;
                handleResponse(json);
            }

            public void handleResponse(String data) {
                try {
                    Type type = new TypeToken<BaseListResponse<EPOrder>>() {
                    }.getType();
                    BaseListResponse<EPOrder> resultBean = GsonUtil.parseDirectly(data, type, false);

                    // On success the payment dialog receives the joined checked time texts and the
                    // order list, and two analytics events record the booking and the number of
                    // slots picked.
                    if (resultBean.isResponseSuccess()) {
                        PayTrainOrderDialogFragment fragment = PayTrainOrderDialogFragment.newInstance(joinCheckedTexts(), resultBean.data);
                        showDialogFragment(fragment);
                        //统计
                        UMengUtils.onEvent("examplace", "考场预约首页", "确认预约");
                        UMengUtils.onEvent("examplace", "预约时间段", String.format("%s", checkedSlots.size()));
                    } else {
                        // Code "4" with the full-schedule text, and every other non-success code,
                        // show the same refresh hint; code "4" with any other message shows the
                        // server's message instead.
                        if ("4".equals(resultBean.code)) {
                            if (resultBean.msgInfo.contains("排班已约满")) {
                                DialogUtil.alter(getContext(), "来晚一步，该时段已被约满，请下拉刷新查看最新的预约情况。");
                            } else {
                                DialogUtil.alter(getContext(), resultBean.msgInfo);
                            }
                        } else {
                            DialogUtil.alter(getContext(), "来晚一步，该时段已被约满，请下拉刷新查看最新的预约情况。");
                        }
                    }
                } catch (Exception e) {
                    // Parsing or UI errors inside the handler end in a generic retry toast instead
                    // of propagating.
                    e.printStackTrace();
                    ToastUtil.show("预约失败，请稍后重试");
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                // Transport failures show a toast asking the user to check the network.
                e.printStackTrace();
                ToastUtil.show("预约失败，请检查网络后重试");
            }
        });
    }

    /**
     * Separates slot times with five spaces, so slots A and B give "A     B", and the result is
     * empty when nothing is checked.
     */
    private String joinCheckedTexts() {
        StringBuilder sb = new StringBuilder();

        if (checkedSlots != null) {
            for (CheckedSlot checkedSlot : checkedSlots) {
                if (sb.length() > 0) {
                    sb.append("     ");
                }
                sb.append(checkedSlot.timeText);
            }
        }

        return sb.toString();
    }

    @OnClick({R.id.back, R.id.tv_car, R.id.btn_pay, R.id.btn_search})
    public void onClick(View view) {
        // Each click is routed by view id: back dismisses, the car text opens car options, pay
        // goes through confirmPay and search opens the booked-places list.
        switch (view.getId()) {
            case R.id.back:
                this.dismissAllowingStateLoss();
                break;
            case R.id.tv_car:
                showDialogFragment(EpCarOptDialogFragment.newInstance(this.carNo));
                break;
            case R.id.btn_pay:
                confirmPay();
                //统计
                UMengUtils.onEvent("click2", "发现", "约考场-点击确认预约");
                break;
            case R.id.btn_search:
                showDialogFragment(new ExamPlaceListFragment());
                //统计
                UMengUtils.onEvent("click2", "发现", "约考场-点击查看已预约");
                break;
        }
    }

    /**
     * Looks up the slot by its planInfos position, not by its place in checkedSlots, then hides
     * the checked list if no slots remain.
     */
    private void removeCheckedSlot(int index) {
        CheckedSlot checkedSlot = null;
        for (CheckedSlot item : checkedSlots) {
            if (index == item.index) {
                checkedSlot = item;
                break;
            }
        }

        checkedSlots.remove(checkedSlot);
        updateCheckedVisibility();
    }

    /**
     * Only hides the views; the checkbox listener shows them again when a slot is added.
     */
    private void updateCheckedVisibility() {
        if (checkedSlots.isEmpty()) {
            mRecyclerViewChecked.setVisibility(View.GONE);
            tvChecked.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when every checked slot shares the given favor type, including when none are
     * checked; the caller marks its own slot checked first, so that slot is compared too and
     * matches itself.
     */
    private boolean isSameFavorType(int favor) {
        for (ExamPlaceInfo info : planInfos) {
            if (info.isChecked) {
                if (info.getFavorType() != favor) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requires a non-empty car number and a cached car of the current drive type; otherwise it
     * opens car entry for that type instead of submitting.
     */
    private void confirmPay() {
        if (TextUtils.isEmpty(this.carNo) || !hasCarOfType(this.driveType)) {
            showDialogFragment(InputCarNumFragment.newInstance(driveType));
            ToastUtil.show("请先添加车辆信息");
        } else {
            submitOrder();
        }
    }

    /**
     * Scans the shared car cache in order, and a null or empty cache counts as having no car.
     */
    private boolean hasCarOfType(int type) {
        List<Car> carList = App.getAppData().getCars();
        if (carList == null || carList.isEmpty()) {
            return false;
        }

        for (Car car : carList) {
            if (car.driveType == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Holds one slot row; ButterKnife.bind fills its fields through the matching ViewBinding.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.progressbar)
        ProgressBar progressbar;

        @BindView(R.id.tv_info)
        TextView tvInfo;

        @BindView(R.id.cb_info)
        CheckBox cbInfo;

        public PlanViewHolder(View convertView) {
            super(convertView);

            ButterKnife.bind(this, convertView);
            ViewHelper.adaptView(convertView);
        }
    }

    /**
     * Renders planInfos and turns checkbox changes into updates of isChecked and checkedSlots.
     */
    class PlanAdapter extends RecyclerView.Adapter<PlanViewHolder> {
        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PlanViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_plan, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final PlanViewHolder viewHolder, final int position) {
            // For example capacity C of 10 with 7 booked shows the bar at 7 of 10 and three free
            // places.
            final ExamPlaceInfo info = planInfos.get(position);
            viewHolder.progressbar.setMax(info.getC());
            viewHolder.progressbar.setProgress(info.getCbook());

            viewHolder.tvTime.setText(DateUtil.getHourMinute(info.getPstart(), info.getPend()));
            viewHolder.tvInfo.setText(String.format("剩余%s个空位", (info.getC() - info.getCbook())));

            // The listener is cleared before any setChecked, so a recycled holder's previous
            // listener does not fire for this row.
            viewHolder.cbInfo.setOnCheckedChangeListener(null);

            // Checks run in order: expired, then full (state 2, zero capacity, or bookings
            // reaching capacity), then already booked by state 1; only rows passing all three get
            // an active checkbox.
            if (info.getState() == 3) {
                viewHolder.cbInfo.setEnabled(false);
                viewHolder.cbInfo.setText("过期");
                viewHolder.cbInfo.setBackgroundResource(R.drawable.icon_checkbox_disable);
            } else if (info.getState() == 2 || info.getC() == 0 || info.getC() <= info.getCbook()) {
                // 排班满
                viewHolder.cbInfo.setEnabled(false);
                viewHolder.cbInfo.setText("已满");
                viewHolder.cbInfo.setBackgroundResource(R.drawable.icon_checkbox_disable);
            } else if (info.getState() == 1) {
                //时间段不能选择--已预约
                viewHolder.cbInfo.setEnabled(false);
                viewHolder.cbInfo.setText("已约");
                viewHolder.cbInfo.setBackgroundResource(R.drawable.icon_checkbox_disable);
            } else {
                viewHolder.cbInfo.setEnabled(true);
                viewHolder.cbInfo.setBackgroundResource(R.drawable.selector_checkbox_plan);

                viewHolder.cbInfo.setChecked(info.isChecked);

                if (info.isChecked) {
                    viewHolder.cbInfo.setText("已约");
                } else {
                    viewHolder.cbInfo.setText("预约");
                }
                viewHolder.cbInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
                        // isChecked is set before the favor check so that isSameFavorType includes
                        // this slot, and on a mismatch it is reset and the box unchecked.
                        info.isChecked = isChecked;
                        if (isChecked) {
                            //手动选择
                            final boolean isSameFavor = isSameFavorType(info.getFavorType());
                            if (isSameFavor) {
                                // Stores the rendered time text and the row position, used by the
                                // checked list and by later removal.
                                checkedSlots.add(new CheckedSlot(viewHolder.tvTime.getText().toString(), position));
                                viewHolder.cbInfo.setText("已约");
                                mRecyclerViewChecked.setVisibility(View.VISIBLE);
                                tvChecked.setVisibility(View.VISIBLE);
                            } else {
                                //提示
                                info.isChecked = false;
                                viewHolder.cbInfo.setChecked(false);
                                ToastUtil.show("本时段优惠方式与已选时段不同，不能合并在一个订单内预约。");
                            }
                        } else {
                            //手动取消选择
                            viewHolder.cbInfo.setText("预约");
                            removeCheckedSlot(position);
                        }

                        // checkedAdapter exists by now because the load that fills the plan list
                        // also creates it.
                        checkedAdapter.notifyDataSetChanged();
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // The pay bar is recomputed each time RecyclerView asks for the item count.
            updatePayBar();
            return planInfos == null ? 0 : planInfos.size();
        }
    }

    public String getQueryDate() {
        // Adds whole days in milliseconds to now; index 2 adds 172,800,000 ms, and the largest
        // index, 6, adds 518,400,000, which still fits in int arithmetic.
        long selectDayMillis = System.currentTimeMillis() + (selectedDayIndex * 24 * 60 * 60 * 1000);
        return DateUtil.toYYmmDD(selectDayMillis);
    }

    /**
     * One selected slot: its displayed time text and its position in planInfos.
     */
    class CheckedSlot {
        String timeText;
        int index;

        public CheckedSlot(String timeText, int index) {
            this.timeText = timeText;
            this.index = index;
        }
    }

    /**
     * Lists checkedSlots; deleting an entry unchecks its source row through the stored index and
     * redraws both lists.
     */
    class CheckedAdapter extends RecyclerView.Adapter<InfoViewHolder> {
        @Override
        public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_checked, parent, false));
        }

        @Override
        public void onBindViewHolder(InfoViewHolder holder, final int position) {
            final CheckedSlot slot = checkedSlots.get(position);
            holder.infoView.setText(slot.timeText);

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkedSlots.remove(position);
                    planInfos.get(slot.index).isChecked = false;

                    planAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();

                    updateCheckedVisibility();
                }
            });
        }

        @Override
        public int getItemCount() {
            return checkedSlots == null ? 0 : checkedSlots.size();
        }
    }

    /**
     * Views are found by id rather than by field binding, and dayNumberView is the view with id
     * checkbox.
     */
    class DateTabViewHolder extends RecyclerView.ViewHolder {

        TextView dayTopView;

        TextView dayNumberView;

        ImageView stateImage;

        public DateTabViewHolder(View convertView) {
            super(convertView);

            dayTopView = (TextView) ButterKnife.findById(convertView, R.id.tv_day_top);
            dayNumberView = (TextView) ButterKnife.findById(convertView, R.id.checkbox);
            stateImage = (ImageView) ButterKnife.findById(convertView, R.id.img_state);
            ViewHelper.adaptView(convertView);
        }
    }

    /**
     * One date tab, holding the weekday text without its prefix and the day of the month.
     */
    class DayItem {
        String weekDay;
        int dayOfMonth;
    }

    private void updatePayBar() {
        // The enabled state follows checkedSlots, but the total sums the isChecked flags in
        // planInfos; for example prices 2500 and 3000 give 5500, which is formatted as
        // float2String(55.0) with the yuan unit.
        if (this.checkedSlots == null || this.checkedSlots.isEmpty()) {
            btnPay.setEnabled(false);
            tvPayTips.setText("暂未选择预约时段");
            tvPay.setText("");
            tvPay.setTextColor(ResourceUtil.getColor(getContext(), R.color.black_8f));
        } else {
            btnPay.setEnabled(true);
            int amount = 0;
            for (ExamPlaceInfo info : planInfos) {
                if (info.isChecked) {
                    amount += info.getPrice();
                }
            }


            tvPayTips.setText("共");
            tvPay.setText(String.format("%s元", FormatUtils.float2String(amount / 100f)));
            tvPay.setTextColor(ResourceUtil.getColor(getContext(), R.color.org_f4));
        }
    }
}

/*
 * Shows the first cached order as a lesson card, either waiting to start or in progress, with a
 * live countdown. onCreateView inflates the layout and binds the first cached order through
 * showFirstOrder and updateOrderInfo, which then fetches fresh detail from the server. That
 * response replaces orderDetail and starts the countdown, and when the countdown finishes a home
 * refresh event is posted. lessState comes from the "data" argument in initView, where 4 means the
 * lesson is under way; it picks both the title and which time bound the countdown runs toward.
 * EventBus registration lasts from onCreateView to onDestroyView, so a CloseLessonEvent can
 * dismiss the fragment meanwhile.
 */
package com.teltebex.lili.fragment.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.OrderEvents;
import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.StudentSkillAdapter;
import com.teltebex.lili.bean.GetOneOrderBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.LessCountDownTextView;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LessReadyFragment extends BaseDialogFragment {

    @BindView(cn.udesk.R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_course)
    TextView mTvCourse;

    @BindView(R.id.tv_time_info)
    TextView mTvTimeInfo;
    @BindView(R.id.tv_train_filed)
    TextView mTvTrainFiled;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.lcdtv_counter_time)
    LessCountDownTextView countDownTextView;
    private OrderDetailResponse orderDetail;
    private ArrayList<OrderDetailResponse> orderList;
    /**
     * Lesson phase read from the "data" argument in initView: 4 means in class, and any other
     * value is handled as waiting, so the starting 5 behaves as waiting.
     */
    private int lessState = 5;

    /**
     * The int is stored under "data" and read back into lessState by initView.
     */
    public static LessReadyFragment newInstance(int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        LessReadyFragment fragment = new LessReadyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_waitting_class);
        loadOrderList();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mView;
    }

    //加载订单列表 中的第一个
    private void loadOrderList() {
        orderList = App.getAppData().getOrderDetailResponse();
        // With no cached orders, nothing is bound and the views keep their layout defaults. A
        // DataHolders.HomeRefresh is posted instead.
        if (orderList == null || orderList.isEmpty()) { // 拿不到的时候
            EventBus.getDefault().post(new DataHolders.HomeRefresh());
        } else {
            showFirstOrder(); // 去显示
        }
    }

    // 显示首个订单
    private void showFirstOrder() {
        // Only index 0 is displayed; loadOrderList calls this only when the list is non-null and
        // non-empty.
        orderDetail = orderList.get(0);
        updateOrderInfo();

        ArrayList<PlantClass> plantClassList = orderDetail.plantClassList;
        final StudentSkillAdapter adapter = new StudentSkillAdapter(getContext(), orderDetail.courseId);
        // When the order carries no plan classes, the adapter is given the whole cached order list
        // instead.
        if (plantClassList == null || plantClassList.isEmpty())
            adapter.setItems(orderList);
        else
            adapter.setItems(plantClassList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is cast to PlantClass and opened in a student info dialog
                // together with this order's course id.
                StudentInfoDialogFragment.newInstance((PlantClass) adapter.getItem(position), orderDetail.courseId)
                        .show(getFragmentManager(), StudentInfoDialogFragment.class.getName());
            }
        });

    }

    /**
     * Fills the course, time and place rows from the cached order, then requests fresh detail, so
     * each display of an order costs one network call.
     */
    private void updateOrderInfo() {
        StringBuilder sb = new StringBuilder();
        Drawable drawable;
        // dltype 2 selects the automatic label and the C2 icon; any other value, including 0,
        // selects manual and the C1 icon.
        if (orderDetail.dltype == 2) {
            sb.append("自动挡").append(" ");
            drawable = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c2_gray);
        } else {
            sb.append("手动挡").append(" ");
            drawable = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c1_gray);
        }

        sb.append(orderDetail.courseName);
        mTvCourse.setText(sb);
        mTvCourse.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // update time info
        sb.delete(0, sb.length());
        // Time row reads "<day> <start>-<end>", using pstart for the day and both times, pend only
        // for the end time.
        sb.append(CalendarUtil.getDayMonth(orderDetail.pstart)).append(" ").append(CalendarUtil.getHourAndMin(orderDetail.pstart)).append("-").append(CalendarUtil.getHourAndMin(orderDetail.pend));

        mTvTimeInfo.setText(sb);
        if (orderDetail.learnAddr != null) {
            mTvTrainFiled.setText(orderDetail.learnAddr);
            mTvTrainFiled.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // there is no address.
            mTvTrainFiled.setVisibility(View.INVISIBLE);
        }
        requestOrderDetail(orderDetail.orderId);
    }

    // 获取订单详情
    private void requestOrderDetail(String orderId) {
        GetOneOrderBean data = new GetOneOrderBean();
        data.userId = App.getAppData().getUserId();
        data.orderId = orderId;

        // ORDER_ONE_PATH receives the user id through MessageFormat, and the bean's fields become
        // the query string.
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.ORDER_ONE_PATH, data.userId) + "?" + HttpClientUtil.toGetRequest(data),

                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic type
                            // BaseDataResponse<OrderDetailResponse> for Gson.
                            Type type = new TypeToken<BaseDataResponse<OrderDetailResponse>>() {
                            }.getType();

                            BaseDataResponse<OrderDetailResponse> result = GsonUtil.parseDirectly(response, type);
                            // A null, failed or empty response leaves the cached orderDetail and
                            // the countdown untouched.
                            if (result != null && result.isResponseSuccess()) {
                                OrderDetailResponse data = result.data;
                                if (data != null) {
                                    orderDetail = data;
                                    // With a positive timeLeft, in class counts timeLeft itself;
                                    // waiting subtracts the lesson length, e.g. timeLeft 5400000
                                    // with pend - pstart 3600000 starts at 1800000.
                                    if (orderDetail.timeLeft > 0) {
                                        if (4 == lessState) { // 如果是上课进行中
                                            countDownTextView.start((orderDetail.timeLeft), 1000L);
                                        } else {
                                            countDownTextView.start(orderDetail.timeLeft - (orderDetail.pend - orderDetail.pstart), 1000L);
                                        }

                                    } else {
                                        // Without timeLeft the remaining time comes from the wall
                                        // clock: to pend in class, to pstart while waiting; a
                                        // pstart 600000 ms ahead starts at 600000.
                                        if (4 == lessState) { // 上课
                                            countDownTextView.start(orderDetail.pend - System.currentTimeMillis(), 1000L);
                                        } else {
                                            countDownTextView.start(orderDetail.pstart - System.currentTimeMillis(), 1000L);
                                        }
                                    }
                                    // When the countdown finishes, a DataHolders.HomeRefresh is posted.
                                    countDownTextView.registerFinishListerner(new LessCountDownTextView.onFinishListener() {
                                        @Override
                                        public void onCountDowninish() {
                                            EventBus.getDefault().post(new DataHolders.HomeRefresh());
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Parse or view errors are only printed, so the screen keeps the
                            // values from the cached order.
                            e.printStackTrace();
                        }

                    }
                }, new ResponseErrorHandler(getContext()));
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Relies on the arguments bundle set by newInstance.
        lessState = arguments.getInt("data");
        if (4 == lessState) {
            mTvTitle.setText("上课中");
        } else {
            mTvTitle.setText("等待上课");
            // The waiting state paints both the start and alarm colors green; in class the widget
            // keeps its own colors.
            int color = getResources().getColor(cn.udesk.R.color.rbcv_green);
            countDownTextView.setAlarmColor(color);
            countDownTextView.setStartColor(color);
        }
    }

    @OnClick(cn.udesk.R.id.back)
    public void onClick() {
        dismissAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(OrderEvents.CloseLessonEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

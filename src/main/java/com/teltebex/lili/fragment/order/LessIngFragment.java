/*
 * Shows the lesson in progress for the first order in App's order list. It fetches that order's
 * times from the server to fill the time range, the place and a countdown. Ending the lesson goes
 * through a confirm dialog and then posts the WAIT_COMMENT status. On success, the order is handed
 * to LessMarkFragment as a sticky OrderDetailListHolder, the home is told to refresh, and this
 * dialog closes. The fragment is registered on EventBus from onCreateView to onDestroyView, so a
 * CloseLessonEvent also closes it.
 */
package com.teltebex.lili.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.DataHolders;
import app.event.OrderDetailListHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.CoursesStatusBean;
import com.teltebex.lili.bean.GetOneOrderBean;
import com.teltebex.lili.bean.enums.ORDER_STATE;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.LessCountDownTextView;

import event.OrderEvents;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The lesson in progress, for the first order of the app's order list: the student, the course,
 * the place and the time left, counted down to the lesson's end. Ending the lesson moves the order
 * to waiting for the rating (the lesson status that the start's 2 is followed by) and opens the
 * rating of it.
 */
public class LessIngFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set in initView from the list's first order. It stays null when the list is empty, but then
     * the header and end button get no listeners, so onClick never reads it.
     */
    private OrderDetailResponse orderDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_less_ing);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initView() {
        ((TextView) mView.findViewById(R.id.title)).setText(R.string.less_ing_title);
        mView.findViewById(R.id.back).setOnClickListener(this);
        List<OrderDetailResponse> orders = App.getAppData().getOrderDetailResponse();
        // With no orders there is nothing to show. A HomeRefresh is posted, and only the title and
        // back button are wired.
        if (orders == null || orders.isEmpty()) {
            EventBus.getDefault().post(new DataHolders.HomeRefresh());
            return;
        }
        orderDetail = orders.get(0);
        mView.findViewById(R.id.lay_header).setOnClickListener(this);
        mView.findViewById(R.id.btn_less_end).setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.tv_name)).setText(orderDetail.stuName);
        GlideImgUtils.loadCircleImage(getContext(), (ImageView) mView.findViewById(R.id.iv_header),
                orderDetail.stuImg, R.drawable.portrait_students);
        ((TextView) mView.findViewById(R.id.tv_course)).setText(String.format("%s %s课时", orderDetail.courseName, orderDetail.clzNum));
        loadOrder();
    }

    /** The started lesson's times come from the server; the count runs to its end. */
    private void loadOrder() {
        GetOneOrderBean bean = new GetOneOrderBean();
        // Only orderId is set here. The bean's userId fills the {0} slot of ORDER_ONE_PATH through
        // MessageFormat, and the whole bean is then encoded as the query string.
        bean.orderId = orderDetail.orderId;
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.ORDER_ONE_PATH, bean.userId) + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseDataResponse<OrderDetailResponse> result = GsonUtil.parseDirectly(response,
                                new TypeToken<BaseDataResponse<OrderDetailResponse>>() {
                                }.getType());
                        // The null checks cover an unparsable body, a failed response, missing
                        // data and a view that is already null. In any of these cases the time,
                        // place and counter stay unset.
                        if (result != null && result.isResponseSuccess() && result.data != null && mView != null) {
                            OrderDetailResponse order = result.data;
                            ((TextView) mView.findViewById(R.id.tv_time_info)).setText(CalendarUtil.getHourAndMin(order.pstart)
                                    + "-" + CalendarUtil.getHourAndMin(order.pend));
                            ((TextView) mView.findViewById(R.id.tv_train_filed)).setText(order.learnAddr);
                            ((LessCountDownTextView) mView.findViewById(R.id.lcdtv_counter_time)).start(order.timeLeft, 1000L);
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.lay_header:
                // The header opens the student's info for this order and course.
                StudentInfoDialogFragment.newInstance(orderDetail, orderDetail.courseId)
                        .show(getFragmentManager(), StudentInfoDialogFragment.class.getName());
                break;
            case R.id.btn_less_end:
                // The dialog is final so the listener inside can dismiss it. Any button closes it,
                // and only btn_sure ends the lesson.
                final WarnDialogFragment dialog = new WarnDialogFragment();
                dialog.setTitle("下课提醒");
                dialog.setInfo("确定结束本节课吗？下课后请为学员评分。");
                dialog.setSureText("下课");
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (R.id.btn_sure == v.getId()) {
                            endLesson();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
                break;
        }
    }

    private void endLesson() {
        CoursesStatusBean bean = new CoursesStatusBean();
        bean.orderId = orderDetail.orderId;
        bean.studentId = orderDetail.studentId;
        // The new status is ORDER_STATE.WAIT_COMMENT's value cast to byte.
        bean.status = (byte) ORDER_STATE.WAIT_COMMENT.value;
        // As in loadOrder, the bean's own userId fills the path's {0} slot.
        HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.COURSE_STATUS_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseResponse result = GsonUtil.parseDirectly(response, BaseResponse.class, false);
                        if (result != null && result.isResponseSuccess()) {
                            // the home's refresh clears the app's order list; the rating keeps this order
                            EventBus.getDefault().postSticky(new OrderDetailListHolder(Collections.singletonList(orderDetail)));
                            // The sticky holder is posted before LessMarkFragment is shown.
                            // EventBus keeps a sticky event for later subscribers, so the rating
                            // screen can pick up the order after the home refresh that follows.
                            showDialogFragment(new LessMarkFragment());
                            EventBus.getDefault().post(new DataHolders.HomeRefresh());
                            // The state-loss variant, because this runs in a network callback.
                            dismissAllowingStateLoss();
                        } else {
                            // A null result means the body could not be parsed, so the generic
                            // post-fail string is shown. Otherwise the server's msgInfo is shown.
                            ToastUtil.show(result == null ? getString(R.string.post_fail) : result.msgInfo);
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * Any CloseLessonEvent posted while registered closes this screen.
     */
    @Subscribe
    public void onEvent(OrderEvents.CloseLessonEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with the register call in onCreateView.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

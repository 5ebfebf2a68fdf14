/*
 * Shows one order's details in a dialog and lists the students in that order. The order comes
 * either as a serialized object in the arguments or is fetched by id from the server. Either way
 * it lands in orderDetail, and showOrderDetail then fills the bound views and the plantClasses
 * list. studentAdapter and the row click listener read plantClasses and orderDetail by position.
 * The layout changes with orderDetail.otype: 3 means a booked order with several students, and 1
 * means an on-the-spot order whose own record is the single student row.
 */
package com.teltebex.lili.fragment.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.GetOneOrderBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.enums.ORDER_STATE;
import com.teltebex.lili.bean.enums.PAY_STATE;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

public class OrderDetailFragment extends BaseDialogFragment {
    @BindView(R.id.layout_more)
    View layoutMore;//额外布局

    @BindView(R.id.lay_course_time)
    View layoutCourseTime;

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(R.id.lv_student)
    ListView mLvStudent;

    @BindView(R.id.tv_price)
    TextView tvOrderPrice;   //订单价格

    @BindView(R.id.tv_place)
    TextView tvOrderPlace;   //订单地址

    @BindView(R.id.tv_subject)
    TextView tvSubject;   //课程名称

    @BindView(R.id.tv_time)
    TextView tvTime;   //课程时间

    @BindView(R.id.tv_title)
    TextView tvTitle;   //显示地点标题

    @BindView(R.id.line1)
    View vLine1;//分割线1

    @BindView(R.id.line2)
    View vLine2;//分割线2

    @BindView(R.id.tv_course_count)
    TextView tvCourseCount;//课时数

    @BindView(R.id.tv_car)
    TextView tvCar;//车辆

    @BindView(R.id.tv_car_num)
    TextView tvCarNum;//车牌号

    @BindView(R.id.tv_price_trans)
    TextView tvPriceTrans;//车费(现约)

    @BindView(R.id.tv_total)
    TextView tvPriceTotal;//合计(现约)

    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;//付款状态

    @BindView(R.id.tv_order_state)
    TextView tvOrderState;//订单状态

    /**
     * Backing rows for mLvStudent, indexed by list position. It is created in initView, filled
     * only by showOrderDetail, and read by studentAdapter and the row click listener.
     */
    private List<PlantClass> plantClasses;
    /**
     * Holds the order being shown. It is set from the "order" argument or from a successful server
     * response before showOrderDetail runs. The adapter and click listener read it, and rows exist
     * only after it is set.
     */
    private OrderDetailResponse orderDetail;

    public OrderDetailFragment() {
    }

    /**
     * A non-empty id makes loadArguments fetch the order from the server instead of reading a
     * serialized one.
     */
    public static OrderDetailFragment newInstanceWithOrderId(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the whole order under "order", so the dialog can render without a network request.
     * The caller must leave "orderId" unset for this path to be taken.
     */
    public static OrderDetailFragment newInstanceWithOrder(OrderDetailResponse orderDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderDetail);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        viewInject(inflater, container, R.layout.fm_order_detail);
        super.onCreateView(inflater, container, bundle);

        // Arguments are read only after the layout is injected and the base class has set up the
        // dialog, because showOrderDetail writes to the bound views and to plantClasses.
        Bundle args = getArguments();
        if (args != null) loadArguments(args);

        return mView;
    }

    private void loadArguments(Bundle bundle) {
        String orderId = bundle.getString("orderId");
        // A missing or empty "orderId" selects the serialized order; any other value triggers a
        // server fetch.
        if (TextUtils.isEmpty(orderId)) {
            orderDetail = ((OrderDetailResponse) bundle.getSerializable("order"));
            LogUtil.printLogW("________setOrderDetail_________" + orderDetail.orderId);
            showOrderDetail();

        } else {
            loadOrderFromServer(orderId);
        }
    }

    private void loadOrderFromServer(String orderId) {
        App app = App.getInstance();
        GetOneOrderBean getOneOrderBean = new GetOneOrderBean();
        getOneOrderBean.orderId = orderId;
        // The URL is ORDER_ONE_PATH with the bean's userId filled in, followed by the bean's
        // fields as a query string. Only orderId is assigned here; userId keeps whatever the bean
        // holds by default.
        String path = MessageFormat.format(ApiEndpoints.ORDER_ONE_PATH, getOneOrderBean.userId) + "?" + HttpClientUtil.toGetRequest(getOneOrderBean);
        HttpClientUtil.get(app, this, path, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                parseOrderResponse((String) response);
            }

            public void parseOrderResponse(String response) {
                try {
                    TypeToken<BaseDataResponse<OrderDetailResponse>> typeToken = new TypeToken<BaseDataResponse<OrderDetailResponse>>() {
                    };
                    BaseDataResponse<OrderDetailResponse> orderListResponse = GsonUtil.parseDirectly(response, typeToken.getType());
                    // Only a successful response that carries data replaces orderDetail and
                    // renders it. Other responses, and parse exceptions (which are printed and
                    // swallowed), leave the dialog as it was.
                    if (orderListResponse.isResponseSuccess()) {
                        if (orderListResponse == null || orderListResponse.data == null)
                            return;
                        orderDetail = orderListResponse.data;
                        showOrderDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


        }, new ResponseErrorHandler(app));
    }

    protected void showOrderDetail() {
        // Builds the time line as the day and month of pstart, a space, then the hour and minute
        // of pstart and of pend joined by "-".
        StringBuilder builderTime = new StringBuilder(CalendarUtil.getDayAndMonth(orderDetail.pstart));
        builderTime.append(" ").append(CalendarUtil.getHourAndMin(orderDetail.pstart)).append("-").append(CalendarUtil.getHourAndMin(orderDetail.pend));
        tvTime.setText(builderTime);
        tvCar.setText(orderDetail.carName);
        tvCarNum.setText(orderDetail.carNo);
        tvSubject.setText(orderDetail.courseName);

        // For a booked order, the student rows come from plantClassList. The place label reads
        // "训练场" when the course name contains "科目二" and "上课地点" otherwise. The course-count view
        // shows learnAddr, and the extra price block is hidden.
        if (orderDetail.otype == 3) { //预约订单
            mTvTitle.setText("预约订单");

            plantClasses.addAll(orderDetail.plantClassList);
            if (orderDetail.courseName.contains("科目二"))
                tvTitle.setText("训练场");
            else
                tvTitle.setText("上课地点");

            tvCourseCount.setText(orderDetail.learnAddr);
            vLine2.setVisibility(View.GONE);
            layoutMore.setVisibility(View.GONE);

        } else if (orderDetail.otype == 1) { //现约订单
            mTvTitle.setText("现约订单");
            tvCourseCount.setText(orderDetail.clzNum + "课时");
            plantClasses.add(orderDetail);//用于显示学生信息
            tvOrderPrice.setText(String.format("%s元", FormatUtils.float2String(orderDetail.price / 100f)));

            tvPriceTrans.setText(String.format("%s元", FormatUtils.float2String(orderDetail.transPrice / 100f)));
            tvPriceTotal.setText(String.format("%s元", FormatUtils.float2String(orderDetail.priceTotal / 100f)));

            // The student address view is hidden when the address is empty, so no blank line is
            // left. Otherwise it is filled and made visible again.
            if (ABTextUtil.isEmpty(orderDetail.stuAddr)) {
                tvOrderPlace.setVisibility(View.GONE);
            } else {
                tvOrderPlace.setText(orderDetail.stuAddr);
                tvOrderPlace.setVisibility(View.VISIBLE);
            }
        }

        // Pay and order states are mapped to display names for every otype. An otype other than 1
        // or 3 gets only these fields, plus time, car and subject.
        tvPayTime.setText(PAY_STATE.getName(orderDetail.payState));
        tvOrderState.setText(ORDER_STATE.getName(orderDetail.orderState));
        // The adapter is refreshed before measuring, so the measured height already includes the
        // new rows. The list then gets that fixed height in place of wrap-content.
        studentAdapter.notifyDataSetChanged();
        mLvStudent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ABViewUtil.getViewMeasuredHeight(mLvStudent)));
    }

    @Override
    protected void initView() {
        // The list must exist before showOrderDetail adds rows to it.
        plantClasses = new LinkedList<>();
        mLvStudent.setAdapter(studentAdapter);
        mLvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into plantClasses. The course id always comes from
                // the shown order, whichever row was tapped.
                PlantClass plantClass = plantClasses.get(position);
                showDialogFragment(StudentInfoDialogFragment.newInstance(plantClass, orderDetail.courseId));
            }
        });
    }

    @OnClick(R.id.back)
    void onBackClick(View v) {
        dismiss();
    }

    /**
     * Builds one row per PlantClass, showing a portrait, the name, and the price with a paid icon.
     */
    private BaseAdapter studentAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_student_info, null);
            }
            PlantClass plantClass = plantClasses.get(position);
            //列表头像
            ImageView ivHead = ABViewUtil.obtainView(convertView, R.id.iv_header);
            // An empty image URL shows the default portrait directly. Otherwise Glide loads a
            // circular image, with the same portrait as its placeholder.
            if (ABTextUtil.isEmpty(plantClass.stuImg))
                ivHead.setImageResource(R.drawable.portrait_students);
            else
                GlideImgUtils.loadCircleImage(getContext(), ivHead, plantClass.stuImg, R.drawable.portrait_students);

            ((TextView) ABViewUtil.obtainView(convertView, R.id.tv_name)).setText(plantClass.stuName);
            TextView tvPrice = ABViewUtil.obtainView(convertView, R.id.tv_price);
            ImageView ivPay = ABViewUtil.obtainView(convertView, R.id.iv_pay);
            // Uses the row's own price, or the order's priceTotal when the order has no
            // plantClassList, as an on-the-spot order does. For example, priceTotal 12800 shows
            // "￥" plus 128.0 formatted and makes the pay icon visible. A price of 0 or less clears
            // the text and hides the icon.
            int price = plantClass.price;
            if (orderDetail.plantClassList == null) price = orderDetail.priceTotal;

            if (price > 0) {
                tvPrice.setText(String.format("￥%s", FormatUtils.float2String(price / 100f)));
                ivPay.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setText("");
                ivPay.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {

            // Returns null for a missing or empty list instead of indexing into it.
            if (plantClasses == null || plantClasses.size() <= 0) {
                return null;
            }
            return plantClasses.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached before initView has
            // filled anything.
            return plantClasses == null ? 0 : plantClasses.size();
        }
    };
}

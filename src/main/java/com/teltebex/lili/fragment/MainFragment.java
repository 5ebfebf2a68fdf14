/*
 * Drives a home screen that loads a summary (balance, order distance, course count, enroll cards,
 * next class), the current status, config banners and a new-order marquee. Requests go through
 * HttpPostUtil or HttpClientUtil with listener callbacks that parse JSON via GsonUtil and bind
 * into ButterKnife fields. EventBus events arrive between registration in onCreateView and
 * unregistration in onDestroyView, and they trigger reloads or status posts. The status button's
 * label doubles as state: updateStatusText and the waiting-comment branches write it, and
 * onStatusButtonClick reads it to choose an action. homePageInfo holds the last parsed summary for
 * the checkout dialog.
 */
package com.teltebex.lili.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.banner.BannerViewFactory;

import app.event.DataHolders;
import app.event.IndexHolder;
import app.event.IntValueHolder;
import app.event.OptionalIntHolder;
import app.event.OrderDetailListHolder;
import app.event.PlanListHolder;
import event.StatusRefreshEvent;

import app.http.ResponseErrorHandler;

import ui.ViewHelper;

import com.allure.lbanners.LMBanners;
import com.baidu.location.BDLocation;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.CarStatusBean;
import com.teltebex.lili.bean.ConfigFileBean;
import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.GetOneOrderBean;
import com.teltebex.lili.bean.HomePageInfo;
import com.teltebex.lili.bean.data.Arrangment;
import com.teltebex.lili.bean.data.CarBack;
import com.teltebex.lili.bean.data.CoachClass;
import com.teltebex.lili.bean.data.ConfigFile;
import com.teltebex.lili.bean.data.EnrollCard;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.WaitData;
import com.teltebex.lili.bean.data.WechatClass;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.GetStatusResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.client.ClientService;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.CarOutOptDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.CoursesOptDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.fragment.map.CoachesMapFragment;
import com.teltebex.lili.fragment.map.LocationBaseFragment;
import com.teltebex.lili.fragment.order.CoachObeyOrderFragment;
import com.teltebex.lili.fragment.order.LessIngFragment;
import com.teltebex.lili.fragment.order.LessMarkFragment;
import com.teltebex.lili.fragment.order.LessReadyFragment;
import com.teltebex.lili.fragment.order.NewPlanOrderListFragment;
import com.teltebex.lili.fragment.plan.ArrmentDetailDialogFragment;
import com.teltebex.lili.fragment.recruit.EnrollListFragment;
import com.teltebex.lili.fragment.recruit.RecruitCardFragment;
import com.teltebex.lili.fragment.recruit.ViewRecruitCardFragment;
import com.teltebex.lili.fragment.recruit.WechatClassDetailFragment;
import com.teltebex.lili.fragment.recruit.WechatClassFragment;
import com.teltebex.lili.service.HeartBeatService;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.TextHeadView;
import com.oushangfeng.marqueelayout.MarqueeLayout;
import com.oushangfeng.marqueelayout.b_2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.reflect.TypeToken;

public class MainFragment extends LocationBaseFragment {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_train_filed)
    TextView tvTrainFiled;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_order_distance)
    TextView tvOrderDistance;
    @BindView(R.id.tv_status)
    TextView tvInfo;
    @BindView(R.id.btn_status)
    TextView btnStatus;
    /**
     * True on each new instance; onLocationUpdate clears it on the first fix that carries a city,
     * and nothing sets it back.
     */
    private boolean pendingCityLocate = true;
    @BindView(R.id.tv_enroll)
    TextView tvEnroll;
    @BindView(R.id.tv_may_enroll)
    TextView tvMayEnroll;
    /**
     * Overwritten by every home-page response, including failed or unparsable ones, so a null here
     * means the latest parse produced nothing.
     */
    private HomePageInfo homePageInfo;
    @BindView(R.id.marquee_layout)
    MarqueeLayout marqueeLayout;
    //招生
    @BindView(R.id.lay_recruit_edit)
    View layRecruitEdit;
    @BindView(R.id.tv_recruit_title_empty)
    TextView tvRecruitTitleEmpty;
    /**
     * 招生数据
     */
    private List<EnrollCard> enrollCards;
    @BindView(R.id.lay_enrolls)
    View layEnrolls;
    @BindView(R.id.lay_card_class)
    View layCardClass;
    @BindView(R.id.lay_class_edit)
    View layClassEdit;
    @BindView(R.id.tv_class_title_empty)
    View tvClassTitleEmpty;
    @BindView(cn.udesk.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_time_range)
    TextView tvTimeRange;
    @BindView(R.id.layout_stu_info)
    LinearLayout layoutStuInfo;

    @BindView(R.id.banners)
    LMBanners mLBanners;

    /**
     * The view must be inflated and bound before registering, because event handlers such as the
     * PlanListHolder one touch bound views directly. The registration here is undone in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_main);
        initView();
        EventBus.getDefault().register(this);
        return mView;
    }

    /**
     * An empty list, a null list or a null response all hide the marquee. A non-empty list
     * replaces the marquee's adapter and shows it.
     */
    @Subscribe
    public void onEvent(PlanListHolder holder) {
        //新订单显示
        if (holder.response != null && holder.response.data != null && !holder.response.data.isEmpty()) {
            showMarquee(holder.response.data);
        } else {
            marqueeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Index 3 opens the car-out dialog with argument 0. Any other index immediately posts status
     * 1. A null holder does nothing.
     */
    @Subscribe
    public void onEvent(IndexHolder indexHolder) {
        if (indexHolder != null) {
            if (indexHolder.index == 3) {
                CarOutOptDialogFragment dialogFragment = CarOutOptDialogFragment.newInstance(0);
                showDialogFragment(dialogFragment);
            } else {
                postCarStatus(1);
            }
        }
    }

    /**
     * A new anonymous adapter is built on every call, so the marquee always reflects the latest
     * list. Each item text is the course name and the class count; for example, courseName "C1"
     * and clznum 2 give "新订单：C1  2课时".
     */
    private void showMarquee(ArrayList<PlantClass> newOrders) {
        b_2 marqueeFactory = new b_2<PlantClass>(newOrders) {
            @Override
            public int a() {
                return R.layout.view_marquee_order;
            }

            @Override
            public void a(View marqueeView, int position, PlantClass data) {
                TextView tv = (TextView) marqueeView;
                tv.setText(String.format("新订单：%s  %s课时", data.courseName, data
                        .clznum));
                ViewHelper.adaptView(marqueeView);
            }
        };
        marqueeLayout.setAdapter(marqueeFactory);
        marqueeLayout.start();
        marqueeLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(StatusRefreshEvent event) {
        loadHomePage();
    }

    /**
     * Fires two independent requests: the summary and the coach status. The status request passes
     * false, so it only updates the status text and opens no page. Either can finish first, and
     * both may write the status label.
     */
    private void loadHomePage() {
        HttpPostUtil.getHomePageInfo(getContext(), this, new OkHttpManager
                .Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                // The field is assigned before the success check, so a failed response still
                // replaces an earlier good summary.
                homePageInfo = GsonUtil.parseDirectly(response, HomePageInfo.class, false);
                if (homePageInfo != null && homePageInfo.isResponseSuccess()) {
                    bindHomePage(homePageInfo);
                }
            }
        });
        loadCoachStatus(false);
    }

    /**
     * A null tvMoney is the guard for a destroyed view, because the response can arrive after the
     * views are gone. The other bound fields are assumed to be in the same state.
     */
    private void bindHomePage(HomePageInfo homePageInfo) {
        if (tvMoney != null) {
            // Only sets the waiting-comment label. When the count is 0 the label keeps whatever
            // the status request wrote.
            if (homePageInfo.getWaitComment() >= 1) {
                tvInfo.setText("等待评价");
                btnStatus.setText("查看");
            }
            // The total is divided by 100 as a float before formatting; for example, 12345 becomes
            // 123.45.
            tvMoney.setText(FormatUtils.float2String((float) homePageInfo.getTotalAccount
                    () / 100));
            // Integer division truncates; for example, 2500 becomes "2" and 999 becomes "0".
            tvOrderDistance.setText(Integer.toString(homePageInfo.getAcceptOrderDis() / 1000));
            String courses = homePageInfo.getCourses();
            if (!TextUtils.isEmpty(courses)) {
                // Counts comma-separated entries after trimming the ends. "a,b,c" gives 3, and
                // "a,b," gives 2 because split drops trailing empty strings. A null or empty value
                // leaves the previous count on screen.
                String[] items = courses.trim().split(",");
                tvCourse.setText(Integer.toString(items.length));
            }
            enrollCards = homePageInfo.getClassList();
            if (enrollCards != null && !enrollCards.isEmpty()) {
                //占位
                if (enrollCards.size() < 5) {
                    // The placeholder is appended to the list held by homePageInfo itself, so the
                    // summary object is changed in place. CardAdapter shows any card with an empty
                    // class name as the add cell.
                    enrollCards.add(new EnrollCard());
                }
                tvRecruitTitleEmpty.setVisibility(View.GONE);
                layRecruitEdit.setVisibility(View.GONE);
                layEnrolls.setVisibility(View.VISIBLE);
                // Totals cover every card in the list, including the placeholder appended above.
                int all = 0, may = 0;
                for (EnrollCard enrollCard : enrollCards) {
                    all += enrollCard.getEnrollSum();
                    may += enrollCard.getNewEnroll();
                }
                tvEnroll.setText(String.format("已报名：%s", all));
                tvMayEnroll.setText(String.format("新增报名意向：%s", may));
                layEnrolls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogFragment(EnrollListFragment.newInstance(""));
                    }
                });
            } else {
                tvRecruitTitleEmpty.setVisibility(View.VISIBLE);
                layRecruitEdit.setVisibility(View.VISIBLE);
                layEnrolls.setVisibility(View.GONE);
            }
            bindCoachClass(homePageInfo);
        }
    }

    /**
     * An arrangement takes priority over a wechat class, and the empty state appears only when
     * both are null. The wechat branch takes its hour count from the server, while the arrangement
     * branch computes it from the start and end times.
     */
    private void bindCoachClass(final HomePageInfo homePageInfo) {
        //教练排班
        final Arrangment coachClass = homePageInfo.getCoachClass();
        if (coachClass == null) {
            final WechatClass wechatClass = homePageInfo.getWechatClass();
            if (wechatClass == null) {
                //设置空
                setClassCardVisible(false);
            } else {
                setClassCardVisible(true);
                tvTitle.setText(wechatClass.getCourseName());
                tvTimeRange.setText(String.format("%s - %s   %s课时", DateUtil
                        .getMonthDayHHmm(wechatClass.getCstart()), DateUtil
                        .getHourMinute(wechatClass.getCend()), wechatClass.getTimeNum()));
                tvTrainFiled.setText(wechatClass.getPlaceName());
                showStudentAvatars(wechatClass.getPlantClassList());
                layCardClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogFragment(WechatClassDetailFragment.newInstance(wechatClass));
                    }
                });
                tvStartTime.setText(DateUtil.getHourMinute(wechatClass.getCstart()));
            }
        } else {
            setClassCardVisible(true);
            tvTitle.setText(coachClass.courseName);
            tvTimeRange.setText(String.format("%s - %s   %s课时", DateUtil.getMonthDayHHmm
                    (coachClass.cstart), DateUtil.getHourMinute(coachClass.cend), hoursBetween(coachClass.cstart, coachClass.cend)));
            tvTrainFiled.setText(coachClass.placeName);
            showStudentAvatarsCapped(coachClass.maxNum, coachClass.plantClassList);
            layCardClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //fragment arragment detail
                    ArrmentDetailDialogFragment fragment = ArrmentDetailDialogFragment.newInstance
                            (coachClass);
                    showDialogFragment(fragment);
                }
            });
            tvStartTime.setText(DateUtil.getHourMinute(coachClass.cstart));
        }
    }

    /**
     * Treats both values as milliseconds and truncates to whole hours. For example, 9:00 to 10:30
     * is 5,400,000 ms, which gives 1. The result is negative if end precedes start.
     */
    private long hoursBetween(long start, long end) {
        return (end - start) / 1000 / 60 / 60;
    }

    private void showStudentAvatars(ArrayList<CoachClass> plantClassList) {
        // Clears earlier heads first so repeated binds do not stack avatars; a null list leaves
        // the row empty.
        layoutStuInfo.removeAllViews();
        final int size = plantClassList == null ? 0 : plantClassList.size();
        for (int i = 0; i < size; i++) {
            TextHeadView headView = new TextHeadView(getContext());
            CoachClass coachClass = plantClassList.get(i);
            headView.setData(coachClass.stuImg, coachClass.getStuName());
            layoutStuInfo.addView(headView);
        }
    }

    /**
     * 学员头像头像
     *
     * @param maxNum         最大人数
     * @param plantClassList 学员列表
     */
    private void showStudentAvatarsCapped(int maxNum, ArrayList<? extends CoachClass> plantClassList) {
        // Always adds exactly maxNum heads, or none if maxNum is 0 or negative. Seats past the
        // list stay blank, and students past maxNum are not shown. For example, maxNum 4 with 2
        // students gives 2 filled heads and 2 blank ones.
        layoutStuInfo.removeAllViews();
        for (int i = 0; i < maxNum; i++) {
            TextHeadView headView = new TextHeadView(getContext());
            //未排满
            if (plantClassList != null && i < plantClassList.size()) {
                CoachClass coachClass = plantClassList.get(i);
                headView.setData(coachClass.stuImg, coachClass.getStuName());
            }
            layoutStuInfo.addView(headView);
        }
    }

    /**
     * Exactly one of the two states is visible at a time: either the class card, or the empty
     * title together with the edit entry.
     */
    private void setClassCardVisible(boolean isVisible) {
        if (isVisible) {
            tvClassTitleEmpty.setVisibility(View.GONE);
            layClassEdit.setVisibility(View.GONE);
            layCardClass.setVisibility(View.VISIBLE);
        } else {
            tvClassTitleEmpty.setVisibility(View.VISIBLE);
            layClassEdit.setVisibility(View.VISIBLE);
            layCardClass.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Location starts first so that onLocationUpdate can save the city. The banner request
        // below reads the saved city id, which may still be empty on the first load.
        startLocation();
        loadHomePage();
        loadConfigBanners();
        //获取新订单
        HttpPostUtil.getStuPlanClass(getContext(), this);
    }

    private void loadConfigBanners() {
        ConfigFileBean bean = new ConfigFileBean();
        bean.cityId = App.getAppData().getCityId();
        // An empty city id falls back to a fixed default id so that the banner request is still
        // sent.
        if (TextUtils.isEmpty(bean.cityId)) {
            bean.cityId = "100000";
        }
        bean.menu = 1;
        bean.type = 2;
        HttpPostUtil.getConfigFile(getContext(), this, bean, new OkHttpManager
                .Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                // Parse failure or an unsuccessful response leaves the banners as they were,
                // without hiding them.
                BaseListResponse obj = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<ConfigFile>>() {
                }.getType());
                if (obj != null && obj.isResponseSuccess()) {
                    showBanners(obj.data);
                }
            }

            private void showBanners(final ArrayList<ConfigFile> banners) {
                // The null check covers a response that arrives after the view is destroyed. An
                // empty list hides the banner area.
                if (mLBanners != null) {
                    if (banners == null || banners.isEmpty()) {
                        mLBanners.setVisibility(View.GONE);
                    } else {
                        mLBanners.setVisibility(View.VISIBLE);
                        mLBanners.a(new BannerViewFactory<ConfigFile>() {
                            @Override
                            public View createView(LMBanners banner, Context context, final int position,
                                                   final ConfigFile configFile) {
                                // Each banner becomes its own ImageView, and its click handler
                                // captures that banner's configFile. A tap opens the banner URL in
                                // AgreementFragment and records an analytics event.
                                ImageView imageView = new ImageView(getContext());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialogFragment(AgreementFragment.newInstance(configFile.getUrl(), "idad_no_title"));
                                        UMengUtils.onEvent("click2", "首页", "首页-点击banner图");
                                    }
                                });
                                GlideImgUtils.loadImageByUrl(getContext(), imageView, configFile.getImg3xUrl(), 0);
                                return imageView;
                            }
                        }, banners);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mLBanners.d();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLBanners.c();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so no EventBus handler runs
        // against views that are gone.
        EventBus.getDefault().unregister(this);
        mLBanners.e();
    }

    @OnClick({2131690125, 2131689747, 2131690127, 2131690128, 2131690130, 2131690126, 2131690131, 2131690132,
            2131690133, 2131690135, 2131690136, 2131690137})
    public void onClick(View view) {
        // lay_recruit_edit and lay_class_edit have no break. They log their own edit event and
        // then fall through to the shared case, which opens the same page and logs the module
        // event as well.
        switch (view.getId()) {
            case R.id.tv_status:
            case R.id.tv_status_title:
            // Passes true so the status response opens the page for the current state instead of
            // only relabeling the button.
            case R.id.lay_info:
                loadCoachStatus(true);
                UMengUtils.onEvent("click2", "首页", "首页-点击接单模块");
                break;
            case R.id.marquee_layout:
                showDialogFragment(new NewPlanOrderListFragment());
                UMengUtils.onEvent("click2", "首页", "首页-点击新订单");
                break;
            case R.id.btn_status:
                onStatusButtonClick();
                break;
            case R.id.lay_recruit_edit:
                UMengUtils.onEvent("click2", "首页", "首页-点击编辑名片");
            case R.id.lay_recruit_title:
            case R.id.tv_recruit_title_empty:
                openRecruitCard();
                UMengUtils.onEvent("click2", "首页", "首页-点击招生模块");
                break;
            case R.id.lay_class_edit:
                UMengUtils.onEvent("click2", "首页", "首页-点击添加排班");
            case R.id.lay_class_title:
            case R.id.tv_class_title_empty:
                openWechatClass();
                UMengUtils.onEvent("click2", "首页", "首页-点击排班模块");
                break;
            default:
                break;
        }
    }

    private void openWechatClass() {
        showDialogFragment(new WechatClassFragment());
        UMengUtils.onEvent("click", "排班", "开放教练排班");
    }

    private void openRecruitCard() {
        // A card with an area opens the read-only card view. A missing card or area opens the
        // editor with null. A failed request opens nothing.
        HttpPostUtil.getEnrollVisCard(getContext(), this, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                BaseDataResponse<EnrollVisCardEdit> obj = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseDataResponse<EnrollVisCardEdit>>() {
                        }.getType());
                if (obj != null && obj.isResponseSuccess()) {
                    if (obj.data != null && obj.data.getArea() != null) {
                        showDialogFragment(ViewRecruitCardFragment.newInstance(obj.data));
                    } else {
                        showDialogFragment(RecruitCardFragment.newInstance(null));
                    }
                    UMengUtils.onEvent("click2", "首页", "首页-点击招生模块-班型");
                }
            }
        });
    }

    /**
     * 状态按钮点击事件
     */
    private void onStatusButtonClick() {
        // The label written by updateStatusText or by the waiting-comment branches decides the
        // action. "出车" opens course selection, and "收车" asks to close. Any other label, such as
        // "查看", reloads status with navigation so that the matching page opens.
        String status = btnStatus.getText().toString();
        if ("出车".equals(status)) {
            openCoursesOpt();
            UMengUtils.onEvent("click2", "首页", "首页-点击出车");
        } else if ("收车".equals(status)) {
            showCheckoutDialog();
            UMengUtils.onEvent("click2", "首页", "首页-点击收车");
        } else {
            loadCoachStatus(true);
        }
    }

    private void showCheckoutDialog() {
        // The dialog needs the total account from the last summary. Without it, the summary is
        // reloaded and the user is asked to retry.
        if (homePageInfo == null) {
            loadHomePage();
            ToastUtil.show("网络异常，请稍候重试");
        } else {
            final WarnDialogFragment dialog = CoachDialogFactory.showEarningsDialog(getFragmentManager(), homePageInfo.getTotalAccount());
            dialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the btn_cancle button posts status 0 and logs the close event; btn_sure
                    // just dismisses the dialog.
                    switch (v.getId()) {
                        case R.id.btn_sure:
                            dialog.dismiss();
                            break;
                        case R.id.btn_cancle:
                            postCarStatus(0);
                            UMengUtils.onEvent("click", "出车首页", "点击确认收车");
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    private void openCoursesOpt() {
        showDialogFragment(new CoursesOptDialogFragment());
    }

    @Subscribe
    public void onEvent(OptionalIntHolder intHolder) {
        // The holder's value is ignored; any such event posts status 1.
        postCarStatus(1);
    }

    @Subscribe
    public void onEvent(DataHolders.HomeRefresh event) {
        loadHomePage();
    }

    private void postCarStatus(final int i) {
        CarStatusBean bean = new CarStatusBean();
        // Without a current car no request is sent; the user only gets a toast.
        if (App.getAppData().getCurrentCar() == null) {
            ToastUtil.show("查找车辆信息失败，请联系客服添加车辆信息");
            return;
        }
        bean.carId = App.getAppData().getCurrentCar().carId;
        bean.courses = App.getAppData().getSelectedCourses();
        bean.status = i;
        // The status sent here is the one the label switches to on success, using the values
        // listed in updateStatusText.
        HttpPostUtil.postCarStatus(getContext(), MainFragment.this, bean, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                try {
                    BaseDataResponse<CarBack> carBack = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<CarBack>>() {
                    }.getType(), false);
                    // If the fragment is not visible, even a successful response goes to the toast
                    // branch and shows msgInfo.
                    if (carBack.isResponseSuccess() && isVisible()) {
                        updateStatusText(i);
                    } else {
                        ToastUtil.show(carBack.msgInfo);
                    }
                    // Refresh is posted on every path, including a parse exception such as a null
                    // carBack. This fragment's own subscriber then reloads the summary and status
                    // from the server.
                    EventBus.getDefault().post(new StatusRefreshEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new StatusRefreshEvent());
                }
            }
        });
    }

    private void updateStatusText(int i) {
        if (tvInfo != null && btnStatus != null) {
            // Status 1 shows the listening label with "收车". Statuses 2 and 4 show in class, and 3
            // and 5 show waiting for class, all with "查看". Every other value, including 0, shows
            // resting with "出车". onStatusButtonClick relies on these labels.
            switch (i) {
                case 1:
                    tvInfo.setText("听单中");
                    btnStatus.setText("收车");
                    break;
                case 2:
                    tvInfo.setText("上课中");
                    btnStatus.setText("查看");
                    break;
                case 3:
                    tvInfo.setText("等待上课");
                    btnStatus.setText("查看");
                    break;
                case 4:
                    tvInfo.setText("上课中");
                    btnStatus.setText("查看");
                    break;
                case 5:
                    tvInfo.setText("等待上课");
                    btnStatus.setText("查看");
                    break;
                default:
                    tvInfo.setText("休息中");
                    btnStatus.setText("出车");
                    break;
            }
        }
    }

    /**
     * The flag picks between navigating to a page and only relabeling the status. A failed or
     * unparsable response does neither.
     */
    private void loadCoachStatus(final boolean needWaitingOrders) {
        HttpPostUtil.getCoachStatus(getContext(), this, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                GetStatusResponse responseInfo = GsonUtil.parseDirectly(response,
                        new TypeToken<GetStatusResponse>() {
                        }.getType());
                if (responseInfo != null && responseInfo.isResponseSuccess()) {
                    if (needWaitingOrders) {
                        handleWaitingOrders(responseInfo);
                    } else {
                        bindStatus(responseInfo);
                    }
                }
            }
        });
    }

    private void bindStatus(GetStatusResponse responseInfo) {
        if (tvInfo != null && btnStatus != null) {
            // The order is stored in app-wide data before the label is chosen, so other screens
            // read the latest order even when the view guard fails.
            OrderDetailResponse order = responseInfo.data.orderVo;
            App.getAppData().setOrderDetailResponse(order);
            WaitData wait = responseInfo.wait;
            // A pending comment overrides the server state in the label.
            if (wait != null && wait.waitComment != null) {
                tvInfo.setText("等待评价");
                btnStatus.setText("查看");
            } else {
                updateStatusText(responseInfo.data.state);
            }
        }
    }

    private void handleWaitingOrders(GetStatusResponse responseInfo) {
        OrderDetailResponse order = responseInfo.data.orderVo;
        App.getAppData().setOrderDetailResponse(order);
        WaitData wait = responseInfo.wait;
        // A pending comment has priority over opening the state page. The list always starts with
        // the inline waitComment; when extra ids are present, their orders are fetched one by one
        // and appended after it.
        if (wait != null && wait.waitComment != null) {
            List<String> ids = wait.waitCommentId;
            List<OrderDetailResponse> orderVos = new ArrayList<>(2);
            orderVos.add(wait.waitComment);
            if (ids == null || ids.isEmpty()) {
                showWaitComments(orderVos);
            } else {
                loadOrderDetails(0, wait.waitCommentId, orderVos);
            }
        } else {
            openStatusPage(responseInfo.data.state, order);
        }
    }

    /**
     * Maps the state to a page. 10 is the comment page reached through showWaitComments. States 1
     * and the default post a sticky IntValueHolder of 1 or 0 before showing
     * CoachObeyOrderFragment, so that fragment receives the value when it registers later.
     */
    protected void openStatusPage(final int status, final OrderDetailResponse order) {
        switch (status) {
            case 1:
                EventBus.getDefault().postSticky(new IntValueHolder(1));
                showDialogFragment(new CoachObeyOrderFragment());
                break;
            case 2:
                showDialogFragment(new LessIngFragment());
                break;
            case 3:
                showDialogFragment(new CoachesMapFragment());
                break;
            case 4:
                showDialogFragment(LessReadyFragment.newInstance(4));
                break;
            case 5:
                showDialogFragment(LessReadyFragment.newInstance(5));
                break;
            case 10:
                showDialogFragment(new LessMarkFragment());
                break;
            default:
                EventBus.getDefault().postSticky(new IntValueHolder(0));
                showDialogFragment(new CoachObeyOrderFragment());
                break;
        }
    }

    private void showWaitComments(List<OrderDetailResponse> orderVos) {
        // Posted sticky so the comment page receives the list after it is created. The list is
        // never empty here because every caller adds the waitComment first.
        EventBus.getDefault().postSticky(new OrderDetailListHolder(orderVos));
        openStatusPage(10, orderVos.get(0));
    }

    /**
     * Fetches orders sequentially, recursing with index + 1; index must be below orderIds.size().
     * For example, with ids [a, b]: index 0 appends a, and since 1 ≠ 2 it fetches b; index 1
     * appends b, and since 2 = 2 it shows [waitComment, a, b]. A failure or null data stops the
     * chain and shows what has been collected. An exception shows nothing.
     */
    public void loadOrderDetails(final int index, final List<String> orderIds, final List<OrderDetailResponse> orderVos) {
        App app = App.getInstance();
        GetOneOrderBean param = new GetOneOrderBean();
        param.userId = App.getAppData().getUserId();
        param.orderId = orderIds.get(index);
        HttpClientUtil.get(app, this,
                MessageFormat.format(ApiEndpoints.ORDER_ONE_PATH, param.userId) + "?" + HttpClientUtil
                        .toGetRequest(param), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String response) {
                        try {
                            BaseDataResponse<OrderDetailResponse> responseInfo = GsonUtil
                                    .parseDirectly(response, new TypeToken<BaseDataResponse<OrderDetailResponse>>() {
                                    }.getType());
                            if (responseInfo != null && responseInfo.isResponseSuccess()) {
                                if (responseInfo.data != null) {
                                    orderVos.add(responseInfo.data);
                                    if (index + 1 == orderIds.size()) {
                                        showWaitComments(orderVos);
                                    } else {
                                        loadOrderDetails(index + 1, orderIds, orderVos);
                                    }
                                    LogUtil.printLogW("_______getOneOrder__index___" + index);
                                } else {
                                    showWaitComments(orderVos);
                                }
                            } else {
                                showWaitComments(orderVos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(app));
    }

    @Override
    protected void onLocationUpdate() {
        BDLocation location = getLastLocation();
        LogUtil.printLogW("myLocation________city___onLocation___");
        // The location is forwarded only while the heartbeat service reports online; otherwise it
        // is just logged.
        if (HeartBeatService.isOnline()) {
            ClientService.getInstance().sendLocation(location);
        } else {
            LogUtil.printLogW("myLocation_______isOnline = false_______");
        }
        // One-shot: the first fix with a non-empty city clears the flag, stops asking for the
        // address and saves the city.
        if (pendingCityLocate && !ABTextUtil.isEmpty(location.getCity())) {
            pendingCityLocate = false;
            configureLocationOption(false);

            App.getAppData().setCity(location.getCity());
            LogUtil.printLogW("myLocation________city______" + location.getCity());
        }
    }

    /**
     * Renders enrollCards by position. A card with an empty class name becomes the add cell, and
     * every other card shows its name and its two counts.
     */
    class CardAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return createHolder(parent, viewType);
        }

        public MyViewHolder createHolder(final ViewGroup parent, final int viewType) {
            // Inflates against the parent for layout params but with attachToRoot false, because
            // the RecyclerView attaches rows itself.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R
                    .layout.item_main_card, parent, false));
        }

        public void bindHolder(final MyViewHolder holder, final int position) {
            EnrollCard data = enrollCards.get(position);
            if (TextUtils.isEmpty(data.getClassName())) {
                holder.tvAdd.setVisibility(View.VISIBLE);
                holder.layContent.setVisibility(View.GONE);
            } else {
                holder.layContent.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvTitle.setText(data.getClassName());
                holder.tvEnroll.setText(String.format("已报名：%s", data.getEnrollSum()));
                holder.tvMayEnroll.setText(String.format("新增报名意向：%s", data.getNewEnroll()));
            }
        }

        @Override
        public int getItemCount() {
            return enrollCards == null ? 0 : enrollCards.size();
        }
    }

    /**
     * ButterKnife.bind resolves these fields through the generated
     * MainFragment$MyViewHolder_ViewBinding. The layout must therefore contain every listed id, or
     * construction throws.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_content)
        View layContent;
        @BindView(cn.udesk.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_enroll)
        TextView tvEnroll;
        @BindView(R.id.tv_may_enroll)
        TextView tvMayEnroll;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewHelper.adaptView(itemView);
        }
    }
}

/*
 * Drives a coach's order-listening screen, showing today's earnings, rating, bound car, checked
 * course count and order radius, and letting the coach switch between working (carStatus 1) and
 * rest. Data comes in through HTTP callbacks started in onCreateView and onResume and through
 * EventBus events. Both paths write into the bound views and into shared state held by
 * App.getAppData(), such as the current car, course flags and distance. A status switch goes
 * through postCarStatus, and only a successful server reply changes carStatus and the working or
 * rest view. The fragment registers with EventBus in onCreateView, unregisters in onDestroy, and
 * posts DataHolders.HomeRefresh when dismissed or when a status change fails.
 */
package com.teltebex.lili.fragment.order;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.CourseChangedEvent;
import app.event.OptionalIntHolder;
import app.event.IntValueHolder;
import app.event.ObjectHolder;
import app.event.DataHolders;
import app.event.UserInfoHolder;
import app.event.BooleanHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.CarStatusBean;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.CarBack;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.data.Distance;
import com.teltebex.lili.bean.enums.CHECK_STATE;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.DayDetailResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.client.ClientService;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.AgreementDialogFragment;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarOutOptDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.CoursesOptDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;
import com.teltebex.lili.fragment.setting.OrderDistanceDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoachObeyOrderFragment extends BaseDialogFragment {
    /**
     * Last parsed day-detail reply, null until one parses. It is assigned even when the reply
     * reports failure, so the car-back button checks both it and its data before reading
     * data.money.
     */
    private DayDetailResponse dayDetail;
    @BindView(cn.udesk.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_money)
     TextView tv_money;
    @BindView(R.id.tv_class_money)
    TextView tvClassMoney;
    @BindView(R.id.tv_class_reward)
    TextView tvRewardMoney;
    @BindView(R.id.rb_score_org)
    RatingBar rbScoreOrg;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.btn_carback)
    Button mBtnCarBack;
    @BindView(R.id.tv_status)
    TextView mTvStatus;

    private boolean firstLoad = true;
    /**
     * 1 selects the working view and any other value the rest view. It is written by the
     * IntValueHolder handler and setCarStatus, and read by onResume, the car-back button and
     * showCarOutDialog.
     */
    private int carStatus = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because checkStickyEvent and the loaders below write into the bound
        // views.
        viewInject(inflater, container, R.layout.coach_obey_order);
        // The sticky status is read by hand before registering, because no subscriber here is
        // marked sticky. With no sticky event, onEvent gets null and the rest view is shown.
        checkStickyEvent();
        EventBus.getDefault().register(this);
        loadInitialData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes earnings and profile and redraws the status view from carStatus.
        // It then passes the current network state to the BooleanHolder handler, which shows the
        // offline label when the network is off.
        loadDayDetail(false);
        loadPersonalInfo();
        if (1 == carStatus) {
            showWorkingState();
        } else {
            showRestState();
        }
        onEvent(new BooleanHolder(HttpClientUtil.isNetworkEnabled(getContext())));
    }


    /**
     * Runs only from onCreateView, not on resume, so the order radius is fetched once per created
     * view.
     */
    private void loadInitialData() {
        loadDistance();
        HttpPostUtil.getStuPlanClass(getContext(), this);
    }

    private void checkStickyEvent() {

        onEvent(EventBus.getDefault().getStickyEvent(IntValueHolder.class));
        updateCourseCount();
    }



    /**
     * When showCarOut is true, the car-out dialog opens after a successful reply. The car-back
     * button passes true when it is waiting for data it lacks.
     */
    private void loadDayDetail(final boolean showCarOut) {
        BaseCoachBean bean = new BaseCoachBean();
        bean.userId = App.getAppData().getUserId();

        // TODAY_PATH gets the user id through MessageFormat, and the bean is appended as a query
        // string.
        HttpClientUtil.get(getContext(),
                this,
                MessageFormat.format(ApiEndpoints.TODAY_PATH, App.getAppData().getUserId())+"?"+ HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleDayDetail((String) o);
                    }

                    public void handleDayDetail(String response) {
                        try {
                            dayDetail = GsonUtil.parseDirectly(response, DayDetailResponse.class);
                            if (dayDetail.isResponseSuccess()) {
                                // Amounts arrive as integers in hundredths and are summed before
                                // the float division. For example, money 1250 and bonus 250 give
                                // 1500, so the total is formatted from 15.0 and the parts from
                                // 12.5 and 2.5.
                                int totalMoney = dayDetail.data.money + dayDetail.data.bonus;
                                tv_money.setText(FormatUtils.float2String(((float) totalMoney) / 100));
                                tvClassMoney.setText(FormatUtils.float2String((float) dayDetail.data.money / 100));
                                tvRewardMoney.setText(FormatUtils.float2String((float) dayDetail.data.bonus / 100));
                                if (showCarOut) {
                                    showCarOutDialog();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or view error is only printed, so the labels keep their
                            // previous amounts.
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext())
        );
    }

    /**
     * Counts the courses flagged checked for the current car's driveType, with "1" as the second
     * lookup argument. With no current car or no courses, tvSubject keeps its old text.
     */
    protected void updateCourseCount() {
        Car car = App.getAppData().getCurrentCar();
        if (car == null) {
            return;
        }
        ArrayList<Course> courses = App.getAppData().getCourses(car.driveType, String.valueOf(1));
        if (courses == null || courses.isEmpty()) {
            return;
        }

        int checkedCount = 0;
        for (Course course : courses) {
            checkedCount = course.isChecked() ? ++checkedCount : checkedCount;
        }
        showCourseCount(checkedCount);
    }

    private void showCourseCount(int checkedCount) {
        // Skips the update when the label is not bound.
        if (tvSubject != null) {
            tvSubject.setText(String.format("%d门课", checkedCount));
        }
    }
    /**
     * Set when the agreement dialog is first shown and never cleared here, so the dialog opens at
     * most once per fragment instance.
     */
    private AgreementDialogFragment agreementDialog;
    private void loadPersonalInfo() {
        // 获取个人基本信息，以及个人排课信息
        HttpPostUtil.getPersonalInfo(getActivity(), this, new Runnable() {
            @Override
            public void run() {
                // The callback reads user info from App.getAppData(), so it relies on
                // getPersonalInfo having stored it there before calling run.
                UserInfoData userInfo = App.getAppData().getUserInfo();

                showAgreementDialog(userInfo);

                // starLevel is divided by 20, so 80 gives 4.0f. Integer.valueOf throws unless
                // float2Int's text is a plain integer, and the label shows that text with ".0"
                // appended.
                String totalScore = FormatUtils.float2Int(((float) userInfo.starLevel) / 20);
                int score = Integer.valueOf(totalScore);
                tvScore.setText(totalScore);
                tvScore.append(".0");
                rbScoreOrg.setRating(score);

                // 控制车辆（结果）： 如果有多辆车，则选中该教练绑定的车辆
                selectCar(userInfo.coachCarId);
                // Comes after selectCar so the label shows the car bound to this coach.
                updateCarNum();

                // Must follow selectCar, because course lookup uses the current car's driveType.
                markCheckedCourses(userInfo.getCourses());
                // Posted last so subscribers see the car and course flags already updated.
                EventBus.getDefault().post(new UserInfoHolder(userInfo));
            }
        });
    }

    /**
     * With zero or one car the current car is left as is. Otherwise the first car whose carId
     * equals carId becomes current, and no match also leaves it unchanged.
     */
    private void selectCar(String carId) {
        List<Car> cars = App.getAppData().getCars();
        if (cars == null || cars.size() <= 1) {
            return;
        }
        for (Car car : cars) {
            if (car.carId.equals(carId)) {
                App.getAppData().setCurrentCar(car);
                return;
            }
        }
    }

    /**
     * Shown only for imported users, meaning isImport is anything but "0" (null included), who
     * have a non-empty importSrc and agreement "0". The agreementDialog check keeps repeat
     * callbacks from opening a second copy.
     */
    synchronized private void showAgreementDialog(UserInfoData userInfo) {
        if (userInfo != null && !"0".equals(userInfo.isImport)
                && !ABTextUtil.isEmpty(userInfo.importSrc)
                && "0".equals(userInfo.agreement) && agreementDialog == null) {
            agreementDialog = new AgreementDialogFragment();
            agreementDialog.setFullScreen(false);
            showDialogFragment(agreementDialog);
        }
    }

    private void checkCoachCheckState(int checkedState) {
        if (CHECK_STATE.isRegisteredCoachCheckSuccess(checkedState)) {
            return;
        }
    }

    /**
     * Matching is by whole ids of the comma-separated checkedCourses. An empty or null string
     * leaves the flags as they are, but the count is still refreshed.
     */
    protected void markCheckedCourses(String checkedCourses) {
        if (!ABTextUtil.isEmpty(checkedCourses)) {
            Car car = App.getAppData().getCurrentCar();
            if (car == null) {
                // With no current car this returns before updateCourseCount, so the label is not
                // refreshed.
                return;
            }

            List<Course> courses = App.getAppData().getCourses(car.driveType, String.valueOf(1));
            if (courses != null) {
                for (Course course : courses) {
                    // The id list is rebuilt for each course. Any course missing from it is
                    // explicitly unchecked, so after the loop exactly the listed ids are flagged.
                    if (Arrays.asList(checkedCourses.split(",")).contains(course.coursetemid)) {
                        course.setChecked(true);
                        continue;
                    }
                    course.setChecked(false);
                }
            }
        }
        updateCourseCount();
    }

    /**
     * Only cars whose isOrderCar() is true update the label. driveType 2 gets the c2 icon and
     * every other value the c1 icon. Otherwise the previous car number stays.
     */
    protected synchronized void updateCarNum() {
        Car car = App.getAppData().getCurrentCar();
        if (car != null && car.isOrderCar()) {
            tvCarNum.setText(car.carNo);

            Drawable before;
            if (2 == car.driveType) {
                before = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c2_gray);
            } else {
                before = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c1_gray);
            }
            tvCarNum.setCompoundDrawablesWithIntrinsicBounds(before, null, null, null);
        }
    }

    /**
     * Stores the status and redraws the matching view. postCarStatus calls it only after the
     * server accepts the change.
     */
    protected void setCarStatus(int switchStatus) {
        carStatus = switchStatus;
        if (1 == carStatus) {
            showWorkingState();
        } else {
            showRestState();
        }
    }

    /**
     * Fetches the order radius from SCOPE_PATH. A successful reply goes to updateDistance, which
     * stores it in app data and shows it.
     */
    private void loadDistance() {

        BaseCoachBean bean = new BaseCoachBean();
        bean.userId = App.getAppData().getUserId();
        HttpClientUtil.get(getContext(),
                this,
                MessageFormat.format(ApiEndpoints.SCOPE_PATH, bean.userId)+"?"+ HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleDistance((String) o);
                    }

                    public void handleDistance(String response) {
                        try {
                            BaseDataResponse<Distance> responseWrapper = GsonUtil.parseDirectly(response,
                                    new TypeToken<BaseDataResponse<Distance>>() {
                                    }.getType());
                            if (responseWrapper.isResponseSuccess()) {
                                Distance distance = responseWrapper.data;
                                updateDistance(distance);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext())
        );


    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.back, R.id.layout_top, R.id.layout_subject, R.id.layout_accept_distant, R.id.btn_carback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Allows dismissal even after the host's state has been saved.
                this.dismissAllowingStateLoss();
                break;
            case R.id.layout_top:
                showDialogFragment(new CoachesAccountFragment());
                UMengUtils.onEvent("click", "出车首页", "我的钱包");
                break;
            case R.id.layout_subject:
                showCarOutDialog();
                UMengUtils.onEvent("click2", "首页", "听单-点击出车设置");
                break;
            case R.id.layout_accept_distant:
                showDialogFragment(new OrderDistanceDialogFragment());
                UMengUtils.onEvent("click2", "首页", "听单-点击出车范围");
                break;
            case R.id.btn_carback:
                if(1 == carStatus) {
                    if(dayDetail != null && dayDetail.data != null) {
                        // The earnings dialog shows today's money. Its btn_sure only closes it,
                        // while btn_cancle sends status 0, so the car-back is confirmed through
                        // the cancel button.
                        final WarnDialogFragment dialog = CoachDialogFactory.showEarningsDialog(getFragmentManager(), dayDetail.data.money);
                        dialog.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_sure:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btn_cancle:
                                        postCarStatus(0);
                                        UMengUtils.onEvent("click2", "首页", "听单-点击收车");
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                    }else {
                        // With no day detail nothing is shown yet; the reload fills dayDetail, and
                        // the coach has to tap again.
                        loadDayDetail(false);
                    }
                }else {
                    if(dayDetail == null || dayDetail.data == null) {
                        // Passing true opens the car-out dialog once the reply arrives, after the
                        // courses dialog opened just below.
                        loadDayDetail(true);
                    }
                    showCoursesDialog();
                    UMengUtils.onEvent("click2", "首页", "休息-点击出车");
                }
                break;
        }
    }


    private void showCoursesDialog() {
        showDialogFragment(new CoursesOptDialogFragment());
    }


    private void showCarOutDialog() {
        // The dialog is created with the current carStatus.
        showDialogFragment(CarOutOptDialogFragment.newInstance(carStatus));
    }


    private boolean handleLocationCode(int locationCode) {
        boolean isLocationValid = true;
        LogUtil.printLogW("myLocation______code____" + locationCode);
        switch (locationCode) {
            case 62:
                ToastUtil.show("定位失败，请检查网络是否正常开启");
            case 63:
                ToastUtil.show("网络异常，请确认当前手机网络是否通畅");
            case 167:
                ToastUtil.show("定位失败，请检查是否禁用获取位置信息权限");
                break;
            default:
                // The default branch accepts codes 501 to 700 after a toast, and any other code
                // makes the method return false.
                if (locationCode > 500 && locationCode < 701) {
                    ToastUtil.show("定位失败，key验证失败");
                } else {
                    isLocationValid = false;
                }
                break;
        }
        return isLocationValid;
    }

    @Subscribe
    public void onEvent(DataHolders.CarChangedEvent event) {
        updateCarNum();
    }

    @Subscribe
    public void onEvent(BooleanHolder holder) {
        // A null holder or a true flag hides the offline label; only an explicit false shows it.
        if (holder != null && !holder.flag) {
            mTvStatus.setVisibility(View.VISIBLE);
        } else {
            mTvStatus.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(IntValueHolder holder) {
        // Value 1 shows the working view. Other values, or a null holder (stored as 0), show the
        // rest view. carStatus takes the value either way.
        if (holder == null || holder.value != 1) {
            carStatus = holder == null ? 0 : holder.value;
            showRestState();
        } else {
            carStatus = 1;
            showWorkingState();
        }
        // Consumes the sticky status, so a later onCreateView does not reapply it unless it is
        // posted again.
        EventBus.getDefault().removeStickyEvent(IntValueHolder.class);
    }

    @Subscribe
    public void onEvent(CourseChangedEvent event) {
        updateCourseCount();
    }

    @Subscribe
    public void onEvent(OptionalIntHolder intHolder) {
        // Any OptionalIntHolder, whatever it holds, asks the server to switch to working.
        postCarStatus(1);
    }

    @Subscribe
    public void onEvent(ObjectHolder holder) {
        // Only Distance values are handled. The radius is applied locally first and then sent to
        // the server.
        if (holder.value instanceof Distance) {
            Distance distance = (Distance) holder.value;
            updateDistance(distance);
            HttpPostUtil.postScope(getContext(), this, distance.distance);
        }
    }

    private void updateDistance(Distance distance) {
        if (distance != null) {
            App.getAppData().setDistance(distance);
            // The stored radius is divided by 1000 with integer division, so 3500 shows as 3.
            tvDistance.setText(String.format("%d公里", distance.distance / 1000));
        }
    }

    /**
     * Without a current car only a toast is shown and nothing is sent. On failure or a parse
     * error, DataHolders.HomeRefresh is posted so that listeners re-read the car state.
     */
    private void postCarStatus(final int switchStatus) {
        CarStatusBean statusBean = new CarStatusBean();

        if (App.getAppData().getCurrentCar() == null) {
            ToastUtil.show("查找车辆信息失败，请联系客服添加车辆信息");
        } else {
            statusBean.carId = App.getAppData().getCurrentCar().carId;
            // The request carries the current car id, the courses selected in app data and the
            // requested status.
            statusBean.courses = App.getAppData().getSelectedCourses();
            statusBean.status = switchStatus;

            HttpPostUtil.postCarStatus(getContext(), this, statusBean, new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object o) {
                    handleCarStatusResponse((String) o);
                }

                public void handleCarStatusResponse(String response) {
                    try {
                        BaseDataResponse<CarBack> statusResponse = GsonUtil.parseDirectly(response,
                                new TypeToken<BaseDataResponse<CarBack>>() {
                                }.getType(), false);
                        // carStatus and the view change only here, after the server accepts. Going
                        // to rest may then show the income text.
                        if (statusResponse.isResponseSuccess()) {
                            CoachObeyOrderFragment.this.setCarStatus(switchStatus);
                            showIncome(switchStatus, statusResponse.data);
                            if (1 == switchStatus) {
                                UMengUtils.onEvent("013");
                            }
                        } else {
                            if (1 == switchStatus) {
                                UMengUtils.onEvent("014");
                            }
                            // On a refused switch the server's message is shown, and HomeRefresh
                            // lets listeners reread the real car state.
                            ToastUtil.show(statusResponse.msgInfo);
                            EventBus.getDefault().post(new DataHolders.HomeRefresh());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new DataHolders.HomeRefresh());
                    }
                }
            });
        }
    }

    private void showIncome(int switchStatus, CarBack data) {
        // The alert appears only when switching to rest and the reply carries non-empty income
        // text.
        if (switchStatus == 0
                && data != null
                && !ABTextUtil.isEmpty(data.income)) {
            DialogUtil.alter(getContext(), data.income);
        }
    }

    protected void showWorkingState() {
        // Each call while attached sends a login through ClientService, then redraws the title,
        // header and button and refreshes both course count and car label.
        if (!isDetached()) {
            ClientService.getInstance().sendLogin();
            mTvTitle.setText(getResources().getString(R.string.state_waitting));
            layoutTop.setBackgroundResource(R.drawable.bg_car_out);
            mBtnCarBack.setText(R.string.tx_car_back);
            mBtnCarBack.setBackgroundResource(R.drawable.selector_btn_carback);
            mBtnCarBack.setTextColor(ResourceUtil.getColor(getContext(), R.color.org_f4));
            updateCourseCount();
            updateCarNum();
        }
    }

    protected void showRestState() {
        // Unlike the working view, the course count is not refreshed here; only the car label is.
        if (!isDetached()) {
            mTvTitle.setText("休息中");
            layoutTop.setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.gray_c2));
            mBtnCarBack.setText(R.string.tx_car_goin);
            mBtnCarBack.setBackgroundResource(R.drawable.selector_btn_carout);
            mBtnCarBack.setTextColor(ResourceUtil.getColor(getContext(), R.color.white));
            updateCarNum();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts HomeRefresh on every dismissal so that subscribers reload after this screen
        // closes.
        EventBus.getDefault().post(new DataHolders.HomeRefresh());
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

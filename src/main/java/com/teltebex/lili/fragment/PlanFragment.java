/*
 * Shows the scheduling screen's four entry tiles and routes each tap to a dialog fragment: exam
 * place booking, the recruit card, the all-inclusive class, or timed scheduling. Before
 * CoachesPlanFragment opens, timed scheduling checks three things in order: the import flag passed
 * to newInstance, the user's city, then the coach's check state from App data. A bottom red point
 * is first set from RedPointUtils in initData. After that, EventBus show and hide events toggle
 * it, with registration in onCreateView and removal in onDestroy.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.DataHolders;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.examplace.ExamPlaceMainFragment;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.login.AuthInfoFragment;
import com.teltebex.lili.fragment.order.NewPlanOrderListFragment;
import com.teltebex.lili.fragment.plan.CoachesPlanFragment;
import com.teltebex.lili.fragment.recruit.RecruitCardFragment;
import com.teltebex.lili.fragment.recruit.ViewRecruitCardFragment;
import com.teltebex.lili.fragment.recruit.WechatClassFragment;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.RedPointUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 排班
 */
public class PlanFragment extends BaseFragment {

    /**
     * Argument key holding the flag that lets openTimedSchedule skip the city and auth checks.
     */
    public static final String IMPORT_ARG = "import";
    @BindView(R.id.img_red_point_bottom)
    ImageView imgRedPointBottom;

    /**
     * openTimedSchedule reads getArguments() without a null check, so this fragment needs to be
     * created here rather than with the bare constructor.
     */
    public static PlanFragment newInstance(boolean showImport) {
        Bundle args = new Bundle();
        args.putBoolean(IMPORT_ARG, showImport);
        PlanFragment fragment = new PlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_plan);
        // Registered here and unregistered in onDestroy so the two red point subscribers below can
        // receive events.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initData() {
        updateRedPoint();
    }

    private void updateRedPoint() {
        // The point shows only when RedPointUtils reports the "enroll" key as pending; otherwise
        // it is removed with GONE.
        if (RedPointUtils.showRedPonit(getContext(), "enroll")) {
            imgRedPointBottom.setVisibility(View.VISIBLE);
        } else {
            imgRedPointBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses where timed scheduling leads: users with no loaded info, or whose info is an import,
     * go straight to the plan. Everyone else must pass CoachDialogFactory's check on the cached
     * coach info first.
     */
    private void navigateByAuthState() {
        UserInfoData data = App.getAppData().getUserInfo();
        LogUtil.printLogI("data.checkDrState=" + (data != null ? data.checkDrState : " data=null"));
        if (data != null && !data.isImport()) {
            final CheckCoachInfoBean coachInfo = App.getAppData().getCheckCoachInfo();
            // Coach info is not loaded yet. The app posts CoachInfoRequestEvent, shows a network
            // toast and does not navigate, so the user has to tap again.
            if (coachInfo == null) {
                EventBus.getDefault().post(new DataHolders.CoachInfoRequestEvent());
                ToastUtil.show("网络信号异常，请稍候再试");
            } else {
                // The Runnable runs only if CoachDialogFactory decides the flow may continue. It
                // then branches on checkDrState: 0 opens AuthCoachFragment, 1 and 3 open
                // AuthInfoFragment, 2 opens the plan, and any other value opens nothing.
                CoachDialogFactory.checkCoachStateForTimeSchedule(getContext(), coachInfo, new Runnable() {
                    @Override
                    public void run() {
                        if (coachInfo.getCheckDrState() == 0) {
                            showDialogFragment(AuthCoachFragment.newInstance(coachInfo));
                        } else if (coachInfo.getCheckDrState() == 1) {
                            showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                        } else if (coachInfo.getCheckDrState() == 2) {
                            openCoachesPlan();
                        } else if (coachInfo.getCheckDrState() == 3) {
                            showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                        }
                    }
                });
            }

        } else {
            openCoachesPlan();
        }

    }

    private void openOrderList() {
        showDialogFragment(new NewPlanOrderListFragment());
        UMengUtils.onEvent("click", "排班", "订单广场");
    }

    /**
     * All four tiles share this handler, and each case also records a "click2" analytics event
     * after opening its screen.
     */
    @OnClick({R.id.lay_item_1,R.id.lay_item_2,R.id.lay_item_3, R.id.lay_item_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_item_1:
                // Region data is requested with no listener before the exam place screen is shown,
                // so the screen does not wait for it.
                HttpPostUtil.getRegionBeans(getContext(),this,null);
                showDialogFragment(new ExamPlaceMainFragment());
                UMengUtils.onEvent("click2","发现","发现-点击考场预约");
                break;
            case R.id.lay_item_2:
                openRecruitCard();
                UMengUtils.onEvent("click2","发现","发现-点击招生名片");
                break;
            case R.id.lay_item_3:
                openWechatClass();
                UMengUtils.onEvent("click2","发现","发现-点击全包模式排班");
                break;
            case R.id.lay_item_4:
                openTimedSchedule();
                UMengUtils.onEvent("click2","发现","发现-点击计时模式排班");
                break;
        }
    }

    private void openWechatClass() {
        showDialogFragment(new WechatClassFragment());
        UMengUtils.onEvent("click", "排班", "全包模式");
    }

    private void openRecruitCard() {
        // The card screen opens only after this request answers. On a failed or unparsable
        // response nothing is shown.
        HttpPostUtil.getEnrollVisCard(getContext(), this, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object json) {
                String result = (String) json;
                BaseDataResponse<EnrollVisCardEdit> base = (BaseDataResponse<EnrollVisCardEdit>)
                        GsonUtil.parseDirectly(result, new TypeToken<BaseDataResponse<EnrollVisCardEdit>>() {
                        }.getType());
                if (base != null && base.isResponseSuccess()) {
                    // A card with no data or no area is treated as not yet created, so the editor
                    // opens empty. Otherwise the existing card is shown read-only.
                    if (base.data == null || base.data.getArea() == null) {
                        showDialogFragment(RecruitCardFragment.newInstance(null));
                    } else {
                        showDialogFragment(ViewRecruitCardFragment.newInstance(base.data));
                    }
                }
            }
        });
    }

    /**
     * 检查用户权限，以计时排班的方式打开
     */
    private void openTimedSchedule() {
        // With the import flag set, both the city check and the auth check are skipped.
        boolean needImport = getArguments().getBoolean(IMPORT_ARG);
        if (needImport) {
            openCoachesPlan();
        } else {
            // The null check comes first because isCitySupported dereferences the user info. With
            // no user info, control goes to navigateByAuthState, which then opens the plan
            // directly.
            if (App.getAppData().getUserInfo() == null || isCitySupported()) {
                navigateByAuthState();
            }
        }
    }

    /**
     * 判断城市是否在支持计时排班的范围内
     */
    private boolean isCitySupported() {
        // Returns true when cityId is non-empty and appears within the fixed list string.
        // Otherwise it shows an alert and returns false, so the caller simply stops.
        String cityId = App.getAppData().getUserInfo().cityId;
        if (!TextUtils.isEmpty(cityId) && "100100,100101,102100,103100".contains(cityId)) {
            return true;
        } else {
            DialogUtil.alter(getContext(), "您所在的城市暂未开通计时排班服务，我们正在努力开拓中，敬请期待。");
            return false;
        }
    }

    /**
     * 跳转到以计时模式排班
     */
    private void openCoachesPlan() {
        showDialogFragment(new CoachesPlanFragment());
        UMengUtils.onEvent("click", "排班", "计时模式");
    }

    /**
     * Sets GONE rather than INVISIBLE, matching the hidden state that updateRedPoint uses.
     */
    @Subscribe
    public void onEvent(DataHolders.HideRedPointEvent event) {
        imgRedPointBottom.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(DataHolders.ShowRedPointEvent event) {
        imgRedPointBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

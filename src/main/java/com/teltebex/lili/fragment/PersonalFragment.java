/*
 * Shows the signed-in coach's profile (name, head icon, import source) and a menu of rows that
 * open dialog fragments or the customer-service screen. The views are first filled from the user
 * info cached in App. They are then updated from EventBus events, with registration in
 * onCreateView and unregistration in onDestroy. Whether the order and student rows are shown
 * depends on whether the account is imported and on its check state. Each menu tap also records an
 * analytics event through UMengUtils.
 */
package com.teltebex.lili.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.DataHolders;
import app.event.StringHolderAlt;
import app.event.UserInfoHolder;

import cn.udesk.activity.UdeskCaseActivity;
import cn.udesk.utils.UdeskSDKManager;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.enums.CHECK_STATE;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.WebviewDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.fragment.order.OrderListFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;
import com.teltebex.lili.fragment.setting.CarManagerFragment;
import com.teltebex.lili.fragment.setting.MyStudentsFragment;
import com.teltebex.lili.fragment.setting.SettingFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalFragment extends BaseFragment {

    @BindView(R.id.iv_header)
    ImageView mIvHeader;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_school)
    TextView mTvSchool;

    /**
     * The order and student rows each have a divider line. showUserInfo toggles each row and its
     * line together, so no divider is left showing without its row. The car-manager row and its
     * line are never toggled here.
     */
    @BindView(R.id.ll_order)
    View mLayOrder;
    @BindView(R.id.line_order)
    View mLineOrder;

    @BindView(R.id.ll_car_manager)
    View mLayCarManger;
    @BindView(R.id.line_car_manager)
    View mLineCarManger;

    @BindView(R.id.ll_my_stu)
    View mLayMyStudent;
    @BindView(R.id.line_my_stu)
    View mLineMyStudent;
    /**
     * Set to false only in the UserInfoHolder handler, after it has loaded a non-empty head icon.
     * Later UserInfoHolder events then leave the image alone. Icon changes still arrive through
     * the StringHolderAlt handler, which does not check this flag.
     */
    private boolean waitingForHeadIcon = true;

    /**
     * The views are filled from the cached info before registering on EventBus. Any event
     * delivered after registration therefore overwrites the cached values rather than being
     * overwritten by them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.slidemenu_lay);
        refreshUserInfo();
        EventBus.getDefault().register(this);
        return mView;
    }

    /**
     * Does nothing if no user info is cached yet. The head icon is requested only when its string
     * is non-empty, so the image keeps whatever it already shows.
     */
    private void refreshUserInfo() {
        UserInfoData infoData = App.getAppData().getUserInfo();
        if (infoData != null) {
            showUserInfo(App.getAppData().getUserInfo());
            if (!ABTextUtil.isEmpty(infoData.headIcon)) {
                loadHeadIcon(infoData.headIcon);
            }
        }
    }

    private void loadHeadIcon(String headIcon) {
        GlideImgUtils.loadCircleImage(getContext(), mIvHeader, headIcon, R.drawable.leftbar_portrait_coach);
    }

    /**
     * Rules: an empty or null name becomes empty text. An empty import source hides the school
     * line, otherwise it is shown with that text. The order and student rows are decided only for
     * non-imported accounts.
     */
    private void showUserInfo(UserInfoData infoData) {
        if (infoData != null) {
            if (TextUtils.isEmpty(infoData.name)) mTvName.setText("");
            else mTvName.setText(infoData.name);
            if (ABTextUtil.isEmpty(infoData.importSrc)) {
                mTvSchool.setVisibility(View.GONE);
            } else {
                mTvSchool.setVisibility(View.VISIBLE);
                String txt = infoData.importSrc;
                mTvSchool.setText(txt);
            }
            // For an imported account this block is skipped. The rows keep whatever visibility the
            // layout or an earlier call left them with.
            if (!infoData.isImport()) {
                // Non-imported account: the order and student rows with their lines are visible
                // only when isRegisteredCoachCheckSuccess accepts checkDrState. Any other state
                // hides all four.
                if (CHECK_STATE.isRegisteredCoachCheckSuccess(infoData.checkDrState)) {
                    mLayOrder.setVisibility(View.VISIBLE);
                    mLineOrder.setVisibility(View.VISIBLE);
                    mLayMyStudent.setVisibility(View.VISIBLE);
                    mLineMyStudent.setVisibility(View.VISIBLE);
                } else {
                    mLayOrder.setVisibility(View.GONE);
                    mLineOrder.setVisibility(View.GONE);
                    mLayMyStudent.setVisibility(View.GONE);
                    mLineMyStudent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Always refreshes the text and row visibility. The head icon is loaded from this event only
     * the first time it carries a non-empty one.
     */
    @Subscribe
    public void onEvent(UserInfoHolder holder) {
        showUserInfo(holder.userInfo);
        final String headIcon = holder.userInfo.headIcon;
        if (waitingForHeadIcon && !ABTextUtil.isEmpty(headIcon)) {
            waitingForHeadIcon = false;
            loadHeadIcon(headIcon);
        }
    }

    /**
     * A non-empty text is taken as the new head-icon source and loaded straight away. A null
     * holder or empty text leaves the image unchanged.
     */
    @Subscribe
    public void onEvent(StringHolderAlt stringHolder) {
        if (stringHolder != null) {
            if (ABTextUtil.isEmpty(stringHolder.text)) return;
            loadHeadIcon(stringHolder.text);
        }
    }

    @Subscribe
    public void onEvent(DataHolders.IntStringPairAlt pairAlt) {
        // Only a count of 10 is handled; it replaces the shown name with the label. Every other
        // count is ignored.
        switch (pairAlt.count) {
            case 10:
                mTvName.setText(pairAlt.label);
                break;
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Returns without opening anything when no user info is cached. Otherwise the user's details
     * are registered with UdeskSDKManager before UdeskCaseActivity starts, so the screen opens
     * with this user already set.
     */
    private void openCustomerService() {
        UserInfoData infoData = App.getAppData().getUserInfo();
        if (infoData == null) return;
        UdeskSDKManager.getInstance().setUserInfo(getContext(), infoData.phoneNum, buildUdeskInfo(infoData), null, null);
        startActivity(new Intent(getContext(), UdeskCaseActivity.class));
    }

    /**
     * Builds the customer fields passed to the Udesk SDK.
     */
    private Map<String, String> buildUdeskInfo(UserInfoData infoData) {
        // The phone number is used both as the SDK token and as the cellphone field. The nick name
        // may be null when the profile has no name.
        Map<String, String> map = new HashMap<>();
        map.put("sdk_token", infoData.phoneNum);
        map.put("nick_name", infoData.name);
        map.put("cellphone", infoData.phoneNum);
        map.put("description", "\u6559\u7ec3");
        return map;
    }

    /**
     * One handler for all nine menu rows listed in the annotation. Each case first opens its
     * screen and then records an analytics event with the same first two arguments and a
     * row-specific third.
     */
    @OnClick({R.id.ll_person_info,R.id.ll_reward, R.id.ll_order, R.id.ll_account, R.id.ll_car_manager, R.id.ll_my_stu, R.id.ll_setting,R.id.ll_help,R.id.ll_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_person_info:
                UserInfoData infoData = App.getAppData().getUserInfo();
                // Imported accounts open PersonalInformationFragment. All others open
                // PersonalInfoRegisterFragment, and so does the case where no user info is cached.
                if (infoData != null && infoData.isImport()) {
                    showDialogFragment(new PersonalInformationFragment());
                } else {
                    showDialogFragment(new PersonalInfoRegisterFragment());
                }
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u4e2a\u4eba\u4fe1\u606f");
                break;
            case R.id.ll_account:
                showDialogFragment(new CoachesAccountFragment());
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u94b1\u5305");
                break;
            case R.id.ll_order:
                showDialogFragment(new OrderListFragment());
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u8ba2\u5355");
                break;
            case R.id.ll_car_manager:
                showDialogFragment(new CarManagerFragment());
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u8f66\u8f86");
                break;
            case R.id.ll_my_stu:
                showDialogFragment(new MyStudentsFragment());
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u55b1\u55b1\u5b66\u5458");
                break;
            case R.id.ll_setting:
                showDialogFragment(new SettingFragment());
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u8bbe\u7f6e");
                break;
            case R.id.ll_help:
                openCustomerService();
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u5e2e\u52a9\u4e0e\u53cd\u9988");
                break;
            case R.id.ll_code:
                // The share-page base URL and the current user ID are passed separately to
                // AgreementFragment.newInstance.
                showDialogFragment(AgreementFragment.newInstance("http://share.example//card/share?coachId=", App.getAppData().getUserId()));
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u6211\u7684-\u70b9\u51fb\u4e8c\u7ef4\u7801");
                break;
            case R.id.ll_reward:
                showDialogFragment(new WebviewDialogFragment());
                UMengUtils.onEvent("click2", "\u6211\u7684", "\u63a8\u8350\u6709\u5956");
                break;
        }
    }

    /**
     * Unregisters so EventBus stops delivering events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Builds and shows the coach app's prompt dialogs. Most methods set up a WarnDialogFragment,
 * InfoDialogFragment or EditDialogFragment through its setters and then show it under a class-name
 * tag. The two check methods read the state in CheckCoachInfoBean and either run the caller's
 * Runnable at once or run it from the callback of a DialogUtil.submit prompt. The setters only
 * store values, which the fragment copies into its views when initView runs, so every setter call
 * here comes before show. Methods that return the fragment let the caller attach a click listener
 * afterwards, because WarnDialogFragment reads that listener only when a button is tapped.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.view.View;

import cn.udesk.R;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.widget.DialogSubmit;

public class CoachDialogFactory {

    /**
     * 展示今日收入的弹窗
     */
    public static WarnDialogFragment showEarningsDialog(FragmentManager fragmentManager, int price) {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("您辛苦了");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A null or empty name falls back to the generic greeting. Otherwise only the first
        // character of the name is kept, so a name "Abc" gives "A教练，今天赚了".
        String name = App.getAppData().getUserInfo().name;
        if (ABTextUtil.isEmpty(name)) {
            stringBuilder.append("亲爱的教练，今天赚了");
        } else {
            stringBuilder.append(name.substring(0, 1));
            stringBuilder.append("教练，今天赚了");
        }

        String pri = FormatUtils.float2String(price / 100f);
        // The span runs from 0 to the length of the amount string, so only the number is colored.
        stringBuilder.append(ABTextUtil.getForegroundColorSpan(pri, 0, pri.length(),
                ResourceUtil.getColor(App.getInstance(), R.color.org_f4)));
        stringBuilder.append("元");
        // initView places this icon above the text and centers the text.
        fragment.setInfoWithIcon(stringBuilder,com.teltebex.lili.coach.R.drawable.icon_money);
        fragment.setSureText("继续听单");
        fragment.setCancelText("确认收车");

        fragment.show(fragmentManager, WarnDialogFragment.class.getName());
        return fragment;
    }
    /**
     * 拒绝接受弹窗
     */
    public static WarnDialogFragment showRejectOrderDialog(FragmentManager fragmentManager) {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("温馨提示");
        fragment.setInfo("拒绝接单后该订单将失效，是否确定拒绝接受该订单？");
        fragment.setSureText("拒绝");
        fragment.setCancelText("取消");
        fragment.show(fragmentManager, WarnDialogFragment.class.getName());
        return fragment;
    }
    
    /**
     * 删除学员弹窗
     */
    public static WarnDialogFragment showDeleteStudentDialog(FragmentManager fragmentManager) {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("温馨提示");
        fragment.setInfo("是否在本课程的上课学员中删除该学员？");
        fragment.setSureText("删除");
        fragment.setCancelText("取消");
        fragment.show(fragmentManager, WarnDialogFragment.class.getName());
        return fragment;
    }

    /**
     * 添加学员成功后弹窗
     */
    public static WarnDialogFragment showAddSuccessDialog(FragmentManager fragmentManager, String text) {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("添加成功");
        fragment.setInfo(text);
        fragment.setSureText("给学员发短信");
        fragment.setCancelText("邀请学员关注");
        fragment.setCancelColor(R.drawable.selector_txt_black);
        fragment.setCloseVisibility(View.VISIBLE);
        fragment.setCancelable(false);

        fragment.show(fragmentManager, fragment.getClass().getName());
        return fragment;
    }

    /**
     * 显示提现提醒弹窗
     */
    public static void showWithdrawReminderDialog(FragmentManager fg) {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("提现提醒");
        fragment.setInfo("余额中有充值金额的，充值超过50天的提至绑定银行卡（或是登记的银行卡），未超过50天的原路退回。");
        fragment.setSureTextAndHideCancel("我知道啦",true);
        fragment.show(fg, WarnDialogFragment.class.getName());
    }

    /**
     * 显示温馨提示弹窗
     */
    public static void showWarnDialog(FragmentManager fg, String info) {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("温馨提示");
        fragment.setInfo(info);
        fragment.setSureTextAndHideCancel("确定", true);
        fragment.show(fg, WarnDialogFragment.class.getName());
    }

    /**
     * 显示带图标icon的提示弹窗
     */
    public static void showInfoDialog(FragmentManager fg, String info, int iconResId) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setInfoWithIcon(info, iconResId);
        fragment.show(fg, InfoDialogFragment.class.getName());
    }

    /**
     * 显示设置模板名称的弹窗
     */
    public static void showEditTemplateDialog(FragmentManager fg, String info) {
        // Passes the current name, the toast text for an empty entry and a select-all request to
        // EditDialogFragment. Nothing is returned to the caller.
        EditDialogFragment fragment = new EditDialogFragment();
        fragment.setTitle("设置模板名称");
        fragment.setInfo(info);
        fragment.setEmptyToast("请先输入模板名称");
        fragment.enableSelectAll();
        fragment.show(fg, EditDialogFragment.class.getName());
    }

    /**
     * 显示保存弹窗
     */
    public static WarnDialogFragment showSaveChangesDialog() {
        WarnDialogFragment fragment = new WarnDialogFragment();
        fragment.setTitle("温馨提示");
        fragment.setInfo("当前页面内容已更新，是否保存？");
        fragment.setSureText("保存");
        return fragment;
    }



    /**
     * 检查教练认证状态
     *
     * 抢单模式
     * @param action 按钮点击后触发的回调
     */
    public static void checkCoachStateForOrders(Context context, CheckCoachInfoBean bean, final Runnable action) {
        // Only states 0 to 3 are handled, and any other value does nothing. State 2 runs action at
        // once. States 0, 1 and 3 run it only from the prompt's callback, and every run is skipped
        // when action is null.
        switch (bean.getCheckDrState()) {
            case 0:
                DialogUtil.submit(context, "温馨提示", "您还未通过认证，请先进行认证，认证成功后您就可以接单赚取收入啦", "立即认证", "取消", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                break;
            case 1:
                DialogUtil.submit(context, "温馨提示", "您提交的认证信息正在审核中，请等待审核通过，再开始接单吧。", "确定", "取消", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                break;
            case 2:
                if (action != null) {
                    action.run();
                }
                break;
            case 3:
                DialogUtil.submit(context, "温馨提示", "您还未通过认证，请先进行认证，认证成功后您就可以接单赚取收入啦。", "确定", "取消", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 检查教练认证状态
     *
     * 时间排班模式
     * @param action 按钮点击后触发的回调
     */
    public static void checkCoachStateForTimeSchedule(Context context, CheckCoachInfoBean bean, final Runnable action) {
        // Follows checkCoachStateForOrders but uses schedule-mode messages, and state 1 labels its
        // buttons 查看 and 确定. Each handled state runs the same Runnable, which receives no state,
        // so it cannot tell which branch called it.
        switch (bean.getCheckDrState()) {
            case 0:
                DialogUtil.submit(context, "温馨提示", "您还未通过认证，请先进行认证，认证成功后您就可以体验计时模式排班啦。", "立即认证", "取消", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                break;
            case 1:
                DialogUtil.submit(context, "温馨提示", "您提交的认证信息正在审核中，请等待审核通过，再开始接单吧。", "查看", "确定", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                break;
            case 2:
                if (action != null) {
                    action.run();
                }
                break;
            case 3:
                DialogUtil.submit(context, "温馨提示", "您还未通过认证，请先进行认证，认证成功后您就可以体验计时模式排班啦。", "立即认证", "取消", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                break;
        }
    }
}

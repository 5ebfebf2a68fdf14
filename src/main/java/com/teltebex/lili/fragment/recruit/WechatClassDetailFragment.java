/*
 * Shows one scheduled class in a dialog: its course, date, time range, place and student list. The
 * coach can close the class, or remove, replace and add students and send the new list to the
 * server. The arguments carry either a parcelled class, shown at once, or an id string that is
 * fetched first. Edits change the shared students list and set modified, which decides whether
 * leaving prompts for an update. The fragment registers with the default EventBus while its view
 * exists, so an ArrayList<WechatStudentInfo> posted there replaces the list. Closing the class, or
 * any update response, posts WechatClassChanged.
 */
package com.teltebex.lili.fragment.recruit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AlertClassStudent;
import com.teltebex.lili.bean.WechatClassBean;
import com.teltebex.lili.bean.data.CoachClass;
import com.teltebex.lili.bean.data.WechatClass;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.student.StuDetailDialogFragment;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogAlert;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import ui.ViewHelper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WechatClassDetailFragment extends BaseDialogFragment {
    @BindView(R.id.right_but)
    TextView rightBut;
    @BindView(R.id.title)
    TextView topTitle;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.mRecyclerView)
    FamiliarRecyclerView mRecyclerView;
    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.btn_update)
    TextView btnUpdate;

    /**
     * modified is set by onEvent and confirmRemove. ended is set by showClassDetail once the start
     * time has passed, and makes bindStudent hide the per-row actions.
     */
    private boolean modified, ended; //是否进行过更改,课程是否已结束
    /**
     * This is the class's own plant-class list, and the adapter, onEvent, confirmRemove,
     * getSelectedStudents and saveClassChanges all read or change it. It stays null until
     * showClassDetail runs, and getItemCount reports 0 for that case.
     */
    private List<CoachClass> students;
    private WechatClass wechatClass;
    /**
     * Kept so that shareCard can dismiss this dialog and then show it again when the share menu
     * closes.
     */
    private WarnDialogFragment conflictDialog;
    /**
     * Built in showClassDetail with the class ccid and orderId, and saveClassChanges fills in its
     * list. showClassDetail must therefore have run before an update is sent.
     */
    private AlertClassStudent alertRequest;

    /**
     * Stores the class under "data", which loadArguments checks before "ccid".
     */
    public static WechatClassDetailFragment newInstance(WechatClass wechatClass){
        Bundle args = new Bundle();
        args.putParcelable("data", wechatClass);
        WechatClassDetailFragment fragment = new WechatClassDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id is stored, and the class is fetched over the network in loadClassById.
     */
    public static WechatClassDetailFragment newInstance(String ccid){
        Bundle args = new Bundle();
        args.putString("ccid", ccid);
        WechatClassDetailFragment fragment = new WechatClassDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // viewInject runs first so that mView and the bound views exist before loadArguments,
        // which may call showClassDetail at once.
        viewInject(inflater, container, R.layout.fragment_wechat_class_detail);
        loadArguments();
        EventBus.getDefault().register(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Only the key-up of BACK is consumed and routed to handleBack, so the dialog does
                // not dismiss itself while unsaved changes remain. Other keys, including the BACK
                // key-down, fall through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                    return true;

                } else {
                    return false; // 默认返回 false

                }
            }
        });
        return mView;
    }

    /**
     * With no edits the dialog closes at once. Otherwise the prompt's sure button saves and any
     * other button closes without saving. The prompt is dismissed in both cases, and a save closes
     * this fragment only on a successful response.
     */
    public void handleBack() {
        if(!modified){
            dismissAllowingStateLoss();
        }else {
            final WarnDialogFragment warnDialog = new WarnDialogFragment();
            warnDialog.setTitle("温馨提示");
            warnDialog.setInfo("课程信息有修改，是否立即更新课程？");
            warnDialog.setCancelText("不更新");
            warnDialog.setSureText("更新课程");
            warnDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(R.id.btn_sure == v.getId()){
                        saveClassChanges();
                        UMengUtils.onEvent("click2","发现","全包排班详情-点击弹框更新排班");
                    }else {
                        dismissAllowingStateLoss();
                    }
                    warnDialog.dismissAllowingStateLoss();
                }
            });
            showDialogFragment(warnDialog, false);
        }
    }

    @Override
    protected void initView() {
        topTitle.setText("排班详情");
    }

    protected void loadArguments(){
        if(getArguments().containsKey("data")){
            WechatClass wc = getArguments().getParcelable("data");
            // Uses the clone when clone() returns one and otherwise falls back to the parcelled
            // object itself. If neither "data" nor "ccid" is present, nothing is loaded.
            wechatClass = wc.clone();
            if(wechatClass == null){
                wechatClass = wc;
            }
            showClassDetail(wechatClass);
        }else if(getArguments().containsKey("ccid")){
            loadClassById(getArguments().getString("ccid"));
        }
    }

    private void loadClassById(String ccid){
        WechatClassBean bean = new WechatClassBean();
        bean.ccid = ccid;
        // The path is formatted with bean.userId, and the query string is built from the bean,
        // which carries the ccid.
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.GET_WECHAT_CLASS_ONE_PATH, bean.userId) +
                "?" + HttpClientUtil.toGetRequest(bean),new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.printLogI("response="+response);
                BaseDataResponse<WechatClass> baseResponse = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseDataResponse<WechatClass>>() {
                        }.getType());

                // On success the fetched class replaces wechatClass and is shown; otherwise the
                // server message is toasted. IO failures go to ResponseErrorHandler's default
                // handling.
                if (baseResponse.isResponseSuccess()) {
                    wechatClass = baseResponse.data;
                    showClassDetail(wechatClass);
                } else {
                    ToastUtil.showToast(getContext(), baseResponse.msgInfo);
                }
            }
        }, new ResponseErrorHandler(getContext()) {
            @Override
            public void onErrorResponse(IOException e) {
                super.onErrorResponse(e);
            }
        });
    }

    private void showClassDetail(WechatClass wc){
        tvCourse.setText(wc.getCourseName());
        // getCstart is compared with System.currentTimeMillis below, so it is epoch milliseconds,
        // as is getCend.
        tvDate.setText(DateUtil.getYearMonthDay2(wc.getCstart()));
        tvTime.setText(DateUtil.getHourMinuteCountShort(wc.getCstart(), wc.getCend(), wc.getTimeNum()));

        tvLocation.setText(wc.getPlaceName());

        students = wc.getPlantClassList();
        // A new adapter is set each time, so the list is rebuilt from this class's students.
        mRecyclerView.setAdapter(new StudentAdapter());

        // For example, a start one hour from now keeps the actions and labels the right button for
        // closing. A start at or before now sets ended and hides both the add and update buttons.
        if(System.currentTimeMillis() < wc.getCstart()){
            rightBut.setText("关闭排班");
        }else {
            ended = true;
            btnAdd.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
        }
        // A fresh request is built here, so a later update always targets the class last shown.
        alertRequest = new AlertClassStudent();
        alertRequest.ccid = wc.getCcid();
        alertRequest.orderId = wc.getOrderId();
    }

    private void showCloseDialog(){
        // The dialog is shown before its listener is set, and every button press dismisses it.
        // Only the sure button goes on to close the class.
        final WarnDialogFragment warnDialog = new WarnDialogFragment();
        warnDialog.setTitle("温馨提示");
        warnDialog.setInfo("是否确定关闭本课程？关闭后您的学员将会收到课程取消的通知。");
        warnDialog.setSureText("确定");

        warnDialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
        warnDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_sure:
                        // 取消全包预约班次
                        closeClass(wechatClass.getCcid());
                        break;
                }
                warnDialog.dismissAllowingStateLoss();
            }
        });
    }

    private void closeClass(int classId) {
        // The integer id is sent as its decimal string, so 42 becomes "42".
        HttpPostUtil.closeWechatClass(getContext(), this, Integer.toString(classId), new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A successful response closes this fragment and tells listeners the class list changed.
                BaseDataResponse<Object> baseResponse = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseDataResponse<Object>>() {
                        }.getType());
                // An unparseable response gets a generic network-error toast. A failed one shows
                // the server message, and the fragment stays open.
                if (baseResponse == null || !baseResponse.isResponseSuccess()) {
                    ToastUtil.showToast(getContext(), baseResponse == null ? "网络信号异常，请稍候再试" : baseResponse.msgInfo);
                    return;
                }
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new DataHolders.WechatClassChanged());
            }
        });
    }

    @OnClick({R.id.back, R.id.right_but, R.id.btn_add, R.id.btn_update})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                handleBack();
                break;
            case R.id.right_but:
                showCloseDialog();
                break;
            // Opens the selector with every current student checked, since no student is marked as
            // removed. The row's replace link opens the same selector in the same way.
            case R.id.btn_add:{
                SelectStudentFragment fragment = SelectStudentFragment.newInstance(getSelectedStudents(null));
                showDialogFragment(fragment);
                UMengUtils.onEvent("click2","发现","全包排班详情-点击添加学员");
            }break;
            case R.id.btn_update:
                saveClassChanges();
                UMengUtils.onEvent("click2","发现","全包排班详情-点击更新排班");
                break;
        }
    }


    @Subscribe
    public void onEvent(ArrayList<WechatStudentInfo> studentInfos){
        // Any posted list replaces the students entirely. Each new row carries only the id, name
        // and mobile, and the whole list is marked as modified. The adapter must already be set,
        // which showClassDetail does.
        modified = true;
        students.clear();
        for(WechatStudentInfo wsi : studentInfos){
            CoachClass coachClass = new CoachClass();
            coachClass.setStudentId(wsi.getStudentId());
            coachClass.setStuName(wsi.getName());
            coachClass.setStuMobile(wsi.getPhone());
            students.add(coachClass);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void saveClassChanges() {
        // With no edits there is nothing to send, and confirming the alert closes the fragment.
        if(!modified){
            DialogUtil.alter(getContext(), "温馨提示", "课程信息没有修改，无需更新哦~", "确定", false, false,
                    new DialogAlert.ClickCBListener() {
                        @Override
                        public void callback() {
                            super.callback();
                            dismissAllowingStateLoss();
                        }
                    });
            return;
        }
        // The whole current student list is sent as JSON in the request's list field.
        alertRequest.list = GsonUtil.toJson(students);
        HttpPostUtil.alertClassStudent(getContext(), this, alertRequest, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Posted before the result is checked, so listeners refresh on success and failure
                // alike.
                EventBus.getDefault().post(new DataHolders.WechatClassChanged());

                final BaseListResponse<String> res = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseListResponse<String>>() {
                        }.getType(), false);
                if (res.isResponseSuccess()) {
                    dismissAllowingStateLoss();
                } else if ("5071".equals(res.code)) {
                    conflictDialog = CoachDialogFactory.showAddSuccessDialog(getFragmentManager(), res.msgInfo);
                    conflictDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.btn_cancle:
                                    shareCard();
                                    break;
                                case R.id.btn_sure: {
                                    // The message carries the class start time and the coach's
                                    // card link built from the user id.
                                    String message = String.format("您的教练为您安排了%s的练车课程，请准时参加。" +
                                            "微信扫描以下链接中的二维码即可关注教练公众号，获得实时排班信息%s%s",
                                            DateUtil.getYearMonthDayHHmm2(wechatClass.getCstart()),
                                            "http://card.coach.example//card/share?coachId=", App.getAppData().getUserId());
                                    ContactUtils.sendMsg(getContext(), res.data, message);
                                }
                                break;
                                case R.id.btn_close:
                                    conflictDialog.dismissAllowingStateLoss();
                                    dismissAllowingStateLoss();
                                    break;
                            }
                        }
                    });
                } else {
                    // Any other failure shows the server message followed by its code, for example
                    // "message（错误码：1234）".
                    DialogUtil.alter(App.getInstance().getCurrentActivity(), String.format("%s（错误码：%s）", res.msgInfo, res.code));
                }
            }
        });
    }

    private void shareCard(){
        // The share title and text use the coach's name, and the target is the card link with the
        // user id.
        final ShareData data = new ShareData();
        data.mTitle = String.format("%s教练的名片", App.getAppData().getUserInfo().name);
        data.mText = String.format("我是%s，想学车的朋友可以直接找我，享受学车优惠价~", App.getAppData().getUserInfo().name);
        data.mTargetUrl = "http://card.coach.example//card/share?coachId=" + App.getAppData().getUserId();
        data.setCallback(new ShareResultListener() {
            @Override
            public void onResult(SharePlatform platform) {
                ToastUtil.show(" 分享成功");
            }

            @Override
            public void onError(SharePlatform platform, Throwable t) {
                if(t != null){
                    t.printStackTrace();
                }
                ToastUtil.show(" 分享失败");
            }

            @Override
            public void onCancel(SharePlatform platform) {
                ToastUtil.show(" 分享取消");
            }
        });
        // When the share menu closes, for whatever reason, the three-action dialog comes back. It
        // is dismissed right after the menu opens so the two do not overlap.
        ShareUtils.showShareMenu(getActivity(), getView(), data, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showDialogFragment(conflictDialog);
            }
        });
        conflictDialog.dismissAllowingStateLoss();
    }

    /**
     * 获取已被选中的学员
     */
    private ArrayList<WechatStudentInfo> getSelectedStudents(CoachClass removed){
        // Each CoachClass becomes one WechatStudentInfo in the same order. Every call in this file
        // passes a null removed, so every entry comes out checked.
        ArrayList<WechatStudentInfo> studentInfos = new ArrayList<>(6);
        for(CoachClass cc : students){
            WechatStudentInfo wsi = new WechatStudentInfo();
            wsi.setName(cc.getStuName());
            wsi.setPhone(cc.getStuMobile());
            // Matches by mobile number, so removed must have a non-null mobile. Any student
            // sharing that number is unchecked too.
            if(removed != null && removed.getStuMobile().equals(cc.getStuMobile())){
                wsi.setChecked(false);
            }else {
                wsi.setChecked(true);
            }
            if(cc.getState() == 1 || cc.getState() == 2){
                //已接受或拒绝
                wsi.setDisable(true);
            }
            // For example, a list of A (state 0) and B (state 1) with removed null gives A checked
            // and enabled, and B checked but disabled.
            studentInfos.add(wsi);
        }
        return studentInfos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the fragment's students list directly, with no copy of its own, so every change must
     * be followed by a notify call.
     */
    class StudentAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStudent((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_wechat_class_detail, parent, false));
        }

        public void bindStudent(final MyViewHolder holder, int position) {
            final CoachClass student = students.get(position);

            String name = student.getStuName();
            if(!TextUtils.isEmpty(name)){
                holder.tvTitle.setText(name);
                // The avatar shows the last two characters of the name, so "ABC" gives "BC"; a
                // name of up to two characters is shown whole.
                holder.imgHeader.setText(name.length() > 2 ? name.substring(name.length()-2, name.length()) : name);
                holder.imgHeader.setBackgroundResource(StuDetailDialogFragment.avatarResIdFor(name));
            }else {
                // Holders are recycled, so an empty name clears the text and the background left
                // by an earlier row.
                holder.tvTitle.setText("");
                holder.imgHeader.setText("");
                holder.imgHeader.setBackgroundResource(0);
            }

            // Once the class has ended no row offers actions. A state other than 0, 1 or 2 also
            // hides them.
            if(ended){
                hideActions(holder);
            }else {
                holder.tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmRemove(student);
                        UMengUtils.onEvent("click2","发现","全包排班详情-点击删除");
                    }
                });

                holder.tvReplace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SelectStudentFragment fragment = SelectStudentFragment.newInstance(getSelectedStudents(null));
                        showDialogFragment(fragment);
                        UMengUtils.onEvent("click2","发现","全包排班详情-点击替换");
                    }
                });
                // showStatus makes visible again the views that hideActions may have hidden on a
                // recycled holder.
                switch (student.getState()){
                    case 0:
                        showStatus(holder, "暂未接受上课邀请");
                        break;
                    case 1:
                        showStatus(holder, "已接受上课邀请");
                        break;
                    case 2:
                        showStatus(holder, "已拒绝上课邀请");
                        break;
                    default:
                        hideActions(holder);
                }
            }
            // The call button is wired in every state, including after the class has ended.
            holder.btnPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUtils.callMobile(getContext(), student.getStuMobile());
                }
            });
        }


        /**
         * Hides the status, delete, replace and both divider lines, while viewLine is left as it
         * is.
         */
        private void hideActions(MyViewHolder holder){
            holder.tvState.setVisibility(View.GONE);
            holder.tvDel.setVisibility(View.GONE);
            holder.tvReplace.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        /**
         * On confirm, this exact object is removed from the list, the list is marked as modified
         * and the whole list is redrawn. Any button press dismisses the prompt.
         */
        private void confirmRemove(final CoachClass student) {
            final WarnDialogFragment warnDialog = CoachDialogFactory.showDeleteStudentDialog(getFragmentManager());
            warnDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_sure:
                            modified = true;
                            students.remove(student);
                            notifyDataSetChanged();
                            break;
                    }
                    warnDialog.dismissAllowingStateLoss();
                }
            });
        }

        /**
         * Reverses hideActions for the same five views and sets the status text.
         */
        private void showStatus(MyViewHolder holder, String info){
            holder.tvState.setText(info);
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.VISIBLE);
            holder.tvReplace.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return students == null ? 0 : students.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_header)
        TextView imgHeader;
        @BindView(R.id.btn_phone)
        View btnPhone;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_replace)
        TextView tvReplace;
        @BindView(R.id.tv_del)
        TextView tvDel;
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.line_bottom)
        View lineBottom;

        public MyViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the generated
            // MyViewHolder_ViewBinding, so each row layout must contain every id listed here.
            ButterKnife.bind(MyViewHolder.this, view);
            ViewHelper.adaptView(view);
        }
    }
}

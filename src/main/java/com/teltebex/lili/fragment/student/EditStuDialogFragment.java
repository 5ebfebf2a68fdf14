/*
 * Lets a coach add a student (when there is no student argument) or edit one (when a
 * WechatStudentInfo is given), covering name, phone, category, drive type and remark. The category
 * comes back through a callback from StuOperationsDialogFragment. The drive type comes back as a
 * CarTypeHolder event on EventBus, matched by this class; the fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy. Saving runs validateInput first and then posts the
 * form through HttpPostUtil. On a success response, add mode posts events and offers to invite the
 * student, while edit mode posts the updated pair and closes.
 */
package com.teltebex.lili.fragment.student;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import event.AddStudentFinishedEvent;
import app.event.CarTypeHolder;
import app.event.StudentCategoryHolder;
import app.event.StudentInfoCategoryPair;
import event.StudentListChangedEvent;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AddOrEditStuInfoBean;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.EmojiFilter;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.InputUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UIHandler;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogSubmit;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditStuDialogFragment extends BaseDialogFragment {

    /**
     * A null student puts the dialog in add mode. Any student is stored under STUDENT_KEY and read
     * back in initView.
     */
    public static EditStuDialogFragment newInstance(@Nullable WechatStudentInfo student) {
        EditStuDialogFragment f = new EditStuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(STUDENT_KEY, student);
        f.setArguments(args);
        return f;
    }

    static final String STUDENT_KEY = "BUNDLE_KEY_STUDENT";

    @BindView(cn.udesk.R.id.title) TextView tv_title;
    @BindView(R.id.edittext_name) EditText edittext_name;
    @BindView(R.id.edittext_phone) EditText edittext_phone;
    @BindView(R.id.tv_category_hint) TextView tv_category_hint;
    @BindView(R.id.tv_category) TextView tv_category;
    @BindView(R.id.tv_drtype_hint) TextView tv_drtype_hint;
    @BindView(R.id.tv_drtype) TextView tv_drtype;
    @BindView(R.id.edittext_remark) EditText edittext_remark;
    @BindView(R.id.btn_save) Button btn_save;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return viewInject(inflater, container, R.layout.fragment_dlg_edit_stu);
    }

    @Override protected void initView() {
        // Name and remark share one filter array, an EmojiFilter plus a 15-character cap, which
        // matches the upper bound that validateInput checks. The phone field gets no filter.
        InputFilter[] emojiFilter = new InputFilter[] {new EmojiFilter(),
                new InputFilter.LengthFilter(15)};
        edittext_name.setFilters(emojiFilter);
        edittext_remark.setFilters(emojiFilter);

        // The student argument decides both the title and whether the fields below are prefilled.
        student = ((WechatStudentInfo) getArguments().getSerializable(STUDENT_KEY));
        if (student != null) {
            tv_title.setText("编辑学员信息");
        } else {
            tv_title.setText("添加学员");
        }

        if (student != null) {
            edittext_name.setText(student.getName());
            edittext_phone.setText(student.getPhone());
            edittext_remark.setText(student.getCoachRemark());
            // If a stored value maps to no enum constant and the lookup returns null, the setters
            // ignore it and the hint stays visible.
            setCarType(CarType.getByValue(student.getDrtype()));
            setCategory(StudentCategory.getByState(student.getState()));
        }
        // "Next" on the phone field moves on to picking the category
        edittext_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true, so all actions are consumed, but only NEXT
                // opens the category picker.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    showCategoryDialog();
                }
                return true;
            }
        });
    }

    /**
     * carType and category stay null until the user picks them. validateInput requires a category,
     * while save sends an empty drtype when carType is null.
     */
    CarType carType;
    StudentCategory category;
    WechatStudentInfo student;

    private void showCategoryDialog() {
        hideKeyboard();

        StuOperationsDialogFragment dialog;
        if (student != null) {
            // In edit mode the picker is also told whether istop equals 1.
            dialog = StuOperationsDialogFragment.newTopInstance(category, student.getIstop() == 1);
        } else {
            dialog = StuOperationsDialogFragment.newInstance(category);
        }
        dialog.setListener(new StuOperationsDialogFragment.OperationListener() {
            @Override public void select(StudentCategoryOperation operation) {
                setCategory(operation.toStudentCategory());
            }
        });
        showDialogFragment(dialog);
    }

    private void showCarTypeDialog() {
        hideKeyboard();
        // onEvent only accepts CarTypeHolder events whose clazz is EditStuDialogFragment, the
        // class passed here, so replies tagged for other screens are ignored.
        showDialogFragment(CarTypeOptDialogFragment.newInstance(EditStuDialogFragment.class, carType));
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token hides the keyboard for the whole window, so the name field's
        // token works whichever field has focus.
        inputManager.hideSoftInputFromWindow(edittext_name.getWindowToken(), 0);
    }

    /**
     * A null type is ignored, leaving the earlier choice and the hint as they were. Otherwise the
     * hint is hidden and the type's drawable is placed on the right side of tv_drtype.
     */
    public void setCarType(CarType carType) {
        if (carType != null) {
            tv_drtype_hint.setVisibility(View.GONE);
            tv_drtype.setCompoundDrawablesWithIntrinsicBounds(0, 0, carType.resId, 0);
            this.carType = carType;
        }
    }

    /**
     * As in setCarType, a null category leaves the current one and its hint in place. Otherwise
     * the readable name is shown.
     */
    public void setCategory(StudentCategory category) {
        if (category != null) {
            tv_category_hint.setVisibility(View.GONE);
            tv_category.setText(category.readableName);
            this.category = category;
        }
    }

    @OnClick({cn.udesk.R.id.back, R.id.view_category, R.id.view_drtype, R.id.btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.view_category:
                hideKeyboard();
                showCategoryDialog();
                break;
            case R.id.view_drtype:
                hideKeyboard();
                showCarTypeDialog();
                break;
            case R.id.btn_save:
                hideKeyboard();
                if (validateInput()) {
                    save();
                }
                break;
        }
    }

    private void save() {
        String name = edittext_name.getText().toString().trim();
        String phone = edittext_phone.getText().toString().trim();
        StudentCategory category = this.category;
        CarType carType = this.carType;
        String coachRemark = edittext_remark.getText().toString().trim();

        AddOrEditStuInfoBean addOrEditStuInfoBean = new AddOrEditStuInfoBean();
        addOrEditStuInfoBean.studentName = name;
        addOrEditStuInfoBean.studentPhone = phone;
        // category cannot be null here, because validateInput rejects that case before save runs.
        addOrEditStuInfoBean.state = category.serverValue;
        // The drive type is optional, and an empty string is sent when none was chosen.
        addOrEditStuInfoBean.drtype = (carType == null ? "" : carType.serverValue);
        addOrEditStuInfoBean.coachRemark = coachRemark;

        // Only edit mode carries a studentId; an add request leaves it unset.
        if (student != null) {
            addOrEditStuInfoBean.studentId = student.getStudentId();
        }

        HttpPostUtil.addOrEditMyWechatStudent(getContext(), this, addOrEditStuInfoBean,
                new OkHttpManager.Listener<String>() {
                    @Override public void onResponse(String response) {
                        parseResponse(response);
                    }

                    public void parseResponse(String response) {
                        LogUtil.printLogI("response=" + response);
                        BaseResponse baseResponse = GsonUtil.parseDirectly(response,
                                BaseResponse.class);

                        // Only a parsed success response leads on. A failure body or unparsable
                        // text is logged and the user is told the save did not go through.
                        if ((baseResponse != null) && (baseResponse.isResponseSuccess())) {
                            onSaveSuccess();
                        } else {
                            ToastUtil.showToast(getContext(), "保存失败，请稍后重试");
                        }
                    }
                }, new ResponseErrorHandler(getContext()) {
                    // Transport failures go to the base ResponseErrorHandler unchanged.
                    @Override public void onErrorResponse(IOException throwable) {
                        super.onErrorResponse(throwable);
                    }
                });

    }

    /**
     * Add mode keeps the dialog open behind a follow-up prompt, while edit mode shows a toast and
     * closes at once.
     */
    private void onSaveSuccess() {
        if (student == null) {
            EventBus.getDefault().post(new StudentListChangedEvent());
            DialogUtil.submit(getContext(), "成功添加学员", "您已成功添加" + "1"
                            + "位学员，学员关注公众号后，可以实时收到您的排班信息。是否立即邀请他关注您？", "分享二维码", "发送短信", false, false,
                    true, new DialogSubmit.ClickCBListener() {
                        @Override public void callback() {
                            // qrcode
                            showDialogFragment(new ShareQrcodeDialogFragment());
                            EventBus.getDefault().post(new AddStudentFinishedEvent());
                            dismissAllowingStateLoss();
                        }
                    }, new DialogSubmit.ClickCBListener() {
                        @Override public void callback() {
                            // sms
                            sendInvitationSms(edittext_phone.getText().toString().trim());
                            // After the SMS activity starts, the event and the dismiss wait 400 ms
                            // instead of running at once.
                            UIHandler.get().postDelayed(new Runnable() {
                                @Override public void run() {
                                    EventBus.getDefault().post(new AddStudentFinishedEvent());
                                    dismissAllowingStateLoss();
                                }
                            }, 400);
                        }
                    }, new DialogSubmit.ClickCBListener() {
                        @Override public void callback() {
                            EventBus.getDefault().post(new AddStudentFinishedEvent());
                            dismissAllowingStateLoss();
                        }
                    });
            // This is posted right after the prompt is shown, before the user picks any option,
            // and carries the category just saved.
            EventBus.getDefault().post(new StudentCategoryHolder(category));
        } else {
            ToastUtil.showToast(getContext(), "编辑成功");
            // Edit mode posts the original student object together with the newly chosen category,
            // followed by a general list-change event.
            EventBus.getDefault()
                    .post(new StudentInfoCategoryPair(student, category));
            EventBus.getDefault().post(new StudentListChangedEvent());
            dismissAllowingStateLoss();
        }
    }

    private void sendInvitationSms(String phone) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to this phone number.
        // The sms_body extra prefills the invitation with the coach's name and a link carrying the
        // coachId.
        sendIntent.setData(Uri.parse("smsto:" + phone));
        sendIntent.putExtra("sms_body",
                String.format("教练%s邀请您关注他，关注后可实时获取上课通知，微信识别以下链接中的二维码即可关注成功：%s",
                        App.getAppData().getUserInfo().name,
                        "http://wxjl.school.example//card/share?coachId=" + App.getAppData().getUserInfo().coachId));
        startActivity(sendIntent);
    }

    /**
     * The checks run in order and stop at the first failure, which shows one alert and returns
     * false. They cover the required name, phone and category, then a name of 2 to 15 allowed
     * characters, then InputUtil.isMobileNO, then the remark. For example, the name "A" fails the
     * length check, while "Ann" passes it and goes on to the phone check.
     */
    private boolean validateInput() {
        boolean res = false;

        String name = edittext_name.getText().toString().trim();
        String phone = edittext_phone.getText().toString().trim();
        String coachRemark = edittext_remark.getText().toString().trim();

        StudentCategory state = this.category;

        if ((name.length() != 0) && (phone.length() != 0) && (state != null)) {
            if ((name.length() <= 1) || (name.length() > 15)
                    || (!isValidName(name))) {
                DialogUtil.alter(getContext(),
                        "姓名请输入2-15位中英文数字组合");
            } else if (!InputUtil.isMobileNO(phone)) {
                DialogUtil.alter(getContext(), "请输入正确的手机号");
            } else if ((coachRemark.length() > 0)
                    && ((coachRemark.length() > 15) || (!isValidName(
                    coachRemark)))) {
                DialogUtil.alter(getContext(),
                        "备注请输入1-15位中英文数字组合");
            } else {
                res = true;
            }
        } else {
            DialogUtil.alter(getContext(), "请将必填信息填写完整再保存");
        }
        return res;
    }

    /**
     * Returns false at the first character that is not Chinese by InputUtil's test, a digit, a
     * letter or a space character. For example, "Li Na" passes, while "Li_Na" stops at '_'. An
     * empty string returns true, but callers only pass non-empty text.
     */
    private boolean isValidName(String chineseName) {
        boolean res = false;

        char[] ch = chineseName.toCharArray();
        for (int i = 0; i < ch.length; ++i) {
            char t = ch[i];
            if (!(InputUtil.isChinese(t) || Character.isDigit(t) || Character.isLetter(t)
                    || Character.isSpaceChar(t))) {
                return res;
            }
        }
        res = true;
        return res;
    }

    @Subscribe public void onEvent(CarTypeHolder event) {
        // Events for other classes are skipped. A matching event goes through setCarType, so a
        // null type is ignored there.
        if (event.clazz == EditStuDialogFragment.class) {
            setCarType(event.type);
        }
    }

    @Override public void onDestroy() {
        // This pairs with the register call in onCreateView; without it, the bus would keep a
        // reference to this closed dialog and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

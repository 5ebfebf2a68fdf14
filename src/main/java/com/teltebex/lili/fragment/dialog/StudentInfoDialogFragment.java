/*
 * Shows a student's details dialog for a class plan: name, phone, avatar, skill chart and total
 * class hours. It also offers shortcuts to grade records, progress, class records, the drive card,
 * calling and chatting. newInstance stores the plan and subject id as arguments. onCreateView
 * inflates the view, reads those arguments and then starts two independent network loads whose
 * responses fill the chart and the class-hour count in whatever order they arrive. The dialog
 * listens on the default EventBus from creation until onDestroy and closes itself when a
 * CountHolder event is posted.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.CountHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.GetStudentSkill;
import com.teltebex.lili.bean.StudentInfoBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.StudentInfoData;
import com.teltebex.lili.bean.data.StudentSkill;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.SkillListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.setting.GradeRecordListFragment;
import com.teltebex.lili.fragment.student.StudentClassRecordDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.utils.rongchat.RongChatUtils;
import com.teltebex.lili.widget.SkillChartView;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StudentInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener {

  /**
   * The last parsed skill response; tv_record clicks read its subjectId, so it stays null until
   * the skill request succeeds in parsing.
   */
  private SkillListResponse skillResponse;
  private PlantClass plan;

  private static final String ARG_PLAN = "plan";
  private static final String ARG_ID = "id";
  private String subjectId;

  private TextView titleView, phoneView, nameView, driveInfoView, subTitleView;
  /**
   * Package-private while the other views are private, but it is filled in initView like them.
   */
  TextView classCountView;
  private ImageView headerView;
  private SkillChartView skillChartView;

  /**
   * The plan is stored as a Serializable, so PlantClass must be serializable for the arguments to
   * be saved and restored.
   */
  public static StudentInfoDialogFragment newInstance(PlantClass plan, String subjectId) {
    StudentInfoDialogFragment fragment = new StudentInfoDialogFragment();

    Bundle args = new Bundle();
    args.putSerializable(ARG_PLAN, plan);
    args.putString(ARG_ID, subjectId);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // readArguments has to run after inflation because showStudentInfo writes into views that
    // initView looks up from mView.
    viewInject(inflater, container, R.layout.fragment_dlg_stu_info);
    readArguments();
    EventBus.getDefault().register(this);
    return mView;
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void readArguments() {
    Bundle b = getArguments();
    plan = (PlantClass) b.getSerializable(ARG_PLAN);
    subjectId = b.getString(ARG_ID);

    // Without a plan nothing can be shown, so the dialog shows a toast and closes instead of
    // starting any request.
    if (plan == null) {
      ToastUtil.show("信息获取失败");
      dismiss();
    } else {
      showStudentInfo();
    }
  }

  private void showStudentInfo() {
    if (plan.stuName != null) {
      nameView.setText(plan.stuName);
    }

    if (plan.stuMobile != null) {
      // append adds the number after any text the layout already holds in this view.
      phoneView.append(plan.stuMobile);
    }

    // The subtitle stays invisible until showSkills finds a non-empty course name for the first
    // skill.
    subTitleView.setVisibility(View.INVISIBLE);

    // Both requests are keyed by the plan's student id and run independently; neither waits for
    // the other.
    loadSkills(plan.studentId);
    loadClassCount(plan.studentId);

    GlideImgUtils.loadCircleImage(getContext(), headerView, plan.stuImg, R.drawable.portrait_students);
  }

  @Override
  protected void initView() {
    titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText("学员详情");

    skillChartView = (SkillChartView) mView.findViewById(R.id.rcv_score);
    subTitleView = (TextView) mView.findViewById(R.id.tv_sub_title);
    headerView = (ImageView) mView.findViewById(R.id.iv_header);
    nameView = (TextView) mView.findViewById(R.id.tv_info_name);
    phoneView = (TextView) mView.findViewById(R.id.tv_info_phone);
    driveInfoView = (TextView) mView.findViewById(R.id.tv_drive_info);
    classCountView = (TextView) mView.findViewById(R.id.tv_class_count);

    ButterKnife.findById(mView, R.id.btn_phone).setVisibility(View.GONE);
  }

  private void loadClassCount(String id) {
    StudentInfoBean bean = new StudentInfoBean();
    bean.studentId = id;

    // MessageFormat fills the endpoint's placeholders with the bean's userId and then the student
    // id, and the bean's fields are appended again as the query string.
    String url = MessageFormat.format(ApiEndpoints.STUDENT_PATH, bean.userId, id);
    String param = HttpClientUtil.toGetRequest(bean);
    HttpClientUtil.get(getContext(), this, url + "?" + param, new OkHttpManager.Listener() {
      @Override
      public void onResponse(Object o) {
        String response = (String) o;
        parseClassCount(response);
      }

      public void parseClassCount(String response) {
        LogUtil.printLogI("response=" + response);
        try {
          BaseDataResponse<StudentInfoData> rp = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<StudentInfoData>>() {
          }.getType());
          // A failed response or a parse exception leaves the class-hour text as the layout set
          // it; exceptions are only printed.
          if (rp.isResponseSuccess()) {
            setClassCount(rp.data.classSum);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new ResponseErrorHandler(getContext()));
  }

  private void setClassCount(int classSum) {
    classCountView.setText(classSum + "课时");
  }

  private void loadSkills(String studentId) {
    GetStudentSkill bean = new GetStudentSkill();
    bean.subjectId = subjectId;
    bean.studentId = studentId;
    bean.courseId = "";
    bean.type = "1";

    String url = MessageFormat.format(ApiEndpoints.STUDENT_SKILLS_PATH, bean.userId, studentId);
    String param = HttpClientUtil.toGetRequest(bean);

    HttpClientUtil.get(getContext(), this, url + "?" + param, new OkHttpManager.Listener() {
      @Override
      public void onResponse(Object o) {
        String response = (String) o;
        parseSkills(response);
      }

      public void parseSkills(String response) {
        try {
          // The result goes into the field before the success check, so even an unsuccessful
          // response replaces any earlier one.
          skillResponse = (SkillListResponse) GsonUtil.parseDirectly(response, new TypeToken<SkillListResponse>() {
          }.getType());
          if (skillResponse.isResponseSuccess()) {
            showSkills(skillResponse.data);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new ResponseErrorHandler(getContext()));
  }

  /**
   * Only the first skill in the list is drawn. An empty or null list draws the chart with a
   * failure label and a score of "0" instead.
   */
  protected void showSkills(ArrayList<StudentSkill> skills) {
    if (skills == null || skills.isEmpty()) {
      showSkillChart("获取数据失败", "0");
    } else {
      StudentSkill skill = skills.get(0);
      // The subtitle becomes the course name followed by a suffix, and only when the app data
      // knows the course id.
      String name = App.getAppData().getCoursesById(skill.courseId);
      if (!ABTextUtil.isEmpty(name)) {
        subTitleView.setText(name);
        subTitleView.append("技能点");
        subTitleView.setVisibility(View.VISIBLE);
      }
      skillChartView.updateView(skill.tags, skill.scores, 90);
    }
  }

  private void showSkillChart(String tags, String scores) {
    LogUtil.printLogW(tags + "______mStudentSkill________" + scores);
    skillChartView.updateView(tags, scores, 90);
  }

  @Override
  @OnClick({R.id.tv_record, cn.udesk.R.id.back, R.id.tv_student_progress, R.id.tv_drive_info, R.id.ll_class_record, R.id
      .lay_phone, R.id
      .lay_msg})
  public void onClick(View v) {
    // A single handler serves every bound view and branches on the clicked view's id.
    switch (v.getId()) {
      case cn.udesk.R.id.back:
        dismiss();
        break;
      case R.id.lay_phone:
      case R.id.btn_phone:
        ContactUtils.callMobile(getContext(), plan.stuMobile);
        break;
      case R.id.lay_msg:
        if (plan != null) {
          RongChatUtils.getInstance().startPrivateChat(getContext(), plan.studentId, plan.stuName);
        }
        break;
      case R.id.tv_record:
        // It prefers the subject id returned with the skills over the argument. For example, an
        // argument of "3" and a response subjectId of "4" open records for "4"; with no response
        // or an empty id, "3" is used.
        String subjectId = this.subjectId;
        if (skillResponse != null && !ABTextUtil.isEmpty(skillResponse.subjectId)) {
          subjectId = skillResponse.subjectId;
        }
        // Each shortcut opens its dialog first and then logs the analytics event.
        showDialogFragment(GradeRecordListFragment.newInstanceForSubject(plan.studentId, subjectId));
        UMengUtils.onEvent("click2", "我的", "示例学员-点击评分记录");
        break;
      case R.id.tv_student_progress:
        showDialogFragment(StudentProgressDialogFragment.newInstance(plan.studentId));
        UMengUtils.onEvent("click2", "我的", "示例学员-点击学员进度");
        break;
      case R.id.ll_class_record:
        showDialogFragment(StudentClassRecordDialogFragment.newClassTimeInstance(plan.studentId));
        UMengUtils.onEvent("click2", "我的", "示例学员-点击上课记录");
        break;
      case R.id.tv_drive_info:
        // The drive card dialog receives the student id under the "id" key in its arguments.
        DriveCardInfoDialogFragment fragment = new DriveCardInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", plan.studentId);
        fragment.setArguments(bundle);
        showDialogFragment(fragment);
        break;
      default:
        break;
    }
  }

  /**
   * Any CountHolder posted to the default bus while this dialog is registered closes it; the event
   * itself is not read.
   */
  @Subscribe
  public void onEvent(CountHolder similarChatActivity) {
    dismiss();
  }
}

/*
 * Lists the PlantClass students of one course. Each row has an avatar, the name, a pay icon, a
 * tap-to-call control and a skill chart. Every getView call starts a request for that student's
 * skills. The chart is tagged with the student id first, and the response fills the chart and
 * appends studied hours to the name only if the tag still matches. Recycled rows therefore ignore
 * answers meant for the student they showed before.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltebex.lili.bean.GetStudentSkill;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.StudentSkill;
import com.teltebex.lili.bean.response.SkillListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.SkillChartView;

import java.text.MessageFormat;
import java.util.ArrayList;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;
import com.google.gson.reflect.TypeToken;

public class StudentSkillAdapter extends SimpleListAdapter {

    /**
     * The course whose skills are requested for every row. It is fixed for the adapter's lifetime.
     */
    private String courseId;

    public StudentSkillAdapter(Context context, String courseId) {
        super(context);
        this.courseId = courseId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_info_detail, null);
        }
        final PlantClass plantClass = (PlantClass) getItems().get(position);
        ImageView imgHeader = ABViewUtil.obtainView(convertView, R.id.iv_header);
        GlideImgUtils.loadCircleImage(getContext2(), imgHeader, plantClass.stuImg, R.drawable.portrait_students);
        TextView tvName = ABViewUtil.obtainView(convertView, R.id.tv_name);
        // A null or empty name shows fixed placeholder text, so the hours line still has something
        // to follow.
        if(TextUtils.isEmpty(plantClass.stuName)) {
            tvName.setText("示例同学");
        }
        else {
            tvName.setText(plantClass.stuName);
        }
        TextView priceTV = ABViewUtil.obtainView(convertView, R.id.tv_price);
        ImageView ivPay = ABViewUtil.obtainView(convertView, R.id.iv_pay);
        // Same whole-unit rule as the plain student list, but here the price only toggles the
        // icon. The price view's text is not set in this row.
        int price = plantClass.price / 100;
        if (price > 0) {
            ivPay.setVisibility(View.VISIBLE);
        } else {
            ivPay.setVisibility(View.GONE);
        }
        // Tapping the price view dials the student's mobile through ContactUtils. The listener is
        // replaced on each bind, so it always targets the current student.
        priceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtils.callMobile(context, plantClass.stuMobile);
            }
        });
        SkillChartView radarChartView = ABViewUtil.obtainView(convertView, R.id.rcv_score);
        // This runs on every getView, so scrolling a row back into view fetches the skills again.
        loadSkill(radarChartView, tvName, plantClass.studentId, courseId);
        return convertView;
    }

    private void loadSkill(final SkillChartView skillChartView, final TextView skillTitleView, final String studentId, String courseId) {
        // The tag records which student this chart belongs to now. The response check compares
        // against it to drop stale answers.
        skillChartView.setTag(studentId);
        GetStudentSkill getStudentSkill = new GetStudentSkill();
        getStudentSkill.subjectId = "";
        getStudentSkill.studentId = studentId;
        getStudentSkill.courseId = courseId;
        getStudentSkill.type = "1";
        // MessageFormat fills the endpoint path with the request's userId and the student id, and
        // all request fields are then appended as a query string. This adapter is passed along
        // with the request.
        HttpClientUtil.get(getContext2(), this, MessageFormat.format(ApiEndpoints.STUDENT_SKILLS_PATH, getStudentSkill.userId, studentId) + "?" + HttpClientUtil.toGetRequest(getStudentSkill), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String)response);
            }

            public void handleResponse(String response) {
                try {
                    SkillListResponse skillResponse = GsonUtil.parseDirectly(response, new TypeToken<SkillListResponse>() {}.getType());
                    // Requires both a successful response and a chart still tagged with this
                    // student's id. Otherwise the response is dropped.
                    if(skillResponse.isResponseSuccess() && skillChartView.getTag() == studentId) {
                        updateSkillChart(skillChartView, skillResponse.data);
                        // Appended after the name that getView set, so each successful response
                        // adds exactly one line. classHour is divided by 60 before display.
                        skillTitleView.append(String.format("\n已学%s课时",skillResponse.classHour/60));
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext2()));
    }

    protected void updateSkillChart(SkillChartView skillChartView, ArrayList<StudentSkill> studentSkills) {
        // A null or empty skill list shows a fixed failure label with score "0". Otherwise only
        // the first entry's tags and scores are drawn, and both calls pass 90.
        if(studentSkills == null || studentSkills.isEmpty()) {
            skillChartView.updateView("获取数据失败", "0", 90);
        }
        else {
            StudentSkill skill = studentSkills.get(0);
            skillChartView.updateView(skill.tags, skill.scores, 90);
        }
    }
}

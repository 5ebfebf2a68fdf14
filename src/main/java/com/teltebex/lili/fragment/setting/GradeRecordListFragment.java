/*
 * Shows one student's evaluation records as a paged list in a dialog, filtered by the course or
 * subject id given at creation. initData binds the adapter, reads the arguments and starts the
 * first load. Pull-to-refresh resets to page 1, and scrolling to the bottom asks for the next
 * page. loadRecords builds the query from the fields, and its reply handler replaces or appends to
 * skills, the list that GradeRecordAdapter reads. Each row shows its scored tags through a nested
 * TagScoreAdapter and shows tags scored 1 in a footer view.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;
import ui.ViewHelper;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EvaluationRecordBean;
import com.teltebex.lili.bean.data.StudentSkill;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.MarkRecordFooterView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.google.gson.reflect.TypeToken;

public class GradeRecordListFragment extends BaseListDialogFragment {

    /**
     * Argument keys; the factories store the student key plus exactly one of the course or subject
     * keys.
     */
    private static final String STUDENT_ID_KEY = "stuid";
    private static final String COURSE_ID_KEY = "cid";
    private static final String SUBJECT_ID_KEY = "sid";

    /**
     * Records per request. pageNo starts at 1 and holds the page the next loadRecords call asks
     * for. loadedPage is the last page whose reply was applied, or 0 before any.
     */
    private static final int PAGE_SIZE = 4;
    private int pageNo = 1;
    private int loadedPage;
    private String studentId = null;
    private String courseId;
    private String subjectId;

    private List<StudentSkill> skills;

    /**
     * Builds a fragment filtered by course; initData then reads the subject id as the empty
     * string.
     */
    public static GradeRecordListFragment newInstanceForCourse(String studentId, String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString(STUDENT_ID_KEY, studentId);
        bundle.putString(COURSE_ID_KEY, courseId);

        GradeRecordListFragment gradeRecordIndexFragment = new GradeRecordListFragment();
        gradeRecordIndexFragment.setArguments(bundle);
        return gradeRecordIndexFragment;
    }

    /**
     * Builds a fragment filtered by subject; initData then reads the course id as the empty
     * string.
     */
    public static GradeRecordListFragment newInstanceForSubject(String studentId, String subjectId) {
        Bundle bundle = new Bundle();
        bundle.putString(STUDENT_ID_KEY, studentId);
        bundle.putString(SUBJECT_ID_KEY, subjectId);

        GradeRecordListFragment gradeRecordIndexFragment = new GradeRecordListFragment();
        gradeRecordIndexFragment.setArguments(bundle);
        return gradeRecordIndexFragment;
    }

    @Override
    protected void initData() {
        //初始化数据
        titleView.setText(R.string.tx_grade_record);
        setEmptyText("学员暂时还没有评分记录");
        // The adapter is set before the first load, so getItemCount can answer 0 while skills is
        // still null.
        setAdapter(new GradeRecordAdapter());

        Bundle bundle = getArguments();
        studentId = bundle.getString(STUDENT_ID_KEY);
        // The empty-string defaults send the unused filter as an empty value rather than null.
        courseId = bundle.getString(COURSE_ID_KEY, "");
        subjectId = bundle.getString(SUBJECT_ID_KEY, "");

        // The first load runs with pageNo still 1, so its reply replaces skills.
        loadRecords();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list instead of appending to it,
                // which drops rows from later pages.
                pageNo = 1;
                loadRecords();
            }
        });

        addLoadMoreListener(new cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {

            }

            // load the next page
            @Override
            public void onScrolledToBottom() {
                // Asks for the page after the last one loaded, so handleResponse appends it. A
                // failed or duplicate request leaves loadedPage as it was.
                pageNo = loadedPage + 1;
                loadRecords();
            }
        });
    }

    /**
     * Sends one GET for page pageNo. The page is copied into recordBean now, so the handler judges
     * the reply by the page it asked for, even if pageNo changes before the reply arrives.
     */
    private void loadRecords() {
        final EvaluationRecordBean recordBean = new EvaluationRecordBean();
        recordBean.pageNo = pageNo;
        recordBean.pageSize = PAGE_SIZE;
        recordBean.studentId = studentId;
        recordBean.courseId = courseId;
        recordBean.subjectId = subjectId;

        // The path template is filled with the bean's userId and the student id; the remaining
        // fields go into the query string.
        String gradeRecordListPath = MessageFormat.format(ApiEndpoints.EVALUATION_DETAIL_PATH, recordBean.userId, recordBean.studentId);
        String gradeRecordListUrl = gradeRecordListPath + "?" + HttpClientUtil.toGetRequest(recordBean);
        HttpClientUtil.get(getContext(), this, gradeRecordListUrl, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            @SuppressWarnings("unchecked")
            private void handleResponse(String response) {
                LogUtil.printLogW("______getMessages_____" + response);
                try {
                    BaseListResponse listResponse = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<StudentSkill>>() {
                    }.getType());
                    // An unsuccessful reply changes nothing, but it still stops the refresh
                    // spinner below.
                    if (listResponse.isResponseSuccess()) {
                        // Page 1, or no list yet, replaces the data. The page after the last
                        // loaded one is appended: two loads of 4 give 8 rows.
                        if (skills != null && recordBean.pageNo != 1) {
                            // Only the page right after loadedPage is added. For example, with
                            // loadedPage 2, two bottom scrolls both ask for page 3. The first
                            // reply appends and sets loadedPage to 3. The second reply has 3, not
                            // 4, and is dropped, so no rows repeat.
                            if (recordBean.pageNo == loadedPage + 1) {
                                skills.addAll(listResponse.data);
                                loadedPage = recordBean.pageNo;
                            }
                        } else {
                            skills = listResponse.data;
                            loadedPage = recordBean.pageNo;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, failure and parse errors alike, so the spinner stops after
                // every reply that reaches onResponse.
                refreshLayout.setRefreshing(false);
            }
        }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    /**
     * Holds a row's views. footerView starts null, is created only for the first row that needs
     * one, and is then kept for reuse.
     */
    class GradeRecordViewHolder extends RecyclerView.ViewHolder {

        TextView monthView;
        TextView nameView;
        TextView timeView;
        TextView messageView;
        ListView gradeListView;
        MarkRecordFooterView footerView;

        public GradeRecordViewHolder(View itemView) {
            super(itemView);
            monthView = (TextView) itemView.findViewById(R.id.tv_month);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg);
            gradeListView = (ListView) itemView.findViewById(R.id.lv_grade);
            ViewHelper.adaptView(itemView);
        }
    }

    class GradeRecordAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            fillViewHolder((GradeRecordViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public GradeRecordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new GradeRecordViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_grade_list, parent, false));
        }

        /**
         * Fills a row from skills at position. cotime is read as epoch milliseconds for both the
         * month label and the time label. The message is hidden when oneWord is empty, and the
         * score list is hidden when there are no scores.
         */
        public void fillViewHolder(GradeRecordViewHolder holder, int position) {
            StudentSkill skill = skills.get(position);
            Date skillDate = new Date(skill.cotime);
            holder.monthView.setText(DateUtil.getMonth(skillDate));
            holder.nameView.setText(App.getAppData().getCoursesById(skill.courseId));
            holder.timeView.setText(DateUtil.getTime(skillDate));
            if (ABTextUtil.isEmpty(skill.oneWord)) {
                holder.messageView.setVisibility(View.GONE);
            } else {
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(skill.oneWord);
            }

            if (skill.scores == null || skill.scores.isEmpty()) {   //没有评分
                holder.gradeListView.setVisibility(View.GONE);
                return;
            }
            holder.gradeListView.setVisibility(View.VISIBLE);

            List<Integer> scores = new ArrayList<>();
            List<String> tags = new ArrayList<>();
            List<String> marks = new ArrayList<>();
            // scores and tags are parallel lists: tag i belongs to score i, so tags needs at least
            // as many entries as scores. A score of exactly 1 moves its tag into marks; any other
            // score keeps the pair for the star list. For example, scores [80, 1, 60] with tags
            // [A, B, C] give scores [80, 60], tags [A, C] and marks [B].
            int scoreSize = skill.scores.size();
            for (int i = 0; i < scoreSize; i++) {
                int score = skill.scores.get(i);
                if (1 == score) {
                    marks.add(skill.tags.get(i));
                } else {
                    scores.add(score);
                    tags.add(skill.tags.get(i));
                }
            }
            holder.gradeListView.setAdapter(new TagScoreAdapter(scores, tags));

            // The holder is recycled between rows, so the footer from its last row is removed
            // first. Otherwise footers would pile up, or stay on a row that has no marks.
            if (null != holder.footerView) {
                holder.gradeListView.removeFooterView(holder.footerView);
            }
            if (0 < marks.size()) {
                if (null == holder.footerView) {
                    holder.footerView = new MarkRecordFooterView(getContext());
                }
                holder.footerView.setTags(marks);
                holder.gradeListView.addFooterView(holder.footerView);
            }

            // The height is recomputed on each bind, from ABViewUtil.getViewMeasuredHeight of the
            // filled list plus 15dp converted to pixels, so it follows the current entries and
            // footer.
            holder.gradeListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ABViewUtil.getViewMeasuredHeight(holder.gradeListView)
                    + ABTextUtil.dip2px(getContext(), 15f)));
        }

        @Override
        public int getItemCount() {
            return skills == null ? 0 : skills.size();
        }
    }

    /**
     * Adapter for one row's star list. scores and tags must be the same length, since getCount
     * counts tags while getView also reads scores.
     */
    public class TagScoreAdapter extends BaseAdapter {

        List<Integer> scores;
        List<String> tags;

        public TagScoreAdapter(List<Integer> scores, List<String> tags) {
            super();
            this.scores = scores;
            this.tags = tags;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grade_tag, null);
            }
            TextView nameView = ABViewUtil.obtainView(convertView, R.id.tv_tag_title);
            nameView.setText(tags.get(position));

            final RatingBar ratingBar = ABViewUtil.obtainView(convertView, R.id.rb_score);
            // Scores map onto the bar by dividing by 20: 100 gives 5 stars, 60 gives 3.0 and 50
            // gives 2.5.
            float rating = scores.get(position) / 20f;
            ratingBar.setRating(rating);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (tags != null && scores != null) {
                return tags.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null list on either side gives zero rows.
            return scores != null && tags != null ? tags.size() : 0;
        }

    }
}

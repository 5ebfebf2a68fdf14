/*
 * Shows a student's class records, fetched from the server, in a dialog with a styled total and a
 * scrollable list. A factory puts the student id and a record type into the arguments. initView
 * reads them, wires pull-to-refresh and, for the class-time type, row clicks, then starts the
 * first load. Each load posts the id and type and stops the refresh spinner; on success it hands
 * the parsed response to showSummary, which writes the total and passes the list to the adapter.
 * The record type also decides the row layout and whether per-course totals are computed.
 */
package com.teltebex.lili.fragment.student;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.http.ResponseErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.StudentClassRecordBean;
import com.teltebex.lili.bean.data.StudentClassRecord;
import com.teltebex.lili.bean.response.StudentClassRecordResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.order.OrderDetailFragment;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import ui.ViewHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class StudentClassRecordDialogFragment extends BaseDialogFragment
{
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout  mSwipeRefreshLayout;
    @BindView(R.id.tv_summary_class_count)
    TextView            tv_summary_class_count;
    @BindView(R.id.recyclerview)
    FamiliarRecyclerView recyclerview;

    /**
     * Both constants are sent to the server as the request type. They are also compared against
     * studentType to choose the summary wording, the row layout and the click handling.
     */
    final int TYPE_TIMES      = 1;
    final int TYPE_CLASS_TIME = 2;
    /**
     * Argument keys shared by the two factories and initView; values must be read back under the
     * same keys they were stored with.
     */
    static final String KEY_STUDENT_ID   = "BUNDLE_KEY_STUDENT_ID";
    static final String KEY_STUDENT_TYPE = "BUNDLE_KEY_STUDENT_TYPE";
    String       studentId;
    int          studentType;
    ClassRecordAdapter adapter;

    /**
     * Builds a dialog for the session-count view. TYPE_TIMES is reached through the new instance
     * because it is an instance field, not a static one.
     */
    public static StudentClassRecordDialogFragment newTimesInstance(String studentId)
    {
        StudentClassRecordDialogFragment fragment = new StudentClassRecordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STUDENT_ID, studentId);
        args.putInt(KEY_STUDENT_TYPE, fragment.TYPE_TIMES);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newTimesInstance but with TYPE_CLASS_TIME, which also enables per-course headers and
     * opening an order when a row is tapped.
     */
    public static StudentClassRecordDialogFragment newClassTimeInstance(String studentId)
    {
        StudentClassRecordDialogFragment fragment = new StudentClassRecordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STUDENT_ID, studentId);
        args.putInt(KEY_STUDENT_TYPE, fragment.TYPE_CLASS_TIME);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        return super.viewInject(inflater, container, R.layout.fragment_dlg_stu_class_record);
    }

    @Override
    protected void initView()
    {
        // The values come from one of the factories. studentType falls back to 0 when the key is
        // missing, and 0 matches neither type constant.
        this.studentId = getArguments().getString(KEY_STUDENT_ID);
        this.studentType = getArguments().getInt(KEY_STUDENT_TYPE);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadClassRecords();
            }
        });

        // The adapter is attached empty; getItemCount reports 0 until setRecords supplies a list.
        adapter = new ClassRecordAdapter();
        recyclerview.setAdapter(adapter);

        // Row clicks are handled only for the class-time type. The tag read below is the record
        // that onBindViewHolder stored on the row.
        if(studentType == TYPE_CLASS_TIME)
        {
            recyclerview.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener()
            {
                @Override
                public void onItemClick(FamiliarRecyclerView parent, View view, int position)
                {
                    StudentClassRecord record = (StudentClassRecord) view.getTag();
                    if(null != record)
                    {
                        // Tapping a row with no order id does nothing.
                        if(!TextUtils.isEmpty(record.orderId))
                        {
                            showDialogFragment(OrderDetailFragment.newInstanceWithOrderId(record.orderId));
                        }
                    }
                }
            });
        }

        // First load when the dialog opens. Later loads come from pull-to-refresh and reuse the
        // same studentId and studentType.
        loadClassRecords();
    }

    private void loadClassRecords()
    {
        StudentClassRecordBean params = new StudentClassRecordBean();
        params.studentId = studentId;
        params.type = studentType;

        // The listener receives the body as Object and casts it to String, so it expects a string
        // body from this request.
        HttpPostUtil.getStudentClassRecords(getContext(), this, params, new OkHttpManager.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                parseResponse((String) response);
            }

            public void parseResponse(String response)
            {
                // The spinner is stopped before parsing, so it ends even when the body fails to
                // parse or reports failure. In those cases the summary and list keep their
                // previous content.
                hideRefreshing();
                StudentClassRecordResponse result = GsonUtil.parseDirectly(response, StudentClassRecordResponse.class);
                if (null != result && result.isResponseSuccess()) showSummary(result);
            }
        }, new ResponseErrorHandler(getContext())
        {
            @Override
            public void onErrorResponse(IOException error)
            {
                // Network failures also stop the spinner before deferring to the shared error
                // handler.
                hideRefreshing();
                super.onErrorResponse(error);
            }
        });
    }

    @OnClick(R.id.back)
    public void onBackClicked()
    {
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    private void hideRefreshing()
    {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Adds up classTime across all records, then applies the server's max_num as a lower bound.
     * Example: classTime 2 and 3 sum to 5; with max_num 8 the shown total is 8, with max_num 4 it
     * stays 5. When data is null or empty, both the loop and the max_num bound are skipped, so the
     * total shown is 0.
     */
    private void showSummary(StudentClassRecordResponse result)
    {
        int summation = 0;
        if(null != result.data && result.data.size() > 0)
        {
            for (StudentClassRecord record : result.data)
            {
                summation = summation + record.classTime;
            }
            // The total shown is never less than the server-reported max_num
            summation = Math.max(summation, result.max_num);
        }

        // Builds a three-part span: the prefix in the dark colour, the number in the accent
        // colour, bold and 1.2 times larger, then the unit suffix in the dark colour. With a
        // 12-character prefix and a total of 5, the number covers index 12 to 13 and the suffix
        // runs from 13 to the end at 15.
        if (studentType == TYPE_CLASS_TIME)
        {
            String text = summation + "";
            Spannable span = new SpannableString(
                    "您为该学员上课总课时为：" + text + "课时");
            span.setSpan(new ForegroundColorSpan(
                            getResources().getColor(cn.udesk.R.color.black_42)), 0,
                    ("您为该学员上课总课时为：").length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(
                            getResources().getColor(cn.udesk.R.color.org_f4)), ("您为该学员上课总课时为：").length(),
                    ("您为该学员上课总课时为：").length() + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan((float) 1.2),
                    ("您为该学员上课总课时为：").length(), ("您为该学员上课总课时为：")
                            .length() + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    ("您为该学员上课总课时为：").length(), ("您为该学员上课总课时为：")
                            .length() + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(
                            getResources().getColor(cn.udesk.R.color.black_42)), ("您为该学员上课总课时为：").length() + text.length(), span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_summary_class_count.setText(span);
        }
        else if (studentType == TYPE_TIMES)
        {
            // Only the wording and unit differ from the class-time branch. A studentType matching
            // neither constant leaves the summary text unchanged.
            String text = summation + "";
            Spannable span = new SpannableString(
                    "您为该学员上课总次数为：" + text + "次");
            span.setSpan(new ForegroundColorSpan(
                            getResources().getColor(cn.udesk.R.color.black_42)), 0,
                    ("您为该学员上课总次数为：").length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(
                            getResources().getColor(cn.udesk.R.color.org_f4)), ("您为该学员上课总次数为：").length(),
                    ("您为该学员上课总次数为：").length() + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan((float) 1.2),
                    ("您为该学员上课总次数为：").length(), ("您为该学员上课总次数为：")
                            .length() + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    ("您为该学员上课总次数为：").length(), ("您为该学员上课总次数为：")
                            .length() + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(
                            getResources().getColor(cn.udesk.R.color.black_42)), ("您为该学员上课总次数为：").length() + text.length(), span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_summary_class_count.setText(span);
        }

        // The list is handed over even when null; the adapter then reports zero rows.
        adapter.setRecords(result.data);
    }


    /**
     * Shows one row per record, in one of two layouts chosen by studentType. For the class-time
     * type it also keeps per-course class-hour totals, rebuilt on every setRecords call and read
     * by onBindViewHolder when a row starts a new course group.
     */
    class ClassRecordAdapter extends RecyclerView.Adapter<ClassRecordAdapter.BaseViewHolder>
    {
        List<StudentClassRecord> records;
        final int VIEW_TYPE_WECHAT = 0;
        final int VIEW_TYPE_LILI   = 1;
        /**
         * Maps each course name to the summed classTime of all its records in the current list. It
         * is filled only for TYPE_CLASS_TIME.
         */
        HashMap<String, Integer> courseTotals = new HashMap<>();

        class BaseViewHolder extends RecyclerView.ViewHolder
        {
            public BaseViewHolder(View itemView)
            {
                super(itemView);
            }
        }

        class WechatStuViewHolder extends BaseViewHolder
        {
            @BindView(R.id.tv_date)
            TextView tv_date;
            @BindView(R.id.tv_time_range)
            TextView tv_time_range;
            @BindView(R.id.tv_student_count)
            TextView tv_student_count;

            /**
             * Each holder binds its fields at construction, then passes the row through
             * ViewHelper.adaptView.
             */
            public WechatStuViewHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
                ViewHelper.adaptView(itemView);
            }
        }

        class LiLiStuViewHolder extends BaseViewHolder
        {
            @BindView(R.id.ll_summary)
            View ll_summary;
            @BindView(R.id.tv_course_name)
            TextView tv_course_name;
            @BindView(R.id.tv_total_class_count)
            TextView tv_total_class_count;
            @BindView(R.id.tv_date)
            TextView tv_date;
            @BindView(R.id.tv_time_range)
            TextView tv_time_range;
            @BindView(R.id.tv_student_count)
            TextView tv_student_count;
            @BindView(R.id.tv_class_count)
            TextView tv_class_count;

            public LiLiStuViewHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
                ViewHelper.adaptView(itemView);
            }
        }

        @Override
        public ClassRecordAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // getItemViewType yields only VIEW_TYPE_WECHAT or VIEW_TYPE_LILI, so one of the cases
            // always assigns a holder.
            ClassRecordAdapter.BaseViewHolder viewHolder = null;
            switch(viewType)
            {
                case VIEW_TYPE_WECHAT:
                    viewHolder = new ClassRecordAdapter.WechatStuViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_wechat_student_class_record, parent, false));
                    break;
                case VIEW_TYPE_LILI:
                    viewHolder = new ClassRecordAdapter.LiLiStuViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_lili_student_class_record, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ClassRecordAdapter.BaseViewHolder holder, int position)
        {
            int viewType = getItemViewType(position);
            StudentClassRecord record = records.get(position);
            // The fragment's item click listener reads this tag back to find the tapped record.
            holder.itemView.setTag(record);

            if (viewType == VIEW_TYPE_WECHAT)
            {
                ClassRecordAdapter.WechatStuViewHolder h = (ClassRecordAdapter.WechatStuViewHolder) holder;

                // The student number is drawn in the accent colour and the suffix in the dark
                // colour. For a studentNum of 12, the number spans index 0 to 2.
                String text = record.studentNum + "";
                Spannable span = new SpannableString(text + "名学员");
                span.setSpan(new ForegroundColorSpan(getResources().getColor(cn.udesk.R.color.org_f4)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(cn.udesk.R.color.black_42)), text.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.tv_student_count.setText(span);
                h.tv_date.setText(DateUtil.getYearMonthDay(record.cstart));
                h.tv_time_range.setText(DateUtil.getHourMinute(record.cstart) +
                        "~" + DateUtil.getHourMinute(record.cend));
            }
            else if (viewType == VIEW_TYPE_LILI)
            {
                ClassRecordAdapter.LiLiStuViewHolder h = (ClassRecordAdapter.LiLiStuViewHolder) holder;

                h.tv_student_count.setText(record.bookNum + "位学员");
                h.tv_date.setText(DateUtil.getYearMonthDay(record.cstart));
                h.tv_time_range.setText(DateUtil.getHourMinute(record.cstart) +
                        "~" + DateUtil.getHourMinute(record.cend));
                // Each row shows its own classTime, while the header shows the course total taken
                // from courseTotals.
                h.tv_class_count.setText(record.classTime + "课时");

                // The course header is shown on the first record of each course group
                boolean isShowSummary = false;
                // Grouping relies on records of one course being adjacent. For example, courses A,
                // A, B with classTime 2, 3 and 1 show headers at positions 0 and 2 with totals 5
                // and 1. If A appeared again later, it would get a second header carrying the same
                // full total.
                if (position == 0)
                {
                    isShowSummary = true;
                }
                else
                {
                    StudentClassRecord prevRecord = records.get(position - 1);
                    if (!record.course_name.equals(prevRecord.course_name))
                    {
                        isShowSummary = true;
                    }
                }

                // Visibility is set in both cases because holders are recycled. A header shown for
                // one position must be hidden when the holder is reused for a record in the middle
                // of a group.
                h.ll_summary.setVisibility(isShowSummary ? View.VISIBLE : View.GONE);
                if (isShowSummary)
                {
                    h.tv_course_name.setText(record.course_name);
                    h.tv_total_class_count.setText(
                            String.valueOf(courseTotals.get(record.course_name)) + "课时");

                }


            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // The type is fixed for each dialog, so every row in a list uses the same layout. An
            // unknown studentType falls back to the WeChat layout.
            if(studentType == TYPE_TIMES)
            {
                return VIEW_TYPE_WECHAT;
            }

            if(studentType == TYPE_CLASS_TIME)
            {
                return VIEW_TYPE_LILI;
            }

            return VIEW_TYPE_WECHAT;
        }

        @Override
        public int getItemCount()
        {
            return records == null ? 0 : records.size();

        }

        public void setRecords(List<StudentClassRecord> records)
        {
            this.records = records;

            // Totals are rebuilt only for a non-empty class-time list. Otherwise the map keeps its
            // old contents, which only LiLi rows would read.
            if (getItemCount() > 0 && studentType == TYPE_CLASS_TIME)
            {
                if (courseTotals != null)
                {
                    courseTotals.clear();
                }
                else
                {
                    courseTotals = new HashMap<>();
                }

                // The containsKey check lets a course's first record seed its total. For example,
                // classTime 2 then 3 for course A stores 2, then 5.
                for(StudentClassRecord record : this.records)
                {
                    if (!courseTotals.containsKey(record.course_name))
                    {
                        courseTotals.put(record.course_name, record.classTime);
                    }
                    else
                    {
                        courseTotals.put(record.course_name, courseTotals.get(record.course_name) + record.classTime);
                    }
                }
            }

            // A full refresh is issued on every call, including when records is null and the list
            // becomes empty.
            notifyDataSetChanged();
        }
    }
}

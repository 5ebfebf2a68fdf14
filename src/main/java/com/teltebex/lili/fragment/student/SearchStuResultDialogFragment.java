/*
 * Searches students as the user types. Each edit trims the input and either asks the presenter to
 * search or empties the list. Replies come back through showResults, which applies them only while
 * the box still holds the same key. Rows colour the typed text within the name. Tapping a row
 * either posts the student on the default EventBus and closes the dialog, in select mode, or opens
 * StuDetailDialogFragment for that student.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.TextChangeWatcher;
import com.teltebex.lili.utils.ToastUtil;

import ui.ViewHelper;

import app.student.wechat.SearchContract;
import app.student.wechat.SearchPresenterImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchStuResultDialogFragment extends BaseDialogFragment implements SearchContract.SearchView {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.recyclerview)
    FamiliarRecyclerView recyclerview;

    SearchResultAdapter adapter;
    SearchContract.SearchPresenter presenter;

    /**
     * Read from the arguments in initView. It stays false when no arguments were given.
     */
    private boolean selectMode;

    /**
     * Stores the flag under the "data" key, which initView reads back. A fragment made by the
     * plain constructor has no arguments, so select mode stays false.
     */
    public static SearchStuResultDialogFragment newInstance(boolean selectMode) {
        Bundle args = new Bundle();
        args.putBoolean("data", selectMode);
        SearchStuResultDialogFragment fragment = new SearchStuResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_search_stu_result);
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            selectMode = args.getBoolean("data", false);
        }
        
        presenter = new SearchPresenterImpl(this);

        // Fires on every edit with no delay, so typing a word sends one search per keystroke.
        et_search.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                search(s.toString());
            }
        });
        adapter = new SearchResultAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // The tag is the student set in onBindViewHolder. A row without a tag does nothing
                // on click.
                WechatStudentInfo student = (WechatStudentInfo) view.getTag();
                if (student != null) {
                   // in select mode the chosen student is handed back via the event bus
                   if (selectMode) {
                       EventBus.getDefault().post(student);
                       dismissAllowingStateLoss();
                   } else {
                       showDialogFragment(StuDetailDialogFragment.newInstance(student));
                   }
                }
            }
        });
    }

    private void search(String text) {
        // The key is trimmed the same way showResults and onBindViewHolder trim the box, so their
        // comparisons match. Example: "  " trims to "", which clears the list instead of
        // searching.
        String key = text != null ? text.trim() : null;
        if (!TextUtils.isEmpty(key)) {
            presenter.search(key);
        } else {
            adapter.clear();
        }
    }

    /**
     * Bound by ButterKnife to right_but, which closes the dialog.
     */
    @OnClick({R.id.right_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_but:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * et_search is null once the views are unbound, so a reply arriving after that is ignored too.
     */
    @Override
    public void showResults(String key, List<WechatStudentInfo> searchResult) {
        // A late reply to an earlier keystroke is dropped: the box holds another keyword now.
        if (et_search != null && key.equals(et_search.getText().toString().trim())) {
            adapter.setStudents(searchResult);
        }
    }

    @Override
    public void onSearchFailed() {
        // Only a toast; the rows already shown stay.
        ToastUtil.showToast(getContext(),"搜索出现错误");
    }


    /**
     * students null means no rows. clear() puts it back to null.
     */
    class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
        List<WechatStudentInfo> students;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_student_search_result_stu_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final WechatStudentInfo info = students.get(position);
            if (info.getName() != null) {
                String name = info.getName().trim();
                // The key is read from the box at bind time, not taken from the reply.
                String key = et_search.getText().toString().trim();
                // The match is case-sensitive and only its first occurrence is coloured. Example:
                // name "abcab" with key "ab" gives start 0 and end 2, so characters 0 to 2 get
                // org_f4 and the rest get black_42.
                int start = name.indexOf(key);
                int end = start + key.length();

                // highlight the matched part of the name
                if (start >= 0) {
                    SpannableString sp = new SpannableString(name);
                    // Three spans cover the text before the match, the match itself and the text
                    // after it. The first span is empty when the match starts at 0.
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_42)), 0, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.org_f4)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_42)), end, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    holder.tv_name.setText(sp);

                } else {
                    // With no match, the untrimmed name is shown plainly.
                    holder.tv_name.setText(info.getName());
                }

                // Same avatar rule as in the new-students list: the last two characters, or the
                // whole name if it is two or shorter.
                holder.tv_icon_text.setText(info.getName().length() > 2
                        ? info.getName().substring(info.getName().length() - 2, info.getName().length())
                        : info.getName());
                holder.tv_icon_text.setBackgroundResource(StuDetailDialogFragment.avatarResIdFor(info.getName()));
            } else {
                holder.tv_name.setText("");
                holder.tv_icon_text.setText("");
                holder.tv_icon_text.setBackgroundResource(0);
            }

            // Read back by the item click listener in initView.
            holder.itemView.setTag(info);
        }

        @Override
        public int getItemCount() {
            return students == null ? 0 : students.size();
        }

        public void setStudents(List<WechatStudentInfo> students) {
            this.students = students;
            // Replaces every row; the list is kept as given, not copied.
            notifyDataSetChanged();
        }

        public void clear() {
            this.students = null;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_icon_text)
            TextView tv_icon_text;
            @BindView(R.id.tv_name)
            TextView tv_name;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                ViewHelper.adaptView(itemView);
            }


        }
    }

}

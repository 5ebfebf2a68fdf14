/*
 * Shows a dialog listing students page by page, with pull-to-refresh, loading more at the end of
 * the list, delete on long press, and per-row accept and category change. initView builds the
 * presenter, which answers through the view callbacks. showLoading and hideLoading drive the
 * refresh spinner, showRefreshing and showEmptyView switch between the list and the empty view,
 * and showStudents either replaces or appends rows. reload asks for page 1 and runs at start, on
 * swipe, and after a successful delete or accept. pageNo stays in step with the pages shown, so a
 * scroll to the bottom asks for the page after it.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.StudentCategoryHolder;
import event.StudentListChangedEvent;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.widget.DialogSubmit;

import ui.ViewHelper;

import app.student.wechat.WechatStudentContract;
import app.student.wechat.WechatStudentPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewStudentsDialogFragment extends BaseDialogFragment implements WechatStudentContract.WechatStudentView {
    @BindView(R.id.mSwipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview) FamiliarRecyclerView recyclerview;
    @BindView(R.id.view_empty) View view_empty;
    NewStudentsAdapter adapter;
    /**
     * Created in initView. Every load, delete and accept in this class goes through it, so none of
     * them can run before initView.
     */
    WechatStudentContract.WechatStudentPresenter presenter;
    
    /**
     * Last page shown. Starts at 1, is set to 1 when page 1 is shown, and goes up by one when a
     * further page is appended.
     */
    int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_new_students);
    }
    
    @Override
    protected void initView() {
        // Must come first, because the refresh listener, the scroll listener, the long-press path
        // and the final reload all call the presenter.
        presenter = new WechatStudentPresenterImpl(this);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });


        adapter = new NewStudentsAdapter();
        recyclerview.setAdapter(adapter);

        recyclerview.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
            }
        });
        recyclerview.setOnItemLongClickListener(new FamiliarRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(FamiliarRecyclerView parent, View view, int position) {
                // Each row's itemView carries its WechatStudentInfo as its tag, set in
                // onBindViewHolder. The long press therefore reads the student from the view
                // rather than looking it up by position.
                final WechatStudentInfo student = (WechatStudentInfo) view.getTag();
                deleteStudent(student);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        recyclerview.addOnScrollListener(new FamiliarRecyclerViewOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {

            }

            // load the next page when the list reaches its end
            @Override
            public void onScrolledToBottom() {
                // Skips while a request is in flight, so repeated bottom events do not request
                // several pages at once. pageNo only advances once the page is shown.
                if (!presenter.isLoading()) {
                    presenter.loadPage(pageNo + 1);
                }
            }
        });
        // Initial load, the same page-1 request that a swipe refresh makes.
        reload();
    }
    
    
    /**
     * Shows a dialog through DialogUtil, and only that dialog's callback asks the presenter to
     * delete. On success a toast appears and page 1 is reloaded, so the row goes away and paging
     * starts over. On failure only a toast is shown and the list is left as it was.
     */
    private void deleteStudent(final WechatStudentInfo student) {
        DialogUtil.submit(getContext(), "温馨提示", "是否删除该学员", "确定", "取消", true, true, new DialogSubmit.ClickCBListener() {
            @Override
            public void callback() {
                super.callback();
                presenter.deleteStudent(student, new CommonUtils.TResultRunnable<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showToast(NewStudentsDialogFragment.this.getContext(), "删除成功");
                        reload();
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast(NewStudentsDialogFragment.this.getContext(), "删除失败");
                    }
                    
                });
            }
        });
    }
    
    /**
     * Bound by ButterKnife to the back view. dismissAllowingStateLoss closes the dialog even after
     * the fragment state has been saved, where a plain dismiss would throw.
     */
    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismissAllowingStateLoss();
                break;
        }
    }
    
    /**
     * Always asks for page 1. The rows arrive later through showStudents, not from this call.
     */
    private void reload() {
        presenter.loadPage(1);
    }

    @Override
    public void showLoading() {
        // Called by the presenter, so the spinner also shows for loads that were not started by a
        // swipe.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefreshing() {
        // Leaves the empty state: the list is shown and the empty view is gone.
        view_empty.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        // The inverse of showRefreshing: the empty view is shown and the list is hidden.
        view_empty.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
    }

    @Override
    public void showNoMore() {
        // Only a toast; pageNo and the rows stay as they are, so a later bottom scroll asks for
        // the same next page again.
        ToastUtil.show("下面没有了哦");
    }

    @Override
    public void showStudents(boolean wannaReset, List<WechatStudentInfo> students) {
        // Example: pages 1 and 2 shown gives pageNo 2, so the next bottom scroll requests page 3.
        // A reply with wannaReset set replaces every row and puts pageNo back to 1.
        if (wannaReset) {
            pageNo = 1;
            adapter.setStudents(students);
        } else {
            pageNo++;
            adapter.addStudents(students);
        }
    }

    /**
     * students stays null until the first setStudents or addStudents call, and getItemCount treats
     * null as no rows.
     */
    class NewStudentsAdapter extends RecyclerView.Adapter<NewStudentsAdapter.ViewHolder> {
        List<WechatStudentInfo> students;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the row the list's layout
            // params. RecyclerView attaches the row itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_new_student, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final WechatStudentInfo info = students.get(position);
            holder.itemView.setTag(info);

            StudentCategory.getByState(info.getState());
            // getByState maps the numeric state to a category, whose readableName becomes the
            // label.
            final StudentCategory category = StudentCategory.getByState(info.getState());
            holder.tv_category.setText(category.readableName);

            if (info.getName() != null) {
                holder.tv_name.setText(info.getName());
                // The avatar text is the last two characters of the name: "abcd" gives "cd", while
                // a name of two or fewer characters is shown whole.
                holder.tv_icon_text.setText(info.getName().length() > 2
                        ? info.getName().substring(info.getName().length() - 2, info.getName().length())
                        : info.getName());
                holder.tv_icon_text.setBackgroundResource(StuDetailDialogFragment.avatarResIdFor(info.getName()));
            } else {
                // Everything is reset here because a recycled holder would otherwise keep the
                // previous student's name, avatar text and background.
                holder.tv_name.setText("");
                holder.tv_icon_text.setText("");
                holder.tv_icon_text.setBackgroundResource(0);
            }
            holder.tv_phone.setText(info.getPhone());

            // Type 1 rows show the accepted label where the button was. The button keeps its space
            // (INVISIBLE) and the category is hidden. Any other type shows the accept button and a
            // tappable category.
            if (info.getType() == 1) {
                holder.btn_accept.setVisibility(View.INVISIBLE);
                holder.view_accepted.setVisibility(View.VISIBLE);
                holder.tv_category.setVisibility(View.GONE);
            } else {
                holder.btn_accept.setVisibility(View.VISIBLE);
                holder.view_accepted.setVisibility(View.INVISIBLE);
                holder.tv_category.setVisibility(View.VISIBLE);
                holder.tv_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCategoryDialog(info);
                    }
                });
            }

            // Set on every row, including type 1 rows, but an INVISIBLE button receives no taps
            // there.
            holder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptStudent(info);
                }
            });
        }

        /**
         * Opens the operations dialog for the student's current category. On a choice, the
         * serverValue of the resulting category is parsed as an int, which throws if it is not
         * numeric. That int is written into this student's state only, and the whole list is
         * redrawn so the label changes. No presenter call is made here.
         */
        private void showCategoryDialog(final WechatStudentInfo student) {
            StuOperationsDialogFragment dialog = StuOperationsDialogFragment.newInstance(StudentCategory.getByState(student.getState()));
            dialog.setListener(new StuOperationsDialogFragment.OperationListener() {
                @Override
                public void select(StudentCategoryOperation operation) {
                    student.setState(Integer.parseInt(operation.toStudentCategory().serverValue));
                    notifyDataSetChanged();
                }
            });
            showDialogFragment(dialog);
        }

        /**
         * On success, two events go to the default EventBus: one holding the student's category
         * and one saying the list changed. Page 1 is then reloaded. On failure nothing happens.
         */
        private void acceptStudent(final WechatStudentInfo student) {
            presenter.acceptStudent(student, new CommonUtils.TResultRunnable<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ToastUtil.showToast(getContext(), "添加成功");
                    EventBus.getDefault().post(new StudentCategoryHolder(StudentCategory.getByState(student.getState())));
                    EventBus.getDefault().post(new StudentListChangedEvent());
                    reload();
                }

                @Override
                public void onFail() {

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return students == null ? 0 : students.size();
        }

        /**
         * Keeps the given list itself rather than a copy, so a later addStudents appends into that
         * same list.
         */
        public void setStudents(List<WechatStudentInfo> students) {
            this.students = students;
            notifyDataSetChanged();
        }

        public void addStudents(List<WechatStudentInfo> students) {
            if (this.students == null) {
                // A list is created only when none exists yet, so appending works even if no page
                // was set first.
                this.students = new ArrayList();
            }
            this.students.addAll(students);
            // Redraws the whole list, as setStudents also does.
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.btn_accept) Button btn_accept;
            @BindView(R.id.tv_category) TextView tv_category;
            @BindView(R.id.tv_icon_text) TextView tv_icon_text;
            @BindView(R.id.tv_name) TextView tv_name;
            @BindView(R.id.tv_phone) TextView tv_phone;
            @BindView(R.id.view_accepted) TextView view_accepted;

            public ViewHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind fills the six fields through the matching ViewBinding class.
                // ViewHelper.adaptView then runs on the row.
                ButterKnife.bind(this, itemView);
                ViewHelper.adaptView(itemView);
            }
        }
    }
}

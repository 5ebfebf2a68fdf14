/*
 * Shows one category of students as a paged list with pull-to-refresh, and lets the user open a
 * student's details or change the student through an operations menu. The category comes from the
 * arguments written by newInstance. The sort order comes from the pageHandler, which the owner
 * must supply through setPageHandler before initView runs. Results flow from the presenter's
 * loadPage back into showStudents, which either replaces the list or appends a page and advances
 * page. Category changes made here are posted on the event bus, and the onEvent handlers reload
 * page 1 whenever an event concerns this fragment's category.
 */
package com.teltebex.lili.fragment.student;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.StudentCategoryHolder;
import app.event.StudentCategoryWrapper;
import app.event.WechatStudentInfoHolder;
import app.event.StudentInfoCategoryPair;
import event.StudentListChangedEvent;
import event.StudentSortChangedEvent;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseBusFragment;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;

import ui.ViewHelper;

import app.student.count.StudentCountContract;

import app.student.wechat.StudentCategoryContract;
import app.student.wechat.StudentCategoryPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StudentListFragment extends BaseBusFragment implements StudentCategoryContract.StudentCategoryView {

    /**
     * Bundle key shared by two methods: newInstance writes the category under it and initView
     * reads it back.
     */
    private static final String STUDENT_CATEGORY_KEY = "BUNDLE_KEY_STUDENT_CATEGORY";
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    FamiliarRecyclerView recyclerview;
    @BindView(R.id.view_empty)
    View view_empty;
    StudentCategory category;
    StudentCategoryContract.StudentCategoryPresenter presenter;
    StudentListAdapter adapter;
    /**
     * default: 1
     */
    int page = 1;
    /**
     * Supplies the sort type for every loadPage call and is refreshed on pull-to-refresh and when
     * a dialog closes. It is dereferenced without a null check, so it must be set before initView.
     */
    StudentCountContract.StudentCountPresenter pageHandler;

    /**
     * Stores the category as a Serializable argument, so a recreated fragment comes back with the
     * same category; initView casts it back.
     */
    public static StudentListFragment newInstance(StudentCategory category) {
        StudentListFragment fragment = new StudentListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(STUDENT_CATEGORY_KEY, category);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setPageHandler(StudentCountContract.StudentCountPresenter pageHandler) {
        this.pageHandler = pageHandler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_student_list);
    }

    /**
     * Every dialog opened through this fragment (details, operations or the add-students menu)
     * refreshes the pageHandler when it is dismissed. This lets the pageHandler pick up edits made
     * in that dialog.
     */
    @Override
    public void showDialogFragment(BaseDialogFragment dialogFragment) {
        super.showDialogFragment(dialogFragment);
        dialogFragment.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.printLogI("");
                resetPageHandler();
            }
        });
    }

    @Override
    protected void initView() {

        // The category must be read first because every later load in this method passes it to the
        // presenter.
        category = (StudentCategory) getArguments().getSerializable(STUDENT_CATEGORY_KEY);

        adapter = new StudentListAdapter();
        recyclerview.setAdapter(adapter);
        // The row's tag is the WechatStudentInfo set in onBindViewHolder, so the click needs no
        // position lookup in the adapter.
        recyclerview.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView recyclerView, View convertView, int position) {
                WechatStudentInfo studentInfo = (WechatStudentInfo) convertView.getTag();
                showStudentDetail(studentInfo);
            }
        });

        // A pull is ignored while a request is running, so this listener never starts a second
        // load alongside one in flight. Otherwise page 1 is reloaded and the pageHandler
        // refreshed.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!presenter.isLoading()) {
                    loadFirstPage();
                    resetPageHandler();
                }
            }
        });

        // Only reaching the bottom matters. The top callback stays empty because pulling down is
        // handled by the swipe layout.
        recyclerview.addOnScrollListener(new FamiliarRecyclerViewOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                // Requests the next page only when no request is running, so repeated bottom
                // callbacks during one load do not skip pages. page advances once it is shown.
                if (!presenter.isLoading()) {
                    presenter.loadPage(page + 1, category, pageHandler.getSortType());
                }
            }
        });

        // The listeners above read presenter only when they fire. It must exist before
        // loadFirstPage, which calls it directly.
        presenter = new StudentCategoryPresenterImpl(this);
        loadFirstPage();
    }

    private void resetPageHandler() {
        pageHandler.refresh();
    }

    /**
     * Resets page to 1 before requesting it, so the next bottom scroll asks for page 2 however far
     * the old list had been paged.
     */
    private void loadFirstPage() {
        page = 1;
        presenter.loadPage(page, category, pageHandler.getSortType());
    }

    private void showStudentDetail(WechatStudentInfo studentInfo) {
        showDialogFragment(StuDetailDialogFragment.newInstance(studentInfo));
    }

    /**
     * The null checks cover presenter callbacks that arrive after the view binding's unbind has
     * cleared these fields.
     */
    @Override
    public void showLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * When isRefresh is true the list is replaced; otherwise the result is a further page, and
     * page advances only now that the page has arrived. Example: with page 1 shown, a bottom
     * scroll asks for page 2, and this call sets page to 2, so the next request is for page 3.
     */
    @Override
    public void showStudents(boolean isRefresh, List<WechatStudentInfo> studentInfos) {
        if (isRefresh) {
            adapter.setItems(studentInfos);
        } else {
            page++;
            adapter.addItems(studentInfos);
        }
    }

    /**
     * Swaps the list for the empty view. clearStudents below does the reverse, restoring
     * visibility without touching the adapter's items.
     */
    @Override
    public void showEmptyView() {
        if (view_empty != null && recyclerview != null) {
            view_empty.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearStudents() {
        if (view_empty != null && recyclerview != null) {
            view_empty.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows a toast; page is not changed here.
     */
    @Override
    public void showNoMore() {
        ToastUtil.show("下面没有了哦");
    }

    // import students
    @OnClick(R.id.btn_import_students)
    public void onClick(View view) {
        // The view binding wires only the import button to this method, so the switch has a single
        // case.
        switch (view.getId()) {
            case R.id.btn_import_students:
                showDialogFragment(new WaysOfAddStudentsDialogFragment());
                break;
        }
    }

    /**
     * Opens the operations menu for one student, seeded with the category that matches the
     * student's state and with whether the student is pinned (istop == 1).
     */
    private void showOperationsDialog(final WechatStudentInfo studentInfo) {
        StuOperationsDialogFragment dlgFragment = StuOperationsDialogFragment
                .newTopInstance(StudentCategory.getByState(studentInfo.getState()),
                        studentInfo.getIstop() == 1);
        dlgFragment.setListener(new StuOperationsDialogFragment.OperationListener() {
            @Override
            public void select(final StudentCategoryOperation operation) {

                presenter.updateStudent(studentInfo, operation, new CommonUtils.TResultRunnable<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // Pinning or unpinning only reorders the current category, so reloading
                        // this list is enough.
                        if (operation == StudentCategoryOperation.MOVE_TOP
                                || operation == StudentCategoryOperation.CANCEL_TOP) {
                            loadFirstPage();
                        } else {
                            // Other operations move the student to another category. Posting both
                            // events lets the affected list instances reload, including this one
                            // through its StudentInfoCategoryPair handler. An operation that maps
                            // to no category posts nothing.
                            StudentCategory studentCategory = operation.toStudentCategory();
                            if (studentCategory != null) {
                                EventBus.getDefault().post(new StudentListChangedEvent());
                                EventBus.getDefault().post(new StudentInfoCategoryPair(studentInfo, studentCategory));
                            }
                        }
                    }

                    // A failed update leaves both the list and page untouched.
                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        showDialogFragment(dlgFragment);
    }

    /**
     * Reloads when this list shows either the category derived from the student's current state or
     * the category carried in the pair. Lists showing any other category ignore the event.
     */
    @Subscribe
    public void onEvent(StudentInfoCategoryPair studentInfoCategoryPair) {
        StudentCategory newCategory = StudentCategory.getByState(studentInfoCategoryPair.studentInfo.getState());
        if (category == newCategory || category == studentInfoCategoryPair.category) { // show on the two
            loadFirstPage();
        }
    }

    /**
     * Reloads page 1 only in the fragment whose category matches; other instances ignore the
     * event.
     */
    @Subscribe
    public void onEvent(StudentCategoryHolder studentCategoryHolder) {
        if (category == studentCategoryHolder.category) {
            loadFirstPage();
        }
    }

    /**
     * Only the category matching the student's state reloads, unlike the pair event, which also
     * covers a second category.
     */
    @Subscribe
    public void onEvent(WechatStudentInfoHolder studentInfoHolder) {
        StudentCategory newCategory = StudentCategory.getByState(studentInfoHolder.studentInfo.getState());
        if (category == newCategory) { // show on the category
            loadFirstPage();
        }
    }

    @Subscribe
    public void onEvent(StudentCategoryWrapper categoryWrapper) {
        if (category == categoryWrapper.category) {
            loadFirstPage();
        }
    }

    /**
     * A sort change affects every category, so each instance reloads page 1 with the new sort type
     * from pageHandler.
     */
    @Subscribe
    public void onEvent(StudentSortChangedEvent reloadEvent) {
        loadFirstPage();
    }

    /**
     * Returning true registers this fragment with the event bus, which the Subscribe handlers
     * above rely on.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * Holds the rows in a list that starts as null. setItems keeps the caller's list object
     * itself, so later addItems calls append into that same list.
     */
    class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> {

        List<WechatStudentInfo> items;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself. The parent is
            // still passed so the row's layout params resolve against it.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_student_tab_stu_info,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final WechatStudentInfo info = items.get(position);
            holder.tv_name.setText(info.getName());
            if (info.getName() != null) {
                // The icon shows the last two characters of the name. A name of length 5 gives
                // substring(3, 5), its fourth and fifth characters. Names of one or two characters
                // are shown whole.
                holder.tv_icon_text.setText(info.getName().length() > 2 ? info.getName().substring(info.getName().length() - 2, info.getName().length()) : info.getName());
                holder.tv_icon_text.setBackgroundResource(StuDetailDialogFragment.avatarResIdFor(info.getName()));
            } else {
                // With no name, both the text and the background are cleared, so a recycled row
                // does not keep the previous student's avatar.
                holder.tv_icon_text.setText("");
                holder.tv_icon_text.setBackgroundResource(0);
            }
            holder.iv_top_tag.setVisibility(info.getIstop() == 1 ? View.VISIBLE : View.GONE);

            // Listeners are set on every bind because holders are recycled. Each one captures the
            // info for this position, so the call and the menu act on the student now shown.
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUtils.callMobile(getContext(), info.getPhone());
                }
            });
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperationsDialog(info);
                }
            });

            holder.itemView.setTag(info);
        }


        @Override
        public int getItemCount() {
            // A null list, as before the first load, counts as empty.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<WechatStudentInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Creates the list on first use, so appending before any setItems still works.
         * notifyDataSetChanged then redraws every row.
         */
        public void addItems(List<WechatStudentInfo> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_top_tag)
            View iv_top_tag;

            @BindView(R.id.iv_more)
            View iv_more;

            @BindView(R.id.iv_call)
            View iv_call;

            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_icon_text)
            TextView tv_icon_text;

            /**
             * ButterKnife.bind fills the annotated fields through the matching ViewHolder view
             * binding before adaptView runs on the row.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                ViewHelper.adaptView(itemView);
            }
        }

    }
}

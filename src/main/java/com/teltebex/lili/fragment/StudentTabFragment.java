/*
 * Shows the student tab screen: a search box that opens a search dialog, a ViewPager with one
 * StudentListFragment per StudentCategory, a tab row rebuilt with per-category counts, a sort
 * popup, and a new-student badge. The single StudentCountPresenter is shared by this fragment and
 * every page. refresh() runs on view setup, on resume, when the fragment is un-hidden, when any
 * dialog opened here is dismissed, and on StudentListChangedEvent. The results come back through
 * onCountsLoaded, which redraws the tabs and the badge. The chosen sort order lives in sortType,
 * which the presenter can read through getSortType, and a change is announced with
 * StudentSortChangedEvent.
 */
package com.teltebex.lili.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import event.StudentListChangedEvent;
import event.StudentSortChangedEvent;

import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentListSortType;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.student.NewStudentsDialogFragment;
import com.teltebex.lili.fragment.student.SearchStuResultDialogFragment;
import com.teltebex.lili.fragment.student.StudentListFragment;
import com.teltebex.lili.fragment.student.WaysOfAddStudentsDialogFragment;
import com.teltebex.lili.utils.LogUtil;

import app.student.count.StudentCountContract;
import app.student.count.StudentCountPresenterImpl;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StudentTabFragment extends BaseBusFragment implements StudentCountContract.StudentCountView {

    private static final int PAGE_LIMIT = 10;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.tv_newstu_count)
    TextView tv_newstu_count;
    @BindView(R.id.ll_tabs)
    LinearLayout ll_tabs;
    @BindView(R.id.viewpager_students)
    ViewPager viewpager_students;

    PopupWindow sortPopup;
    LayoutInflater layoutInflater;
    private int page = 1;
    /**
     * Starts as sort by letter, so the first letter tap in the popup posts no event.
     */
    StudentListSortType sortType = StudentListSortType.SORT_BY_LETTER;

    /**
     * Built with this fragment as its view, which is how onCountsLoaded and getSortType are
     * reached.
     */
    StudentCountContract.StudentCountPresenter presenter = new StudentCountPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_student_tab);
        return mView;
    }

    @Override
    protected void initView() {
        // Returning true consumes every touch, so the field never takes focus or text. It only
        // opens the search dialog on ACTION_DOWN.
        edit_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SearchStuResultDialogFragment dialog = new SearchStuResultDialogFragment();
                    showDialogFragment(dialog);
                }
                return true;
            }
        });

        viewpager_students.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewpager_students.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both end in refreshTabs, which keeps the highlighted tab
                // matched to the page.
                refreshTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager_students.setCurrentItem(0);
        // Called directly because setCurrentItem(0) on a pager already at page 0 does not fire
        // onPageSelected.
        refreshTabs(0);

        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.printLogI("");
        presenter.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.printLogI("hidden=" + hidden);
        if (!hidden) {
            presenter.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.printLogI("isVisibleToUser=" + isVisibleToUser);
    }

    /**
     * Every dialog opened from this fragment gets a dismiss listener that refreshes counts. The
     * listener is attached after super has shown the dialog.
     */
    @Override
    public void showDialogFragment(BaseDialogFragment fragment) {
        super.showDialogFragment(fragment);
        fragment.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.printLogI("");
                presenter.refresh();
            }
        });
    }

    @OnClick({R.id.click_view_sort, R.id.click_view_add_stu, R.id.click_view_newstu_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_view_sort:
                showSortPopup(view);
                break;
            case R.id.click_view_add_stu:
                showDialogFragment(new WaysOfAddStudentsDialogFragment());
                break;
            case R.id.click_view_newstu_notify:
                NewStudentsDialogFragment newStudentsDialog = new NewStudentsDialogFragment();
                showDialogFragment(newStudentsDialog);
                break;
        }
    }

    /**
     * The popup is built once on first use and reused afterwards. It fills the screen with a
     * transparent background, and touching its outer layout dismisses it.
     */
    private void showSortPopup(View parent) {
        if (sortPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_popup_sort_student, null);
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            sortPopup = new PopupWindow(view, w, h);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(new ColorDrawable(0));
            sortPopup.setFocusable(true);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            view.findViewById(R.id.pop_layout).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    sortPopup.dismiss();
                    return true;
                }
            });
            final View view_sort_by_letter = view.findViewById(R.id.view_sort_by_letter);
            View view_sort_by_addtime = view.findViewById(R.id.view_sort_by_addtime);
            view_sort_by_letter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted only when the choice actually changes. The popup closes
                    // in either case.
                    if (sortType != StudentListSortType.SORT_BY_LETTER) {
                        sortType = StudentListSortType.SORT_BY_LETTER;
                        setSortType(sortType);
                    }
                    sortPopup.dismiss();
                }
            });
            view_sort_by_addtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortType != StudentListSortType.SORT_BY_ADD_TIME) {
                        sortType = StudentListSortType.SORT_BY_ADD_TIME;
                        setSortType(sortType);
                    }
                    sortPopup.dismiss();
                }
            });
        }
        sortPopup.showAsDropDown(parent, 0, 0);

    }

    private void setSortType(StudentListSortType sortType) {
        this.sortType = sortType;
        EventBus.getDefault().post(new StudentSortChangedEvent());
    }

    /**
     * Creates the inflater on first use from the current context and caches it for every later tab
     * rebuild.
     */
    public LayoutInflater getInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        return layoutInflater;
    }

    /**
     * 刷新学员分组tab
     */
    private void refreshTabs(int position) {
        // The tab row is thrown away and rebuilt on every call, one view per StudentCategory in
        // enum order. The tab at position is drawn selected with its underline visible; the others
        // keep their space with INVISIBLE.
        ll_tabs.removeAllViews();
        for (int i = 0; i < StudentCategory.values().length; i++) {
            final StudentCategory category = StudentCategory.values()[i];
            View tabView = getInflater().inflate(R.layout.item_student_tab_category, null);
            TextView tv_category_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            TextView tv_category_count = (TextView) tabView.findViewById(R.id.tv_tab_subtitle);
            View view_underline = tabView.findViewById(R.id.view_tab_underline);
            tv_category_title.setText(category.readableName);
            if (i == position) {
                tv_category_title.setSelected(true);
                tv_category_count.setSelected(true);
                view_underline.setVisibility(View.VISIBLE);
            } else {
                tv_category_title.setSelected(false);
                tv_category_count.setSelected(false);
                view_underline.setVisibility(View.INVISIBLE);
            }

            // Counts come from the presenter's map keyed by StudentCategory, and a category with
            // no entry, or a null map, shows "0". For example, a map of only one category with 5
            // shows "5" on that tab and "0" on the rest.
            Map categoryCounts = presenter.getCategoryCounts();
            if (categoryCounts != null&&categoryCounts.containsKey(category)) {
                tv_category_count.setText(categoryCounts.get(category) + "");
            } else {
                tv_category_count.setText("0");
            }
            final int tabIndex = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index matches the tab index because both this loop and
                    // TabPagerAdapter walk StudentCategory.values() in the same order.
                    viewpager_students.setCurrentItem(tabIndex);
                    refreshTabs(tabIndex);
                }
            });
            ll_tabs.addView(tabView);
        }

    }

    @Override
    public void onCountsLoaded() {
        // Results that arrive while the fragment is not visible, or after the pager binding is
        // cleared, are dropped. The next refresh redraws them.
        if (!isVisible() || viewpager_students == null) return;
        refreshTabs(viewpager_students.getCurrentItem());
        int newStuCount = presenter.getTotalCount();
        updateNewStudentCount(newStuCount);
    }

    /**
     * The badge is shown only for a positive count and capped in text at 99. For example, 120
     * shows "99+", 7 shows "7", and 0 is set to "0" but kept INVISIBLE.
     */
    private void updateNewStudentCount(int newStuCount) {
        tv_newstu_count.setVisibility(newStuCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_newstu_count.setText(newStuCount > 99 ? "99+" : newStuCount + "");
    }

    @Override
    public StudentListSortType getSortType() {
        return sortType;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * Any change to the student list elsewhere triggers a recount through the presenter.
     */
    @Subscribe
    public void onEvent(StudentListChangedEvent event) {
        presenter.refresh();
    }

    /**
     * Gives one page per StudentCategory. FragmentPagerAdapter calls getItem only for pages not
     * already held by the child FragmentManager, and each new page receives the shared presenter
     * as its page handler.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        StudentCategory[] categories = StudentCategory.values();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public Fragment getItem(int position) {
            StudentCategory category = categories[position];
            StudentListFragment fragment = StudentListFragment.newInstance(category);
            fragment.setPageHandler(presenter);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories[position].readableName;
        }
    }


}

/*
 * Runs an exam-place booking screen: the user picks a city, filters that city's places by subject,
 * place and drive type, picks a day in a paged calendar, ticks bookable time slots and submits
 * them as one order. Setup flows from onCreateView through setupCityMenu (or loadCities first) to
 * loadPlaces, whose first non-empty response builds the drop-down menus and date pager and whose
 * later responses go through onPlacesLoaded. Place, drive-type and date changes reload slots
 * through loadPlanInfos, while city clicks and order refresh events go back through loadPlaces.
 * Shared fields carry state between these steps: placeId, driveType, weekIndex and dayInWeek shape
 * each slot request, planList holds the returned slots with their isChecked flags, and
 * selectedTimes holds the ticked times for the checked list and pay bar. Views inside the
 * drop-down content stay null until bindViews runs inside setupDropDownMenu.
 */
package com.teltebex.lili.fragment.plan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.api.ApiEndpoints;

import event.PayEvents;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.udesk.R;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.BaseFragmentPagerAdapter;
import com.teltebex.lili.adapter.CheckTimeAdapter;
import com.teltebex.lili.adapter.CheckTimeViewHolder;
import com.teltebex.lili.adapter.ConstellationAdapter;
import com.teltebex.lili.adapter.ListDropDownAdapter;
import com.teltebex.lili.adapter.StringListDropDownAdapter;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.GetExamPlaceBean;
import com.teltebex.lili.bean.GetExamPlaceInfoBean;
import com.teltebex.lili.bean.PostPlaceOrderBean;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.EPOrder;
import com.teltebex.lili.bean.data.ExamPlace;
import com.teltebex.lili.bean.data.ExamPlaceCityBean;
import com.teltebex.lili.bean.data.ExamPlaceInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.login.InputCarNumFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DropDownMenu;

import ui.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc TrainFiledPlanFragment
 */
public class TrainFiledPlanFragment extends BaseDialogFragment {
    /**
     * 滚动视图
     */
    private ScrollView scrollView;

    /**
     * 日历header
     */
    private LinearLayout indexLayout;
    /**
     * 日历Pager
     */
    private ViewPager contentPager;

    /***
     * 选择过的预约记录
     */
    private FamiliarRecyclerView checkedRecyclerView;

    /***
     * 该考场可以预约的时间段
     */
    private FamiliarRecyclerView planRecyclerView;

    /**
     * 底部支付栏
     */
    private TextView payText, payButton, emptyPlanText;
    /**
     * Holds the pay bar; it and the other views looked up in bindViews stay null until the first
     * non-empty place list builds the drop-down menu, which is why updateEmptyState checks it
     * before touching anything.
     */
    private View payLayout;

    /**
     * dropDownMenu stays null until the first successful place response, and loadPlaces uses that
     * null to choose between building the menus and only refreshing the place list.
     */
    private DropDownMenu dropDownMenu, cityMenu;

    /**
     * Entry 1 is overwritten with the current place name before the array is handed to
     * setDropDownMenu; the array is static, so that name also remains in it for later instances of
     * this fragment.
     */
    private final static String[] tabTitles = {"科目二", "广仁考场", "考道"},
            subjectNames = {"科目二", "科目三"},
            driveTypeNames = {"C1道", "C2道"};

    private StringListDropDownAdapter typeAdapter;
    private ConstellationAdapter cityAdapter;
    private ListDropDownAdapter placeAdapter;
    /**
     * The list the place menu's click handler indexes by clicked position; setupDropDownMenu and
     * onPlacesLoaded replace it.
     */
    private List<ExamPlace> shownPlaces;
    private PlanAdapter planAdapter;
    private CheckedPlanAdapter checkedAdapter;

    /**
     * Slots for the current place, day and drive type; each successful loadPlanInfos replaces it
     * with the response data, which may be null, so getItemCount and updateEmptyState both test
     * for null.
     */
    private List<ExamPlaceInfo> planList = new ArrayList<ExamPlaceInfo>(8);
    /**
     * Time-range texts of the ticked slots in the order they were ticked; cleared on every slot
     * reload, shown by CheckedPlanAdapter, and its emptiness decides whether the pay button is
     * enabled.
     */
    private ArrayList<String> selectedTimes = new ArrayList<String>(8);

    /**
     * 选择的城市
     */
    private ExamPlaceCityBean selectedCity;
    /**
     * Plate sent with the order: applyCarLabel extracts it from the chosen label, a
     * CarSelectedEvent replaces it, and an empty value makes onPayClicked ask for car details
     * instead of submitting.
     */
    private String carNo;

    /**
     * Holds the Math.ceil result of days / 7.0, so the page loops and the two-page checks compare
     * against a double.
     */
    private double dayPages = 0;
    /**
     * weekIndex and dayInWeek come from DateSelectedEvent; both at 0 make getPlanDate request
     * today.
     */
    private int weekIndex = 0;
    private int dayInWeek = 0;
    /**
     * 考试科目
     * 2:科目二,3:科目三
     */
    private int subjectType = 2, driveType = -1, placeId = 1;
    private TextView emptyText;

    /**
     * Shared by the back, search and pay buttons: back dismisses with state loss allowed, search
     * opens the booked-list dialog, pay goes through onPayClicked.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    dismissAllowingStateLoss();
                    break;
                case com.teltebex.lili.coach.R.id.btn_search:
                    showDialogFragment(new ExamPlaceListFragment());
                    UMengUtils.onEvent("examplace", "考场预约首页", "查看已预约");
                    break;
                case com.teltebex.lili.coach.R.id.btn_pay:
                    onPayClicked();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must run before setupCityMenu, because setupCityMenu hides emptyText, which
        // initView looks up.
        mView = inflater.inflate(com.teltebex.lili.coach.R.layout.fragment_train_filed_plan, container, false);
        initView();

        // Uses cities cached in app data; with none cached setupCityMenu fetches them and calls
        // itself again with the result.
        setupCityMenu(App.getAppData().getExamCities());
        //注册订阅者
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the event handlers stop once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新考场列表
     *
     * @param places 考场列表
     */
    private void onPlacesLoaded(ArrayList<ExamPlace> places) {
        // Refresh path for when the menus already exist: swaps the place data in the existing
        // adapter, then selects the first place, which also reloads the slots.
        shownPlaces = places;
        placeAdapter.setPlaces(places);
        selectFirstPlace(places);
    }

    private void selectFirstPlace(List<ExamPlace> places) {
        // Callers pass only non-empty lists, since index 0 is read without a check; the chosen
        // place's name goes into both tabTitles and the place tab, and its id becomes placeId.
        ExamPlace examPlace = places.get(0);
        tabTitles[1] = examPlace.getName();
        placeId = examPlace.getId();

        //构建新的需要显示的文字
        dropDownMenu.setTabText(2, tabTitles[1]);

        //显示新考场的时间列表
        loadPlanInfos(placeId, driveType);
    }

    private void setupDropDownMenu(final ArrayList<ExamPlace> places) {
        dropDownMenu = (DropDownMenu) mView.findViewById(com.teltebex.lili.coach.R.id.dropDownMenu);

        //科目，两个数据
        ListView contentView = new ListView(getContext());
        contentView.setDividerHeight(0);
        final StringListDropDownAdapter adapter = new StringListDropDownAdapter(getContext(), Arrays.asList(subjectNames));
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheckItem(position);
                // Menu position 0 maps to subject 2 and position 1 to subject 3, matching the
                // codes documented on subjectType.
                subjectType = position + 2;

                dropDownMenu.setTabText(subjectNames[position]);

                //如果这个科目下的考场数量为0个，则重设筛选条件
                List<ExamPlace> places = placeAdapter.getPlacesBySubject(subjectType);
                // No place for this subject: the place and drive-type tabs go back to their
                // generic titles, the drive-type list and carNo are emptied, and resetCity hides
                // the menu content and clears selectedCity, so an OrderRefreshEvent reloads
                // nothing until a city is picked again.
                if (places == null || places.isEmpty()) {
                    dropDownMenu.setTabText(2, "考场");
                    dropDownMenu.setTabText(4, "考道");

                    //清空下拉列表
                    typeAdapter.clear();
                    //清空考场信息
                    carNo = "";
                    resetCity("");
                } else {
                    // Restores the content an earlier resetCity may have hidden before the
                    // subject's first place is selected and its slots are loaded.
                    showDropDownContent();
                    selectFirstPlace(places);

                    // Refills the drive-type labels only when carLabels is null or empty, then
                    // redraws the drive-type menu.
                    if (carLabels == null || carLabels.isEmpty()) {
                        buildCarLabels();
                        typeAdapter.notifyDataSetChanged();
                    }
                }

                dropDownMenu.closeMenu();
                UMengUtils.onEvent("examplace", "筛选", "科目");
            }
        });

        //考场，动态多个列表数据
        ListView contentView2 = new ListView(getContext());
        contentView2.setDividerHeight(0);
        // shownPlaces and placeAdapter start from the same list, so a click position in the place
        // menu maps to the place shown at that row.
        shownPlaces = places;
        placeAdapter = new ListDropDownAdapter(getContext(), places);
        contentView2.setAdapter(placeAdapter);
        contentView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                placeAdapter.setCheckItem(position);
                final ExamPlace place = shownPlaces.get(position);
                placeId = place.getId();

                //改变考场，重新加载时间列表
                dropDownMenu.setTabText(place.getName());
                dropDownMenu.closeMenu();

                loadPlanInfos(placeId, driveType);
                UMengUtils.onEvent("examplace", "筛选", "考场");
            }
        });

        //考道
        ListView contentView3 = new ListView(getContext());
        contentView3.setDividerHeight(0);
        // The drive-type adapter shows carLabels, and check item -1 leaves every entry unmarked,
        // matching driveType's initial -1.
        typeAdapter = new StringListDropDownAdapter(getContext(), buildCarLabels());
        contentView3.setAdapter(typeAdapter);
        typeAdapter.setCheckItem(-1);
        contentView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setCheckItem(position);

                // applyCarLabel updates driveType and carNo before the reload below, so the
                // request uses the newly chosen type.
                dropDownMenu.setTabText(applyCarLabel(position));
                dropDownMenu.closeMenu();

                //重新加载时间列表
                loadPlanInfos(placeId, driveType);
                UMengUtils.onEvent("examplace", "筛选", "类型");
            }
        });

        //init list
        final List<View> menuViews = new ArrayList<View>();
        menuViews.add(contentView);
        menuViews.add(contentView2);
        menuViews.add(contentView3);

        //init顶部菜单名称和内容
        ExamPlace place = places.get(0);
        // Until a place is clicked the first place is the default: its name fills the place tab
        // title, its id becomes placeId, and its day count sizes the date pager.
        tabTitles[1] = place.getName();
        placeId = place.getId();
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), menuViews,
                LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.layout_train_filed_plan, null));

        // bindViews runs after setDropDownMenu has received the inflated content layout and before
        // setupDayPager, which needs contentPager.
        bindViews();

        // 设置滚动的日历内容
        setupDayPager(place.getDays());
    }

    /**
     * Turns a label into a drive type, a plate and a tab title. The generic names are three
     * characters long, so a longer label has its plate after the first three characters: C2 AB123
     * is eight characters and gives carNo AB123, while C1道 is exactly three and gives an empty
     * carNo.
     */
    private String applyCarLabel(int position) {
        String defaultName = "C1道";

        String carName = carLabels.get(position);
        // Only a C2 prefix selects drive type 2; every other label, generic or not, selects 1.
        if (carName.startsWith("C2")) {
            driveType = 2;
            defaultName = "C2道";
        } else {
            driveType = 1;
        }

        //车牌号在名称长度后面
        if (carName.length() > defaultName.length()) {
            int defaultNameLength = defaultName.length();
            carNo = carName.substring(defaultNameLength, carName.length());
        } else {
            carNo = "";
        }
        return defaultName;
    }

    /**
     * Drive-type menu labels in menu order; buildCarLabels refills this same list object and
     * applyCarLabel reads it by clicked position.
     */
    private List<String> carLabels;

    /**
     * One label per cached car of type 1 or 2, formatted as type and plate, then a generic entry
     * for each type that has no car. Example: a single type-1 car with plate AB1 gives C1 AB1 then
     * C2道; no cached cars gives just the two generic names.
     */
    private List<String> buildCarLabels() {
        if (carLabels == null) {
            carLabels = new ArrayList<String>(3);
        } else {
            carLabels.clear();
        }

        List<Car> cars = App.getAppData().getCars();
        if (cars != null && !cars.isEmpty()) {
            boolean hasC1 = false;
            boolean hasC2 = false;
            for (Car car : cars) {
                // Cars with any other driveType get no label.
                if (car.driveType == 2) {
                    hasC2 = true;
                    carLabels.add(String.format("C2 %s", car.carNo));
                } else if (car.driveType == 1) {
                    hasC1 = true;
                    carLabels.add(String.format("C1 %s", car.carNo));
                }
            }

            if (!hasC1) {
                carLabels.add("C1道");
            }

            if (!hasC2) {
                carLabels.add("C2道");
            }
        } else {
            carLabels.addAll(Arrays.asList(driveTypeNames));
        }
        return carLabels;
    }

    /**
     * Builds one date page per started week: 10 days gives ceil(10 / 7.0) = 2 pages, 7 days gives
     * 1.
     */
    private void setupDayPager(int days) {
        ArrayList<Fragment> datePages = new ArrayList<Fragment>(3);

        dayPages = Math.ceil(days / 7.0);
        for (int i = 0; i < dayPages; i++) {
            // Every page receives the same days % 7, which is 3 for 10 days and 0 for any multiple
            // of seven.
            datePages.add(ExamPlaceDateFragment.newInstance(i, days % 7));
        }

        BaseFragmentPagerAdapter dateAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), datePages);
        contentPager.setAdapter(dateAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are kept in step with paging only when there are at least two pages.
                if (dayPages >= 2.0)
                    updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (dayPages >= 2.0) {
            updatePageIndicator(weekIndex);
        } else {
            // With a single page no dots are drawn.
            indexLayout = null;
        }
    }

    /**
     * Redraws the indicator from scratch: one dot per page, the dot at position using the selected
     * drawable and the rest the unselected one. indexLayout is looked up on first use.
     */
    private void updatePageIndicator(int position) {
        if (indexLayout == null) {
            indexLayout = (LinearLayout) mView.findViewById(com.teltebex.lili.coach.R.id.layout_index);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this gap does not scale with screen density.
        params.setMargins(5, 0, 5, 0);

        indexLayout.removeAllViews();
        for (int i = 0; i < dayPages; i++) {
            ImageView image = new ImageView(getContext());
            if (i == position) {
                image.setImageResource(com.teltebex.lili.coach.R.drawable.bg_select);
            } else {
                image.setImageResource(com.teltebex.lili.coach.R.drawable.bg_unselect);
            }

            indexLayout.addView(image, params);
        }
    }

    /**
     * Builds the city menu from a non-empty city list and starts loading places for the default
     * city; with a null or empty list it fetches cities instead, and loadCities calls back here
     * with the result.
     */
    private void setupCityMenu(final ArrayList<ExamPlaceCityBean> places) {
        if (places != null && !places.isEmpty()) {
            chooseDefaultCity(places);

            // When chooseDefaultCity settles on no city, or on one without a name, the menu is not
            // built and no places load.
            if (selectedCity == null || TextUtils.isEmpty(selectedCity.getName())) {
                return;
            }

            emptyText.setVisibility(View.GONE);
            cityMenu = (DropDownMenu) mView.findViewById(com.teltebex.lili.coach.R.id.dropDownMenuCity);
            View view2 = LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.custom_layout, null);
            GridView gridView2 = ButterKnife.findById(view2, com.teltebex.lili.coach.R.id.constellation);

            cityAdapter = new ConstellationAdapter(getContext(), places);
            gridView2.setAdapter(cityAdapter);
            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityAdapter.setCheckItem(position);
                    // places is the list the grid adapter was built from, so the clicked position
                    // indexes the same entry.
                    selectedCity = places.get(position);
                    cityMenu.setTabText(selectedCity.getName());

                    //根据选择的城市和科目，显示考场列表
                    loadPlaces(selectedCity.getId(), subjectType);

                    cityMenu.closeMenu();
                    UMengUtils.onEvent("examplace", "筛选", "城市");
                }
            });

            //init list
            final List<View> menuViews = new ArrayList<View>();
            // The city menu has a single tab, titled with the default city's name and renamed by
            // the grid click handler.
            menuViews.add(view2);

            //init顶部菜单名称和内容
            cityMenu.setDropDownMenu(
                    Arrays.asList(selectedCity.getName()),
                    menuViews,
                    LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.layout_dropmenu, null));

            // Loads places for the default city right away, so the place menus appear without a
            // city click.
            loadPlaces(selectedCity.getId(), subjectType);
        } else {
            loadCities();
        }
    }

    /**
     * Order refresh events reload the place list of the current city; once resetCity has cleared
     * selectedCity there is nothing to reload.
     */
    @Subscribe
    public void onPlanRefresh(PayEvents.OrderRefreshEvent event) {
        if (selectedCity == null) {
            return;
        }
        loadPlaces(selectedCity.getId(), subjectType);
    }

    /**
     * Stores the chosen day, scrolls back to the top and reloads the slots for it. The analytics
     * label counts from 1: week 1, day 2 is 1 * 7 + 2 + 1 = day 10.
     */
    @Subscribe
    public void onDateSelected(PayEvents.DateSelectedEvent event) {
        this.dayInWeek = event.dayInWeek;
        this.weekIndex = event.weekIndex;

        scrollView.fullScroll(ScrollView.FOCUS_UP);
        loadPlanInfos(placeId, driveType);

        UMengUtils.onEvent("examplace", "筛选日期", String.format("第%s天", weekIndex * 7 + dayInWeek + 1));
    }

    /**
     * Takes the plate from the event, rebuilds the drive-type labels from the cached cars, and
     * submits the order straight away with the slots still ticked in planList.
     */
    @Subscribe
    public void onCarSelected(PayEvents.CarSelectedEvent event) {
        this.carNo = event.carNo;

        buildCarLabels();
        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }

        //继续提交预约
        submitOrder();
    }

    /**
     * 刷新已经选择的预约
     */
    private void refreshCheckedList() {
        // Creates the checked-list adapter over selectedTimes the first time and only notifies on
        // later calls.
        if (checkedAdapter == null) {
            checkedAdapter = new CheckedPlanAdapter(getContext(), selectedTimes);
            checkedRecyclerView.setAdapter(checkedAdapter);
        } else {
            checkedAdapter.notifyDataSetChanged();
        }
    }

    private void refreshPlanList() {
        // PlanAdapter reads the planList field on every bind, so after planList is replaced a
        // notify is enough to show the new slots.
        if (planAdapter == null) {
            planAdapter = new PlanAdapter();
            planRecyclerView.setAdapter(planAdapter);
        } else {
            planAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择默认城市
     *
     * @param places 城市列表
     */
    private void chooseDefaultCity(ArrayList<ExamPlaceCityBean> places) {
        // Without a stored city the first entry is chosen; otherwise the first entry whose name
        // contains the stored city text wins, so a stored X matches a name like X City. With no
        // match selectedCity keeps its previous value, null on first use.
        String city = App.getAppData().getCity();
        if (ABTextUtil.isEmpty(city)) {
            if (places != null && !places.isEmpty()) {
                selectedCity = places.get(0);
            }
        } else {
            for (ExamPlaceCityBean place : places) {
                if (place.getName().contains(city)) {
                    selectedCity = place;
                    return;
                }
            }
        }
    }

    /**
     * Sets up only what exists in the fragment's own layout; views inside the drop-down content
     * are bound later by bindViews.
     */
    @Override
    protected void initView() {
        emptyText = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.tv_empty);

        ButterKnife.findById(mView, R.id.back).setOnClickListener(clickListener);
        ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.btn_search).setOnClickListener(clickListener);

        //第一次打开页面，加载车列表
        List<Car> cars = App.getAppData().getCars();
        // Fetches the user's cars on first open when none are cached; applyCarLabel's labels,
        // buildCarLabels and hasCarOfType all read the cached list.
        if (cars == null || cars.isEmpty()) {
            HttpPostUtil.getCars(getContext(), this, null);
        }
    }

    private void bindViews() {
        // Called once, from setupDropDownMenu after setDropDownMenu; every field set here stays
        // null before that.
        scrollView = ButterKnife.findById(mView, R.id.scrollView);
        contentPager = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.vpContent);
        planRecyclerView = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.mRecyclerView);
        checkedRecyclerView = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.mRecyclerViewChecked);

        payText = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.tv_pay);
        payButton = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.btn_pay);
        payButton.setOnClickListener(clickListener);
        payLayout = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.lay_pay);
        emptyPlanText = ButterKnife.findById(mView, com.teltebex.lili.coach.R.id.tv_empty_plan);
    }

    /**
     * 加载城市下的考场列表
     *
     * @param cityId      考场所属的城市
     * @param subjectType 考试科目
     */
    private void loadPlaces(final String cityId, final int subjectType) {
        GetExamPlaceBean request = new GetExamPlaceBean();
        request.cityId = cityId;

        HttpClientUtil.get(getContext(), this,
                ApiEndpoints.EXAM_PLACE_PATH + "?" + HttpClientUtil.toGetRequest(request),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            LogUtil.printLogW("________getExamPlace____" + response);
                            BaseListResponse<ExamPlace> parsed = (BaseListResponse<ExamPlace>) GsonUtil.parseDirectly(
                                    response,
                                    new TypeToken<BaseListResponse<ExamPlace>>() {
                                    }.getType());

                            // An empty place list is treated like a failure: resetCity hides the
                            // menus and shows the response message.
                            if (parsed.isResponseSuccess() && parsed.data != null && !parsed.data.isEmpty()) {
                                showDropDownContent();
                                // The first non-empty response builds all three menus and the date
                                // pager; later responses only refresh the place list.
                                if (dropDownMenu == null) {
                                    setupDropDownMenu(parsed.data);
                                    // While driveType is still -1 this only shows the prompt to
                                    // choose a drive type.
                                    loadPlanInfos(placeId, driveType);
                                } else {
                                    onPlacesLoaded(parsed.data);
                                }
                            } else {
                                //当前城市没有考场
                                resetCity(parsed.msgInfo);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * 加载考场时间信息
     */
    private void loadPlanInfos(final int placeId, final int driveType) {
        // No drive type chosen yet: skip the request and let updateEmptyState show the prompt to
        // choose one.
        if (-1 == driveType) {
            updateEmptyState();
            return;
        }

        // A slot request combines the current place, the date from getPlanDate and the drive type.
        GetExamPlaceInfoBean request = new GetExamPlaceInfoBean();
        request.placeId = placeId;
        request.pdate = getPlanDate();
        request.drtype = driveType;

        HttpClientUtil.get(getContext(), this,
                ApiEndpoints.EXAM_CLASS_INFO_PATH + "?" + HttpClientUtil.toGetRequest(request),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            LogUtil.printLogW("_______getExamPlaceInfo____" + response);
                            BaseListResponse<ExamPlaceInfo> parsed = (BaseListResponse<ExamPlaceInfo>) GsonUtil.parseDirectly(
                                    response,
                                    new TypeToken<BaseListResponse<ExamPlaceInfo>>() {
                                    }.getType());

                            if (parsed.isResponseSuccess()) {
                                // Ticks belong to the old slot list, so the selected times are
                                // cleared before the new list is shown; the checked list and pay
                                // bar then show nothing selected.
                                selectedTimes.clear();
                                planList = parsed.data;
                                refreshPlanList();
                                refreshCheckedList();
                                updateEmptyState();
                            } else {
                                // On a failed response the old slots stay; the message is shown
                                // and the empty state re-evaluated.
                                showMessage(parsed.msgInfo);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * Does nothing until bindViews has run. With no slots the pay bar is hidden and the hint says
     * why: no drive type chosen yet, or no open slots on this date.
     */
    private void updateEmptyState() {
        if (payLayout != null) {

            if (planList == null || planList.isEmpty()) {
                payLayout.setVisibility(View.GONE);
                emptyPlanText.setVisibility(View.VISIBLE);

                if (-1 == driveType) {
                    emptyPlanText.setText("请先选择要预约的考道");
                } else {
                    emptyPlanText.setText("暂无时间段开放，请选择其它日期");
                }
            } else {
                payLayout.setVisibility(View.VISIBLE);
                emptyPlanText.setVisibility(View.GONE);
            }
        }
    }

    private void showDropDownContent() {
        if (dropDownMenu != null) {
            // 0 is the value of View.VISIBLE; resetCity passes 8, the value of View.GONE.
            dropDownMenu.setContentViewVisibility(0);
        }
        emptyText.setVisibility(View.GONE);
    }

    private void showMessage(String message) {
        ToastUtil.show(message);
        updateEmptyState();
    }

    private void resetCity(String message) {
        if (dropDownMenu != null) {
            dropDownMenu.setContentViewVisibility(8);
        }

        // Clearing selectedCity makes onPlanRefresh ignore later order refresh events.
        selectedCity = null;
        emptyText.setVisibility(View.VISIBLE);
        ToastUtil.show(message);
    }

    /**
     * 加载当前地址列表
     */
    private void loadCities() {
        // Fetches the city list, caches it in app data so the next onCreateView can skip this
        // request, and builds the city menu from it.
        BaseCoachBean request = new BaseCoachBean();
        HttpClientUtil.get(getContext(), this,
                ApiEndpoints.EXAM_CITY_PATH + "?" + HttpClientUtil.toGetRequest(request),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            LogUtil.printLogW("____getRegionBeans____" + response);
                            BaseListResponse<ExamPlaceCityBean> parsed = (BaseListResponse<ExamPlaceCityBean>) GsonUtil.parseDirectly(
                                    response,
                                    new TypeToken<BaseListResponse<ExamPlaceCityBean>>() {
                                    }.getType());

                            if (parsed.isResponseSuccess() && parsed.data != null) {
                                App.getAppData().setExamCities(parsed.data);
                                setupCityMenu(parsed.data);
                            } else {
                                ToastUtil.show(parsed.msgInfo);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * 预约考试
     */
    private void submitOrder() {
        // Posts the ticked slots as one order with the current drive type and plate, then opens
        // the pay dialog with the selected times and the returned order data.
        PostPlaceOrderBean request = new PostPlaceOrderBean();
        request.drtype = driveType;
        request.carNo = carNo;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Slots are taken from planList by their isChecked flags, not from selectedTimes, which
        // only holds display texts.
        for (ExamPlaceInfo info : planList) {
            if (info.isChecked) {
                builder.append(info.getId()).append(",");
            }
        }
        // Drops the trailing comma: ticked ids 12 and 15 build the text 12,15 followed by a comma,
        // and the cut leaves 12,15. At least one slot must be ticked; the pay button is enabled
        // only while selectedTimes is not empty.
        request.classId = builder.subSequence(0, builder.length() - 1).toString();

        HttpClientUtil.post(getContext(), this,
                ApiEndpoints.EXAM_ORDER_PATH,
                HttpClientUtil.toPostRequest(request),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            LogUtil.printLogW("______postOrder___" + response);
                            BaseListResponse<EPOrder> parsed = (BaseListResponse<EPOrder>) GsonUtil.parseDirectly(
                                    response,
                                    new TypeToken<BaseListResponse<EPOrder>>() {
                                    }.getType());

                            if (parsed.isResponseSuccess()) {
                                // The second analytics event records how many times were selected.
                                showDialogFragment(PayTrainOrderDialogFragment.newInstance(selectedTimes, parsed.data));

                                //umeng
                                UMengUtils.onEvent("examplace", "考场预约首页", "确认预约");
                                UMengUtils.onEvent("examplace", "预约时间段", String.format("%s", selectedTimes.size()));
                            } else {
                                ToastUtil.show(parsed.msgInfo);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException error) {
                        error.printStackTrace();
                        ToastUtil.show("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Submits directly only when a plate is set and a cached car has the chosen drive type;
     * picking a generic drive-type label leaves carNo empty, so the car input dialog for that
     * drive type opens instead.
     */
    private void onPayClicked() {

        //是否有选择的车
        if (!TextUtils.isEmpty(carNo) && hasCarOfType(driveType)) {
            submitOrder();
        } else {
            //补充车信息
            showDialogFragment(InputCarNumFragment.newInstance(driveType));

            //提升用户知道原因
            ToastUtil.show("请先添加车辆信息");
        }
    }

    /**
     * True when any cached car has the given drive type; false when no cars are cached.
     */
    private boolean hasCarOfType(int driveType) {
        List<Car> cars = App.getAppData().getCars();
        if (cars == null || cars.isEmpty()) {
            return false;
        }

        for (Car car : cars) {
            if (car.driveType == driveType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Date of the selected day, weekIndex * 7 + dayInWeek days after now: week 1, day 3 is 10 days
     * ahead. The offset is added to the current time in milliseconds, not to midnight.
     */
    public String getPlanDate() {
        int dayOffset = weekIndex * 7 + dayInWeek;
        // dayOffset is widened to long because DAY_IN_MILLIS is a long, so the product does not
        // overflow int.
        long timeInMills = dayOffset * DateUtils.DAY_IN_MILLIS;
        long today = System.currentTimeMillis();

        return DateUtil.toYYmmDD(today + timeInMills);
    }

    /**
     * Called from CheckedPlanAdapter.getItemCount, so the bar refreshes whenever the checked list
     * is counted, for example after each tick changes selectedTimes.
     */
    private void updatePayBar() {
        if (selectedTimes == null || selectedTimes.isEmpty()) {
            payButton.setEnabled(false);
            payText.setText("0.00元");
            payText.setTextColor(ResourceUtil.getColor(getContext(), R.color.black_8f));
        } else {
            payButton.setEnabled(true);
            // Sums the price of every ticked slot and shows it divided by 100: ticked prices 6000
            // and 6050 total 12050, shown from 120.5.
            int total = 0;
            for (ExamPlaceInfo info : planList) {
                if (info.isChecked) {
                    total += info.getPrice();
                }
            }

            payText.setText(String.format("%s元", FormatUtils.float2String(total / 100.0f)));
            payText.setTextColor(ResourceUtil.getColor(getContext(), R.color.org_f4));
        }
    }

    /**
     * Row holder for a slot; ButterKnife.bind fills the four annotated fields through the
     * generated ViewBinder.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {
        @Bind(com.teltebex.lili.coach.R.id.tv_time)
        TextView tvTime;
        @Bind(com.teltebex.lili.coach.R.id.tv_info)
        TextView tvInfo;
        @Bind(com.teltebex.lili.coach.R.id.cb_info)
        CheckBox cbInfo;
        @Bind(R.id.progressbar)
        ProgressBar progressbar;

        public PlanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewHelper.adaptView(itemView);
        }
    }

    /**
     * 该考场的时间段
     */
    class PlanAdapter extends RecyclerView.Adapter {

        public PlanViewHolder createPlanHolder(ViewGroup parent, int viewType) {
            return new PlanViewHolder(LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.item_plan, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPlanHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPlan((PlanViewHolder) holder, position);
        }

        /**
         * Renders one slot and, for selectable slots only, wires the checkbox to planList and
         * selectedTimes.
         */
        public void bindPlan(PlanViewHolder holder, int position) {
            final ExamPlaceInfo info = planList.get(position);
            // The progress bar shows booked places out of capacity getC, and the info text shows
            // their difference: capacity 5 with 3 booked shows 2 free places.
            final PlanViewHolder witCheckWrapper = holder;

            ((PlanViewHolder) holder).progressbar.setMax(info.getC());
            ((PlanViewHolder) holder).progressbar.setProgress(info.getCbook());
            witCheckWrapper.tvTime.setText(DateUtil.getHourMinute(info.getPstart(), info.getPend()));
            witCheckWrapper.tvInfo.setText(String.format("剩余%s个空位", info.getC() - info.getCbook()));
            // Clears the listener left from the row this holder showed before, so setting the
            // checked state below does not fire it and change another slot.
            witCheckWrapper.cbInfo.setOnCheckedChangeListener(null);
            // Checks run in order: state 3 shows 过期, then state 2, zero capacity or bookings at or
            // above capacity show 已满, then state 1 shows 已约; only rows passing all checks can be
            // ticked. A slot with capacity 5 and 5 booked is full whatever its other state.
            if (info.getState() == 3) {
                witCheckWrapper.cbInfo.setEnabled(false);
                witCheckWrapper.cbInfo.setText("过期");
                witCheckWrapper.cbInfo.setBackgroundResource(com.teltebex.lili.coach.R.drawable.icon_checkbox_disable);
            } else if (info.getState() == 2 || (info.getC() == 0) || info.getC() <= info.getCbook()) {
                witCheckWrapper.cbInfo.setEnabled(false);
                witCheckWrapper.cbInfo.setText("已满");
                witCheckWrapper.cbInfo.setBackgroundResource(com.teltebex.lili.coach.R.drawable.selector_checkbox_plan);
            } else if (info.getState() == 1) {
                witCheckWrapper.cbInfo.setEnabled(false);
                witCheckWrapper.cbInfo.setText("已约");
                witCheckWrapper.cbInfo.setBackgroundResource(com.teltebex.lili.coach.R.drawable.icon_checkbox_disable);
            } else {
                witCheckWrapper.cbInfo.setEnabled(true);
                witCheckWrapper.cbInfo.setBackgroundResource(com.teltebex.lili.coach.R.drawable.selector_checkbox_plan);
                witCheckWrapper.cbInfo.setChecked(info.isChecked);

                // Every selectable row gets the listener, a row bound checked too, so unticking it
                // after a rebind clears info.isChecked and its entry in selectedTimes.
                if (info.isChecked) {
                    witCheckWrapper.cbInfo.setText("已约");
                } else {
                    witCheckWrapper.cbInfo.setText("预约");
                }
                witCheckWrapper.cbInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The isChecked flag is what submitOrder and updatePayBar read;
                        // selectedTimes only feeds the checked list display.
                        info.isChecked = isChecked;

                        if (isChecked) {
                            selectedTimes.add(witCheckWrapper.tvTime.getText().toString());
                            witCheckWrapper.cbInfo.setText("已约");
                        } else {
                            // Removes the first entry equal to this row's time text, so two slots
                            // with the same text share entries.
                            selectedTimes.remove(witCheckWrapper.tvTime.getText().toString());
                            witCheckWrapper.cbInfo.setText("预约");
                        }

                        // Notifying the checked list also refreshes the pay bar, through
                        // CheckedPlanAdapter.getItemCount.
                        checkedAdapter.notifyDataSetChanged();
                        // Posted so the scroll runs after this callback returns rather than in the
                        // middle of the check change.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                //滚到最底部
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null planList counts as no rows.
            return planList == null ? 0 : planList.size();
        }
    }

    /**
     * 选择的时间段
     */
    class CheckedPlanAdapter extends CheckTimeAdapter {

        @Override
        public CheckTimeViewHolder createCheckedHolder(ViewGroup parent, int viewType) {
            return new CheckTimeViewHolder(LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.item_checked, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCheckedHolder(parent, viewType);
        }

        /**
         * times is the fragment's selectedTimes, as passed by refreshCheckedList.
         */
        public CheckedPlanAdapter(Context context, ArrayList<String> times) {
            super(context, times);
        }

        @Override
        public int getItemCount() {
            // Each count request also recomputes the pay bar, which keeps the total in step with
            // every notify on this adapter.
            updatePayBar();

            return super.getItemCount();
        }
    }
}

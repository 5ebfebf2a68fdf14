/*
 * Shows a strip of seven day tabs starting today and, under it, the schedule entries for the
 * selected tab. loadClasses fetches one page of up to 100 entries; setClasses stores them,
 * refreshDayMarkers flags tabs that have entries, and filterClassesByDay copies the selected day's
 * entries into dayClasses, which backs the list adapter. A WechatClassChanged event on EventBus
 * reloads the data; the fragment registers in onCreateView and unregisters in onDestroy. Tapping a
 * row opens the detail dialog for that entry, and the add button opens the add dialog for the
 * selected day.
 */
package com.teltebex.lili.fragment.recruit;

import static java.util.Calendar.DAY_OF_MONTH;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.BaseListsBean;
import com.teltebex.lili.bean.data.CoachClass;
import com.teltebex.lili.bean.data.WechatClass;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.TextHeadView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

/**
 * 类 名: WechatClassFragment
 * 包 名: com.teltebex.lili.fragment.recruit
 * 简 述: 全包模式排班列表
 */
public class WechatClassFragment extends BaseListDialogFragment {

  /**
   * Sent as pageSize with pageNo in every schedule request.
   */
  private static final int PAGE_SIZE = 100;

  @BindView(R.id.mRecyclerTab)
  FamiliarRecyclerView mRecyclerTab;

  @BindView(R.id.tv_date)
  TextView tvDate;

  @BindView(R.id.tv_date_info)
  TextView tvDateInfo;

  /**
   * Index i stands for today plus i days.
   */
  private List<DayTab> dayTabs;
  /**
   * All entries from the last successful response; null until one arrives.
   */
  private ArrayList<WechatClass> classes;
  /**
   * One list instance, refilled for the selected day; the list adapter and row clicks index into
   * it.
   */
  private ArrayList<WechatClass> dayClasses;
  /**
   * Day offset from today, 0 to 6, matching the tab index.
   */
  private int selectedDay;
  private int pageNo = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    viewInject(inflater, container, R.layout.fragment_wechat_class_list);
    // Runs after viewInject, since initDayTabs writes to mRecyclerTab and tvDate.
    initData();
    EventBus.getDefault().register(this);
    return mView;
  }

  @Override
  protected void initData() {

    setTitle("全包模式排班");
    initDayTabs();
    loadClasses();
    // Pull-to-refresh only hides the spinner again; it starts no reload.
    setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        refreshLayout.setRefreshing(false);
      }
    });
  }

  private void initDayTabs() {

    dayTabs = new ArrayList<>(8);
    for (int i = 0; i < 7; i++) {
      // A fresh Calendar each pass makes the offset count from now, and Calendar carries month
      // ends, so an offset of 3 on the 30th of a 31-day month gives the 2nd.
      Calendar c = Calendar.getInstance();
      c.add(DAY_OF_MONTH, i);
      DayTab t = new DayTab();
      // Strips that prefix from whatever getWeekDay returns, leaving the shorter label.
      t.weekLabel = CalendarUtil.getWeekDay(c).replace("星期", "");
      t.dayOfMonth = c.get(DAY_OF_MONTH);
      dayTabs.add(t);
    }

    mRecyclerTab.setAdapter(new RecyclerView.Adapter() {
      @Override
      public DayTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DayTabHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_tab_date, parent, false));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DayTabHolder hd = (DayTabHolder) holder;
        DayTab t = dayTabs.get(position);
        hd.weekText.setText(t.weekLabel);
        // Zero-pads single digits, so 5 shows as "05".
        hd.dayText.setText(String.format("%02d", t.dayOfMonth));
        // The selected tab's day text is disabled so its disabled styling marks the selection.
        if (position == selectedDay) {
          hd.dayText.setEnabled(false);
        } else {
          hd.dayText.setEnabled(true);
        }
        hd.indicator.setVisibility(t.hasClass ? View.VISIBLE : View.GONE);
      }

      @Override
      public int getItemCount() {

        return dayTabs.size();
      }
    });
    mRecyclerTab.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
      @Override
      public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {

        selectDay(position);
        // Rebinds all tabs so the old selection is re-enabled and the new one disabled.
        mRecyclerTab.getAdapter().notifyDataSetChanged();
      }
    });
    // Selects today at start; with classes still null, dayClasses stays empty until the response
    // arrives.
    selectDay(0);
  }

  private void selectDay(int position) {

    selectedDay = position;
    Calendar c = Calendar.getInstance();
    c.add(DAY_OF_MONTH, selectedDay);
    // Same offset arithmetic as initDayTabs, so the heading matches the tab.
    tvDate.setText(CalendarUtil.getDayAndMonth(c.getTimeInMillis()));
    filterClassesByDay(selectedDay);
  }

  @Subscribe
  public void onEvent(DataHolders.WechatClassChanged message) {

    // Refetches with the same pageNo and page size as the first load.
    loadClasses();
  }

  /**
   * 加载排班列表
   */
  private void loadClasses() {

    BaseListsBean bean = new BaseListsBean();
    bean.pageNo = pageNo;
    bean.pageSize = PAGE_SIZE;
    // MessageFormat puts bean.userId into the endpoint pattern, then the bean's fields are
    // appended as query parameters.
    HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.GET_WECHAT_CLASS_PATH, bean.userId)
      + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener() {
      @Override
      public void onResponse(Object response) {
        parseResponse((String) response);
      }

      private void parseResponse(String s) {

        BaseListResponse<WechatClass> response = GsonUtil.parseDirectly(s, new TypeToken<BaseListResponse<WechatClass>>() {
        }.getType());
        // A null or unsuccessful response leaves the current classes and list as they were;
        // request errors go to ResponseErrorHandler.
        if (response != null && response.isResponseSuccess()) {
          setClasses(response.data);
        }
      }
    }, new ResponseErrorHandler(getContext()));
  }

  /**
   * 设置排班列表
   *
   * @param c
   */
  private void setClasses(ArrayList<WechatClass> c) {

    this.classes = c;
    refreshDayMarkers();
    // The adapter and row click listener are created on the first data only; later calls reuse
    // them.
    if (adapter == null) {
      setAdapter(new ClassListAdapter());
      recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {

          // position indexes dayClasses, the same list the adapter shows, so the dialog gets the
          // tapped entry.
          showDialogFragment(WechatClassDetailFragment.newInstance(dayClasses.get(position)));
          UMengUtils.onEvent("click2", "发现", "全包排班-点击查看排班详情");
        }
      });
    }
    // Refilters for the tab already selected so the list reflects the new data.
    filterClassesByDay(selectedDay);
  }

  /**
   * 刷新排班时间
   */
  private void refreshDayMarkers() {

    // Matches the whole day of the tab (today plus its index). The loop stops at the first match
    // per tab.
    for (DayTab t : dayTabs) {
      t.hasClass = false;
      for (WechatClass wc : classes) {
        if (CalendarUtil.isSameDay(wc.getCstart(), dayTabs.indexOf(t))) {
          t.hasClass = true;
          break;
        }
      }
    }
    // Repaints the tabs so the indicators follow the new hasClass flags.
    if (mRecyclerTab != null) {
      mRecyclerTab.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * 过滤排班
   *
   * @param selectedDay
   */
  private void filterClassesByDay(int selectedDay) {

    if (dayClasses == null) {
      dayClasses = new ArrayList<>();
    } else {
      // Cleared rather than replaced so no entry of the previous day remains.
      dayClasses.clear();
    }
    if (classes != null && !classes.isEmpty()) {
      for (WechatClass wc : classes) {
        if (CalendarUtil.isSameDay(wc.getCstart(), selectedDay)) {
          dayClasses.add(wc);
        }
      }
    }
    
    // Offset 0 reads "今天" (today); any other tab reads "当天".
    if (selectedDay == 0) {
      tvDateInfo.setText("今天");
    } else {
      tvDateInfo.setText("当天");
    }
    tvDateInfo.append("\n");
    // For example, three matches append "3个排班"; none appends "暂无排班".
    tvDateInfo.append(dayClasses.isEmpty() ? "暂无排班" : String.format("%s个排班", dayClasses.size()));
    // adapter is null until the first successful response has called setAdapter.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * 添加
   */
  @OnClick(R.id.btn_add)
  public void onClick() {

    // Passes the current time and the selected day offset to the add dialog.
    showDialogFragment(AddWechatClassFragment.newInstance(System.currentTimeMillis(),selectedDay,false));
    UMengUtils.onEvent("click2", "发现", "全包排班-点击添加课程");
  }

  /**
   * 显示日期
   */
  class DayTab {

    String weekLabel;
    int dayOfMonth;
    boolean hasClass;
  }

  /**
   * DayTabHolder&布局
   */
  class DayTabHolder extends RecyclerView.ViewHolder {

    TextView weekText;
    TextView dayText;
    ImageView indicator;

    public DayTabHolder(View view) {

      super(view);
      weekText = ButterKnife.findById(view, R.id.tv_day_top);
      dayText = ButterKnife.findById(view, cn.udesk.R.id.checkbox);
      indicator = ButterKnife.findById(view, R.id.img_state);
      ViewHelper.adaptView(view);
    }
  }

  /**
   * Adapter
   */
  class ClassListAdapter extends RecyclerView.Adapter {

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_wechat_class, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      MyViewHolder hd = (MyViewHolder) holder;
      WechatClass wc = dayClasses.get(position);
      hd.tvTimeStartTop.setText(DateUtil.getHourMinute(wc.getCstart()));
      hd.tvTitle.setText(wc.getCourseName());
      hd.tvTimeRange.setText(DateUtil.getHourMinuteCount(wc.getCstart(), wc.getCend(), wc.getTimeNum()));
      hd.tvTrainFiled.setText(wc.getPlaceName());
      // Only entries of today can be marked ended, when now is past their end; the else branch
      // clears the label a reused holder may still show.
      if (selectedDay == 0 && System.currentTimeMillis() > wc.getCend()) {
        hd.tvState.setText("已结束");
      } else {
        hd.tvState.setText("");
      }
      //设置学员头像组
      addStudentAvatars(hd.layoutStuInfo, wc.getPlantClassList());
    }

    private void addStudentAvatars(ViewGroup tagLayout, ArrayList<? extends CoachClass> stuArray) {

      // Recycled holders keep the avatars of their previous entry, so they are removed before
      // adding the new ones.
      tagLayout.removeAllViews();
      // A null student list counts as zero and leaves the row without avatars.
      int count = stuArray == null ? 0 : stuArray.size();
      for (int i = 0; i < count; i++) {
        CoachClass cls = stuArray.get(i);
        TextHeadView stuHead = new TextHeadView(getContext());
        stuHead.setData(cls.stuImg, cls.getStuName());
        tagLayout.addView(stuHead);
      }
    }

    @Override
    public int getItemCount() {

      // Reports zero while dayClasses has not been created yet.
      return dayClasses == null ? 0 : dayClasses.size();
    }
  }

  /**
   * MyViewHolder&布局
   */
  class MyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time_start_top)
    TextView tvTimeStartTop;

    @BindView(cn.udesk.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_state)
    TextView tvState;

    @BindView(R.id.tv_time_range)
    TextView tvTimeRange;

    @BindView(R.id.tv_train_filed)
    TextView tvTrainFiled;

    @BindView(R.id.layout_stu_info)
    LinearLayout layoutStuInfo;

    public MyViewHolder(View view) {

      super(view);
      // Binds the @BindView fields through WechatClassFragment$MyViewHolder_ViewBinding.
      ButterKnife.bind(this, view);
      ViewHelper.adaptView(view);
    }
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
    // Pairs with the register call in onCreateView so a destroyed fragment stops reloading on
    // change events.
    EventBus.getDefault().unregister(this);
  }
}

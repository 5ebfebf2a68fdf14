/*
 * Shows a coach's schedule as a row of day tabs. Picking a tab fetches that day's lessons and
 * lists them, or lists saved templates when the day has none. HTTP responses fill the fields
 * arrangments and templates, which the two inner adapters read on every bind. Each day load also
 * sends a summary request that relabels the tabs. EventBus events drive the write paths: a
 * cancel-reason event closes the lesson recorded in selectedArrangmentId, a string event saves the
 * day's lessons as a template, and refresh or template-list events reload data. The bus is
 * registered in initView and unregistered in onDestroy.
 */
package com.teltebex.lili.fragment.plan;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.CancelReasonEvent;
import event.PlanRefreshEvent;
import app.event.StringHolder;
import app.event.TemplateListHolder;

import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.ArrangmentCloseBean;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.GetArrangmentsBean;
import com.teltebex.lili.bean.SaveTemplateBean;
import com.teltebex.lili.bean.data.Arrangment;
import com.teltebex.lili.bean.data.ArrangmentInfo;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.SaveArrangment;
import com.teltebex.lili.bean.data.Template;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.TemplateListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.OrderCancleDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.HeadIconView;
import com.teltebex.lili.widget.SwipeLayout;

import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

/**
 * 计时模式排班
 */
public class CoachesPlanFragment extends BaseDialogFragment {
    /**
     * 86,400 seconds; turns a day-tab index into a seconds offset, both for the fetch date and for
     * dialogs opened from this screen.
     */
    public static final long SECONDS_PER_DAY = 24 * 60 * 60;
    /**
     * Picked by item position modulo this array's length, so adding an entry lengthens the colour
     * cycle.
     */
    private static int[] DIVIDER_COLORS = {R.drawable.coachschedul_divider_yellow,
            R.drawable.coachschedul_divider_blue, R.drawable.coachschedul_divider_green};
    /**
     * 当前选中的日期（RadioButton index）
     */
    public static int selectedDay;
    private ArrayList<TrFieldData> trFieldList;
    /**
     * Set when a lesson's close button is tapped and read when the type-3 cancel-reason event
     * arrives, so it must hold the id of the lesson whose dialog is open.
     */
    private int selectedArrangmentId;
    private FamiliarRecyclerView recyclerView;
    /**
     * Keyed by day index; each accepted load for the selected day stores its list here, replacing
     * any earlier one for that day.
     */
    private SparseArray<List<Arrangment>> arrangmentsByDay;
    /**
     * Backing list for ArrangmentAdapter and the source that saveTemplate copies; replaced
     * wholesale on each accepted load and may be null when the response carries no data.
     */
    private ArrayList<Arrangment> arrangments;
    private RadioGroup dateGroup;
    private TemplateAdapter templateAdapter;
    private ArrangmentAdapter arrangmentAdapter;
    /**
     * Seeded from the app-wide cache and replaced by each TemplateListHolder event;
     * TemplateAdapter reads it on every bind, and either it or its name list may be null.
     */
    private TemplateListResponse templates;
    /**
     * Shown only while the selected day has at least one lesson, because it opens the
     * save-as-template flow that copies arrangments.
     */
    private TextView rightButton;
    private View emptyView;
    /**
     * Child count of the date group, read again in initView and updateWeekLabels.
     */
    private int dayCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_coaches_plan_list);
        selectedDay = 0;
        templates = App.getAppData().getTemplateList();
        HttpPostUtil.getTemplates(getContext(), this, "");
        return mView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; without it the bus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载选中天的排班
     *
     * @param day 选中天序号
     */
    private void loadArrangments(final int day) {
        GetArrangmentsBean bean = new GetArrangmentsBean();
        bean.userId = App.getAppData().getUserId();
        // The request date is bean.timestamp in seconds plus whole days, converted to
        // milliseconds; e.g. day 2 adds 172,800 seconds before the multiply by 1000.
        bean.date = (bean.timestamp + day * SECONDS_PER_DAY) * 1000L;
        // userId fills the path pattern, and the bean's fields become the query string.
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.ARRANGEMENTS_PATH, bean.userId) + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String jsonString) {
                        try {
                            BaseListResponse baseResponse = GsonUtil.parseDirectly(jsonString, new TypeToken<BaseListResponse<Arrangment>>() {
                            }.getType());
                            // selectedDay is compared when the response arrives, so a reply for a
                            // tab the user has already left is dropped instead of showing under
                            // the new tab.
                            if (baseResponse.isResponseSuccess() && day == selectedDay) {
                                // Detaching before swapping arrangments makes the following
                                // setAdapter rebind every row from the new list.
                                recyclerView.setAdapter(null);
                                arrangments = baseResponse.data;
                                arrangmentsByDay.put(selectedDay, arrangments);
                                // A null or empty list switches the screen to the template list,
                                // which also hides the right button.
                                if (arrangments == null || arrangments.isEmpty()) {
                                    showTemplateList();//没有排班实例，显示模板列表
                                } else {
                                    rightButton.setVisibility(View.VISIBLE);
                                    if (arrangmentAdapter == null) {
                                        arrangmentAdapter = new ArrangmentAdapter();
                                    }
                                    recyclerView.setAdapter(arrangmentAdapter);//有排班
                                }
                            }
                        } catch (Exception e) {
                            // Parse or cast failures are only logged, and the list keeps its
                            // previous content.
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
        // The summary request goes out right after the day request, not after its reply, so tab
        // labels refresh on every day load whatever that load returns.
        loadArrangmentInfos();
    }

    private void showTemplateList() {
        if (templateAdapter == null) {
            templateAdapter = new TemplateAdapter();
        }
        recyclerView.setAdapter(templateAdapter);
        // Hidden because there are no lessons to turn into a template.
        rightButton.setVisibility(View.GONE);
    }

    /**
     * 加载每天的排班摘要
     */
    private void loadArrangmentInfos() {
        // The bean's own field values supply both the user id in the path and the query string.
        BaseCoachBean bean = new BaseCoachBean();
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.ARRANGE_INFO_PATH, bean.userId) + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String jsonString) {
                        try {
                            BaseListResponse baseResponse = GsonUtil.parseDirectly(jsonString, new TypeToken<BaseListResponse<ArrangmentInfo>>() {
                            }.getType());
                            // Labels change only on a successful reply; other replies leave the
                            // tabs as they were.
                            if (baseResponse.isResponseSuccess()) {
                                updateWeekLabels(baseResponse.data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * 更新日期RadioButton上的文字
     */
    protected void updateWeekLabels(List<ArrangmentInfo> infos) {
        // Null or empty summaries leave the current labels untouched.
        if (infos == null || infos.isEmpty()) return;
        int infoCount = infos.size();
        dayCount = dateGroup.getChildCount();
        RadioButton btn;
        ArrangmentInfo info;
        // Tab i is labelled from summary i, stopping at the shorter of the two; e.g. seven tabs
        // and five summaries relabel only the first five.
        for (int i = 0; i < dayCount && i < infoCount; i++) {
            btn = (RadioButton) dateGroup.getChildAt(i);
            info = infos.get(i);
            btn.setText(CalendarUtil.getWeekDayWithInfo(i, info.date, info.getArrangmentInfo()));
        }
    }

    /**
     * 关闭排班
     */
    private void closeArrangment(int ccId, CancelReasonEvent event) {
        ArrangmentCloseBean bean = new ArrangmentCloseBean();
        // ccId identifies the lesson being closed; the reason id and text come from the cancel
        // dialog's event.
        bean.ccId = ccId;
        bean.rId = event.rId;
        bean.reason = event.reason;
        HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.ARRANGE_CANCEL_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String jsonString) {
                        try {
                            BaseResponse baseResponse = GsonUtil.parseDirectly(jsonString, BaseResponse.class);
                            // On success the selected day reloads, which also refreshes the tab
                            // labels.
                            if (baseResponse.isResponseSuccess()) {
                                loadArrangments(selectedDay);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * 保存模板
     */
    private void saveTemplate(String tempName) {
        // A null or empty name stops here with a toast; whitespace-only text passes this check and
        // is trimmed to an empty name below.
        if (TextUtils.isEmpty(tempName)) {
            ToastUtil.show("请先输入模板名称");
            return;
        }
        SaveTemplateBean bean = new SaveTemplateBean();
        // Save requests send handleType 1 with a name and a lesson list; deleteTemplate uses the
        // same endpoint with 3, an id and a name.
        bean.handleType = 1;
        bean.tempName = tempName.trim();
        ArrayList<SaveArrangment> saveList = new ArrayList<>(5);
        SaveArrangment realArrangment;
        // Needs arrangments to be non-null; the right button that opens the naming dialog is shown
        // only after a non-empty load.
        for (Arrangment arr : arrangments) {
            realArrangment = new SaveArrangment();
            // Lesson times are held in milliseconds and saved in seconds, truncated; e.g.
            // 1,700,000,123 ms becomes 1,700,000 s.
            realArrangment.cstart = arr.cstart / 1000L;//seconds
            realArrangment.cend = arr.cend / 1000L;//seconds
            realArrangment.courseId = arr.courseId;
            // Field names differ between the two beans: placeId and placeName map to fieldId and
            // fieldName, carId to coachCarId, dltype to drType.
            realArrangment.fieldId = arr.placeId;
            realArrangment.fieldName = arr.placeName;
            realArrangment.lae = arr.lae;
            realArrangment.lge = arr.lge;
            realArrangment.coachCarId = arr.carId;
            realArrangment.drType = arr.dltype;
            realArrangment.maxNum = arr.maxNum;
            // A null or empty price is saved as 0; any other text must parse as an integer.
            if (TextUtils.isEmpty(arr.price)) {
                realArrangment.price = 0;
            } else {
                realArrangment.price = Integer.valueOf(arr.price);
            }
            saveList.add(realArrangment);
        }
        // The whole lesson list is serialised to one JSON string and sent as a single request
        // field.
        bean.list = GsonUtil.toJson(saveList);
        HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.SAVE_TEMPLATE_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String jsonString) {
                        try {
                            BaseResponse baseResponse = GsonUtil.parseDirectly(jsonString, BaseResponse.class);
                            // On success the template list is fetched again and a success dialog
                            // is shown.
                            if (baseResponse.isResponseSuccess()) {
                                //重新加载模板列表
                                HttpPostUtil.getTemplates(getContext(), this, "");
                                //提示模板设置成功
                                CoachDialogFactory.showInfoDialog(getFragmentManager(), "模板设置成功", R.drawable.icon_success_org);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * 删除模板
     */
    private void deleteTemplate(String tempName, int tempId) {
        SaveTemplateBean bean = new SaveTemplateBean();
        // Same endpoint as saving; the value 3 with the template id marks this request as a
        // deletion.
        bean.handleType = 3;
        bean.tempId = tempId;
        bean.tempName = tempName;
        HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.SAVE_TEMPLATE_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String jsonString) {
                        try {
                            BaseResponse baseResponse = GsonUtil.parseDirectly(jsonString, BaseResponse.class);
                            // The row was already removed from the local list by the caller; on
                            // success a fresh list is fetched so the screen matches the server.
                            if (baseResponse.isResponseSuccess()) {
                                HttpPostUtil.getTemplates(getContext(), this, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs 100 ms later on the recycler's handler and reads selectedDay at that
        // moment, so a tab change within the delay is honoured.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadArrangments(selectedDay);
            }
        }, 100);
    }

    /**
     * 刷新当前选中天的排班
     */
    @Subscribe
    public void onEvent(PlanRefreshEvent event) {
        // Same delayed reload as onResume, again using whichever day is selected when it runs.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadArrangments(selectedDay);
            }
        }, 100);
    }

    /**
     * 取消原因事件接收
     */
    @Subscribe
    public void onEvent(CancelReasonEvent event) {
        // Type 3 is the value bindArrangment passes to the cancel dialog, so only lesson-close
        // reasons close selectedArrangmentId; events of any other type are ignored here.
        if (event != null && (event.type == 3)) {
            closeArrangment(selectedArrangmentId, event);
        }
    }

    /**
     * 按输入的名称保存模板
     */
    @Subscribe
    public void onEvent(StringHolder event) {
        // The name is validated and trimmed inside saveTemplate.
        saveTemplate(event.text);
    }

    @Subscribe
    public void onEvent(TemplateListHolder event) {
        // If the template list is not attached yet, the new data is read when showTemplateList
        // first attaches the adapter.
        templates = event.response;
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        TextView tv = (TextView) mView.findViewById(cn.udesk.R.id.title);
        tv.setText("计时模式排班");
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        rightButton = (TextView) mView.findViewById(R.id.right_but);//设置为模板
        // Stays hidden until a day with lessons loads.
        rightButton.setVisibility(View.GONE);
        rightButton.setText("设置为模板");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The suggested name comes from the current template count, which is 0 when no
                // list is held yet.
                CoachDialogFactory.showEditTemplateDialog(getFragmentManager(), buildTemplateName(templates == null || templates.tempNameList == null ? 0 : templates.tempNameList.size()));
                UMengUtils.onEvent("click2", "发现", "计时排班-点击设置为模板");
            }
        });
        dateGroup = (RadioGroup) mView.findViewById(R.id.rg_date);
        dayCount = dateGroup.getChildCount();
        RadioButton btn;
        // Each tab first gets a plain weekday label, replaced once summaries arrive, and a click
        // handler bound to its own index.
        for (int i = 0; i < dayCount; i++) {
            btn = (RadioButton) dateGroup.getChildAt(i);
            btn.setText(CalendarUtil.getWeekDay(i));
            final int dayIndex = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedDay is set before loading, so the reply passes the day ==
                    // selectedDay check.
                    selectedDay = dayIndex;
                    ((RadioButton) dateGroup.getChildAt(dayIndex)).setChecked(true);
                    loadArrangments(dayIndex);
                    UMengUtils.onEvent("click", "开放预约", String.format("点击第%s天", dayIndex + 1));
                }
            });
        }
        recyclerView = (FamiliarRecyclerView) mView.findViewById(R.id.mRecyclerView);
        // Created here, before any load can run, because every accepted load writes into it.
        arrangmentsByDay = new SparseArray<>(5);
        // Registration comes after the views are found, so handlers that touch recyclerView or the
        // adapters find them set.
        EventBus.getDefault().register(this);
        //添加课程
        mView.findViewById(R.id.layout_add_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-course dialog gets the selected day as a seconds offset; the long cast
                // comes before the multiply, e.g. day 3 gives 259,200.
                showDialogFragment(OpenPlanFragment.newInstance((long) selectedDay * SECONDS_PER_DAY));
                UMengUtils.onEvent("click2", "发现", "计时排班-点击添加课程");
            }
        });
        emptyView = mView.findViewById(R.id.tv_empty);
    }

    /**
     * Counts 0 to 9 pick the character at that index of the ten-character string, so 0 picks the
     * first; counts of 10 or more append the decimal count, e.g. 12 appends "12".
     */
    private String buildTemplateName(int templateCount) {
        if (templateCount < "一二三四五六七八九十".length()) {
            return String.format("自定义模板%s", "一二三四五六七八九十".charAt(templateCount));
        }
        return String.format("自定义模板%s", templateCount);
    }

    /**
     * Lists the entries of templates.tempNameList; tapping a row opens its lessons, and the delete
     * button removes it both locally and on the server.
     */
    class TemplateAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTemplate((TemplateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTemplateHolder(parent, viewType);
        }

        public TemplateViewHolder createTemplateHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_template, parent, false));
        }

        public void bindTemplate(TemplateViewHolder holder, int position) {
            // The delete handler removes the entry at the position this row was bound with; the
            // notifyDataSetChanged that follows rebinds every row, so later rows pick up their
            // shifted positions.
            final Template template = templates.tempNameList.get(position);
            holder.tvName.setText(template.getTempName());
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    templates.tempNameList.remove(position);
                    deleteTemplate(template.getTempName(), template.getTempId());
                    notifyDataSetChanged();
                }
            });
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    // Opens the template screen with only the class entries whose id matches the
                    // tapped name, plus the selected day's seconds offset.
                    showDialogFragment(TemplateFragment.newInstance(filterByTempId(templates.classTempList, template.getTempId()), (long) selectedDay * SECONDS_PER_DAY));
                }

                private ArrayList<Template> filterByTempId(ArrayList<Template> list, int tempId) {
                    // A null source gives null; otherwise a new list is returned, which is empty
                    // if nothing matches.
                    if (list == null) return null;
                    ArrayList<Template> result = new ArrayList<>(5);
                    for (Template temp : list) {
                        if (tempId == temp.getTempId()) {
                            result.add(temp);
                        }
                    }
                    return result;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows while templates or its name list is null, so binding never reads a missing
            // list.
            return templates == null || templates.tempNameList == null ? 0 : templates.tempNameList.size();
        }
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvName;
        TextView btnDelete;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.layout_swipe);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            btnDelete = (TextView) itemView.findViewById(R.id.btn_delete);
            ViewHelper.adaptView(itemView);
        }
    }

    /**
     * Draws one row per lesson in arrangments, with a state-dependent action button and one icon
     * per seat.
     */
    class ArrangmentAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindArrangment((ArrangmentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createArrangmentHolder(parent, viewType);
        }

        public ArrangmentViewHolder createArrangmentHolder(ViewGroup parent, int viewType) {
            return new ArrangmentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_coaches_plan_list, parent, false));
        }

        public void bindArrangment(ArrangmentViewHolder holder, int position) {
            final Arrangment arrangment = arrangments.get(position);
            final List<PlantClass> stuInfo = arrangment.plantClassList;
            // Null student lists count as zero, so every seat then shows as empty.
            final int validStuCount = stuInfo == null ? 0 : stuInfo.size();
            // The listener is set before branching, so whenever the button is visible a tap
            // records this lesson's ccid and opens the cancel-reason dialog with type 3.
            holder.btnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedArrangmentId = arrangment.ccid;
                    showDialogFragment(OrderCancleDialogFragment.newInstance(3));
                    UMengUtils.onEvent("click2", "发现", "计时排班-点击关闭课程");
                }
            });
            // Three button states: lessons with bookings show the booked amount as plain text,
            // lessons with operate 1 hide the button, and all others show a close button.
            if (arrangment.bookNum > 0) {//已有学员预约
                holder.btnOff.setVisibility(View.VISIBLE);
                holder.btnOff.setBackgroundColor(Color.TRANSPARENT);
                holder.btnOff.setTextColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.black_8f));
                // Sums every booked student's price and divides by 100 with integer division; e.g.
                // 1500 + 2550 = 4050 shows as 40.
                int totalMoney = 0;
                for (int i = 0; i < validStuCount; i++) {
                    totalMoney += stuInfo.get(i).price;
                }
                holder.btnOff.setText(String.format("￥%s", totalMoney / 100));
            } else if (arrangment.operate == 1) {
                holder.btnOff.setVisibility(View.GONE);
            } else {
                // Background, text, colour and visibility are all set here because a recycled
                // holder may still carry the booked or hidden look.
                holder.btnOff.setBackgroundResource(R.drawable.selector_btn_close);
                holder.btnOff.setText("关闭");
                holder.btnOff.setTextColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.org_f4));
                holder.btnOff.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(App.getAppData().getCoursesById(arrangment.courseId));
            Drawable drawable;
            // dltype 2 picks the c2 drawable; any other value falls back to c1.
            if (2 == arrangment.dltype) {
                drawable = ABViewUtil.getDrawable(getContext(), R.drawable.coachschedul_idtype_c2);
            } else {
                drawable = ABViewUtil.getDrawable(getContext(), R.drawable.coachschedul_idtype_c1);
            }
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.tvTrainField.setText(arrangment.placeName);
            holder.tvTimeStart.setText(DateUtil.getHourMinute(arrangment.cstart));
            // Duration in whole hours, truncated; e.g. a 90-minute lesson shows 1.
            holder.tvTimeEnd.setText(String.format("%s小时", (arrangment.cend - arrangment.cstart) / (60 * 60 * 1000L)));
            // Holders are recycled, so icons from the previous binding are cleared before new ones
            // are added.
            holder.layoutStuInfo.removeAllViews();
            holder.layoutStuInfo.setWeightSum(arrangment.maxNum);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            HeadIconView headIcon;
            // One icon per seat: the first validStuCount are students and the rest are empty
            // seats; e.g. maxNum 3 with one student gives one student icon and two empty ones, and
            // students beyond maxNum are not drawn.
            for (int i = 0; i < arrangment.maxNum; i++) {
                headIcon = new HeadIconView(getContext());
                if (i < validStuCount) {//add headIcon
                    PlantClass stu = stuInfo.get(i);
                    headIcon.addIconWithText(R.drawable.portrait_students, stu.stuName);
                    headIcon.setHeadIcon(stu.stuImg);
                    // The pay marker shows only for students whose price is above zero.
                    if (stu.price > 0) {
                        headIcon.setPayIconVisibility(View.VISIBLE);
                    } else {
                        headIcon.setPayIconVisibility(View.GONE);
                    }
                } else {
                    headIcon.addIconWithText(R.drawable.icon_pos_null, "空位");
                    headIcon.setPayIconVisibility(View.GONE);
                }
                headIcon.setPadding(0, 15, 50, 10);
                holder.layoutStuInfo.addView(headIcon, lp);
            }
            holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogFragment(ArrmentDetailDialogFragment.newInstance(arrangment));
                    UMengUtils.onEvent("click2", "发现", "计时排班-点击查看排班详情");
                }
            });
            // E.g. position 4 gives 4 % 3 = 1, the second drawable.
            holder.lineVer.setBackgroundResource(DIVIDER_COLORS[position % DIVIDER_COLORS.length]);//按位置循环使用三种颜色
        }

        @Override
        public int getItemCount() {
            // Zero rows while arrangments is null, so binding never indexes a missing list.
            return arrangments == null ? 0 : arrangments.size();
        }
    }

    class ArrangmentViewHolder extends RecyclerView.ViewHolder {
        ViewGroup layoutRoot;
        TextView btnOff;
        TextView tvTitle;
        TextView tvTrainField;
        TextView tvTimeStart;
        TextView tvTimeEnd;
        TextView lineVer;
        LinearLayout layoutStuInfo;

        public ArrangmentViewHolder(View itemView) {
            super(itemView);
            layoutRoot = (ViewGroup) itemView.findViewById(R.id.layout_root);
            btnOff = (TextView) itemView.findViewById(R.id.btn_off);
            tvTitle = (TextView) itemView.findViewById(cn.udesk.R.id.tv_title);
            tvTrainField = (TextView) itemView.findViewById(R.id.tv_train_filed);
            tvTimeStart = (TextView) itemView.findViewById(R.id.tv_time_start);
            tvTimeEnd = (TextView) itemView.findViewById(R.id.tv_time_end);
            lineVer = (TextView) itemView.findViewById(R.id.line_ver);
            layoutStuInfo = (LinearLayout) itemView.findViewById(R.id.layout_stu_info);
            ViewHelper.adaptView(itemView);
        }
    }
}

/*
 * Lists schedule templates passed in through the arguments and lets the user apply one or edit
 * them. newInstance stores the template list and a plan date. initData sets the title, a confirm
 * button that calls submitTemplate and row clicks that open OpenPlanFragment, and registers with
 * EventBus. An edited template comes back as a TemplateHolder event, and updateTemplate swaps it
 * into templates by id and posts the whole list to the save endpoint. Start and end times may be
 * held in seconds or milliseconds, so both the adapter and updateTemplate infer the unit from the
 * size of the span.
 */
package com.teltebex.lili.fragment.plan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiEndpoints;

import event.PlanRefreshEvent;
import app.event.TemplateHolder;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.OpenTemplate;
import com.teltebex.lili.bean.SaveTemplateBean;
import com.teltebex.lili.bean.data.Template;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.HeadIconView;

import app.http.ResponseErrorHandler;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TemplateFragment extends BaseListDialogFragment {

    private static final String TEMPLATE_KEY = "template";
    private static final String DATE_KEY = "date";
    /**
     * Row divider colors, cycled by position: row 4 uses index 4 % 3 = 1.
     */
    private static int[] DIVIDER_DRAWABLES = new int[]{
            R.drawable.coachschedul_divider_yellow,
            R.drawable.coachschedul_divider_blue,
            R.drawable.coachschedul_divider_green};
    /**
     * Set from the arguments in loadTemplates; until then it is null, which getItemCount treats as
     * zero rows.
     */
    private ArrayList<Template> templates;

    public static TemplateFragment newInstance(ArrayList<Template> data, long planDate) {
        Bundle args = new Bundle();
        args.putSerializable(TEMPLATE_KEY, data);
        args.putLong(DATE_KEY, planDate);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        titleView.setText("排班模板");
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTemplate();
            }
        });
        setEmptyText("亲爱的教练，暂时还没有模板信息哟");
        // The adapter must be set before loadTemplates, which notifies it.
        setAdapter(new TemplateAdapter());
        loadTemplates();
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Ignores clicks on positions beyond the current list.
                if (templates == null || position >= templates.size()) return;
                Template template = templates.get(position);
                showDialogFragment(OpenPlanFragment.newInstanceWithOptions(getArguments().getLong(DATE_KEY), template, true));
            }
        });
        // Registered here and unregistered in onDestroy, so TemplateHolder events reach onEvent
        // while the dialog exists.
        EventBus.getDefault().register(this);
    }

    private void submitTemplate() {
        // Nothing is sent when there are no templates; only the first template's id goes into the
        // request.
        if (templates == null || templates.isEmpty()) return;
        OpenTemplate template = new OpenTemplate();
        template.date = (template.timestamp + getArguments().getLong(DATE_KEY)) * 1000;
        template.tempId = templates.get(0).getTempId();
        HttpClientUtil.post(getContext(), TemplateFragment.this, MessageFormat
                .format(ApiEndpoints.ADD_CLASS_TEMP_PATH, template.userId), HttpClientUtil.toPostRequest(template), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object data) {
                handleResponse((String) data);
            }

            public void 
            handleResponse(String stringResponse) {
                try {
                    BaseResponse res = GsonUtil.parseDirectly(stringResponse, BaseResponse.class);
                    // Only a successful response posts PlanRefreshEvent and closes. Parse
                    // errors are printed and the dialog stays open.
                    if (res.isResponseSuccess()) {
                        EventBus.getDefault().post(new PlanRefreshEvent());
                        TemplateFragment.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext()));
        // The analytics event is logged on each confirm, before any response arrives.
        UMengUtils.onEvent("click2", "发现", "计时排班-点击应用模板");
    }

    @Subscribe
    public void onEvent(TemplateHolder template) {
        LogUtil.printLogW("________postUpdateTemplate___event______");
        updateTemplate(template.template);
    }

    private void updateTemplate(Template t) {
        SaveTemplateBean bean = new SaveTemplateBean();
        bean.handleType = 2;
        bean.tempId = t.getTempId();
        bean.tempName = t.getTempName();
        // Finds the position whose getId equals the edited template's; this loop requires
        // templates to be loaded already.
        int i = 0;
        for (Template template : templates) {
            if (template.getId() == t.getId()) {
                break;
            }
            i++;
        }
        // i equals templates.size() only when no template has the same id, and then nothing is
        // replaced or sent.
        if (i < templates.size()) {
            templates.remove(i);
            templates.add(i, t);
            // 毫秒时间转换为秒
            for (Template template : templates) {
                // A span above 999 hours is taken to mean millisecond values, which are divided
                // down to seconds before saving. Example: 3,600,000 to 10,800,000 gives 7,200,000
                // / 3600 = 2000, so they become 3,600 and 10,800; a seconds span of 3,600 to
                // 10,800 gives 2 and is kept.
                long hour = (template.getCend() - template.getCstart()) / 3600;
                if (hour > 999) {
                    template.setCstart(template.getCstart() / 1000);
                    template.setCend(template.getCend() / 1000);
                }
            }
            // The whole list, not only the edited template, is serialized into the request.
            bean.list = GsonUtil.toJson(templates);
            HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints
                    .SAVE_TEMPLATE_PATH, bean.userId), HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object data) {
                    handleResponse((String) data);
                }

                public void 
                handleResponse(String stringResponse) {
                    try {
                        BaseResponse res = GsonUtil.parseDirectly(stringResponse, BaseResponse.class);
                        if (res.isResponseSuccess()) {
                            // Redraws the rows with the converted times, then requests the
                            // template list again.
                            recyclerView.getAdapter().notifyDataSetChanged();
                            HttpPostUtil.getTemplates(getContext(), this, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ResponseErrorHandler(getContext()));
        }
    }

    protected void loadTemplates() {
        // Reads the list stored by newInstance; updateTemplate later edits this same list in
        // place.
        templates = (ArrayList<Template>) getArguments().getSerializable(TEMPLATE_KEY);
        adapter.notifyDataSetChanged();
    }

    class TemplateAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TemplateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(getContext()).inflate(R
                    .layout.item_coaches_plan_list, parent, false));
        }

        public void bindHolder(TemplateViewHolder holder, int position) {
            final Template template = templates.get(position);
            // The listener is set on every bind because holders are reused for other positions;
            // the final template makes the click open the template bound last.
            holder.offButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //手动修改模板
                    TemplateFragment.this.showDialogFragment(OpenPlanFragment.newInstanceWithOptions(getArguments().getLong(DATE_KEY), template, true));
                }
            });
            holder.offButton.setBackgroundResource(R.drawable.selector_btn_close);
            holder.offButton.setText("修改");
            holder.offButton.setTextColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.org_f4));
            holder.offButton.setVisibility(View.VISIBLE);
            // The title is the course name looked up by course id, with one icon when getDrType is
            // 2 and the other in every other case.
            holder.titleView.setText(App.getAppData().getCoursesById(template.getCourseId()));
            Drawable drawable = null;
            if (2 == template.getDrType()) {
                drawable = ABViewUtil.getDrawable(getContext(), R.drawable
                        .coachschedul_idtype_c2);
            } else {
                drawable = ABViewUtil.getDrawable(getContext(), R.drawable
                        .coachschedul_idtype_c1);
            }
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.fieldView.setText(template.getFieldName());
            // Same unit check as updateTemplate. Over 999 computed hours means milliseconds, so
            // the hours are scaled down and the start is already in milliseconds. Otherwise the
            // start is in seconds and is scaled up, so getHourMinute gets milliseconds either way.
            // Example: seconds 7,200 to 14,400 give 2 hours and a start of 7,200,000.
            long hourTime = (template.getCend() - template.getCstart()) / 3600;
            long startTime = template.getCstart();
            // 时间值以毫秒或秒保存
            if (hourTime > 999) {
                hourTime /= 1000;
            } else {
                startTime *= 1000;
            }
            holder.startTimeView.setText(DateUtil.getHourMinute(startTime));
            // The end-time view shows the duration in whole hours, truncated by integer division:
            // 5,400 seconds shows 1.
            holder.endTimeView.setText(String.format("%s小时", hourTime));
            int count = template.getMaxNum();
            // Cleared on each bind because a recycled holder would otherwise keep the previous
            // row's icons.
            holder.stuInfoLayout.removeAllViews();
            holder.stuInfoLayout.setWeightSum(count);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds one empty-seat icon per getMaxNum; a count of zero leaves the row empty.
            for (int i = 0; i < count; i++) {
                HeadIconView view = new HeadIconView(getContext());
                view.addIconWithText(R.drawable.icon_pos_null, "空位");
                view.setPayIconVisibility(View.GONE);
                view.setPadding(0, 15, 50, 10);
                holder.stuInfoLayout.addView(view, params);
            }
            holder.lineView.setBackgroundResource(DIVIDER_DRAWABLES[position % 3]);
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call in initData, so a destroyed fragment no longer receives
        // TemplateHolder events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {

        ViewGroup rootLayout;
        TextView offButton;
        TextView titleView;
        TextView fieldView;
        TextView lineView;
        TextView startTimeView;
        TextView endTimeView;
        LinearLayout stuInfoLayout;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            rootLayout = (ViewGroup) itemView.findViewById(R.id.layout_root);
            offButton = (TextView) itemView.findViewById(R.id.btn_off);
            titleView = (TextView) itemView.findViewById(cn.udesk.R.id.tv_title);
            fieldView = (TextView) itemView.findViewById(R.id.tv_train_filed);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_time_start);
            endTimeView = (TextView) itemView.findViewById(R.id.tv_time_end);
            lineView = (TextView) itemView.findViewById(R.id.line_ver);
            stuInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_stu_info);
            ui.ViewHelper.adaptView(itemView);
        }
    }
}

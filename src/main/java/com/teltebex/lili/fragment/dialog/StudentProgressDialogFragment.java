/*
 * Shows a dialog listing one student's enrollment progress as a timeline. newInstance stores the
 * student id in the arguments, and initView reads it back, wires the adapter and pull-to-refresh,
 * and starts loadProgress. Each load sends a GET to the progress endpoint, and its listener parses
 * the list, toggles the empty view and hands the rows to ProgressAdapter. The adapter turns each
 * ProgressInfo into an icon, a month-day date and a message, and isPre selects the gray icon and
 * text. On the first bind it also moves the shared verticalTimeline so it runs through the centre
 * of a row icon.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.ProgressBean;
import com.teltebex.lili.bean.data.ProgressInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.util.List;

public class StudentProgressDialogFragment extends BaseDialogFragment {
    /**
     * Argument key under which newInstance stores the student id and initView reads it back.
     */
    static final String STUDENT_ID_KEY = "BUNDLE_KEY_STUDENT_ID";
    ProgressAdapter adapter;
    /**
     * Read from the arguments in initView and sent as the studentId of every progress request.
     */
    String studentId;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.mSwipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView) FamiliarRecyclerView mRecyclerView;
    /**
     * A single line drawn behind the rows; ProgressAdapter.alignTimeline sets its left margin once
     * and makes it visible at the same time.
     */
    @BindView(R.id.verticalTimeline) View verticalTimeline;
    /**
     * Shown when a successful load returns no rows and hidden otherwise.
     */
    @BindView(R.id.tv_empty) View tv_empty;

    /**
     * Only this factory attaches the student id; initView reads the arguments without a null
     * check, so a fragment made with the plain constructor fails there.
     */
    public static StudentProgressDialogFragment newInstance(String studentId) {
        StudentProgressDialogFragment fragment = new StudentProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STUDENT_ID_KEY, studentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return viewInject(inflater, container, R.layout.fragment_dlg_student_progress);
    }

    @Override protected void initView() {
        studentId = getArguments().getString(STUDENT_ID_KEY);
        title.setText("学员进度");

        adapter = new ProgressAdapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh reruns the same request; handleResponse stops the spinner once a reply
        // has been processed.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                loadProgress();
            }
        });
        // Initial load, run as soon as the views are wired.
        loadProgress();
    }

    @OnClick(R.id.back) void onBackClick(View view) {
        dismiss();
    }

    public void loadProgress() {
        ProgressBean getRequestData = new ProgressBean();
        getRequestData.studentId = studentId;
        // The query string comes from HttpClientUtil.toGetRequest applied to the ProgressBean,
        // with the studentId set just above.
        String url = ApiEndpoints.ENROLL_PROGRESS_PATH + "?" + HttpClientUtil.toGetRequest(getRequestData);
        HttpClientUtil.get(getContext(), this, url, new OkHttpManager.Listener<String>() {
            @Override public void onResponse(String response) {
                handleResponse(response);
            }

            // Parses the body into a list response and replaces the adapter's items only when the
            // success flag is set, so a failed reply leaves the earlier rows in place. Parse
            // exceptions are caught and only printed, so the refresh spinner is stopped in every
            // case that reaches this method.
            void handleResponse(String json) {
                try {
                    BaseListResponse<ProgressInfo> response = GsonUtil.parseDirectly(json,
                            new TypeToken<BaseListResponse<ProgressInfo>>() {}.getType());

                    if (response.isResponseSuccess()) {
                        // A null or empty list shows tv_empty and clears rows from an earlier
                        // load.
                        if (response.data != null && response.data.size() > 0) {
                            tv_empty.setVisibility(View.GONE);
                            adapter.setItems(response.data);
                            adapter.notifyDataSetChanged();

                        } else {
                            tv_empty.setVisibility(View.VISIBLE);
                            // response.data may be null here; getItemCount treats a null list as
                            // zero rows.
                            adapter.setItems(response.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setRefreshing(false);
            }
        }, new ResponseErrorHandler(getContext(), mSwipeRefreshLayout));
    }

    /**
     * Guards against a null layout, which the binding's unbind sets, so a reply arriving after the
     * views are cleared does not crash at this call.
     */
    private void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Binds the loaded ProgressInfo list to rows; setItems replaces the list as a whole, and the
     * list may be null.
     */
    class ProgressAdapter extends RecyclerView.Adapter<ProgressViewHolder> {
        /**
         * Set after the first bind, so the timeline alignment listener is registered only once per
         * adapter.
         */
        boolean preDrawDone = false;
        private Context context;
        private LayoutInflater inflater;
        FamiliarRecyclerView recyclerView;
        private List<ProgressInfo> items;
        /**
         * Colours cached by applyTextColor; a value of 0 means the colour has not been loaded yet.
         */
        int grayColor;
        int blackColor;

        /**
         * Stores the caller's list reference as is; callers must call notifyDataSetChanged
         * afterwards, as handleResponse does.
         */
        public void setItems(List<ProgressInfo> items) {
            this.items = items;
        }

        public ProgressAdapter(Context context, FamiliarRecyclerView recyclerView) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
        }

        @Override public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProgressViewHolder(inflater.inflate(R.layout.li_progress_txt, parent, false));
        }

        @Override public void onBindViewHolder(ProgressViewHolder holder, int position) {
            // Make timeline div aligned to icon
            alignTimeline(holder.iconView);

            ProgressInfo item = items.get(position);
            holder.iconView.setImageResource(getIconRes(item));
            // Prefers the modification time and falls back to the creation time. For example,
            // mtime 0 and ctime 5000 shows the ctime, and when both are 0 the date view is hidden.
            long ts = item.mtime != 0 ? item.mtime : item.ctime;
            holder.timeView.setText(DateUtil.getMonthDay(ts));
            holder.timeView.setVisibility(ts == 0 ? View.GONE : View.VISIBLE);

            holder.msgView.setText(item.result);
            // The bound item is kept on the message view as its tag.
            holder.msgView.setTag(item);
            applyTextColor(holder.msgView, item);

            // Clears any compound drawables and their padding on the reused row view.
            holder.msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.msgView.setCompoundDrawablePadding(0);

        }

        /**
         * Ids equal positions, so they follow the row order rather than the item.
         */
        @Override public long getItemId(int position) {
            return position;
        }

        @Override public int getItemCount() {
            return (items == null) ? 0 : items.size();
        }

        /**
         * Registers a one-shot pre-draw listener on the first icon bound; later binds skip it
         * because preDrawDone is already true, so only that first icon places the timeline.
         */
        private void alignTimeline(final View view) {
            if (!preDrawDone) {
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Measure and get position
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);

                        // Adjust leftMargins
                        if (verticalTimeline != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verticalTimeline.getLayoutParams();
                            // Centres the line on the icon. With the icon's visible rect starting
                            // at 40, an icon width of 48 and a line width of 2, the margin is 40 +
                            // 24 - 1 = 63.
                            layoutParams.leftMargin = rect.left + view.getWidth() / 2 - layoutParams.width / 2;
                            verticalTimeline.setLayoutParams(layoutParams);
                            verticalTimeline.setVisibility(View.VISIBLE);
                        }

                        // Removing the listener stops the margin being recomputed on every frame;
                        // returning true lets the current draw go ahead.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
                preDrawDone = true;
            }
        }

        /**
         * Items with isPre set get the gray colour, and all others get black.
         */
        private void applyTextColor(TextView textView, ProgressInfo item) {
            if (grayColor == 0) {
                grayColor = context.getResources().getColor(R.color.gray_c2);
            }
            if (blackColor == 0) {
                blackColor = context.getResources().getColor(R.color.black_75);
            }
            if (item.isPre) {
                textView.setTextColor(grayColor);
            } else {
                textView.setTextColor(blackColor);
            }
        }

        /**
         * Maps the item's icon name to a drawable, using the gray variant when isPre is set; a
         * name outside the seven cases returns 0.
         */
        private int getIconRes(ProgressInfo item) {
            int resId = 0;
            switch (item.icon) {
                case "progress_drivelicense":
                    resId = item.isPre ? R.drawable.progress_drivelicense_gray : R.drawable.progress_drivelicense;
                    break;
                case "progress_messages":
                    resId = item.isPre ? R.drawable.progress_messages_gray : R.drawable.progress_messages;
                    break;
                case "progress_subjectone":
                    resId = item.isPre ? R.drawable.progress_subjectone_gray : R.drawable.progress_subjectone;
                    break;
                case "progress_subjecttwo":
                    resId = item.isPre ? R.drawable.progress_subjecttwo_gray : R.drawable.progress_subjecttwo;
                    break;
                case "progress_subjectthree":
                    resId = item.isPre ? R.drawable.progress_subjectthree_gray : R.drawable.progress_subjectthree;
                    break;
                case "progress_subjectfour":
                    resId = item.isPre ? R.drawable.progress_subjectfour_gray : R.drawable.progress_subjectfour;
                    break;
                case "progress_longtraining":
                    resId = item.isPre ? R.drawable.progress_longtraining_gray : R.drawable.progress_longtraining;
                    break;
            }
            return resId;
        }

        public Context getAppContext() {
            return context;
        }
    }

    /**
     * Holds the icon, date and message views, looked up once for each inflated row.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView timeView;
        private TextView msgView;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_flag);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            msgView = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}

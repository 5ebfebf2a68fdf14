/*
 * Lists exam places in a dialog fragment. Tapping a place opens ExamPlaceInfoFragment for it, and
 * the title bar's right button opens the coach's bookings list. loadPlaces fetches the whole list
 * in one request, and showPlaces replaces the places field that PlaceAdapter and the item click
 * handler read. Pull to refresh and any RefreshEvent on the default bus reload the list, and
 * closing this dialog posts a RefreshEvent in turn.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.GetExamPlaceBean;
import com.teltebex.lili.bean.data.ExamPlace;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

public class ExamPlaceMainFragment extends BaseListDialogFragment {

    /**
     * Wired to right_but by ExamPlaceMainFragment_ViewBinding; opens the bookings list as a child
     * dialog and logs an analytics event.
     */
    @OnClick({R.id.right_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_but:
                showDialogFragment(new ExamPlaceListFragment());
                UMengUtils.onEvent("click2", "发现", "约考场-点击查看已预约");
                break;
            default:
                break;
        }
    }

    /**
     * Set by the view binding; initData writes its label, so the binding must be in place before
     * initData runs.
     */
    @BindView(R.id.right_but)
    TextView rightBut;
    private List<ExamPlace> places;

    public ExamPlaceMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData uses titleView and rightBut, so it has to follow viewInject.
        viewInject(inflater, container, R.layout.fragment_examplace_main);
        initData();

        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initData() {
        titleView.setText("考场列表");
        rightBut.setText("我的预约");
        setEmptyText("亲爱的教练，暂无考场信息");
        setAdapter(new PlaceAdapter());
        // Unlike the bookings list there is no paging: every load replaces the whole list.
        loadPlaces();
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlaces();
            }
        });
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Ignores positions past the loaded list, including taps before any load has
                // finished.
                if (places != null && position < places.size()) {
                    showDialogFragment(ExamPlaceInfoFragment.newInstance(places.get(position)));
                }
            }
        });
    }


    @Subscribe
    public void onEvent(DataHolders.RefreshEvent event) {
        // Also fires when the bookings list opened from here is dismissed, because that dialog
        // posts RefreshEvent.
        loadPlaces();
    }

    @Subscribe
    public void onEvent(DataHolders.CloseEvent event) {
        dismissAllowingStateLoss();
    }

    private void loadPlaces() {
        GetExamPlaceBean dto = new GetExamPlaceBean();
        // cityId is always sent empty from here.
        dto.cityId = "";

        String url = ApiEndpoints.EXAM_PLACE_PATH + "?" + HttpClientUtil.toGetRequest(dto);
        HttpClientUtil.get(getContext(), this, url,
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }

                    private void parseResponse(String response) {
                        // The spinner stops before parsing, so it also stops when the reply fails
                        // to parse.
                        refreshLayout.setRefreshing(false);

                        try {
                            Type type = new TypeToken<BaseListResponse<ExamPlace>>() {
                            }.getType();
                            BaseListResponse<ExamPlace> result = GsonUtil.parseDirectly(response, type);

                            // An unsuccessful reply keeps the old list and shows no message.
                            if (result.isResponseSuccess()) {
                                showPlaces(result.data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("考场信息加载失败");
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    protected void showPlaces(List<ExamPlace> datalist) {
        // A null list is kept as it is, and getItemCount treats it as empty.
        places = datalist;
        if (places != null && !places.isEmpty()) {
            for (ExamPlace item : places) {
                // Overwrites the city for places whose name contains one of the two markers; all
                // other places keep the city from the reply.
                if (item.getName().contains("广仁")) {
                    item.setCityName("深圳");
                } else if (item.getName().contains("百聚")) {
                    item.setCityName("其它");
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new DataHolders.RefreshEvent());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView cityView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            cityView = (TextView) itemView.findViewById(R.id.tv_title);

            ViewHelper.adaptView(itemView);
        }
    }

    class PlaceAdapter extends RecyclerView.Adapter<PlaceViewHolder> {
        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_examplace_main, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            ExamPlace item = places.get(position);
            holder.nameView.setText(item.getName());
            // type is compared as a string here: "3" picks the tag3 badge, and anything else,
            // including null, picks tag2.
            if ("3".equals(item.getType())) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.tag3), null);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.tag2), null);
            }
            String cityName = item.getCityName();
            // Hidden when the city is empty or null, and made visible again otherwise, because a
            // recycled holder keeps its last visibility.
            if (TextUtils.isEmpty(cityName)) {
                holder.cityView.setVisibility(View.GONE);
            } else {
                holder.cityView.setText(cityName);
                holder.cityView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return places == null ? 0 : places.size();
        }
    }


}

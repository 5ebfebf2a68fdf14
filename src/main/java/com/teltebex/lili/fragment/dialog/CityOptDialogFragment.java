/*
 * Shows a list of regions as a dialog where tapping one posts it on the EventBus and closes the
 * dialog. initData shows the regions cached in App data and also requests them from the server; a
 * successful response redraws the list and replaces the cache. showRegions stores the list in the
 * regions field, which the adapter reads. findSelectedIndex turns the "rid" argument into a row
 * position, and that row's text is drawn disabled.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.RegionHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.GetRegionsBean;
import com.teltebex.lili.bean.data.RegionBean;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

public class CityOptDialogFragment extends BaseListDialogFragment{

    /**
     * An empty rid sets selectedIndex to -1, so no row is disabled.
     */
    public static CityOptDialogFragment newInstance(String rid){
        // Passing the rid through the arguments Bundle keeps it when the fragment is recreated;
        // findSelectedIndex reads it back each time the list is shown.
        CityOptDialogFragment dialog = new CityOptDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initData() {

        setTitle("选择城市");

        // The request is started before the cached list is drawn. A successful response later
        // calls showRegions again with the server list.
        loadRegions();
        showRegions(App.getAppData().getRegions());

        // Pull-to-refresh only stops the spinner; it does not reload the regions.
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

    }


    /**
     * Shared with RegionAdapter2 and the click listener, which both read it at use time, so they
     * always see the latest list passed to showRegions.
     */
    private ArrayList<RegionBean> regions;
    /**
     * Row position drawn disabled. It is -1 when no rid was given and equals regions.size() when
     * the rid is not in the list, so in both cases no row matches.
     */
    private int selectedIndex;


    private void loadRegions(){

        final GetRegionsBean dto = new GetRegionsBean();
        // The request asks only for regions of level "2".
        dto.level = "2";
        HttpClientUtil.get(getContext(), this, ApiEndpoints.REGIONS_PATH + "?" + HttpClientUtil.toGetRequest(dto), new OkHttpManager.Listener(){
            @Override
            public void onResponse(Object response) {
                try {
                    BaseListResponse<RegionBean> resp = GsonUtil.parseDirectly((String)response, new TypeToken<BaseListResponse<RegionBean>>() {}.getType());
                    // A failed or empty response leaves the cached list on screen. Parse
                    // exceptions are only printed.
                    if (resp.isResponseSuccess() && resp.data != null)
                    {
                        showRegions(resp.data);
                        App.getAppData().setRegions(resp.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext(), refreshLayout));

    }

    private void showRegions(ArrayList<RegionBean> regions){
        // An empty or null list keeps whatever is already shown, so an empty server reply does not
        // blank a cached list.
        if (null ==regions || regions.isEmpty())
            return;

        this.regions = regions;

        findSelectedIndex(regions);
        // The adapter is created only on the first non-empty list. Later calls swap the regions
        // field that the existing adapter reads.
        if (null == adapter)
            setAdapter(new RegionAdapter2());

        // The listener is installed again on every call. It looks the region up in the field at
        // click time, so a tap after the server reply picks from the server list.
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView view, View itemView, int position) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new RegionHolder(CityOptDialogFragment.this.regions.get(position)));
                dismiss();

            }
        });
    }


    /**
     * Finds the rid by counting rows until a match. For example, with rids [10, 20, 30] and rid
     * "20", row 10 increments the count to 1 and the loop breaks at 20, giving 1. With rid "99"
     * the loop runs out at 3, which is no row.
     */
    private void findSelectedIndex(ArrayList<RegionBean> regions){

        // 列表可能先后用缓存和网络数据显示两次，每次重新计数
        selectedIndex = 0;

        String rid = getArguments().getString("rid");
        if (ABTextUtil.isEmpty(rid)) { selectedIndex = -1; return; }

        for (RegionBean item : regions){
            if (item.rid.equals(rid)){ break; }
            selectedIndex++;
        }


    }


    /**
     * Holds the single label of a region row. The label is looked up by the id cb_subject in
     * item_subject_list_single.
     */
    class RegionViewHolder extends RecyclerView.ViewHolder {

        TextView regionName;

        public RegionViewHolder(View itemView) {
            super(itemView);

            regionName = (TextView) itemView.findViewById(R.id.cb_subject);

            ViewHelper.adaptView(itemView);

        }
    }



    /**
     * Draws one row per entry of the outer regions field and shows no rows until showRegions has
     * stored a list.
     */
    class RegionAdapter2 extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((RegionViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public RegionViewHolder createItemView(ViewGroup parent, int viewType){
            return new RegionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_subject_list_single,parent,false));
        }

        public void bindItemView(RegionViewHolder holder, final int position){

            final RegionBean item = regions.get(position);
            holder.regionName.setText(item.region);

            // Both branches set the enabled state, so a recycled row never keeps the disabled look
            // of the row it showed before.
            if (selectedIndex == position){
                holder.regionName.setEnabled(false);
            }else{
                holder.regionName.setEnabled(true);
            }

        }

        @Override
        public int getItemCount() {
            return null==regions?0: regions.size();
        }


    }

}

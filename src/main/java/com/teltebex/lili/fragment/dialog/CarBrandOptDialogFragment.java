/*
 * Lets the user pick a car brand from a list loaded once from the brand endpoint, with seqNum and
 * isCommon both set to "1". The first non-empty reply stores the brands and attaches the adapter.
 * It also installs an item click that posts the tapped brand as a CarBrandHolder on the default
 * EventBus and then dismisses. Pull-to-refresh only stops the spinner and never reloads.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.CarBrandHolder;

import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.GetBrandCarBean;
import com.teltebex.lili.bean.data.CarBrand;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

public class CarBrandOptDialogFragment extends BaseListDialogFragment {
    /**
     * -1 matches no row index, so bindItemView leaves every row enabled while it holds this value.
     */
    private int selectedPosition = -1;
    private ArrayList<CarBrand> brands;


    @Override
    protected void initData() {
        setTitle("选择车辆");
        loadBrands();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not request the brands again. It only clears the spinner.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadBrands() {
        GetBrandCarBean getBrandCarBean = new GetBrandCarBean();
        // Both query fields are sent as the string "1".
        getBrandCarBean.seqNum = "1";
        getBrandCarBean.isCommon = "1";
        String getString = HttpClientUtil.toGetRequest(getBrandCarBean);
        String url = ApiEndpoints.BRAND_CAR_PATH + "?" + getString;

        HttpClientUtil.get(getContext(), this, url, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String jsonStr) {
                try {
                    BaseListResponse<CarBrand> brandsResponse = GsonUtil.parseDirectly(jsonStr, new TypeToken<BaseListResponse<CarBrand>>() {
                    }.getType());
                    // A failed reply or null data leaves the list as it is with no message.
                    // Exceptions are only printed.
                    if (brandsResponse.isResponseSuccess() && brandsResponse.data != null) {
                        CarBrandOptDialogFragment.this.showBrands(brandsResponse.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    private void showBrands(ArrayList<CarBrand> brands) {
        // An empty list is ignored, so earlier brands stay on screen.
        if (brands != null && !brands.isEmpty()) {
            this.brands = brands;
            // Read with the negation, this sets an adapter only when none exists yet. A later
            // reply keeps the existing adapter, which reads the brands field and so sees the new
            // list.
            if (!(this.adapter != null || CarBrandOptDialogFragment.this.brands == null || CarBrandOptDialogFragment.this.brands.isEmpty())) {
                CarBrandOptDialogFragment.this.setAdapter(new BrandAdapter());
            }

            // picking a brand posts it and closes the dialog
            recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int i) {
                    // The adapter is refreshed, then the brand at the clicked index is posted,
                    // then the dialog closes. Listeners registered on the default EventBus receive
                    // the chosen brand.
                    CarBrandOptDialogFragment.this.adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new CarBrandHolder(CarBrandOptDialogFragment.this.brands.get(i)));
                    CarBrandOptDialogFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * Holds a row's name view and adapts the row's sizing once, when the holder is created.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public BrandViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.cb_subject);
            ViewHelper.adaptView(view);
        }
    }

    class BrandAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int i) {

                bindItemView((BrandViewHolder) viewHolder, i);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {

                return createItemViewHolder(viewGroup, i);
            }

        public BrandViewHolder createItemViewHolder( ViewGroup viewGroup, int
                i) {
                return new BrandViewHolder(LayoutInflater.from(CarBrandOptDialogFragment.this.getContext()).inflate(R.layout.item_subject_list_single, viewGroup, false));
            }

        public void bindItemView( BrandViewHolder viewHolder, int i) {
            CarBrand brand = brands.get(i);

            viewHolder.nameView.setText(brand.carname);
            // The row at selectedPosition is disabled and every other row is enabled. Both
            // branches are needed because holders are reused across rows.
            if (selectedPosition == i) {
                viewHolder.nameView.setEnabled(false);
            } else {
                viewHolder.nameView.setEnabled(true);
            }

        }

        @Override
        public int getItemCount() {
            int count;

            // Null brands count as zero rows, covering the time before the first reply.
            count = brands == null ? 0 : brands.size();

            return count;
        }
    }

}

/*
 * Lets the user pick a training location from the list in App.getAppData(), add a location, or
 * delete one, then posts the chosen entry. initView takes the app's list reference, starts
 * selectedIndex at the first checked entry, and fills AddressAdapter. A row tap moves
 * selectedIndex and rewrites every checked flag, and a delete tap removes the entry and sets
 * selectedIndex to -1. New locations arrive as PoiInfoHolder events on the EventBus, which the
 * fragment joins in onCreateView and leaves in onDestroy, and confirm posts a FieldDataWrapper and
 * closes the dialog.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.PoiInfoHolder;
import app.event.FieldDataWrapper;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.SimpleListAdapter;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.plan.LocationOptDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

/**
 * 用户训练地点地址对话框
 */
public class UserAddressDialogFragment extends BaseDialogFragment {

    public static final int TYPE_CONFIRM = 0; //确定
    /**
     * Any type other than TYPE_CONFIRM keeps the confirm button's text from the layout.
     */
    public static final int TYPE_BROWSE = 1;
    public static final String TYPE_KEY = "type";
    @BindView(R.id.lv_address) ListView mLvAddress;
    @BindView(R.id.title) TextView mTvTitle;
    @BindView(R.id.btn_sure) TextView btnSure;

    private int type;
    /**
     * Index of the chosen row in addresses; it is -1 after a delete, which keeps confirm disabled
     * until a row is tapped.
     */
    private int selectedIndex = 0;
    private AddressAdapter adapter;
    /**
     * The list reference returned by App.getAppData().getTrFieldData(); deletes here remove from
     * it and also call removeTrField.
     */
    private ArrayList<TrFieldData> addresses;

    public static UserAddressDialogFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        UserAddressDialogFragment fragment = new UserAddressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_user_address);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void initView() {
        mTvTitle.setText("训练地点");

        type = getArguments().getInt(TYPE_KEY);
        if (type == TYPE_CONFIRM) btnSure.setText("确定");

        addresses = App.getAppData().getTrFieldData();
        if (addresses != null) {

            // Find the selected index
            for (TrFieldData addr : addresses) {
                if (addr.isChecked()) {
                    break;
                }
                selectedIndex++;
            }

            // Reset to 0 if not found
            if(selectedIndex >= addresses.size()) {
                selectedIndex = 0;
            }
        }

        adapter = new AddressAdapter(getContext(), addresses);
        mLvAddress.setAdapter(adapter);
        updateConfirmButton();
    }

    /**
     * Handles a PoiInfoHolder posted on the default bus. It wraps the poi as a TrFieldData, adds
     * it to the app data and reloads the list from there. selectedIndex is not changed, so after a
     * delete it stays -1 and confirm stays disabled.
     */
    @Subscribe
    public void onEvent(PoiInfoHolder poiHolder) {
        if(poiHolder != null && poiHolder.poi != null) {
            TrFieldData addr = new TrFieldData(poiHolder.poi);
            App.getAppData().addTrField(addr);

            addresses = App.getAppData().getTrFieldData();
            adapter.setItems(addresses);
            adapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    /**
     * Back closes the dialog, confirm posts the selected entry, and add opens
     * LocationOptDialogFragment.
     */
    @OnClick({R.id.back, R.id.btn_sure, R.id.tv_add_address}) void onViewClice(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.btn_sure:
                if(addresses == null || selectedIndex >= addresses.size()) {
                    btnSure.setEnabled(false);  // Safety check
                } else {
                    EventBus.getDefault().post(new FieldDataWrapper(addresses.get(selectedIndex)));
                    // Allowing state loss lets the dismiss go through even after the fragment's
                    // state has been saved.
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.tv_add_address:
                showDialogFragment(new LocationOptDialogFragment());
                break;
        }
    }

    /**
     * Enabled only when selectedIndex is not negative and the list has at least one entry.
     */
    private void updateConfirmButton() {
        if(selectedIndex < 0 || addresses == null || addresses.isEmpty()){
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
        }
    }

    //标记点击项为选中, 其他项不选
    private void markSelected() {
        int i = 0;
        for (TrFieldData ad : addresses) {
            if (selectedIndex==i) {
                ad.setIsChecked(true);
            } else {
                ad.setIsChecked(false);
            }
            i++;
        }
        // Redraws the rows so each selected indicator follows the new flags.
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onDestroy() {
        // Matches the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 地址列表Adapter
     */
    class AddressAdapter extends SimpleListAdapter {

        public AddressAdapter(Context context, List<TrFieldData> items) {
            super(context, items);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_addr_list, viewGroup, false);
                ViewHelper.adaptView(view);
            }

            // Reads from the fragment's addresses field; onEvent gives the adapter that same app
            // data list through setItems.
            final TrFieldData address = addresses.get(i);
            TextView tvName = ABViewUtil.obtainView(view, R.id.tv_name);
            tvName.setText(address.name);

            if (address.posDesc != null) {
                TextView textView = ABViewUtil.obtainView(view, R.id.tv_address);
                textView.setText(address.posDesc);
            }

            // 选中
            TextView tvSelected = ABViewUtil.obtainView(view, R.id.tv_addr_sel);
            // The checked row shows its indicator disabled, and every other row shows it enabled.
            tvSelected.setEnabled(!address.isChecked());

            // 删除本地址
            Button btnDelete = ABViewUtil.obtainView(view, R.id.btn_delete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any delete drops the selection, whichever row is removed, so the user must
                    // tap a row again before confirming.
                    selectedIndex = -1;
                    addresses.remove(address);
                    adapter.notifyDataSetChanged();
                    App.getAppData().removeTrField(address);
                    updateConfirmButton();
                }
            });

            ABViewUtil.obtainView(view, R.id.layout_swipe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is captured when the row is bound, so a tap selects the position this view
                    // was last bound to.
                    if (selectedIndex != i) {
                        selectedIndex = i;
                    }
                    markSelected();
                    btnSure.setEnabled(true);
                }
            });

            return view;
        }
    }
}

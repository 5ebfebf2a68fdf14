/*
 * A dialog that lists the arrangements passed in its arguments, each row showing a place name and
 * class time, and lets the user pick one. On confirm, it posts that place's name and coordinates
 * as a FieldDataHolder on the default EventBus. newInstance stores the list and the sub flag, and
 * initView reads them back and attaches the adapter. A row click records selectedIndex, rebinds
 * every row and enables the confirm button. The footer's other button opens either a
 * training-field dialog or a browse-mode address dialog. The bus events that those dialogs or this
 * one post close this dialog while it is registered.
 */
package com.teltebex.lili.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.FieldDataHolder;
import app.event.FieldDataWrapper;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.data.Arrangment;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.plan.TrainFiledFragment;
import com.teltebex.lili.utils.DateUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

/**
 * 选择地点
 */
public class PlaceChoiceFragment extends BaseDialogFragment {

    /**
     * Builds the only argument layout initView understands: the list goes in under ARG_DATA
     * through putSerializable, and the flag that chooses the footer button's target goes in under
     * ARG_SUB.
     */
    public static PlaceChoiceFragment newInstance(ArrayList<Arrangment> arrangments, boolean sub) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, arrangments);
        args.putBoolean(ARG_SUB, sub);
        PlaceChoiceFragment fragment = new PlaceChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_DATA = "data";
    private static final String ARG_SUB = "sub";

    private ArrayList<Arrangment> arrangments;
    private boolean subMode;

    @BindView(R.id.mRecyclerView)
    FamiliarRecyclerView mRecyclerView;
    @BindView(R.id.btn_sure)
    TextView btnSure;

    /**
     * Index of the chosen row, or -1 while nothing is picked. submitSelection treats any value
     * outside the list bounds as no selection.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // viewInject fills mView, which is returned below. addHeaderAndFooter must come after it
        // because it uses the bound mRecyclerView.
        viewInject(inflater, container, R.layout.fragment_dlg_place_choice);

        addHeaderAndFooter(inflater);

        // Paired with the unregister in onDestroyView, so the dialog only reacts to bus events
        // while its view exists.
        EventBus.getDefault().register(this);

        return mView;
    }

    private void addHeaderAndFooter(LayoutInflater inflater) {
        mRecyclerView.addHeaderView(inflater.inflate(R.layout.head_place_choice, null));

        // btn_other lives in the footer layout rather than the dialog layout, so it gets a
        // hand-made listener that feeds the same onViewClick switch.
        View foot = inflater.inflate(R.layout.foot_place_choice, null);
        mRecyclerView.addFooterView(foot);

        TextView btnOther = ButterKnife.findById(foot, R.id.btn_other);
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClick(view);
            }
        });
    }

    @Override
    protected void initView() {
        // Expects the arguments written by newInstance. The list and flag are kept in fields for
        // the adapter and onViewClick.
        Bundle args = getArguments();
        arrangments = (ArrayList<Arrangment>) args.getSerializable(ARG_DATA);
        subMode = args.getBoolean(ARG_SUB);

        placeAdapter = new PlaceAdapter();
        mRecyclerView.setAdapter(placeAdapter);
        mRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View v, int position) {
                // notifyDataSetChanged rebinds every row, so the old selection gets its enabled
                // state back and the new one is shown disabled.
                selectedIndex = position;
                placeAdapter.notifyDataSetChanged();

                // Confirm becomes usable only after the first pick. submitSelection disables it
                // again if the index turns out to be out of range.
                btnSure.setEnabled(true);
            }
        });
    }


    /**
     * Any FieldDataHolder on the default bus closes this dialog, whether posted by submitSelection
     * or by a dialog opened from the footer; so does the address the footer's address list picks.
     */
    @Subscribe
    public void onEvent(FieldDataHolder fieldData) {
        dismissAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(FieldDataWrapper address) {
        dismissAllowingStateLoss();
    }

    /**
     * Created in initView and stays null before it. The item-click listener uses it to refresh
     * rows.
     */
    private PlaceAdapter placeAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the registration made in onCreateView, so a recreated view registers again
        // without a duplicate subscriber.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({cn.udesk.R.id.back, R.id.btn_sure})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;

            case R.id.btn_sure:
                submitSelection();
                break;

            // In sub mode the footer opens the training-field dialog. Otherwise it opens the user
            // address list in browse mode. Either choice ends in a bus event that the onEvent
            // subscribers above answer by closing this dialog.
            case R.id.btn_other:
                if (subMode) {
                    showDialogFragment(TrainFiledFragment.newInstance(1));
                } else {
                    showDialogFragment(UserAddressDialogFragment.newInstance(UserAddressDialogFragment.TYPE_BROWSE));
                }
                break;
        }
    }

    private void submitSelection() {
        // Guards against a missing or stale pick. For example, -1 before any click, or 5 when the
        // list holds 5 items, disables confirm and posts nothing.
        if (selectedIndex < 0 || selectedIndex >= arrangments.size()) {
            btnSure.setEnabled(false);
            return;
        }

        Arrangment data = arrangments.get(selectedIndex);

        // A blank coordinate string becomes 0. For example, lae "" gives 0.0 and "31.25" gives
        // 31.25. A non-numeric string makes Double.valueOf throw NumberFormatException.
        double lat = TextUtils.isEmpty(data.lae) ? 0 : Double.valueOf(data.lae);
        double lng = TextUtils.isEmpty(data.lge) ? 0 : Double.valueOf(data.lge);

        TrFieldData trFieldData = new TrFieldData(data.placeName, lat, lng);
        // EventBus delivers this post to this fragment's own FieldDataHolder subscriber as well as
        // to the other listeners.
        EventBus.getDefault().post(new FieldDataHolder(trFieldData));
        dismissAllowingStateLoss();
    }


    /**
     * Reads the outer arrangments list and selectedIndex directly. The framework callbacks below
     * just forward to createItem and bindItem.
     */
    class PlaceAdapter extends RecyclerView.Adapter {

        public PlaceViewHolder createItem(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(View.inflate(getContext(), R.layout.item_double_txt_sel, null));
        }

        public void bindItem(PlaceViewHolder holder, int position) {
            Arrangment bean = arrangments.get(position);
            holder.nameText.setText(bean.placeName);
            // The second line shows the class time span that DateUtil.getHourMinute builds from
            // cstart and cend, after the label prefix.
            holder.addressText.setText(String.format("上课时间：%s", DateUtil.getHourMinute(bean.cstart, bean.cend)));

            // The selected row is marked by putting its tv_addr_sel view in the disabled state.
            // Every other row is re-enabled, because recycled holders keep their old state.
            if (position == selectedIndex) {
                holder.addrSelText.setEnabled(false);
            } else {
                holder.addrSelText.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while arrangments is still null, before initView has read the
            // arguments.
            return arrangments == null ? 0 : arrangments.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PlaceViewHolder) holder, position);
        }
    }

    /**
     * Looks up its three text views once per inflated row. It runs ViewHelper.adaptView on each
     * new item view.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView addrSelText;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            addrSelText = (TextView) itemView.findViewById(R.id.tv_addr_sel);
            ViewHelper.adaptView(itemView);
        }


    }
}

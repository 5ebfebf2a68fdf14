/*
 * Shows a dialog that lists the training fields of one city. The user can narrow the list by
 * district or by a name keyword, tap a field row, and confirm; confirming stores the field in the
 * app data and posts it on EventBus. Cities come from the app data cache or from the regions
 * endpoint. Picking a city fetches its fields, which feed both the district menu (built from the
 * fields' region names) and the displayed list. mAllFields holds the city's fields and
 * mDisplayFields holds the rows the adapter draws. mSelectedPosition indexes into mDisplayFields,
 * so each change of the displayed list resets the selection and disables the confirm button.
 */
package com.teltebex.lili.fragment.plan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.FieldDataHolder;
import app.event.RegionHolder;

import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.RegionAdapter;
import com.teltebex.lili.bean.GetRegionsBean;
import com.teltebex.lili.bean.GetTrfieldsBean;
import com.teltebex.lili.bean.data.RegionBean;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ClearEditText;
import com.teltebex.lili.widget.DropDownMenu;

import ui.ViewHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.reflect.TypeToken;

/**
 * 选择训练场的对话框，确认后通过 EventBus 发送所选的训练场。
 */
public class TrainFiledFragment extends BaseDialogFragment{

    /**
     * Puts the mode (TYPE_SELECT or TYPE_BROWSE) into the arguments bundle, and initView reads it
     * back with getArguments(). The fragment must therefore be created here and not with the bare
     * constructor.
     */
    public static TrainFiledFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        TrainFiledFragment fragment = new TrainFiledFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.btn_search)TextView btnSearch;
    /**训练场数据*/
    private List<TrFieldData> mAllFields;
    /**实际展示的训练场数据*/
    private List<TrFieldData> mDisplayFields;
    /**
     * Created lazily by the first refreshFieldList call. Until then setDisplayFields only swaps
     * the list and has no adapter to notify.
     */
    private TrFieldAdapter mAdapter;
    /**城市数据适配器*/
    private RegionAdapter mCityAdapter;
    /**
     * The city whose fields are fetched. setupCityMenu builds no menu while this is null or has an
     * empty region name.
     */
    private RegionBean mSelectedCity;
    /**区域数据适配器*/
    private RegionAdapter mDistrictAdapter;
    /**
     * Null, or the "全部" entry (which has no rid), means no district filter in refreshFieldList.
     */
    private RegionBean mSelectedDistrict;
    public static final String ARG_TYPE = "type";
    /**浏览模式*/
    public static final int TYPE_BROWSE = 1;
    /**选择模式*/
    public static final int TYPE_SELECT = 0;
    /**
     * Set in initView from the arguments. Only TYPE_SELECT changes anything here, namely the
     * confirm button text.
     */
    private int mType;
    @BindView(R.id.back)View tvBack;
    @BindView(R.id.tv_title)TextView tvTitle;
    /**确定选择按钮*/
    @BindView(R.id.btn_sure)TextView mBtnSure;
    @BindView(R.id.et_search)ClearEditText mEtSearch;
    @BindView(R.id.dropDownMenu)DropDownMenu mDropDownMenuCity;

    /**
     * -1 means nothing is chosen. Otherwise it is an index into mDisplayFields, header rows
     * included. Row drawing and confirmSelection both depend on it.
     */
    private int mSelectedPosition = -1;

    /**
     * This exact list is handed to mDistrictAdapter, so buildDistricts clears and refills it in
     * place rather than replacing it. That way the adapter sees the new entries.
     */
    private List<RegionBean> mDistricts = new ArrayList<>(8);

    /**
     * Uses cached regions when present and otherwise fetches them, wires keyword search and
     * back-key handling, and then registers for EventBus events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_train_filed_list);
        //获取城市列表数据。
        ArrayList<RegionBean> regions = App.getAppData().getRegions();
        // A null or empty cache triggers a network fetch. Its success path reaches
        // selectDefaultRegion as well, so both branches end up building the menus.
        if (regions == null || regions.isEmpty()) {
            fetchRegions();
        } else {
            selectDefaultRegion(regions);
        }
        //添加文本搜索监听器，用户根据输入的文本内容过滤出有关的训练场数据。
        mEtSearch.registerAfterTextChanged(new ClearEditText.AfterTextChanged() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                String keyword = editable.toString();
                filterByKeyword(keyword);
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                // Gaining focus on the search box enters search mode; losing it leaves search
                // mode.
                setSearchMode(hasFocus);
            }
        });
        // 修改物理返回键的监听，当点击返回键是，根据不同的状态进行界面的显示。
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-up half of a back press is consumed. This way handleBackPress runs
                // once per press and not once for down and once for up.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    handleBackPress();
                    handled = true;
                }
                return handled;
            }
        });
        // Paired with the unregister in onDestroy. RegionHolder events reach onEvent only in
        // between.
        EventBus.getDefault().register(this);
        return mView;
    }

    /**
     * 返回键处理：依次退出搜索模式、关闭下拉菜单、关闭对话框。
     */
    private void handleBackPress() {
        if (mEtSearch != null && mEtSearch.hasFocus()) {
            setSearchMode(false);
        } else if (mDropDownMenuCity != null && mDropDownMenuCity.isShowing()) {
            mDropDownMenuCity.closeMenu();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 设置成页面的搜索模式。根据不同的状态，显示不同的UI
     * @param searchMode 是否进入搜索模式
     */
    private void setSearchMode(boolean searchMode) {
        // Each mode switch replaces the displayed rows, so an old index would point at a different
        // row. The selection and the confirm button are therefore reset.
        mSelectedPosition = -1;
        mBtnSure.setEnabled(false);
        if(searchMode){
            //  修改UI显示。文本框置为可见，顶部筛选菜单置为不可见。
            mDropDownMenuCity.closeMenu();
            mDropDownMenuCity.setMenuVisibility(View.GONE);
            mEtSearch.setVisibility(View.VISIBLE);
            btnSearch.setText("取消");
            // Search starts with an empty list; rows appear only once filterByKeyword gets a
            // non-empty keyword.
            setDisplayFields(null);
        }else{
            mEtSearch.setVisibility(View.GONE);
            mDropDownMenuCity.setMenuVisibility(View.VISIBLE);
            mEtSearch.clearFocus();
            mEtSearch.setText("");
            btnSearch.setText("搜索");
            //设置展示的训练场数据为所有数据。地区选择菜单显示为全部
            mSelectedDistrict = null;
            setDisplayFields(mAllFields);
            mDistrictAdapter.setSelectedPosition(0);
            mDropDownMenuCity.setTabText(2, "全部");
            // 隐藏键盘
            hideKeyboard();
        }
    }

    /**
     * 根据城市数据创建城市、区域下拉菜单；城市数据为空时重新获取。
     */
    private void setupCityMenu(final ArrayList<RegionBean> regions) {
        // With no regions it fetches them and stops. fetchRegions calls selectDefaultRegion on
        // success, which calls this method again with data.
        if (regions == null || regions.isEmpty()) {
            fetchRegions();
            return;
        } else if (mSelectedCity == null || TextUtils.isEmpty(mSelectedCity.region)) {
            return;
        }
        //添加城市item
        final View cityView = LayoutInflater.from(getContext()).inflate(R.layout.custom_layout, null);
        // The city menu and the district menu inflate the same custom_layout and fill its grid
        // with separate RegionAdapter instances.
        GridView gridView1 = ButterKnife.findById(cityView, R.id.constellation);
        mCityAdapter = new RegionAdapter(getContext(), regions);
        gridView1.setAdapter(mCityAdapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing a city refetches that city's fields and closes the menu. It also clears
                // the row selection and resets the district filter to "全部", because the old
                // districts belong to the previous city.
                mCityAdapter.setSelectedPosition(position);
                mSelectedCity = regions.get(position);
                mDropDownMenuCity.setTabText(mSelectedCity.region);
                fetchTrainFields();
                mDropDownMenuCity.closeMenu();
                //未选择任何item前不能进行下一步
                mSelectedPosition = -1;
                mBtnSure.setEnabled(false);
                //将已选择的区域还原成“全部”
                mSelectedDistrict = null;
                mDropDownMenuCity.setTabText(2, "全部");
                mDistrictAdapter.setSelectedPosition(0);
                UMengUtils.onEvent("examplace", "选择训练场", "筛选城市");
            }
        });
        //添加区域item
        final View distrctView = LayoutInflater.from(getContext()).inflate(R.layout.custom_layout, null);
        GridView gridView2 = ButterKnife.findById(distrctView, R.id.constellation);
        mDistrictAdapter = new RegionAdapter(getContext(), mDistricts);
        gridView2.setAdapter(mDistrictAdapter);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mDistrictAdapter.setSelectedPosition(position);
                // Grid positions map straight onto mDistricts, since mDistrictAdapter was built on
                // that same list. Position 0 is the "全部" entry.
                mSelectedDistrict = mDistricts.get(position);
                mDropDownMenuCity.setTabText(mSelectedDistrict.region);
                //按所选区域刷新训练场列表
                refreshFieldList();
                mDropDownMenuCity.closeMenu();
                mSelectedPosition = -1;
                mBtnSure.setEnabled(false);
                UMengUtils.onEvent("examplace", "选择训练场", "筛选区域");
            }
        });
        // The views are added city first, then district, matching the order of titleArray passed
        // to setDropDownMenu.
        final List<View> views = new ArrayList<>();
        views.add(cityView);
        views.add(distrctView);
        final String[] titleArray = {mSelectedCity.region,"全部"};
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_list, null);
        // contentView becomes the area under the tabs. refreshFieldList later looks up the
        // recycler view inside mView by id.
        mDropDownMenuCity.setDropDownMenu(Arrays.asList(titleArray), views, contentView);

    }

    /**
     * Picks the starting city, starts fetching its fields, and then builds the city and district
     * menus from the same region list.
     */
    private void selectDefaultRegion(ArrayList<RegionBean> regions) {
        String defaultRegion = App.getAppData().getCity();
        // 有默认城市时选择名称包含它的城市，没有默认城市时选择城市数据的第一个。
        if(!ABTextUtil.isEmpty(defaultRegion)){
            for (RegionBean regionBean : regions) {
                // Substring match on the stored city text; the first region whose name contains it
                // wins. For example, a stored "Hang" would match a region named "Hangzhou".
                if(regionBean.region.contains(defaultRegion)){
                    mSelectedCity = regionBean;
                    fetchTrainFields();
                    break;
                }
            }
            // If no region name contains the stored city, it falls back to the first region.
            // Unlike selectFirstRegion, this path does not save the city to the app data.
            if (mSelectedCity == null && !regions.isEmpty()) {
                mSelectedCity = regions.get(0);
                fetchTrainFields();
            }
        }else{
            selectFirstRegion(regions);
        }
        setupCityMenu(regions);
    }

    /**
     * Used only when no city is stored. It selects the first region and saves its name as the
     * city, so the next open matches it in selectDefaultRegion.
     */
    private void selectFirstRegion(ArrayList<RegionBean> regions) {
        if (regions != null && !regions.isEmpty()) {
            mSelectedCity = regions.get(0);
            fetchTrainFields();
            App.getAppData().setCity(mSelectedCity.region);
        }
    }

    /**
     * 根据文本搜索框输入的关键字在搜索界面展示跟关键字相关的训练场数据。关键字为空时清空展示的数据
     * @param keyword 文本搜索框里的关键字
     */
    protected void filterByKeyword(String keyword) {
        // A null or empty keyword clears the list, matching the empty state of search mode.
        if (ABTextUtil.isEmpty(keyword)) {
            setDisplayFields(null);
        } else {
            // While the city's fields have not loaded, the displayed list is left unchanged.
            if (mAllFields != null) {
                // Case-sensitive substring match on the field name. Results hold no header rows,
                // so every result row can be selected.
                List<TrFieldData> data = new ArrayList<>();
                for (TrFieldData trFieldData : mAllFields) {
                    //比较训练场名称是否包含关键字，包含时添加到数据源中
                    if (trFieldData.name.contains(keyword))
                        data.add(trFieldData);
                }
                setDisplayFields(data);
            }
        }
    }

    /**
     * Replaces the list reference that the adapter reads directly, then redraws if the adapter
     * exists.
     */
    private void setDisplayFields(List<TrFieldData> fields) {
        mDisplayFields = fields;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no RegionHolder event reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Requires the arguments bundle set by newInstance.
        mType = getArguments().getInt(ARG_TYPE);
        if (mType == TYPE_SELECT) {
            mBtnSure.setText("确定");
        }
    }

    /**
     * 获取城市数据
     */
    private void fetchRegions() {
        // Requests the region list with the request bean serialized into the query string.
        GetRegionsBean bean = new GetRegionsBean();
        bean.level = "2";
        HttpClientUtil.get(getContext(), this, ApiEndpoints.REGIONS_PATH + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object object) {
                try {
                    BaseListResponse<RegionBean> response = GsonUtil.parseDirectly((String) object, new TypeToken<BaseListResponse<RegionBean>>() {}.getType());
                    // Only a successful response with non-null data is used. Otherwise, and on a
                    // parse exception, nothing changes and the user sees no message.
                    if (response.isResponseSuccess() && response.data != null) {
                        App.getAppData().setRegions(response.data);
                        // Caches the regions in the app data, then selects a city and builds the
                        // menus.
                        selectDefaultRegion(response.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    /**
     * 获取所选城市的训练场数据
     */
    private void fetchTrainFields() {
        // Does nothing without a city; every caller sets mSelectedCity first.
        if (mSelectedCity != null) {
            GetTrfieldsBean bean = new GetTrfieldsBean();
            // An empty keyword with the city's rid asks for all fields of that city. Keyword
            // filtering happens locally in filterByKeyword.
            bean.keyword = "";
            bean.rid = mSelectedCity.rid;
            // bean.userId fills the placeholder in TRFIELDS_PATH through MessageFormat, and the
            // bean is also sent as query parameters.
            HttpClientUtil.get(
                    getContext(),
                    this,
                    MessageFormat.format(ApiEndpoints.TRFIELDS_PATH, bean.userId) + "?" + HttpClientUtil.toGetRequest(bean),
                    new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object object) {
                            try {
                                BaseListResponse<TrFieldData> response = GsonUtil.parseDirectly((String) object, new TypeToken<BaseListResponse<TrFieldData>>() {}.getType());
                                if (response.isResponseSuccess()) {
                                    // The response list is both cached in the app data and kept as
                                    // mAllFields.
                                    App.getAppData().setTrainFields(response.data);
                                    mAllFields = response.data;
                                    // Districts are rebuilt before the list is refreshed. After a
                                    // city change, mSelectedDistrict is already null, so the new
                                    // list is unfiltered.
                                    buildDistricts(mAllFields);
                                    refreshFieldList();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only parse failures reach this toast. Transport errors go to
                                // ResponseErrorHandler.
                                ToastUtil.show("训练场数据加载失败");
                            }

                        }
                    },
                    new ResponseErrorHandler(getContext()));
        }
    }

    /**
     * 刷新训练场数据
     */
    private void refreshFieldList() {
        // If mAllFields is null, mDisplayFields keeps its old value, but the adapter is still
        // created below.
        if (mAllFields != null) {
            // Rows are laid out as an optional common-fields header plus the common fields, then
            // an all-fields header plus the city's fields. For example, 2 common and 5 city fields
            // give 1+2+1+5 = 9 rows, and index 4 is the first city field.
            mDisplayFields = new ArrayList<>(10);
            List<TrFieldData> fieldDataList = App.getAppData().getCommonTrainFields();
            if (fieldDataList != null && !fieldDataList.isEmpty()) {
                // Header rows are built with -1, -1. bindItem styles them as headers and the click
                // listener ignores them.
                TrFieldData header = new TrFieldData("常用训练场", -1, -1);
                mDisplayFields.add(header);
                mDisplayFields.addAll(fieldDataList);
            }
            TrFieldData header = new TrFieldData("全部训练场", -1, -1);
            mDisplayFields.add(header);
            for (TrFieldData fieldData : mAllFields) {
                // 选择了区域时只添加该区域的训练场
                if (mSelectedDistrict != null && !TextUtils.isEmpty(mSelectedDistrict.rid)) {
                    // Matches on the region name, not the rid.
                    if (mSelectedDistrict.region.equals(fieldData.regionName)) {
                        mDisplayFields.add(fieldData);
                    }
                } else {
                    mDisplayFields.add(fieldData);
                }
            }
        }
        // The adapter and click listener are attached once. Later calls only notify, because the
        // same adapter keeps reading mDisplayFields.
        if (mAdapter == null) {
            FamiliarRefreshRecyclerView refreshView = ButterKnife.findById(mView, R.id.mRecyclerView);
            mAdapter = new TrFieldAdapter();
            refreshView.setAdapter(mAdapter);
            refreshView.setPullRefreshEnabled(false);
            refreshView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
                    TrFieldData fieldData = mDisplayFields.get(position);
                    // Header rows, where both values are -1, cannot be selected. Any other row
                    // becomes the selection and enables the confirm button.
                    if (fieldData.lae != -1 || fieldData.lge != -1) {
                        mSelectedPosition = position;
                        mAdapter.notifyDataSetChanged();
                        mBtnSure.setEnabled(true);
                        UMengUtils.onEvent("click2", "首页", "选择训练场-点击其他训练场");
                    }
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds the district menu from the fields' region names: "全部" first, then each distinct
     * name in first-seen order. For example, fields in regions A, B, A give 全部, A, B.
     */
    protected void buildDistricts(List<TrFieldData> fieldDataList) {
        mDistricts.clear();
        RegionBean allDistrict = new RegionBean();
        allDistrict.region = "全部";
        mDistricts.add(allDistrict);
        if (fieldDataList != null && !fieldDataList.isEmpty()) {
            List<String> regions = new LinkedList<>();
            for (TrFieldData fieldData : fieldDataList) {
                if (!regions.contains(fieldData.regionName)) {
                    regions.add(fieldData.regionName);
                    RegionBean bean = new RegionBean();
                    bean.region = fieldData.regionName;
                    // The district's rid is taken from the field's region value, while its display
                    // name is taken from regionName.
                    bean.rid = fieldData.region;
                    mDistricts.add(bean);
                }
            }
        }
        // Needs mDistrictAdapter, which setupCityMenu creates right after fetchTrainFields is
        // started in selectDefaultRegion.
        mDistrictAdapter.notifyDataSetChanged();
    }

    /**
     * Another screen can switch the city through a RegionHolder event. Like a city click, this
     * clears the selection and refetches the fields.
     */
    @Subscribe
    public void onEvent(RegionHolder regionHolder) {
        mSelectedCity = regionHolder.region;
        mSelectedPosition = -1;
        mBtnSure.setEnabled(false);
        fetchTrainFields();
    }

    /**
     * Back dismisses the dialog directly, bypassing the staged handling of the hardware back key.
     */
    @OnClick({R.id.back, R.id.btn_search, R.id.btn_sure})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.btn_sure:
                confirmSelection();
                break;
            case R.id.btn_search:
                // The search button toggles search mode: a hidden search box means enter, a
                // visible one means leave.
                setSearchMode(mEtSearch.getVisibility() == View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the chosen field in the app data, posts it on EventBus, and then dismisses the
     * dialog.
     */
    private void confirmSelection() {
        // Depends on mBtnSure being enabled only after a selectable row was tapped, so
        // mSelectedPosition is a valid index into the current mDisplayFields.
        final TrFieldData fieldData = mDisplayFields.get(mSelectedPosition);
        App.getAppData().setSelectedTrainField(fieldData);
        FieldDataHolder fieldDataHolder = new FieldDataHolder(fieldData);
        EventBus.getDefault().post(fieldDataHolder);
        UMengUtils.onEvent("click2", "首页", "选择训练场-点击确认接单");
        dismissAllowingStateLoss();
    }

    /**
     * 隐藏搜索状态下弹出的键盘
     */
    private void hideKeyboard() {
        // Uses the search box's window token, since that is the view that opened the keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }
    
    /**
     * Reads the fragment's mDisplayFields and mSelectedPosition directly instead of holding its
     * own data. Callers swap the list and then call notifyDataSetChanged.
     */
    class TrFieldAdapter extends RecyclerView.Adapter {

        @Override
        public TrFieldViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateItemView(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mParentHolder, int i) {
            bindItem((TrFieldViewHolder) mParentHolder, i);
        }

        public TrFieldViewHolder inflateItemView(ViewGroup viewGroup, int i) {
            // Inflates with a null parent, so the item's root layout params from the XML are not
            // applied.
            return new TrFieldViewHolder(View.inflate(getContext(), R.layout.item_expandable_child, null));
        }

        public void bindItem(TrFieldViewHolder viewHolder, int i) {
            TrFieldData fieldData = mDisplayFields.get(i);
            viewHolder.tvName.setText(fieldData.name);
            // Header rows (both values -1) get the grey line color and no right-side radio
            // drawable. Other rows get a white background and the radio selector.
            if (fieldData.lae == -1 && fieldData.lge == -1) {
                viewHolder.tvName.setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.view_line));
                viewHolder.tvName.setTextColor(ResourceUtil.getColor(getContext(), R.color.black_75));
                viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
            } else {
                viewHolder.tvName.setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.white));
                viewHolder.tvName.setTextColor(ResourceUtil.getColor(getContext(), R.color.black_42));
                viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.selector_radio_bg), null);
            }
            // The selected row is marked by disabling its name view. Every other row is explicitly
            // re-enabled because view holders are recycled.
            if (mSelectedPosition == i) {
                viewHolder.tvName.setEnabled(false);
            } else {
                viewHolder.tvName.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, as in fresh search mode, shows no rows.
            return mDisplayFields == null ? 0 : mDisplayFields.size();
        }
    }

    /**
     * Holds the single name view of an item_expandable_child row.
     */
    public class TrFieldViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public TrFieldViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ViewHelper.adaptView(itemView);
        }
    }
}

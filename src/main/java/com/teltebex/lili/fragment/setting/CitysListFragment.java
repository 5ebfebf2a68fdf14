/*
 * Lets the user pick a city from a server-loaded region list and posts the choice as a
 * DataHolders.IntStringPair on the EventBus before closing. loadCities fetches the regions, sorts
 * them by their pyf key, and counts how many fall under each letter A to Z. Those counts feed a
 * PinnedSectionIndexer, which drives the list adapter and the letter bar. In normal mode a
 * "located city" header sits at list position 0. Search mode removes that header, hides the letter
 * bar, and filters the rows by substring, so click positions are read differently in each mode.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.udesk.R;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.CityListAdapter;
import com.teltebex.lili.bean.GetRegionsBean;
import com.teltebex.lili.bean.data.CityBean;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.SoftInputUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.BladeView;
import com.teltebex.lili.widget.ClearEditText;
import com.teltebex.lili.widget.PinnedHeaderListView;
import com.teltebex.lili.widget.PinnedSectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市列表
 */
public class CitysListFragment extends BaseDialogFragment {
	/**
	 * The fields marked for binding are filled from the inflated layout; ids come from both the
	 * udesk and the coach R classes.
	 */
	@BindView(com.teltebex.lili.coach.R.id.mListView) PinnedHeaderListView mListView;
    @BindView(com.teltebex.lili.coach.R.id.right_but) TextView mRightBtn;
    @BindView(R.id.tv_cancel) TextView mCancleView;
    @BindView(com.teltebex.lili.coach.R.id.icet_search) ClearEditText mEditView;
    @BindView(com.teltebex.lili.coach.R.id.layout_search) View layoutSearch;
    @BindView(com.teltebex.lili.coach.R.id.layout_top) View layoutTop;
    @BindView(com.teltebex.lili.coach.R.id.tv_empty) TextView mEmptyView;
	@BindView(R.id.back) View back;
	/**
	 * Stays null until the first successful non-empty load. Every use outside loadCities checks
	 * for null, except the list click handler.
	 */
	private CityListAdapter adapter;
	private BladeView letterListView;
	private PinnedSectionIndexer sectionIndexer;
	private List<CityBean> cityList;
	/**
	 * Inflated once and then reused. It is removed on entering search mode and added back on
	 * exiting, so it is never added twice.
	 */
	private View headerView;
	/**
	 * Holds one count per entry in sections, in the same order; PinnedSectionIndexer turns these
	 * counts into list positions.
	 */
	private int[] sectionCounts;
	private String[] sections = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	/**
	 * Has the same order as sections, so indexOf turns a letter into its section index. For
	 * example, "C" gives 2.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * The city request starts only after the layout is inflated, because its callback writes to
	 * the bound views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_list_city);
		loadCities();
		return mView;
	}

	@Override
	protected void initView() {
		mRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, 
				ResourceUtil.getDrawable(getContext(), com.teltebex.lili.coach.R.drawable.icon_search), null);
		
		// When the list has no rows, a touch only hides the keyboard and clears focus. Returning
		// false lets the list still handle the touch.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN&&adapter!=null&&adapter.getCount()==0){
					SoftInputUtil.hideSoftInput(getContext(), mEditView.getWindowToken());
					mEditView.clearFocus();
				}
				return false;
			}
		});
		((TextView)mView.findViewById(R.id.title)).setText("所在城市");
		// Each text change re-filters immediately, and focusing the field switches to search mode.
		mEditView.registerAfterTextChanged(new ClearEditText.AfterTextChanged() {
			@Override
			public void onAfterTextChanged(Editable editText) {
				filterCities(editText.toString());
			}

			@Override
			public void onFocusChange(boolean isFocused) {
				if (isFocused) {
					enterSearchMode();
				}
			}
		});
		mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isReturn = false;
		        // Only the IME search action is consumed; other editor actions return false and
		        // keep their default behaviour.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	filterCities(mEditView.getText().toString());
		            isReturn=true;
		        }
		        return isReturn;
			}
		});
		mCancleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitSearchMode();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In normal mode, position 0 is the located-city header, so real rows are shifted
				// by one. For example, a tap at position 3 reads city index 2. Search mode has no
				// header, so the position is used directly. The dialog closes after any tap.
				if(layoutSearch.getVisibility()==View.GONE){
					if(position==0){
						EventBus.getDefault().post(getLocatedCity());
					}else{
						CityBean cityBean = adapter.getCity(position - 1);
						if (cityBean != null) {
							DataHolders.IntStringPair stringPair = new DataHolders.IntStringPair(cityBean.getRid(),cityBean.getRegion());
							EventBus.getDefault().post(stringPair);
						}
					}
				}else{
					CityBean cityBean = adapter.getCity(position);
					DataHolders.IntStringPair stringPair = new DataHolders.IntStringPair(cityBean.getRid(),cityBean.getRegion());
					EventBus.getDefault().post(stringPair);
				}
				dismissAllowingStateLoss();
			}
		});
		letterListView = (BladeView) mView.findViewById(com.teltebex.lili.coach.R.id.mLetterListView);
		letterListView.setVisibility(View.GONE);
		letterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				// setSelection counts header views, so the header count is added. For example, if
				// "B" maps to row 5 and one header is present, the list selects 6. A result of -1
				// is skipped.
				if (s != null && sectionIndexer != null) {
					int section = LETTERS.indexOf(s);
					int position = sectionIndexer.getPositionForSection(section);
					if (position != -1) {
						mListView.setSelection(position + mListView.getHeaderViewsCount());
					}
				}
			}
		});
	}

	/**
	 * Falls back to the pair (100100, "深圳") when cities have not loaded or the app has no stored
	 * city. Otherwise it picks the first region containing the stored name; for example, "深圳"
	 * matches "深圳市". If nothing matches, it returns rid -1 with the raw stored name.
	 */
	private DataHolders.IntStringPair getLocatedCity() {
		DataHolders.IntStringPair city = new DataHolders.IntStringPair(100100, "深圳");
		String city2=App.getAppData().getCity();
		if(cityList == null || TextUtils.isEmpty(city2)){
			return city;
		}else{
			CityBean locatedCity = null;
			for (CityBean b : cityList) {
				if (b.getRegion().contains(city2)) {
					locatedCity = b;
					break;
				}
			}
			if (locatedCity == null) {
				city = new DataHolders.IntStringPair(-1, city2);
			} else {
				city = new DataHolders.IntStringPair(locatedCity.getRid(), locatedCity.getRegion());
			}
			return city;
		}
	}

	/**
	 * An empty key clears the adapter's list instead of showing every city. Regions with blank
	 * names are skipped. Matching is a plain substring test.
	 */
	private void filterCities(String key) {
		if (cityList==null) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			adapter.setCities(null);
			return;
		}
		ArrayList<CityBean> cities = new ArrayList<CityBean>(5);
		for (CityBean b : cityList) {
			if (!TextUtils.isEmpty(b.getRegion())&& b.getRegion().contains(key)) {
				cities.add(b);
			}
		}
		adapter.setCities(cities);
	}
	
	private boolean isNotEditText(View v, MotionEvent pos) {
		return (v == null || !(v instanceof EditText));
	}

	@OnClick({R.id.back,com.teltebex.lili.coach.R.id.right_but})
	public void onClick(View view) {
		switch (view.getId()) {
		 case R.id.back:
			 dismissAllowingStateLoss();
	         break;
		 case com.teltebex.lili.coach.R.id.right_but:
			 enterSearchMode();
			break;
		}
	}
	private boolean isSearchVisible() {
		return layoutSearch.getVisibility() == View.VISIBLE;
	}
	/**
	 * The top bar is made INVISIBLE rather than GONE, so it keeps its space. The header is removed
	 * so that search-mode click positions map straight to adapter rows.
	 */
	private void enterSearchMode(){
		letterListView.setVisibility(View.GONE);
		layoutTop.setVisibility(View.INVISIBLE);
		layoutSearch.setVisibility(View.VISIBLE);
		mCancleView.setVisibility(View.VISIBLE);
		if (headerView!=null) {
			mListView.removeHeaderView(headerView);
		}
		if (adapter!=null) {
			adapter.setCities(null);
		}
	}
	/**
	 * Clearing the text can trigger the filter callback, so setCities(cityList) runs last to make
	 * sure the full list is what stays on screen.
	 */
	private void exitSearchMode() {
		letterListView.setVisibility(View.VISIBLE);
		layoutTop.setVisibility(View.VISIBLE);
		layoutSearch.setVisibility(View.GONE);
		mCancleView.setVisibility(View.GONE);
		mEditView.setText("");
		addLocateHeader();
		if (adapter!=null) {
			adapter.setCities(cityList);
		}
		SoftInputUtil.hideSoftInput(getContext(), mEditView.getWindowToken());
	}
	private void loadCities() {
		GetRegionsBean bean = new GetRegionsBean();
		// rlevel "2" is sent as a query parameter built from the bean's fields.
		bean.rlevel = "2";
		HttpClientUtil.get(getContext(), this, ApiEndpoints.REGIST_CITY_PATH+"?"+HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener() {
					@Override
					public void onResponse(Object json) {
						try {
							BaseListResponse<CityBean> regionBean = GsonUtil.parseDirectly((String) json, new TypeToken<BaseListResponse<CityBean>>() {}.getType());
							if(regionBean.isResponseSuccess()){
								// A non-success response falls through with no view changes. Parse
								// errors are caught and printed, and HTTP errors go to
								// ResponseErrorHandler.
								if (!regionBean.data.isEmpty()) {
									letterListView.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.VISIBLE);
									cityList = regionBean.data;
									for (CityBean b : regionBean.data) {
										// initComparator is called on every region before sorting,
										// because both the sort and the section count below read
										// pyf.
										b.initComparator(b.getRegion());
									}
									Collections.sort(cityList, new PinyinComparator());
									sectionCounts = new int[sections.length];
									for (CityBean b : cityList) {
										// A pyf that is not found in LETTERS, such as a non-letter
										// key that gives -1, is counted under section 0 ("A"), so
										// every city is counted somewhere.
										int section = LETTERS.indexOf(b.pyf);
										if (section >= 0 && section < sectionCounts.length) {
											sectionCounts[section]++;
										} else {
											sectionCounts[0]++;
										}
									}
									// The indexer, adapter, scroll listener and pinned header are
									// set up only on the first load; later loads only notify the
									// existing adapter.
									if(adapter==null){
										sectionIndexer = new PinnedSectionIndexer(sections, sectionCounts);
										adapter = new CityListAdapter(cityList, sectionIndexer, App.getInstance().getApplicationContext());
										mListView.setAdapter(adapter);
										mListView.setOnScrollListener(adapter);
										// The header is skipped if the user is already in search
										// mode, because positions there must not be offset.
										if (!isSearchVisible()) {
											addLocateHeader();
										}
										mListView.setPinnedHeaderView(LayoutInflater.from(App.getInstance().getApplicationContext()).inflate(com.teltebex.lili.coach.R.layout.item_student_header, mListView, false));
									}else{
										adapter.notifyDataSetChanged();
									}
									mEmptyView.setVisibility(View.GONE);
								}else {
									letterListView.setVisibility(View.GONE);
									mListView.setVisibility(View.GONE);
									mEmptyView.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ResponseErrorHandler(getContext()));
	}

	/**
	 * 添加定位城市
	 */
	private void addLocateHeader() {
		if(headerView==null){
			String city=App.getAppData().getCity();
			if(TextUtils.isEmpty(city)){
				city = "深圳市";
			}
			headerView = LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.item_city_list, null);
			TextView tv_group_title= (TextView) ButterKnife.findById(headerView, com.teltebex.lili.coach.R.id.tv_group_title);
			TextView tv_name= (TextView) ButterKnife.findById(headerView, com.teltebex.lili.coach.R.id.tv_name);
			tv_group_title.setText("定位城市");
			tv_name.setText(city);
		}
		mListView.addHeaderView(headerView);
	}
	
	/**
	 * Orders cities by plain string comparison of pyf, so pyf must not be null. Collections.sort
	 * is stable, so cities with equal keys keep their server order.
	 */
	public class PinyinComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			CityBean cb1 = (CityBean) o1;
			CityBean cb2 = (CityBean) o2;
			return comparePinyin(cb1, cb2);
		}

		public int comparePinyin(CityBean first, CityBean second) {
			return first.pyf.compareTo(second.pyf);
		}
	}
	
}

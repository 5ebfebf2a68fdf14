/*
 * Shows the coach's wallet: the account balance and performance amounts fetched from the server,
 * plus entries to the account detail and wallet record dialogs. onCreateView inflates the layout,
 * then starts a GET request whose callback writes into the two labels that initView looks up. The
 * response handler therefore relies on initView having set mTvAccount and mTvPerformance before it
 * runs. Until the response arrives, both labels show a ￥0 placeholder.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.AccountData;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.coach.R;
import app.api.ApiEndpoints;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.httplistener.HttpErrorListener;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ShowInfo;
import com.teltebex.lili.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;

/**
 * 教练钱包
 */
public class CoachesAccountFragment extends BaseDialogFragment {

	/** 账户金额显示 */
	private TextView mTvAccount;
	/** 业绩显示 */
	private TextView mTvPerformance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation comes before the request, so the label views exist by the time the
		// asynchronous response is delivered.
		viewInject(inflater, container, R.layout.fragment_coaches_account);
		getPersonalInfo();
		return mView;
	}
	
	private void getPersonalInfo() {

		// The new bean supplies both the user id placed in the path and the fields turned into the
		// query string.
		BaseCoachBean mBaseCoachBean = new BaseCoachBean();

		// MessageFormat fills the placeholders in WALLET_PATH with userId, and the encoded bean
		// fields are appended after "?".
		String mUrl = new StringBuilder(MessageFormat.format(ApiEndpoints.WALLET_PATH, mBaseCoachBean.userId))
				.append("?")
				.append(HttpClientUtil.toGetRequest(mBaseCoachBean))
				.toString();
		
		HttpClientUtil.get(getContext(), mUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Any parse failure or missing data is printed and reported with a toast, and both
				// labels keep their ￥0 placeholder.
				try {
					ShowInfo.printLogW("_______geBaseDataResponse<T>_____" + response);
					// The anonymous TypeToken subclass keeps the full generic type, so Gson builds
					// data as an AccountData rather than a plain map.
					BaseDataResponse<AccountData> mResponse = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<AccountData>>() {}.getType());
					if (mResponse.isResponseSuccess()) {
						// Amounts are divided by 100f before display. For example, money 12345
						// shows "￥123.45", and 100 shows "￥1.0" because float formatting keeps one
						// decimal.
						mTvAccount.setText("￥" + mResponse.data.money / 100f );
						mTvPerformance.setText("￥" + mResponse.data.performance / 100f );
					} else {
						// A failure reported by the server shows its message, and the labels keep
						// their current values.
						ToastUtil.show(mResponse.msgInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("钱包信息获取失败");
				}
			}
		}, new HttpErrorListener(getContext()));
	}

	@Override
	protected void initView() {
		((TextView)mView.findViewById(R.id.title)).setText(R.string.tx_my_wallet);
		View back = mView.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});

		mTvAccount = (TextView)mView.findViewById(R.id.tv_account);
		// The placeholder stays visible until a successful response replaces it.
		mTvAccount.setText("￥0");
		mTvPerformance = (TextView)mView.findViewById(R.id.tv_performance);
		mTvPerformance.setText("￥0");

		// Tapping the balance opens the account detail dialog, while the separate button opens the
		// wallet records.
		mTvAccount.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showDialogFragment(new AccountDetailFragment());
			}
		});
		mView.findViewById(R.id.btn_account_detail).setOnClickListener(
			new View.OnClickListener() { @Override public void onClick(View v) {
				showDialogFragment(new WalletRecordsDialogFragment());
			}});
	}

}

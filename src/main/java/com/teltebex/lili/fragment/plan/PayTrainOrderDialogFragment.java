/*
 * Shows pending orders for payment and cancels them if the dialog closes unpaid. newInstance puts
 * the time slots and orders in the arguments. onCreateView then fills the views from them,
 * registers on the EventBus and starts a ten-minute countdown. The pay button sends the joined
 * order ids to the pay endpoint and either opens the next pay dialog or, on one server code, ends
 * the flow. The shared cancelOnDismiss flag decides in onDismiss whether a cancel request goes
 * out. A paid WeChat result, a CloseOrderEvent or that server code clears it.
 */
package com.teltebex.lili.fragment.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.api.ApiEndpoints;
import event.PayEvents;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.adapter.CheckTimeAdapter;
import com.teltebex.lili.bean.PostPlaceOrderCancel;
import com.teltebex.lili.bean.data.EPOrder;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.pay.OrderPayTrainDialogFragment;
import com.teltebex.lili.pay.wx.WxPayResultEvent;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogAlert;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：支付订单
 */
public class PayTrainOrderDialogFragment extends BaseDialogFragment
{
	/**
	 * Argument keys shared by newInstance and bindOrderData; both lists are stored as Serializable
	 * ArrayLists.
	 */
	public static final String ORDERS_KEY = "orders";
	public static final String TIMES_KEY = "times";

	@Bind(cn.udesk.R.id.title) TextView mTvTitle;
	@Bind(R.id.tv_order_timeleft) TextView tvOrderTimeleft;
	@Bind(R.id.tv_order_total) TextView tvOrderTotal;
	@Bind(R.id.tv_order_name) TextView tvOrderName;
	@Bind(R.id.tv_order_date) TextView tvOrderDate;
	@Bind(R.id.tv_order_car) TextView tvOrderCar;
	@Bind(R.id.line_mid) View lineMid;
	@Bind(R.id.tv_tips) TextView tvTips;

	@Bind(R.id.tv_pay) TextView tvPay;
	@Bind(R.id.btn_pay) TextView btnPay;
	@Bind(R.id.mRecyclerViewTimes) FamiliarRecyclerView mRecyclerViewTimes;

	private String orderIds;
	private ArrayList<String> times;
	/**
	 * Starts true so that any close counts as an abandoned order; each path that finishes or hands
	 * off the order sets it false before dismissing.
	 */
	private boolean cancelOnDismiss = true;
	/**
	 * Sum of every order's pay amount in the smallest currency unit. It is passed on as-is to the
	 * next pay dialog.
	 */
	private int payTotal = 0;

	/**
	 * The first order in the list supplies the place name, date, car and lane type shown for the
	 * whole batch.
	 */
	private EPOrder firstOrder = null;

	public static PayTrainOrderDialogFragment newInstance(ArrayList<String> times, ArrayList<EPOrder> orders)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(TIMES_KEY, times);
		bundle.putSerializable(ORDERS_KEY, orders);

		PayTrainOrderDialogFragment dialogFragment = new PayTrainOrderDialogFragment();
		dialogFragment.setArguments(bundle);
		return dialogFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		viewInject(inflater, container, R.layout.fragment_dlg_train_order);

		// Needs the views bound by viewInject, so it must run after that call.
		bindOrderData();

		// Registered here and unregistered in onDestroy; while registered, this fragment receives
		// its own CloseOrderEvent posts too.
		EventBus.getDefault().register(this);
		countDownTimer.start();

		return mView;
	}

	private void bindOrderData()
	{
		times = (ArrayList<String>) getArguments().getSerializable(TIMES_KEY);

		CheckTimeAdapter adapter = new CheckTimeAdapter(getContext(), times);
		mRecyclerViewTimes.setAdapter(adapter);

		ArrayList<EPOrder> orderList = (ArrayList<EPOrder>) getArguments().getSerializable(ORDERS_KEY);
		if (orderList != null)
		{
			SpannableStringBuilder sb = new SpannableStringBuilder();

			// Amounts are integers in hundredths and are divided by 100 only for display, e.g.
			// 12345 shows as 123.45.
			int priceTotal = 0, couponTotal = 0, favorUse = 0;
			for (EPOrder order : orderList)
			{
				priceTotal += order.getPriceTotal();
				couponTotal += order.getCouponTotal();
				payTotal += order.getPayTotal();
				favorUse += order.getFavorUse();

				// Each id is followed by a comma, e.g. orders 7 and 9 give "7,9,"; the trailing
				// comma is cut below.
				sb.append(order.getOrderId()).append(",");
				if (firstOrder == null)
				{
					firstOrder = order;
				}
			}

			tvOrderName.setText(String.format("考场名称：%s", firstOrder.getPlaceName()));
			orderIds = sb.subSequence(0, sb.length() - 1).toString();
			tvOrderTotal.setText(String.format("订单金额：￥%s", FormatUtils.float2String(priceTotal / 100f)));
			tvPay.setText(String.format("%s元", FormatUtils.float2String(payTotal / 100f)));
			// The button label depends on the order price total, not on payTotal.
			if (priceTotal > 0)
			{
				btnPay.setText("立即支付");
			}
			else
			{
				btnPay.setText("免费预约");
			}

			// The tip line and its divider show only when coupons reduced the price; otherwise
			// both are GONE so they take no space.
			if (couponTotal > 0)
			{
				lineMid.setVisibility(View.VISIBLE);
				tvTips.setVisibility(View.VISIBLE);

				// favorUse is divided by 100 like the amounts but printed without FormatUtils.
				tvTips.setText(String.format("注：考场赠送学时可以抵扣%s小时", favorUse / 100f));
				tvTips.append(String.format("\n-￥%s", FormatUtils.float2String(couponTotal / 100f)));
			}
			else
			{
				lineMid.setVisibility(View.GONE);
				tvTips.setVisibility(View.GONE);
			}

			tvOrderDate.setText(String.format("预约日期：%s", DateUtil.getYearMonthDay(firstOrder.getRstart())));

			String carNo = firstOrder.getCarNo();
			// An empty car number is replaced by a fixed prompt text.
			carNo = carNo.isEmpty() ? "请联系客服添加车牌" : carNo;
			tvOrderCar.setText(String.format("预约考道：%s（%s）", DataConvert.getDlType(firstOrder.getDrtype()), carNo));
		}
	}

	@Override
	public void onDestroy()
	{
		// Unregistering before super keeps events from reaching a fragment that is being
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();

		// The timer is nulled after cancel so that this block runs at most once.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void initView()
	{
		mTvTitle.setText("支付订单");
		
	}

	@OnClick({cn.udesk.R.id.back, R.id.btn_pay})
	void onBackClick(View view)
	{
		switch (view.getId())
		{
			case cn.udesk.R.id.back:
				// Closing the dialog this way goes through onDismiss, which cancels the orders
				// unless the flag was cleared.
				dismissAllowingStateLoss();
				break;
			case R.id.btn_pay:
				confirmOrder();
				break;
		}
	}

	/**
	 * 确认支付
	 */
	private void confirmOrder()
	{
		PostPlaceOrderCancel postOrder = new PostPlaceOrderCancel();
		// The same comma-joined id string is used for both the pay and cancel requests.
		postOrder.orderId = orderIds;

		HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_PAY_PATH, HttpClientUtil.toPostRequest(postOrder),
			new OkHttpManager.Listener()
			{
				@Override
				public void onResponse(Object response)
				{
					handleResponse((String) response);
				}

				public void handleResponse(String response)
				{
					try
					{
						LogUtil.printLogW("______postOrder___" + response);
						BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
						// On success the next dialog takes over, but cancelOnDismiss stays true,
						// so this dialog still cancels the orders if it is dismissed later.
						if (baseResponse.isResponseSuccess())
						{
							OrderPayTrainDialogFragment orderDialogFragment = OrderPayTrainDialogFragment.newInstance(payTotal, orderIds, times, firstOrder.getPlaceName());
							showDialogFragment(orderDialogFragment);
							
							UMengUtils.onEvent("examplace", "支付订单", "确认支付");
						}
						else if ("29".equals(baseResponse.code))
						{
							// When the response code is the string "29", this dialog is closed
							// without a cancel. The flag is cleared first because the
							// CloseOrderEvent below makes this fragment dismiss itself.
							cancelOnDismiss = false;

							showDialogFragment(new ExamPlaceListFragment());
							ToastUtil.show("预约成功");

							// Other registered listeners get this event as well, and so does this
							// fragment's own handler.
							EventBus.getDefault().post(new PayEvents.CloseOrderEvent());

							UMengUtils.onEvent("examplace", "支付订单", "确认预约");
						}
						else
						{
							// For any other code, the server's message is shown and the dialog
							// stays open, so the user can try again.
							ToastUtil.show(baseResponse.msgInfo);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			},
			new OkHttpManager.ErrorListener()
			{
				@Override
				public void onErrorResponse(IOException error)
				{
					error.printStackTrace();
					ToastUtil.show("网络异常，请稍后重试");
				}
			}
		);

	}


	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Cancel is sent before super.onDismiss, while the fragment still has a context for the
		// request.
		if (cancelOnDismiss)
		{
			cancelOrder();
		}

		super.onDismiss(dialog);

		// Posted on every dismiss, paid or not, so listeners reload their order lists.
		EventBus.getDefault().post(new PayEvents.OrderRefreshEvent());
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder()
	{
		PostPlaceOrderCancel postOrder = new PostPlaceOrderCancel();
		// Cancel failures only show the server message or log the error; the dialog closes either
		// way.
		postOrder.orderId = orderIds;

		HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_CANCEL_PATH, HttpClientUtil.toPostRequest(postOrder),
			new OkHttpManager.Listener()
			{
				@Override
				public void onResponse(Object response)
				{
					handleResponse((String) response);
				}

				public void handleResponse(String response)
				{
					try
					{
						LogUtil.printLogW("______postOrder___" + response);
						BaseResponse responseData = GsonUtil.parseDirectly(response, BaseResponse.class);
						if (!responseData.isResponseSuccess())
						{
							ToastUtil.show(responseData.msgInfo);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			},
			new OkHttpManager.ErrorListener()
			{
				@Override
				public void onErrorResponse(IOException error)
				{
					error.printStackTrace();
				}
			}
		);
	}

	@Subscribe
	public void onEventMainThread(PayEvents.CloseOrderEvent event)
	{
		// The flag is cleared before dismissing, so onDismiss does not send a second cancel.
		cancelOnDismiss = false;
		dismissAllowingStateLoss();
	}

	/**
	 * Counts down 600000 ms, which is ten minutes, ticking once a second. It is built with the
	 * fragment but only started in onCreateView.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(600 * 1000, 1000)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{
			// Example: 125000 ms left gives minutes 2, then seconds (125000 - 120000) / 1000 = 5,
			// shown as "2:5" since seconds are not zero-padded.
			long minutes = millisUntilFinished / 1000 / 60;
			long seconds = (millisUntilFinished - minutes * 1000 * 60) / 1000;
			tvOrderTimeleft.setText(String.format("支付时间还剩%s:%s分", minutes, seconds));
		}

		@Override
		public void onFinish()
		{
			tvOrderTimeleft.setText(String.format("支付时间还剩0:0"));
			DialogUtil.alter(getContext(), "订单已超过支付时间，请重新下单", new DialogAlert.ClickCBListener()
			{
				@Override
				public void callback()
				{
					super.callback();

					// The cancel is sent here directly. The event that follows clears
					// cancelOnDismiss before the dismiss, so onDismiss does not send it again.
					cancelOrder();
					EventBus.getDefault().post(new PayEvents.CloseOrderEvent());
				}
			});
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WxPayResultEvent event)
	{
		// Only code 0 changes state; other results leave the order open, so it is cancelled on
		// dismiss.
		switch (event.code)
		{
			// paid: the order must not be cancelled when the dialog closes
			case 0:
				cancelOnDismiss = false;
				break;

			default:
				break;
		}
	}
}

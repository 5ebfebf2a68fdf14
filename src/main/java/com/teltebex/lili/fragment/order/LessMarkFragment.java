/*
 * Walks a coach through rating a list of lesson orders one at a time inside a dialog. The orders
 * come from a sticky OrderDetailListHolder event or, failing that, from app data, and currentIndex
 * marks the order on screen. For each order, the course's tags are fetched: type "3" tags go to
 * the footer and the rest become star-rated rows. A successful evaluation or absence mark calls
 * nextOrder, which resets the scores and reloads tags. Once the index runs past the last order,
 * finishAll shows the success dialog, whose buttons post the events the home screen listens for.
 */
package com.teltebex.lili.fragment.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.api.ApiEndpoints;

import app.event.IntValueHolder;
import app.event.CountHolder;
import app.event.IndexHolder;
import app.event.DataHolders;
import app.event.OrderDetailListHolder;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import ui.ViewHelper;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.SimpleListAdapter;
import com.teltebex.lili.bean.BaseCourseBean;
import com.teltebex.lili.bean.EvaluationsBean;
import com.teltebex.lili.bean.PostAbsence;
import com.teltebex.lili.bean.data.TagsData;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ArrowBubbleDrawable;
import com.teltebex.lili.widget.MarkFooterView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 每节课评价
 * 
 */
public class LessMarkFragment extends BaseDialogFragment implements View.OnClickListener {
	
	private TextView markView;
	private View lessNoView;
	private TextView classInfoView;
	private TextView teacherInfoView;
	
	private TagAdapter adapter;
	private ListView listView;
	private MarkFooterView footerView;
	
	/**
	 * Tags shown as star rows; each score is a string holding the rating times 20, e.g. 4 stars is
	 * "80". The list object is cleared and refilled in place on every tag load.
	 */
	private List<TagsData> tags = new ArrayList<TagsData>();
	/**
	 * Tags whose type is "3"; they are handed to the footer instead of the list.
	 */
	private List<TagsData> otherTags = new ArrayList<TagsData>();
	/**
	 * Index into orders of the order being rated; -1 until loadOrders sets it, and equal to
	 * orders.size() once every order is done.
	 */
	private int currentIndex = -1;
	
	private List<OrderDetailResponse> orders;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// loadTags reads orders and currentIndex, so it must follow loadOrders; showOrder also
		// needs the views bound in initView.
		viewInject(inflater, container, R.layout.less_mark_lay); 
		loadOrders();
		loadTags();
		return mView;
	}
	
	/** 获取订单信息 */
	private void loadOrders() {
		// 获取粘性事件
		OrderDetailListHolder holder = EventBus.getDefault().getStickyEvent(OrderDetailListHolder.class);
		// Reset before choosing a source so the first order is always shown first.
		currentIndex = 0;
		if (holder != null) {
			orders = holder.orders;
		} else {
			orders = App.getAppData().getOrderDetailResponse();
		}
		
		// With no orders there is nothing to rate: the home screen is told, the dialog closes, and
		// the loadTags call that follows returns early on the empty list.
		if (orders != null && !orders.isEmpty()) {
			showOrder(orders.get(currentIndex));
		} else {
			EventBus.getDefault().post(new DataHolders.NoOrdersEvent());
			EventBus.getDefault().post(new DataHolders.HomeRefresh());
			dismissAllowingStateLoss();
		}
	}
	
	/** 显示一个订单 */
	private void showOrder(OrderDetailResponse order) {
		// 学生和课程
		teacherInfoView.setText(order.stuName);
		classInfoView.setText(order.courseName);
		// 缺课
		if (3 == order.otype) {
			lessNoView.setVisibility(View.VISIBLE);
		} else {
			lessNoView.setVisibility(View.GONE);
		}
		// 序号
		updateIndicator(currentIndex);
		ImageView photo = (ImageView) mView.findViewById(R.id.photo);
		GlideImgUtils.loadCircleImage(getContext(), photo, order.stuImg, R.drawable.portrait_students);
	}
	
	/**
	 * 刷新序号器
	 * @param index 当前索引值
	 */
	private void updateIndicator(int index) {
		// The dots are rebuilt from scratch on every call; with a single order nothing is drawn.
		// With 3 orders and index 1 the dots read unselected, selected, unselected.
		int size = orders.size();
		if (size > 1) { // 大于一个时才显示指示器
			LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout_index);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels, not dp.
			params.setMargins(5, 0, 5, 0);
			layout.removeAllViews();
			for (int i = 0; i < size; i++) {
				ImageView item = new ImageView(getContext());
				if (i == index) {
					item.setImageResource(R.drawable.bg_xuanzhong);
				} else {
					item.setImageResource(R.drawable.bg_weixuanzhong);
				}
				layout.addView(item, params);
			}
		}
	}

	@Override
	protected void initView() {
		ButterKnife.findById(mView, cn.udesk.R.id.back).setOnClickListener(this);
		markView = (TextView) mView.findViewById(R.id.tv_less_mark);
		markView.setOnClickListener(this);
		lessNoView = mView.findViewById(R.id.tv_less_no);
		lessNoView.setOnClickListener(this);
		footerView = new MarkFooterView(getContext());
		listView = (ListView) ButterKnife.findById(mView, R.id.pull_refresh_list);
		listView.addFooterView(footerView);
		teacherInfoView = (TextView) mView.findViewById(R.id.tv_teacher_info);
		classInfoView = (TextView) mView.findViewById(R.id.tv_class_info);
		mView.findViewById(R.id.tv_score_rule).setOnClickListener(this);
		mView.findViewById(R.id.layout_info).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back button's id comes from the cn.udesk R class rather than the app's own.
		case cn.udesk.R.id.back: // 退出
			dismissAllowingStateLoss();
			break;
		case R.id.tv_less_mark: // 提交
			submitEvaluation();
			break;
		case R.id.tv_less_no: // 缺课
			showAbsenceWarn();
			break;
		case R.id.tv_score_rule: // 评分准则
			showScoreRule();
			break;
		case R.id.layout_info: // 学生信息
			// Student details are shown for the order currently on screen.
			OrderDetailResponse order = orders.get(currentIndex);
			StudentInfoDialogFragment.newInstance(order, order.courseId)
					.show(getFragmentManager(), StudentInfoDialogFragment.class.getName());
			break;

		default:
			break;
		}
	}
	
	/** 显示评分标准 */
	private void showScoreRule() {
		if (orders == null || orders.isEmpty()) {
			return;
		}
		// The score rule page uses the first order's course, whatever order is showing.
		String courseId = orders.get(0).courseId;
		if (!ABTextUtil.isEmpty(courseId)) {
			showDialogFragment(AgreementFragment.newInstance("https://www.driving-school.example/appPro/html/subject_score.html?subject=", courseId));
		}
	}
	
	/** 显示缺课提醒 */
	private void showAbsenceWarn() {
		// Guard for the case where the index has already passed the last order.
		if (orders == null || currentIndex >= orders.size()) {
			return;
		}
		final WarnDialogFragment dialog = new WarnDialogFragment();
		dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
		dialog.setTitle("缺课记录");
		dialog.setInfo(orders.get(currentIndex).stuName + "未参与该课程时段的上课，标为缺课。");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (R.id.btn_sure == id) {
					// currentIndex is read when the button is pressed, not when the dialog opened.
					submitAbsence(currentIndex);
				}
				dialog.dismiss();
			}
		});
	}
	
	/** 完成评价 */
	protected void finishAll() {
		LogUtil.printLogW("_______exit_______" + currentIndex);
		// The success dialog is driven by the first order's otype.
		showMarkSuccess(orders.get(0).otype); // 评价成功
		// Removing the sticky event, together with clearing app data in showMarkSuccess, empties
		// both sources loadOrders reads from.
		EventBus.getDefault().removeStickyEvent(OrderDetailListHolder.class);
	}
	
	/** 显示评分成功 */
	public void showMarkSuccess(final int otype) {
		// Clear the stored orders so they are not offered again.
		App.getAppData().setOrderDetailResponses((ArrayList<OrderDetailResponse>) null);
		// 显示评分成功
		final WarnDialogFragment dialog = new WarnDialogFragment();
		dialog.setCancelable(false);
		dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
		dialog.setTitle("评分提醒");
		dialog.setInfoWithIcon("评价成功", R.drawable.icon_success);
		dialog.setCancelText("收车休息");
		dialog.setSureText("继续听车");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// CountHolder is posted whichever button is pressed. The sure button also posts
				// IndexHolder and, unless otype is 3, a sticky IntValueHolder(1). The cancel
				// button posts a sticky IntValueHolder(0).
				EventBus.getDefault().post(new CountHolder(otype));
				if (R.id.btn_sure == id) {
					EventBus.getDefault().post(new IndexHolder(otype));
					if (otype != 3) {
						EventBus.getDefault().postSticky(new IntValueHolder(1));
					}
				} else if (R.id.btn_cancle == id) {
					EventBus.getDefault().postSticky(new IntValueHolder(0));
				}
				// Posted sticky so a home screen that is not yet subscribed still receives it.
				EventBus.getDefault().postSticky(new DataHolders.HomeRefresh());
				dialog.dismiss();
				// Closes this rating dialog as well as the success dialog.
				dismissAllowingStateLoss();
			}
		});
	}
	
	/** 提交评价 */
	private void submitEvaluation() {
		// Nothing is sent until at least one tag has a positive score.
		if (!hasScore()) {
			ToastUtil.show("请先进行评价");
			return;
		}
		
		if (currentIndex < orders.size()) {
			EvaluationsBean request = new EvaluationsBean();
			OrderDetailResponse order = orders.get(currentIndex);
			request.orderId = order.orderId;
			request.studentId = order.studentId;
			// buildTags and buildScores produce comma lists whose positions match one to one, each
			// ending with the footer's part.
			request.tags = buildTags();
			request.scores = buildScores();
			request.reason = footerView.getReason();
			
			HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.EVALUATION_PATH,
					request.userId, request.studentId), HttpClientUtil.toPostRequest(request),
					new OkHttpManager.Listener() {
						@Override
						public void onResponse(Object response) {
							handleResponse((String) response);
						}
						
						public void handleResponse(String response) {
							LogUtil.printLogW("________sendEvaluations_________" + response);
							// 2.解析返回信息[判断请求是否成功]
							try {
								BaseResponse result = GsonUtil.parseDirectly(response, BaseResponse.class, false);
								if (result.isResponseSuccess()) { // 2.1返回成功
									// A success normally advances via nextOrder, which itself
									// calls finishAll after the last order.
									if (currentIndex >= orders.size()) {
										finishAll();
									} else {
										nextOrder();
									}
									UMengUtils.onEvent("007"); // 提交课后评价成功
								} else { // 2.2返回失败提示相应的错误码
									UMengUtils.onEvent("008"); // 提交课后评价失败
									// A refused submission leaves the index unchanged, so the same
									// order stays on screen for another try.
									EventBus.getDefault().post(new DataHolders.HomeRefresh());
									ToastUtil.show(result.msgInfo);
								}
							} catch (Exception e) {
								// A response that cannot be parsed opens a dialog whose button
								// resubmits the same order.
								showMarkFailed();
								e.printStackTrace();
							}
						}
					}, new ResponseErrorHandler(getContext()));
		}
	}

	/** 是否评价了 */
	private boolean hasScore() {
		// Returns true as soon as any tag's score parses to a number above 0.
		boolean has = false;
		if (tags == null || tags.isEmpty()) {
			return has;
		}
		for (TagsData tag : tags) {
			if (!ABTextUtil.isEmpty(tag.score) && Integer.valueOf(tag.score) > 0) {
				return true;
			}
		}
		return has;
	}
	
	/** 显示评分失败 */
	protected void showMarkFailed() {
		final WarnDialogFragment dialog = new WarnDialogFragment();
		dialog.setTitle("评分提醒");
		dialog.setInfoWithIcon("评价失败", R.drawable.icon_fial);
		dialog.setSureTextAndHideCancel("重新评分", true);
		dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submitEvaluation();
			}
		});
	}
	
	/** 评价下一课程 */
	protected void nextOrder() {
		// Advances first; reaching orders.size() means every order is done.
		currentIndex++;
		if (currentIndex < orders.size()) {
			showOrder(orders.get(currentIndex));
			// 更新评分
			for (TagsData tagsData : tags) {
				// Scores are cleared on the current tag objects so nothing shows before the new
				// course's tags arrive.
				tagsData.score = "0";
			}
			adapter.notifyDataSetChanged();
			// 清除备注信息
			footerView.setText("");
			// 重新加载标签
			loadTags();
		} else {
			// 退出
			finishAll();
		}
	}
	
	/** 提交标缺课 */
	private void submitAbsence(int index) {
		PostAbsence request = new PostAbsence();
		request.userId = App.getAppData().getUserId();
		// The index is passed in by the caller rather than read from currentIndex here.
		request.orderId = orders.get(index).orderId;
		HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.ABSENCE_EVALUATION_PATH,
				request.userId), HttpClientUtil.toPostRequest(request),
				new OkHttpManager.Listener() {		
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
			
			public void handleResponse(String response) {
				LogUtil.printLogW("________sendAbsence_________" + response);
				// 2.解析返回信息[判断请求是否成功]
				try {
					BaseResponse result = GsonUtil.parseDirectly(response, BaseResponse.class, false);
					if (result.isResponseSuccess()) { // 2.1返回成功
						// An absence counts like a submitted evaluation and moves on to the next
						// order.
						nextOrder();
					} else { // 2.2返回失败提示相应的错误码
						EventBus.getDefault().post(new DataHolders.HomeRefresh());
						ToastUtil.show(result.msgInfo);
					}
				} catch (Exception e) {
					ToastUtil.show("标记缺课失败，请重试");
					e.printStackTrace();
				}
			}
		}, new ResponseErrorHandler(getContext()));
	}
	
	/** 构建标签分数值 */
	private String buildScores() {
		// Example: tag scores "80" and null give "80,0", then ",", then the footer's scores.
		StringBuffer buffer = new StringBuffer();
		if (tags == null) {
			return buffer.toString();
		}
		int index = 0;
		for (TagsData tag : tags) {
			if (index != 0) {
				buffer.append(",");
			}
			// Both a null field and the literal string "null" are sent as 0 so positions stay
			// aligned with buildTags.
			if (tag.score == null || "null".equalsIgnoreCase(tag.score)) {
				buffer.append(0);
			} else {
				buffer.append(tag.score);
			}
			index ++;
		}
		// 补充备注分数
		if (footerView != null) {
			if (index != 0) {
				buffer.append(",");
			}
			buffer.append(footerView.getScores());
			index ++;
		}
		return buffer.toString();
	}
	
	/** 构建标签ID */
	private String buildTags() {
		// Example: tags with ctid 5 and 7 give "5,7", then ",", then the footer's tags.
		StringBuffer buffer = new StringBuffer();
		if (tags == null) {
			return buffer.toString();
		}
		int index = 0;
		for (TagsData tag : tags) {
			if (index != 0) {
				buffer.append(",");
			}
			buffer.append(tag.ctid);
			index ++;
		}
		// 补充备注标签
		if (footerView != null) {
			if (index != 0) {
				buffer.append(",");
			}
			buffer.append(footerView.getTags());
			index ++;
		}
		return buffer.toString();
	}
	
	/** 加载当前课程的评价标签 */
	private void loadTags() {
		if (orders == null || orders.isEmpty()) {
			return;
		}
		BaseCourseBean request = new BaseCourseBean();
		// Tags are fetched for the course of the current order.
		OrderDetailResponse order = orders.get(currentIndex);
		if (order != null) {
			request.courseId = order.courseId;
			HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.EVALUATION_TAGS_PATH,
					request.userId) + "?" + HttpClientUtil.toGetRequest(request),
					new OkHttpManager.Listener() {
						@Override
						public void onResponse(Object response) {
							handleTags((String) response);
						}
						
						public void handleTags(String response) {
							try {
								BaseListResponse<TagsData> result = GsonUtil.parseDirectly(
										response, new TypeToken<BaseListResponse<TagsData>>(){}.getType());
								if (result.isResponseSuccess()) { // 2.1返回成功
									// Both lists are emptied only on a successful response; on
									// failure or an exception the previous tags stay.
									otherTags.clear();
									tags.clear();
									for (TagsData item : result.data) {
										// Type "3" tags are the footer's hint tags and get no star
										// row.
										if ("3".equals(item.type)) {
											otherTags.add(item);
										} else {
											tags.add(item);
										}
									}
									// A new adapter is built each time, which also resets its
									// lastPosition to 0.
									adapter = new TagAdapter(getContext(), tags);
									listView.setAdapter(adapter);
									// 设置备注提示
									footerView.setTags(otherTags);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new ResponseErrorHandler(getContext()));
		}
	}
	
	class TagAdapter extends SimpleListAdapter {
		/**
		 * Row whose hint bubble is shown; only that row shows its tip, and it starts at 0, so the
		 * first row's tip shows once rated.
		 */
		private int lastPosition;

		public TagAdapter(Context context, List<TagsData> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Views are inflated once and reused through convertView; every field below is
				// rebound on each call.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_evaluation_tag, null);
				ViewHelper.adaptView(convertView);
			}
			final TagsData data = (TagsData) getItems().get(position);
			TextView tagTitle = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_tag_title);
			RatingBar ratingBar = (RatingBar) ABViewUtil.obtainView(convertView, R.id.rb_score);
			final TextView tips = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_tips);
			final View tipView = ABViewUtil.obtainView(convertView, R.id.container_tips);
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// setRating below also fires this listener with fromUser false, so only a
					// user's touch changes the score.
					if (!fromUser) {
						return;
					}
					// Truncated to an int, e.g. 4.5 stars becomes "90"; the inverse below turns
					// "90" back into 4.5.
					data.score = String.valueOf((int) (rating * 20));
					// The redraw lets other rows hide their tips. ListView rebinds on a later
					// layout pass, so the lastPosition set next is already in place.
					notifyDataSetChanged();
					
					lastPosition = position;
					
					LogUtil.printLogW(data.score + "_______onRatingChanged______" + rating);
					LogUtil.printLogW(lastPosition + "_______onRatingPosition______" + position);
					// 箭头
					if (rating >= 1) {
						Rect rect = new Rect();
						ratingBar.getGlobalVisibleRect(rect); // ratingBar位置
						// Width of one rating step: e.g. a 250 px bar with max 5 and step 1 gives
						// 50 px.
						int width = (int) (rect.width() / (ratingBar.getMax() / ratingBar.getStepSize())); // 步长距离
						// x of the middle of the last filled step. With the numbers above, rating
						// 3 gives left + 150 - 25 = left + 125.
						int position = (int) (rect.left + width * rating - width * 0.5f); // 左上角x坐标
						ArrowBubbleDrawable bubble = new ArrowBubbleDrawable();
						styleBubble(bubble);
						// Shifted by the tip container's left margin so the arrow x is relative to
						// the container.
						bubble.setArrowX(position - ((LinearLayout.LayoutParams)tipView.getLayoutParams()).leftMargin);
						ABViewUtil.setBackgroundDrawable(tipView, bubble);
					}
				}
			});
			// 填充数据
			tagTitle.setText(data.tag);
			// Both a missing score and the string "null" show as 0 stars.
			if (data.score == null || "null".equalsIgnoreCase(data.score)) {
				ratingBar.setRating(0);
			} else {
				ratingBar.setRating(Float.valueOf(data.score) / 20);
			}
			// 提示文本
			showStarTip(tipView, tips, data, ratingBar.getRating(), lastPosition == position);
			return convertView;
		}
		
		private void styleBubble(ArrowBubbleDrawable drawable) {
			// All sizes are converted from dp to pixels.
			drawable.setArrowHeight(ABTextUtil.dip2px(getContext(), 9));
			drawable.setArrowWidth(ABTextUtil.dip2px(getContext(), 14));
			drawable.setCornerRadius(ABTextUtil.dip2px(getContext(), 3));
			drawable.setFillColor(LessMarkFragment.this.getResources().getColor(cn.udesk.R.color.gray_f5));
			drawable.setStrokeColor(LessMarkFragment.this.getResources().getColor(cn.udesk.R.color.db_gray));
			drawable.setStrokeWidth(ABTextUtil.dip2px(getContext(), 1));
		}
		
		private void showStarTip(View tipsView, TextView tipsText, TagsData data, float rating, boolean currentTipPosition) {
			// Ratings from 1 up to just under 2 show star1, 2 up to just under 3 show star2, and
			// so on, with 5 or more showing star5. For example, 2.5 shows star2, and anything
			// below 1 hides the tip.
			if (rating >= 1) { // 评分不小于1才可以展示
				if (!currentTipPosition) {
					tipsView.setVisibility(View.GONE);
					return;
				}
				if (rating < 2) {
					tipsText.setText(data.star1);
					tipsView.setVisibility(View.VISIBLE);
				} else if (rating < 3) {
					tipsText.setText(data.star2);
					tipsView.setVisibility(View.VISIBLE);
				} else if (rating < 4) {
					tipsText.setText(data.star3);
					tipsView.setVisibility(View.VISIBLE);
				} else if (rating < 5) {
					tipsText.setText(data.star4);
					tipsView.setVisibility(View.VISIBLE);
				} else {
					tipsText.setText(data.star5);
					tipsView.setVisibility(View.VISIBLE);
				}
			} else {
				tipsView.setVisibility(View.GONE);
			}
		}
	}
}

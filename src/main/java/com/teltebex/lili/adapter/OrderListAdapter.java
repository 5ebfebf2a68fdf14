/*
 * Binds each order in the list to one reusable row, filling the title, state, names and time slot.
 * Rows of order type 3 show a head count and the names of everyone booked in the class; all other
 * orders show the price and the pay state. Course names come from the course catalog held in the
 * app's AppData, looked up by the order's comma-separated course ids.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.enums.ORDER_STATE;
import com.teltebex.lili.bean.enums.PAY_STATE;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CalendarUtil;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter {
    /**
     * Kept so getView can load the title drawable with the same context the adapter was built
     * with.
     */
    private Context mContext;

    public OrderListAdapter(Context context, List<OrderDetailResponse> mListItems) {
        super(context, mListItems);
        this.mContext = context;
    }

    /**
     * Reuses convertView when the list hands one back, so every widget below must be set on each
     * call, or a recycled row keeps the previous order's text and drawable.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params come from the list rather
            // than from the XML.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item, null);
        }
        OrderDetailResponse item = (OrderDetailResponse) getListItems().get(position);
        TextView tvOrderTitle = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_order_title);
        TextView tvPayState = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_pay_state);
        TextView orderHouse = (TextView) ABViewUtil.obtainView(convertView, R.id.order_time);

        TextView orderState = (TextView) ABViewUtil.obtainView(convertView, R.id.order_state);
        TextView orderName = (TextView) ABViewUtil.obtainView(convertView, R.id.order_name);
        // Type 3 rows mark the title with an icon and list the booked students instead of a price.
        if (item.otype == 3) {
            Drawable drawable = ABViewUtil.getDrawable(mContext, R.drawable.order_order);
            tvOrderTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            if (item.plantClassList != null && item.plantClassList.size() > 0) {
                // The count is the size of plantClassList followed by a fixed suffix, so three
                // entries show as "3" plus that suffix.
                orderState.setText(item.plantClassList.size() + "\u4eba");

                StringBuilder stringBuilder = new StringBuilder();
                for (PlantClass plantClass : item.plantClassList) {
                    stringBuilder.append(plantClass.stuName + " ");
                }
                // Each name is followed by a space; trim drops the last one, so names A and B
                // become "A B".
                orderName.setText(stringBuilder.toString().trim());
            } else {
                // Without a class list the order counts as one person, the one named in stuName.
                orderState.setText("1\u4eba");
                orderName.setText(item.stuName);
            }
        } else {
            // Clears the icon a recycled type 3 row may still carry.
            tvOrderTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Price is divided by 100 as a float, so 2550 shows as 25.5 after the escaped prefix,
            // and 2500 shows as 25.0.
            orderState.setText("\uffe5" + item.price / 100.0f);
            SpannableString spStr = new SpannableString(PAY_STATE.getName(item.payState));
            // Only the pay-state text is coloured; the span covers that whole string and not the
            // price before it.
            spStr.setSpan(
                new ForegroundColorSpan(convertView.getResources().getColor(R.color.black_a8)),
                0, spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderState.append(" ");
            orderState.append(spStr);

            orderName.setText(item.stuName);
        }
        // tvPayState receives the order state name, not the pay state.
        tvPayState.setText(ORDER_STATE.getName(item.orderState));
        // "1,3" becomes ["1","3"], and the catalog joins their names with "+".
        tvOrderTitle.setText(App.getAppData().getCoursesByIds(item.courseId.trim().split(",")));
        // Shows the start day and month, then the start and end times, as "<day> <start>-<end>".
        orderHouse.setText(CalendarUtil.getDayAndMonth(item.pstart) + " "
            + CalendarUtil.getHourAndMin(item.pstart) + "-"
            + CalendarUtil.getHourAndMin(item.pend));
        return convertView;
    }
}

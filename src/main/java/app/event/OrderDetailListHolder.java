/*
 * Carries a list of order-detail responses, storing the given reference, so null or empty lists
 * pass through.
 */
package app.event;

import com.teltebex.lili.bean.response.OrderDetailResponse;

import java.util.List;

// 订单详情事件
public class OrderDetailListHolder {
    public List<OrderDetailResponse> orders;

    public OrderDetailListHolder(List<OrderDetailResponse> orders) {
        this.orders = orders;
    }
}
